/*
 * Feeds a grid of image cells, each showing the drawable resource at its position from one list.
 * Tapping a cell starts BaseActivity with the URL at the same position from a second list. Both
 * lists are read by the same index, so they must stay in step. Recycled cell views keep their
 * ImageView in the view tag.
 */
package com.lordeto.exhibition.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordeto.exhibition.BaseActivity;
import com.lordeto.exhibition.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private String TAG = "ImageAdapter";
	/**
	 * Index i is the drawable for cell i; mImageUrl index i is the link opened when that cell is
	 * tapped.
	 */
	private ArrayList<Integer> mImageRes = null;
	private Context mContext = null;
	private ArrayList<String> mImageUrl = null;

	public ImageAdapter(ArrayList<Integer> res, ArrayList<String> url,
			Context ctx) {
		super();
		mImageRes = res;
		mContext = ctx;
		mImageUrl = url;
	}

	// The grid always shows a fixed number of cells.
	@Override
	public int getCount() {
		return 9;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable resource id, not a view or bitmap.
		return mImageRes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView mImageView;
		// The first call inflates the layout and caches its ImageView in the tag, so recycled
		// views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_items, null);
			mImageView = (ImageView) convertView
					.findViewById(R.id.gridview_item);
			convertView.setTag(mImageView);
		} else {
			mImageView = (ImageView) convertView.getTag();
		}

		mImageView.setImageResource(mImageRes.get(position));

		// The listener is set again on every call because a recycled view may last have shown
		// another position; it captures the final position.
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BaseActivity.class);
				intent.putExtra("url", mImageUrl.get(position));
				intent.putExtra("ExtraUrl", "");
				intent.putExtra("which", R.id.more);
				Log.i(TAG, "goto url__" + mImageUrl.get(position));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
}
