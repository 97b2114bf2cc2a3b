/*
 * Lists sign-in choices, one TypeSocialNetwork per row, in a sticky-header list. getView maps each
 * enum value to a label and a 35 dp icon on a 48 dp TextView row. getHeaderId splits the rows into
 * two groups, and getHeaderView titles group 0 with a sign-in prompt and group 1 with "or".
 */
package com.alsadex.common.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;

public class SocialNetworksAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private TypeSocialNetwork[] mData;
	private LayoutInflater mInflater;
	private Context mContext;
	
	static class ViewHolder {
    	TextView text;
    }
	
	static class HeaderViewHolder{
    	TextView text;
    }
	
	/**
	 * BADGE and BADGEV share the same label and icon in getView.
	 */
	public enum TypeSocialNetwork {
    	LINKEDIN,
    	FACEBOOK,
    	TWITTER,
    	GUEST,
    	CARD,
    	XING,
		BADGE,
		BADGEV,
    }

	@Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.list_header_simple, null);
            holder = new HeaderViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.textview_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        } 
        // Header id 0 gets the sign-in prompt; header id 1 gets the "or" text.
        if(getHeaderId(position) == 0)
        	holder.text.setText(R.string.networking_sign_in_with);
        else
        	holder.text.setText(R.string.or);
        return convertView;
    }
	
	@Override
	public long getHeaderId(int position) {
		// Guest and card rows form group 1 only when the first row is neither: for [LINKEDIN,
		// FACEBOOK, GUEST] the ids are 0, 0, 1, giving two headers, while a list starting with
		// GUEST puts every row under id 0.
		return (getItem(0) != TypeSocialNetwork.GUEST && getItem(0) != TypeSocialNetwork.CARD &&
				(getItem(position) == TypeSocialNetwork.GUEST || getItem(position) == TypeSocialNetwork.CARD)) ? 1 : 0;
	}
	
	public SocialNetworksAdapter(Context context, TypeSocialNetwork[] data) {
		mData = data;
		mContext = context;
		try {
			mInflater = LayoutInflater.from(mContext);
		} catch (Exception e) {}
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public TypeSocialNetwork getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			// The layout's root view is cast to TextView and used as the row itself, so that
			// layout must have a TextView as its root.
			rowView = mInflater.inflate((R.layout.list_item_textview_big), null);

			holder = new ViewHolder();
			
			holder.text = (TextView) rowView;
			((TextView)rowView).setHeight(MeasuresUtils.DpToPx(48));
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		TypeSocialNetwork typeSN = getItem(position);
		// Every enum constant has a case below, so icon and networkName are always replaced before
		// use.
		int icon = 0;
		String networkName = null;
		switch (typeSN) {
		case LINKEDIN:
			networkName = mContext.getString(R.string.linkedin);
			icon = R.drawable.ic_action_linkedin_holo_light;
			break;
		case TWITTER:
			networkName = mContext.getString(R.string.twitter);
			icon = R.drawable.ic_action_twitter_holo_light;
			break;
		case FACEBOOK:
			networkName = mContext.getString(R.string.facebook);
			icon = R.drawable.ic_action_facebook_holo_light;
			break;
		case CARD:
			networkName = mContext.getString(R.string.business_card);
			icon = R.drawable.ic_action_businesscard_holo_light;
			break;
		case GUEST:
			networkName = mContext.getString(R.string.guest);
			icon = R.drawable.ic_action_user_holo_light;
			break;
		case XING:
			// Written as a literal rather than a string resource, so it is not translated.
			networkName = "XING";
			icon = R.drawable.ic_action_xing_holo_light;
			break;
		case BADGEV:
		case BADGE:
			networkName = mContext.getString(R.string.badge);
			icon = R.drawable.ic_action_badge_holo_light;
			break;
		}
		holder.text.setText(networkName);

		Drawable iconDrawable = ContextCompat.getDrawable(mContext, icon);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here to a 35 dp
		// square drawn to the left of the text.
		iconDrawable.setBounds(0, 0, MeasuresUtils.DpToPx(35), MeasuresUtils.DpToPx(35));
		holder.text.setCompoundDrawables(iconDrawable, null, null, null);
		
		return rowView;
	}
}
