/*
 * Lists up to two lines, availability first and then status, taken once from the profile provider
 * when the adapter is built. Each row is a single centred TextView made in code.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee directory state of the connected profile: its availability (available, away...)
 * and its status (public or private), each shown when known.
 */
public class ProfileStatusItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData = new ArrayList<String>();

	public ProfileStatusItemAdapter(Context context) {
		mContext = context;
		ProfileModuleProvider provider = ProfileModuleProvider.getInstance(Application.getInstance().getEventId());

		String availability = provider.getProfileAvailability();
		// Null or empty values are left out, so the list holds 0, 1 or 2 items; with only a status
		// set, the status sits at position 0.
		if (!TextUtils.isEmpty(availability)) {
			mData.add(availability);
		}
		String status = provider.getProfileStatus();
		if (!TextUtils.isEmpty(status)) {
			mData.add(status);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items have no id of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// This converts 8 dp to pixels, for example 24 px at density 3.0.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The row uses AbsListView.LayoutParams because its parent is a list or grid view.
			textView.setTextColor(mContext.getResources().getColor(R.color.ge_profile_text_content_color_reference));
		} else {
			// Rows built here are plain TextViews, so a recycled row is cast back directly.
			textView = (TextView) convertView;
		}
		textView.setText(getItem(position));
		return textView;
	}
}
