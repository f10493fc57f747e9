package com.SDTCOStyle.Layers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import time.off.official.app.R;

/**
 * A paragraph style: a JSON asset with Size, Color and Event.
 */
public class StyleParag {
	/**
	 * Each path is listed once, in the order first applied, for the life of the process.
	 */
	public static List<String> AllStyles = new ArrayList<String>();
	private static List<String> eventStyles = new ArrayList<String>();

	/**
	 * Applies the style's size and colour to the view's Row_txt and records the path.
	 */
	public static void setStyleTextView(Context context, View view, String StylePath) {
		try {
			// The asset is read and parsed on every call. Size is set before Color, so a bad
			// colour leaves the new size applied and the path unrecorded.
			JSONObject style = new JSONObject(Parser.read(context, StylePath));
			TextView txt = (TextView) view.findViewById(R.id.Row_txt);
			txt.setTextSize((float) style.getDouble("Size"));
			txt.setTextColor(Color.parseColor(style.getString("Color")));
			if (!AllStyles.contains(StylePath))
				AllStyles.add(StylePath);
			if (style.optBoolean("Event") && !eventStyles.contains(StylePath))
				eventStyles.add(StylePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for a path already applied through setStyleTextView with Event set.
	 */
	public static boolean isEvent(String StylePath) {
		return eventStyles.contains(StylePath);
	}
}
