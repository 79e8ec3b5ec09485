/*
 * Shows a page chosen by the launching intent in a WebView, with a title line and a button that
 * finishes the activity. init copies the intent's url, which and ExtraUrl extras into static
 * fields of NetTools. initWebView and the title lookup read those fields back, so a value left by
 * an earlier launch stays in force when an extra is absent. MyWebViewClient ties the progress
 * dialog and title to page loads, using the started flag kept by onStart and onStop.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordeto.exhibition.util.NetTools;

public class ActivityLook extends Activity {
	WebView mWebView;
	private ProgressDialog pD;
	/**
	 * True between onStart and onStop; the page callbacks show or dismiss the dialog only while it
	 * is set.
	 */
	private boolean started = false;
	private int stopCount = 0;
	private String TAG = "ActivityLook";
	private TextView mTextView;
	private ImageButton mImageButton;

	private Intent mGetIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	public void init() {

		mGetIntent = getIntent();
		if (mGetIntent != null) {

			Log.i(TAG, "mGetIn not null   " + mGetIntent.toString());
			if (mGetIntent.getStringExtra("url") != null) {
				NetTools.url = mGetIntent.getStringExtra("url");
			}
			// getInt returns 0 when the extras hold no which key, and 0 matches none of the id
			// cases in getTitleText, which then gives TITLE[4].
			if (mGetIntent.getExtras() != null) {
				NetTools.which = mGetIntent.getExtras().getInt("which");
			}
			if (mGetIntent.getStringExtra("ExtraUrl") != null) {
				NetTools.extraUrl = mGetIntent.getStringExtra("ExtraUrl");
			}
		}
		Log.i(TAG, "url:" + NetTools.url);
		Log.i(TAG, "Extra:" + NetTools.extraUrl);
		Log.i(TAG, "which:" + NetTools.which);
		if (pD == null) {
			pD = new ProgressDialog(this);
		}
		pD.setMessage(NetTools.WAIT);

		mWebView = (WebView) findViewById(R.id.webview);
		mImageButton = (ImageButton) findViewById(R.id.firstpage);
		mTextView = (TextView) findViewById(R.id.main_top_text);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "firstpage_onclick");
				finish();
			}
		});
		initWebView();
	}

	public void initWebView() {
		mWebView.requestFocus();
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Subclassing MyWebViewClient keeps its progress and title callbacks while links load in
		// this view.
		mWebView.setWebViewClient(new MyWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		// A non-empty ExtraUrl takes precedence; an empty string, as the tab bar sends for its
		// fixed tabs, falls back to url.
		if (NetTools.extraUrl != null && (!NetTools.extraUrl.equals(""))) {
			mWebView.loadUrl(NetTools.extraUrl);
		} else {
			mWebView.loadUrl(NetTools.url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; otherwise false is returned without
		// calling super.
		if ((mWebView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Maps the current which id to a TITLE index, e.g. R.id.find gives TITLE[1] and any unlisted
	 * id gives TITLE[4].
	 */
	public String getTitleText() {
		int i;
		switch (NetTools.which) {
		case R.id.find:
			i = 1;
			break;
		case R.id.look:
			i = 0;
			break;
		case R.id.read:
			i = 2;
			break;
		case R.id.search_e:
			i = 3;
			break;
		default:
			i = 4;
			break;
		}
		return NetTools.TITLE[i];
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause_look");
		super.onPause();
	}

	@Override
	protected void onStop() {
		started = false;
		stopCount = stopCount + 1;
		Log.i(TAG, "onStop_look");
		super.onStop();
	}

	@Override
	protected void onStart() {
		started = true;
		Log.i(TAG, "onStart_look");
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState_look");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume_look");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy_look");
		super.onDestroy();

	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (started) {
				pD.dismiss();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Runs at every page start, including links followed inside the view, so the dialog
			// reappears and the title is reset from NetTools.which each time.
			if (started) {
				pD.show();
			}
			mTextView.setText(getTitleText());
			super.onPageStarted(view, url, favicon);
		}
	}

}
