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
	public static ArrayList<Bitmap> home_ad = new ArrayList<Bitmap>();
	public static ArrayList<String> home_web = new ArrayList<String>();

	public static String result = "";

	/**
	 * Returns the body only on status 200. Any other status or exception yields null. This blocks
	 * on the network, so it must not run on the main thread.
	 */
	public static String getStr(String url) {
		String urlAddress = url, resultEncode = null;
		try {

			HttpClient hc = new DefaultHttpClient();
			HttpGet hg = new HttpGet(urlAddress);
			HttpResponse hr = hc.execute(hg);
			if (hr.getStatusLine().getStatusCode() == 200) {
				// This local shadows the static result field, which this method never changes.
				String result = EntityUtils.toString(hr.getEntity());
				// the body is read as ISO-8859-1; re-decode its bytes as UTF-8
				resultEncode = new String(result.getBytes("ISO-8859-1"), "UTF-8");
			}
			hc.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			resultEncode = null;
		}
		return resultEncode;
	}

	/**
	 * Appends to home_ad and never clears it, so repeated calls accumulate. Skipped failures can
	 * misalign home_ad indexes with Ad_uri. Undecodable data adds a null bitmap.
	 */
	public static void UriToBitmap(ArrayList<String> Ad_uri) {
		URL myImgUrl = null;
		for (int i = 0; i < Ad_uri.size(); i++) {
			try {
				myImgUrl = new URL(Ad_uri.get(i));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				continue;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myImgUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				home_ad.add(bitmap);
				is.close();
			} catch (IOException ee) {
				ee.printStackTrace();
			}
		}
	}

}
