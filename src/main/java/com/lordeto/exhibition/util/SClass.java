/*
 * Blocking network helpers. getStr fetches a URL's body as text with a new HttpClient per call.
 * UriToBitmap downloads each image URL in turn and appends the decoded bitmaps to the shared
 * static home_ad list. home_web and result are not used by these methods.
 */
package com.lordeto.exhibition.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SClass {
	/**
	 * Only appended to here and never cleared, so repeated calls add to what earlier calls stored.
	 */
	public static ArrayList<Bitmap> home_ad = new ArrayList<Bitmap>();
	public static ArrayList<String> home_web = new ArrayList<String>();

	public static String result = "";

	/**
	 * Returns the body only for status 200; any other status or any exception gives null.
	 */
	public static String getStr(String url) {
		String resultEncode = null;
		HttpClient hc = new DefaultHttpClient();
		try {

			HttpGet hg = new HttpGet(url);
			HttpResponse hr = hc.execute(hg);
			if (hr.getStatusLine().getStatusCode() == 200) {
				// The body is decoded by the charset it declares, else as UTF-8.
				resultEncode = EntityUtils.toString(hr.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultEncode = null;
		} finally {
			// Runs on every path, releasing the connections of the client made for this call.
			hc.getConnectionManager().shutdown();
		}
		return resultEncode;
	}

	public static void UriToBitmap(ArrayList<String> Ad_uri) {
		URL myImgUrl = null;
		// A malformed URL or an IOException skips that image, so home_ad can be shorter than
		// Ad_uri and its indices can drift from the input's.
		for (int i = 0; i < Ad_uri.size(); i++) {
			try {
				myImgUrl = new URL(Ad_uri.get(i));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				continue;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) myImgUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream returns null when the data cannot be decoded, and that null is
				// still added.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				home_ad.add(bitmap);
				is.close();
			} catch (IOException ee) {
				ee.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

}
