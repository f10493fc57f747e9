package com.SDTCOStyle.Layers;

/**
 * One paragraph of a page or gallery; Strings are "" when absent.
 */
public class Parag implements java.io.Serializable {
	/**
	 * Every field must stay serializable, or writing a Parag out fails.
	 */
	public String Text;
	public String Image;
	public boolean CanShare;
	public String StylePath;

	public Parag(String Text, String Image, boolean CanShare, String StylePath) {
		this.Text = Text;
		this.Image = Image;
		this.CanShare = CanShare;
		this.StylePath = StylePath;
	}
}
