/*
 * Shows one fixed start page in the WebView of the normal layout, keeps followed links inside that
 * view and maps Back to its page history. onCreate sets the layout before init because initWebView
 * finds the WebView by id. LoadPageTask passes the address through its background step unchanged
 * and loads it on the UI thread, closing its progress dialog as soon as loadUrl is called rather
 * than when the page finishes.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActivityFind extends Activity{
	private WebView mWebView;
	private ProgressDialog pD;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal);
		init();
	}	
	public void init(){
		initWebView();
		
	}
	public void initWebView(){
		pD = new ProgressDialog(this);		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });		
		new LoadPageTask().execute(new String[]{"http://www.baidu.com"});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((mWebView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			mWebView.goBack();
			return true;
		} 
		return false;
	}	
	class LoadPageTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {			
			pD.setTitle(R.string.wait);
			pD.show();
		}

		@Override
		protected String doInBackground(String... param) {
			return param[0];
		}				
		@Override
		protected void onPostExecute(String result) {			
			mWebView.loadUrl(result);
			pD.dismiss();
		}
	}
}
