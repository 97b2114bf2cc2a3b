/*
 * Shows a component's data entries as stacked text views, one per entry, that rotate like
 * ImageComponent. fillTextsContainer builds hidden children, and loadTexts fills entry i's child
 * with text, color, size and redirect click handling. It hands background images or colors to the
 * UI thread. Rotation starts as soon as the loop reaches the last entry, without waiting for
 * background images. The timer callbacks then advance through changeText, sharing currentIndex and
 * prevIndex with RotationUtils.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.modules.componentpage.RotationUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TextComponent extends ComponentView {

	/**
	 * Set false when a timer starts and true when it finishes.
	 */
	boolean isTextChanging = true;
	// index of the text shown before the current one
	int prevIndex;

	public TextComponent(Context context) {
		super(context);
	}

	public TextComponent(Activity activity, Component component) {
		super(activity, component);
	}

	@Override
	protected void init() {
    // container's size is free, so we can consider it as match parent
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    if (!CollectionsUtils.isEmpty(mDataList)) {
    	fillTextsContainer();
      loadTexts();
    }
	}

	private void fillTextsContainer() {
		// Clearing first keeps exactly one child per entry if the container is filled again.
		this.removeAllViews();
		for (int i = 0; i < mDataList.size(); i++) {
	  	TextView tv = new TextView(mActivity);
	  	// Child i belongs to entry i, and loadTexts relies on that order.
	  	addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	  	// invisible during the loading
	  	tv.setVisibility(View.GONE);
    }
	}

	private void loadTexts() {
		// Returning here leaves every child empty and hidden, since changeText is never reached.
		if (mContext == null) {
			return;
		}

		for (int i = 0; i < mDataList.size(); i++) {
    	final ComponentData data = mDataList.get(i);
    	final TextView tv = (TextView) getChildAt(i);

    	// redirection
   	 	if (data.getComponentDataRedirect() != null && data.getComponentDataRedirect().getType() != null) {
   	 		// The listener captures this entry's redirect and checks mRedirectListener only at
   	 		// click time.
   	 		tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mRedirectListener != null) {
								mRedirectListener.onRedirectViewClicked(view, data.getComponentDataRedirect());
							}
						}
					});
   	 	}
    	
    	// Color and size apply only when there is text; an entry with empty text keeps the view's
    	// defaults.
    	if (!TextUtils.isEmpty(data.getText())) {
    		tv.setText(data.getText());
    		if (data.getTextCol() != null) {
    			tv.setTextColor(ColorUtils.parseColor(data.getTextCol(), 0));
    		}
    		if (data.getSize() != null) {
    			// The size is truncated to whole units, so 14.7 becomes 14; setTextSize(float)
    			// reads it as sp.
    			tv.setTextSize(data.getSize().intValue());
    		}
    	}
    	
    	final int index = i;
    	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		    	if (data != null && data.getType() != null && data.getResource() != null) {
		    		String resource = data.getResource();
		    		if (!TextUtils.isEmpty(resource)) {
		    			switch (data.getType()) {
		    			case 1:
		    				// mTargetList here holds only type 1 targets, so its positions do not
		    				// match entry positions.
		    				mTargetList.add(new Target() {
									@SuppressWarnings("deprecation")
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										// The whole bitmap becomes the view's background and is
										// stretched to the view's size.
										Drawable background = new BitmapDrawable(getResources(), bitmap);
										tv.setBackgroundDrawable(background);
									}
									
									@Override
									public void onBitmapFailed(Drawable errorDrawable) {}
									
									@Override
									public void onPrepareLoad(Drawable placeHolderDrawable) {}
								});
		    				// Only type 1 adds a target, so the one just added is taken from the
		    				// end of the list rather than by entry position.
		    				GEPicasso.loadWithPlaceHolder(mActivity, resource).into(mTargetList.get(mTargetList.size() - 1));
								break;
								
							case 2:
								// A type 2 resource is read as a color and painted behind the
								// text.
								tv.setBackgroundColor(ColorUtils.parseColor(resource, 0));
								break;
	
							default:
								break;
		    			}
		    		}
		    	}
		    }
			});
      // Rotation starts from here once every entry's text is set, whether or not its background
      // has loaded.
      if (i == mDataList.size() - 1) {
      	changeText(true);
      }
    }
	}

	private void changeText(boolean ignorePrevious) {
		changeText(ignorePrevious, true);
	}
	
	/**
	 * ignorePrevious resets currentIndex to -1 so the next index comes from the start, and
	 * prevIndex -1 marks the first display. advanceText false reshows the current text.
	 */
	private void changeText(boolean ignorePrevious, boolean advanceText) {
		if (ignorePrevious) {
			currentIndex = -1;
			isImageChanging = true;
		}
		if (mRotationType != null) {
			// changing text
			if (advanceText) {
				prevIndex = currentIndex;
				currentIndex = RotationUtils.getNextIndex(currentIndex, mRotationType, mDataList.size(), ignorePrevious);
			}
    	ComponentData data = mDataList.get(currentIndex);
    	if (data != null) {
    		// On the first display getChildAt(-1) returns null, so only the new view is animated
    		// in.
    		RotationUtils.setAnimation(this, prevIndex == -1, data, getChildAt(prevIndex), getChildAt(currentIndex));
    	}
		} else {
			// add to be visible (it is invisible during the loading)
			getChildAt(0).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTimerStarted(long delay) {
    isTextChanging = false;
		// A single entry with zero delay schedules nothing.
		if (mDataList.size() > 1 || delay > 0) {
    	RotationUtils.setDelay(mActivity, this, delay);
    }
	}

	@Override
	public void onTimerFinished() {
		isTextChanging = true;
		// false keeps currentIndex, so the next text follows the one now shown.
		changeText(false);
		
	}

}
