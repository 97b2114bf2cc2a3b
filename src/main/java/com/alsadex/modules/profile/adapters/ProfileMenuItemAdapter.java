/*
 * Builds each menu row in code, with no layout file: a vertical block with a bold count above the
 * label. The entries and the unread count are read once in the constructor, so a new adapter is
 * needed to show any change.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the profile menu of the current event (settings, messages, profile, badge, my visit),
 * as the provider filters them. The "messages" entry shows the count of unread messages, read
 * when the adapter is built.
 */
public class ProfileMenuItemAdapter extends BaseAdapter {

	/**
	 * Entry type whose row shows the unread count.
	 */
	private static final String TYPE_MESSAGES = "messages";

	private Context mContext;
	private List<AuthProfileMenu> mData;
	/**
	 * The sum of two stores, taken at construction: for example, 3 unread notifications and 2
	 * socket messages give 5.
	 */
	private int mUnreadMessagesCount;

	static class ViewHolder {
		TextView text;
		TextView count;
	}

	public ProfileMenuItemAdapter(Context context) {
		mContext = context;
		long eventId = Application.getInstance().getEventId();

		List<AuthProfileMenu> menu = ProfileModuleProvider.getInstance(eventId).getProfileMenu();
		// A null menu gives an empty list, so getCount returns 0 instead of failing.
		mData = menu != null ? menu : new ArrayList<AuthProfileMenu>();

		// Unread push notifications plus the unread attendee messages stored by the socket, as on
		// the home bar.
		mUnreadMessagesCount = new NotificationsModuleProvider(eventId).getUnReadNotificationsCount()
				+ Application.getInstance().getPreferences().getInt(AttendeeDirectorySocket.NOTIFICATION_COUNT, 0);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public AuthProfileMenu getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		Long id = mData.get(position).getId();
		// An entry without an id falls back to its position, for example 2 for the third row.
		return id != null ? id : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// This converts 12 dp to pixels: at density 2.0 it gives 24 px on each side.
			int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);

			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setPadding(padding, padding, padding, padding);
			// The rows use AbsListView.LayoutParams because they are children of a list or grid
			// view.
			layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.setBackgroundColor(mContext.getResources().getColor(R.color.ge_profile_background_button_content_reference));

			holder = new ViewHolder();
			holder.count = new TextView(mContext);
			holder.count.setGravity(Gravity.CENTER);
			holder.count.setTypeface(Typeface.DEFAULT_BOLD);
			holder.count.setTextColor(mContext.getResources().getColor(R.color.ge_profile_icon_button_content_reference));
			layout.addView(holder.count);

			holder.text = new TextView(mContext);
			holder.text.setGravity(Gravity.CENTER);
			holder.text.setTextColor(mContext.getResources().getColor(R.color.ge_profile_text_button_content_reference));
			layout.addView(holder.text);

			convertView = layout;
			convertView.setTag(holder);
		} else {
			// A recycled row keeps, in its tag, the holder set when the row was built.
			holder = (ViewHolder) convertView.getTag();
		}

		AuthProfileMenu item = getItem(position);
		holder.text.setText(item.getText());
		// The count shows only for the messages entry with a count above 0. Every other case hides
		// it, so a recycled messages row does not carry its badge into another entry.
		if (TYPE_MESSAGES.equals(item.getType()) && mUnreadMessagesCount > 0) {
			holder.count.setText(String.valueOf(mUnreadMessagesCount));
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		return convertView;
	}
}
