/*
 * Reads an XML stream of code elements with parameter children into a list of Cities, one per code
 * element. While parsing it also fills three static maps, which are made anew at the start of each
 * document, so each call replaces what an earlier one left. Callers read the maps only after
 * parseXml returns.
 */
package com.lordeto.exhibition.util;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PullPaseXML {

	/**
	 * Maps each group's code to its Cities object.
	 */
	public static Map map = null;
	public static Map cityMap = null;
	public static Map districtMap = null;
	public static List<Cities> parseXml(InputStream inputStream) throws Exception {
		List<Cities> CitiesList = null;
		Cities mCities = null;
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(inputStream, "utf-8");

		int event_type = parser.getEventType();

		while (event_type != XmlPullParser.END_DOCUMENT) {
			switch (event_type) {
			case XmlPullParser.START_DOCUMENT:
				CitiesList = new ArrayList<Cities>();
				map = new HashMap();
				cityMap =  new HashMap();
				districtMap = new HashMap();
				break;
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				// The code element's first attribute becomes the group code; parameter tags
				// outside a code element are ignored because mCities is null there.
				if ("code".equals(parser.getName())) {
					mCities = new Cities();
					mCities.setCode(parser.getAttributeValue(0));
				} else if (mCities != null
						&& tagName.equalsIgnoreCase("parameter")) {
					// Attribute 0 is the key and attribute 1 the value; for example, a parameter
					// with "01" and "X" under code "city" puts 01 to X in cityMap.
					mCities.getKey().add(parser.getAttributeValue(0));
					mCities.getValue().add(parser.getAttributeValue(1));
					if(mCities.getCode().equals("city")){
						cityMap.put(parser.getAttributeValue(0), parser.getAttributeValue(1));
					}
					// districts are keyed by their value, not their key
					if(mCities.getCode().equals("district")){
						districtMap.put(parser.getAttributeValue(1), parser.getAttributeValue(0));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// A repeated code replaces the earlier map entry, but the list keeps both groups.
				if ("code".equals(parser.getName()) && mCities != null) {
					map.put(mCities.getCode(), mCities);
					CitiesList.add(mCities);
					mCities = null;
				}
				break;
			}
			event_type = parser.next();
		}
		inputStream.close();
		return CitiesList;
	}


}
