/*
 * Shows a list of contact-style rows, each built from an Information that holds an icon drawable
 * or icon URL, a text and an optional click action. getView inflates or recycles a card_info_item
 * row, caches its views in a ViewHolder tag, then fills it from the Information at that position.
 * The subclasses each supply a fixed icon, and most wire the action to start an activity for a map
 * search, a web page, a phone number or a mail draft, while the name, function and company ones do
 * nothing on click. The adapter itself never calls performAction.
 */
package com.alsadex.common.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;

import java.util.List;

public class CardInfosAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports zero rows; getItem and getView index it
	 * directly.
	 */
	private List<? extends Information> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Applied through setSingleLine on every bind, so a recycled row always takes this adapter's
	 * setting rather than a previous one.
	 */
	private boolean mSingleLine;

    private ModuleDesignProvider mModuleDesignProvider;

	/**
	 * Delegates with singleLine false, so contents wrap unless a caller asks otherwise.
	 */
	public CardInfosAdapter(Context context, List<? extends Information> data, ModuleDesignProvider moduleDesignProvider) {
        this(context, data, moduleDesignProvider, false);
	}

    public CardInfosAdapter(Context context, List<? extends Information> data, ModuleDesignProvider moduleDesignProvider, boolean singleLine) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        mSingleLine = singleLine;
        mContext = context;
        mModuleDesignProvider = moduleDesignProvider;
    }

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Information getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		// Only a fresh inflation looks the child views up; recycled rows get them back from the
		// tag, which avoids repeated findViewById calls while scrolling.
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.card_info_item, parent, false);

			holder = new ViewHolder();

			holder.icon = (ImageView) rowView.findViewById(R.id.imageView_card_info_item);
			holder.content = (TextView) rowView.findViewById(R.id.textView_card_info_item);
			holder.separator = rowView.findViewById(R.id.view_card_info_item_separator);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		final Information information = mData.get(position);

		// The drawable is set first; a non-empty string icon further down replaces it with an
		// image loaded from that string.
		holder.icon.setImageDrawable(information.getIcon());

		holder.content.setText(information.getContent());
		holder.content.setSingleLine(mSingleLine);

        View linearLayout = rowView.findViewById(R.id.linearLayout_card_info_item);
        // Rows for items that don't react to clicks lose the layout's background drawable;
        // mIsClickable is only ever set to true inside Information.
        if (!information.isClickable())
            linearLayout.setBackgroundDrawable(null);

		// A separator is drawn under every row except the last: with three items, positions 0 and
		// 1 show it, while position 2 hides it because 2 + 1 = 3 is not below 3.
		if(position+1 < mData.size())
			holder.separator.setVisibility(View.VISIBLE);
		else
			holder.separator.setVisibility(View.GONE);

        // A non-empty string icon takes priority and is loaded through GEPicasso into the same
        // ImageView; the icon is hidden only when there is no string icon and no drawable either.
        if (information.getStringIcon() != null && information.getStringIcon().length() > 0) {
            GEPicasso.with(mContext).load(information.getStringIcon()).into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else if(information.getIcon() == null)
            holder.icon.setVisibility(View.GONE);

        return rowView;
    }

	public static class ViewHolder {
		public ImageView icon;
		public TextView content;
		public View separator;
	}

	public static class Information {

        private Drawable mIcon;
        private String mStringIcon;
		private String mContent;
		private Actionnable mAction;
        private boolean mIsClickable;

        public boolean isClickable() {
            return mIsClickable;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public String getContent() {
            return mContent;
        }

		/**
		 * Every item starts clickable; a null action is allowed because performAction checks for
		 * it.
		 */
		public Information(Drawable icon, String content, Actionnable action) {
            mIcon = icon;
			mContent = content;
			mAction = action;
            mIsClickable = true;
		}
		
		public void performAction() {
			if(mAction != null)
				mAction.performClick();
		}
		
		public String getStringIcon() {
			return mStringIcon;
		}
	}

	public static class AddressInformation extends Information {
	
		public AddressInformation(final Context context, final String addr) {
			// The address is appended to a maps query URL, and the resulting VIEW intent is
			// started from the given context; if no app can handle it, ActivityNotFoundException
			// is swallowed and the tap has no effect.
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_directions_holo_light), addr, new Actionnable() {
				
				@Override
				public void performClick() {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="+addr));
					try {
						context.startActivity(intent);	
					} catch (ActivityNotFoundException e) {
					}
				}
			});
		}
	}
	
	public static class WebInformation extends Information {
		
		public WebInformation(final Context context, final String url) {
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_globe_holo_light), url, new Actionnable() {
				
				@Override
				public void performClick() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse(url.startsWith("http") ? url : "http://"+url));
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			});
		}
	}
	
	
	public static class PhoneInformation extends Information {
		
		public PhoneInformation(final Context context, final String num) {
			// The number is wrapped in a tel: URI and sent with ACTION_VIEW, which hands it to a
			// dialer without placing a call; a missing handler is ignored.
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_phone_start_holo_light), num, new Actionnable() {
				
				@Override
				public void performClick() {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+num));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
			});
		}
	}
	
	public static class MailInformation extends Information {
		
		public MailInformation(final Context context, final String content) {
			// ACTION_SENDTO with a mailto: URI restricts matching apps to ones that compose
			// messages to that address.
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_email_holo_light), content, new Actionnable() {
				
				@Override
				public void performClick() {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+content));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {}
				}
			});
		}
	}
	
	public static class NameInformation extends Information {
		
		public NameInformation(Context context, String name) {
			// Name, function and company rows get a no-op action, so tapping them does nothing
			// even though they count as clickable.
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_user_holo_light), name, new Actionnable() {
				
				@Override
				public void performClick() { }
			});
		}
	}
	
	
	public static class FunctionInformation extends Information {
		
		public FunctionInformation(Context context, String name) {
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_businesscard_holo_light), name, new Actionnable() {
				
				@Override
				public void performClick() {}
			});
		}
	}
	
	
	public static class CompanyInformation extends Information {
		
		public CompanyInformation(Context context, String name) {
			super(ContextCompat.getDrawable(context, R.drawable.ic_action_business_holo_light), name, new Actionnable() {
				
				@Override
				public void performClick() {}
			});
		}
	}
}
