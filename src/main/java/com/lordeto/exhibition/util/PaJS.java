/*
 * Turns a JSON string with a "root" array of objects into a list of two-string lists, holding each
 * object's "photo" first and its "url" second.
 */
package com.lordeto.exhibition.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaJS {
	/**
	 * On a JSONException the entries built so far are returned, so a missing "root" gives an empty
	 * list.
	 */
	public static ArrayList<ArrayList<String>> Ad_JSON(String json) {
		ArrayList<ArrayList<String>> all = new ArrayList<ArrayList<String>>();
		try {
			JSONObject jo_all = new JSONObject(json);
			JSONArray jo_root = new JSONArray(jo_all.getString("root"));
			for (int i = 0; i < jo_root.length(); i++) {
				// An element that is not an object throws here and ends the loop early.
				JSONObject jo_1 = new JSONObject(jo_root.get(i).toString());
				ArrayList<String> one = new ArrayList<String>();
				one.add(jo_1.get("photo").toString());
				one.add(jo_1.get("url").toString());
				all.add(one);
			}
			return all;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return all;
	}
}
