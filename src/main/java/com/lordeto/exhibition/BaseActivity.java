/*
 * Hosts a radio-button tab bar over a container and embeds one ActivityLook in it for the checked
 * tab. Every tab change goes through SwitchActivity. It fills the single shared intent and bundle
 * with which, url and ExtraUrl extras, starts the intent through the local activity manager and
 * puts the resulting window's decor view into the emptied container. The first tab comes from the
 * launching intent and falls back to the More tab.
 */
package com.lordeto.exhibition;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lordeto.exhibition.util.NetTools;

public class BaseActivity extends ActivityGroup {

	Intent intent;

	public LinearLayout mContainer;

	public RadioGroup rg = null;

	private String TAG = "BaseActivity";

	Bundle bundle;
	int which = R.id.more;

	Intent mGetIn;

	/**
	 * Stays empty unless the launching intent carries a url, and being empty selects the fallback
	 * address for the More tab.
	 */
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common);
		init();
	}

	public void init() {
		mContainer = (LinearLayout) findViewById(R.id.container);
		rg = (RadioGroup) findViewById(R.id.radiogroup);
		intent = new Intent(this, ActivityLook.class);
		bundle = new Bundle();
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SwitchActivity(checkedId);
			}
		});
		// The launching intent's "which" extra is the id of the button to check. Checking a new
		// id fires onCheckedChanged, which loads the first page.
		which = getIntent().getIntExtra("which", which);
		rg.check(which);
	}

	/**
	 * The intent is reused across calls, so an id outside the five cases starts the activity with
	 * whatever extras the previous switch left.
	 */
	public void SwitchActivity(int id) {
		// Clearing first leaves only the newly embedded window in the container.
		mContainer.removeAllViews();

		switch (id) {
		case R.id.look:
			which = R.id.look;
			bundle.putInt("which", which);
			intent.putExtra("url", NetTools.URL[0]);
			// An empty ExtraUrl makes ActivityLook load url instead.
			intent.putExtra("ExtraUrl", "");
			intent.putExtras(bundle);
			break;
		case R.id.find:
			which = R.id.find;
			bundle.putInt("which", which);
			intent.putExtra("url", NetTools.URL[1]);
			intent.putExtra("ExtraUrl", "");
			intent.putExtras(bundle);
			break;
		case R.id.read:
			which = R.id.read;
			bundle.putInt("which", which);
			intent.putExtra("url", NetTools.URL[2]);
			intent.putExtra("ExtraUrl", "");
			intent.putExtras(bundle);
			break;
		case R.id.search_e:
			which = R.id.search_e;
			bundle.putInt("which", which);
			intent.putExtra("url", NetTools.URL[3]);
			intent.putExtra("ExtraUrl", "");
			intent.putExtras(bundle);
			break;
		case R.id.more:
			which = R.id.more;
			bundle.putInt("which", which);

			mGetIn = getIntent();
			if (mGetIn != null) {
				if (mGetIn.getStringExtra("url") != null) {
					url = mGetIn.getStringExtra("url");
				}
			}
			if (url.equals("")) {
				intent.putExtra("url", NetTools.URL[4]);
			} else {
				intent.putExtra("url", url);
			}

			// Forwards the launching intent's ExtraUrl, which may be null, and ActivityLook then
			// keeps its earlier value.
			intent.putExtra("ExtraUrl", getIntent().getStringExtra("ExtraUrl"));
			intent.putExtras(bundle);
			break;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Log.i(TAG, "which:" + which);
		// Each start uses the same id, so the manager tracks one embedded activity at a time.
		Window subActivity = getLocalActivityManager().startActivity(
				"subActivity", intent);
		mContainer.addView(subActivity.getDecorView(),
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "destroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
	}

}
