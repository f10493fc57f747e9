package com.SDTCOStyle.Layers;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the bundled JSON; its Type says what a tap on it opens.
 */
public class Model {
	/**
	 * Parser maps a row's Type string through valueOf, so each constant name must match the JSON
	 * text exactly, case included.
	 */
	public enum eventType {
		none, html, list, page, gallery
	}

	/**
	 * What a row opens: child rows for a list, paragraphs for a page or a gallery.
	 */
	public static class Event {
		/**
		 * Both lists start empty, so a row without ListRow or Page still has an Event with nothing
		 * in it.
		 */
		public List<Model> ListRow = new ArrayList<Model>();
		public List<Parag> Page = new ArrayList<Parag>();
	}

	public String Text;
	public boolean Hide;
	public String Icon;
	public eventType Type;
	public Event e;

	public Model(String Text, boolean Hide, String Icon, eventType Type, Event e) {
		this.Text = Text;
		this.Hide = Hide;
		this.Icon = Icon;
		this.Type = Type;
		this.e = e;
	}
}
