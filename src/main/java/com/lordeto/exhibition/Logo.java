/*
 * Shows a splash screen while ad data loads in the background, then opens Main. LoadAdsTask calls
 * getImgAL, which fetches the ad JSON through SClass, splits each entry into a photo URL and a
 * link, adds the links to SClass.home_web and passes the photo URLs to SClass.UriToBitmap. On
 * success the shared mMessage is posted after SHOW_TIME and the handler starts Main. On failure a
 * dialog offers a retry or exits the process.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lordeto.exhibition.util.PaJS;
import com.lordeto.exhibition.util.SClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logo extends Activity {

	/**
	 * The delay in milliseconds between a successful load and opening Main.
	 */
	private static final long SHOW_TIME = 1000;
	private ArrayList<ArrayList<String>> AdsInfos; 
	private String AdsInfoUrl = "http://wap.exhibit-service.example/wap/client/getAdLibJson.do?adPos=109";
	private String TAG = "Logo";
	private Message mMessage;
	/**
	 * Becomes true only after the delayed message has been posted; onKeyDown uses it to cancel
	 * that pending start.
	 */
	private boolean mLoading = false;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Message 0 is the only one acted on: it opens Main and finishes this screen so
				// Back does not return to the splash.
				startActivity(new Intent().setClass(Logo.this, Main.class));
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		AdsInfos = new ArrayList<ArrayList<String>>();
		mMessage = new Message();
		mMessage.what = 0;
		new LoadAdsTask().execute("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mLoading) {
			// Removing the pending message stops Main from opening when the user leaves during the
			// delay.
			mHandler.removeMessages(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class LoadAdsTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Returns "ok" when the fetch succeeds, "" when it returns null, and null when an
			// exception is thrown; onPostExecute branches on these values.
			String s = null;
			try {
				if (getImgAL(AdsInfoUrl)) {
					s = "ok";
				} else {
					alert();
					s = "";
				}
				return s;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// The result is published in SClass.result. Only null triggers the retry dialog here,
			// and only "ok" schedules Main.
			SClass.result = result;
			if (result == null) {
				alert();
			} else if (result == "ok") {
				mLoading = true;
				mHandler.sendMessageDelayed(mMessage, SHOW_TIME);
			}
		}

	}

	private void alert() {

		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("联网失败，请重试！点击取消退出程序！")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A retry starts a new task instance rather than reusing the finished one.
						new LoadAdsTask().execute("");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						System.exit(0);
						return true;
					}
				}).show();
	}

	private boolean getImgAL(String url) {
		String response = SClass.getStr(url);
		if (response!=null) {
			this.AdsInfos=PaJS.Ad_JSON(response);
			ArrayList<String> urls = new ArrayList<String>();
			// Every entry must have at least two elements: index 0 is the image URL and index 1 is
			// the link.
			for (int i = 0; i < AdsInfos.size(); i++) {
				urls.add(AdsInfos.get(i).get(0));
				SClass.home_web.add(AdsInfos.get(i).get(1));
			}
			SClass.UriToBitmap(urls);
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Downloads each URL and appends the decoded Bitmap to SClass.home_ad. Malformed URLs and
	 * failed downloads are skipped, so home_ad can be shorter than urls and its positions may not
	 * match theirs.
	 */
	private void UriToBitmap(ArrayList<String> urls) {
		URL url = null;
		for (int i = 0; i < urls.size(); i++) {
			try {
				url = new URL(urls.get(i));
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				continue;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				SClass.home_ad.add(bitmap);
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
	
	/**
	 * Reads the "root" array and turns each element into a [photo, url] pair. If a JSONException
	 * occurs, the pairs built so far are returned.
	 */
	private ArrayList<ArrayList<String>> Ad_JSON(String json) {
		JSONObject jo_all = null;
		JSONArray jo_root = null;
		ArrayList<ArrayList<String>> all = new ArrayList<ArrayList<String>>();
		try {
			jo_all = new JSONObject(json);
			jo_root = new JSONArray(jo_all.getString("root"));
			JSONObject jo_1;
			for (int i = 0; i < jo_root.length(); i++) {
				jo_1 = new JSONObject(jo_root.get(i).toString());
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
	
	@Override
	protected void onDestroy(){
		// Clears the references before the activity is destroyed.
		AdsInfos = null;
		AdsInfoUrl = null;
		mMessage = null;
		super.onDestroy();
	}
}
