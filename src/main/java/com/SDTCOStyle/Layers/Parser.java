package com.SDTCOStyle.Layers;

import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON array of rows from an asset; a missing or broken file gives no rows.
 */
public class Parser {
	/**
	 * Starts empty, so a failed read in the constructor leaves zero rows instead of null.
	 */
	JSONArray array = new JSONArray();

	public Parser(Context context, String assetPath) {
		try {
			array = new JSONArray(read(context, assetPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String read(Context context, String assetPath) throws IOException {
		Scanner scanner = new Scanner(context.getAssets().open(assetPath), "UTF-8");
		// The \A delimiter matches only at the start of input, so next() returns the whole file;
		// an empty file gives "".
		String text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}

	public int getCountRows() {
		return array.length();
	}

	/**
	 * Row i of rows, or of the file's array when rows is null; throws for a row without Text.
	 */
	public Model getRow(int i, JSONArray rows) throws JSONException {
		JSONObject row = (rows == null ? array : rows).getJSONObject(i);
		Model.Event e = new Model.Event();
		JSONArray list = row.optJSONArray("ListRow");
		// Nested ListRow arrays are parsed by recursion into child Models, one level per call.
		for (int j = 0; list != null && j < list.length(); j++)
			e.ListRow.add(getRow(j, list));
		JSONArray page = row.optJSONArray("Page");
		for (int j = 0; page != null && j < page.length(); j++) {
			JSONObject p = page.getJSONObject(j);
			e.Page.add(new Parag(p.optString("Text"), p.optString("Image"),
					p.optBoolean("CanShare"), p.optString("StylePath")));
		}
		// Text is required, while every other key has a default; a missing Type becomes none, and
		// an unknown one makes valueOf throw IllegalArgumentException.
		return new Model(row.getString("Text"), row.optBoolean("Hide"),
				row.optString("Icon"), Model.eventType.valueOf(row.optString("Type", "none")), e);
	}
}
