/*
 * Shows a component's data entries as a full-size stack of image views that rotate. init first
 * builds one child per entry through BackgroundUtils, then loadImages matches child i to entry i.
 * For each entry it wires redirect clicks and, on the UI thread, loads either a Picasso image or a
 * plain color. Rotation starts when the last entry's image arrives or fails, or when its color is
 * set. After that, the timer callbacks drive changeImage, which uses currentIndex, prevIndex and
 * RotationUtils to animate from one child to the next.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.modules.componentpage.BackgroundUtils;
import com.alsadex.modules.componentpage.RotationUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageComponent extends ComponentView {

	/**
	 * Scale factors chosen by the 1-based repeatHeight: repeatHeight 3 reads index 2 and gives a
	 * factor of 3.
	 */
	public static final float[] REPEAT_HEIGHT = new float[]{1, 2, 3, 4, 5};

	/**
	 * Set true when rotation restarts or a timer finishes, and false when a timer starts.
	 */
	boolean isImageChanging = true;
	// index of the image shown before the current one
	int prevIndex;

	public ImageComponent(Context context) {
		super(context);
	}

	public ImageComponent(Activity activity, Component component) {
		super(activity, component);
	}

	@Override
	protected void init() {
    // container's size is free, so we can consider it as match parent
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // With no data entries, no children are created, nothing loads and no rotation starts.
    if (!CollectionsUtils.isEmpty(mDataList)) {
    	// This must run before loadImages, which casts getChildAt(i) to ImageView and expects
    	// child i to belong to entry i.
    	BackgroundUtils.fillImagesContainer(mActivity, this, mDataList.size(), false, null);
      loadImages();
    }
	}

	private void loadImages() {
		// Returning here leaves every child without a click listener or content.
		if (mContext == null) {
			return;
		}

    for (int i = 0; i < mDataList.size(); i++) {
   	 	final ComponentData data = mDataList.get(i);
   	 	final ImageView iv = ((ImageView) getChildAt(i));
      
   	 	// redirection
   	 	if (data.getComponentDataRedirect() != null && data.getComponentDataRedirect().getType() != null) {
   	 		// The listener captures this entry's redirect, and mRedirectListener is read at click
   	 		// time, so a listener set after loading still receives clicks.
   	 		iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mRedirectListener != null) {
								mRedirectListener.onRedirectViewClicked(view, data.getComponentDataRedirect());
							}
						}
					});
   	 	}
   	 	
    	// The runnable cannot capture the loop variable, so its value is copied into a final
    	// local.
    	final int index = i;
    	// Loading is posted to the UI thread, so mTargetList fills in posting order. Each entry
    	// first adds a null slot, which an image entry then replaces, so get(index) stays in line
    	// even for entries with no type, no resource or an unknown type.
    	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		    	mTargetList.add(null);
		    	// When type or resource is null, the slot stays null and this entry never calls
		    	// changeImage, even if it is the last one.
		    	if (data.getType() != null && data.getResource() != null) {
		    		final String resource = data.getResource();
		    		if (!TextUtils.isEmpty(resource)) {
		    			switch (data.getType()) {
		    			case 1:
		    				mTargetList.set(index, new Target() {
									@SuppressWarnings("deprecation")
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										// repeat ?
										if (BooleanUtils.falseIfNull(data.getRepeat())) {
											// If repeatHeight is absent the factor is 1. For
											// example, repeatHeight 2 with a 100x50 bitmap gives a
											// factor of 2, so w is 200 and h is 100.
											float ratio = data.getRepeatHeight() != null ? REPEAT_HEIGHT[data.getRepeatHeight().intValue() - 1] : 1;
											int w = (int) (bitmap.getWidth() * ratio);
											int h = (int) (ratio * bitmap.getHeight());
											Bitmap srcBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
											BitmapDrawable background = new BitmapDrawable(getResources(), srcBmp);
										  // Only the X tile mode is set, so the scaled bitmap
										  // repeats across the width.
										  background.setTileModeX(Shader.TileMode.REPEAT);
										  if (data.getRepeatHeight() != null) {
										  	// The cast requires FrameLayout params on the child.
										  	// Its height is fixed to the scaled height, 100 in the
										  	// example above.
										  	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
										  	lp.height = h;
										  	iv.setLayoutParams(lp);
										  }
										  DrawableUtils.setBackground(iv, background);

										} else {
											// if the height of the image doesn't match the height of the container
											iv.setAdjustViewBounds(true);
							        iv.setImageBitmap(bitmap);
										}
										
										// Only the last entry restarts rotation, so earlier images
										// that arrive later simply fill in their own child.
										if (index == mDataList.size() - 1) {
					        		changeImage(true);
					        	}
									}
									
									@Override
									public void onBitmapFailed(Drawable errorDrawable) {
										// A failed load still starts rotation, so one broken image
										// does not block the others.
										if (index == mDataList.size() - 1) {
					        		changeImage(true);
					        	}
									}
									
									@Override
									public void onPrepareLoad(Drawable placeHolderDrawable) {}
								});
		    				// Picasso holds targets weakly, so keeping this target in mTargetList
		    				// keeps the callbacks alive until the load ends.
		    				GEPicasso.loadWithPlaceHolder(mActivity, resource).into(mTargetList.get(index));
								break;
								
							case 2:
								mTargetList.set(index, null);
								iv.setBackgroundColor(ColorUtils.parseColor(resource, 0));
								// The color is applied at once, so a color as the last entry
								// starts rotation without waiting.
								if (index == mDataList.size() - 1) {
	        		  	changeImage(true);
	        		  }
								break;

							default:
								break;
		    			}
		    		}
		    	}
					
				}
			});
    }
  }
	
	private void changeImage(boolean ignorePrevious) {
		changeImage(ignorePrevious, true);
	}
	
	/**
	 * ignorePrevious resets currentIndex to -1 so RotationUtils picks from the start; prevIndex
	 * then becomes -1, and setAnimation is told this is the first display. advanceImage false
	 * reshows the current index without moving.
	 */
	private void changeImage(boolean ignorePrevious, boolean advanceImage) {
		if (ignorePrevious) {
			currentIndex = -1;
			isImageChanging = true;
		}
		if (mRotationType != null) {
			if (advanceImage) {
				prevIndex = currentIndex;
				currentIndex = RotationUtils.getNextIndex(currentIndex, mRotationType, mDataList.size(), ignorePrevious);
			}
    	// currentIndex must be a valid list index here, as returned by getNextIndex.
    	ComponentData data = mDataList.get(currentIndex);
    	if (data != null) {
    		// getChildAt(-1) returns null on the first display, so no previous view is animated
    		// out.
    		RotationUtils.setAnimation(this, prevIndex == -1, data, getChildAt(prevIndex), getChildAt(currentIndex));
    	}
		} else {
			// add to be visible (it is invisible during the loading)
			getChildAt(0).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTimerStarted(long delay) {
		isImageChanging = false;
		// With a single entry and zero delay, nothing is scheduled.
		if (mDataList.size() > 1 || delay > 0) {
    	RotationUtils.setDelay(mActivity, this, delay);
    }
	}

	@Override
	public void onTimerFinished() {
		isImageChanging = true;
		// Passing false keeps currentIndex, so rotation moves on from the image now shown.
		changeImage(false);
	}

}
