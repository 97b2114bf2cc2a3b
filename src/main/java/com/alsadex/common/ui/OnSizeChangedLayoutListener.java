/*
 * Global layout listener that compares a view's size with the last size it saw and reports any
 * change to an optional callback, optionally unregistering itself at the first change.
 */
package com.alsadex.common.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 
 * usage :
 * 
 * findViewById(R.id.car).getViewTreeObserver().addOnGlobalLayoutListener(
 * new OnSizeChangedLayoutListener(findViewById(R.id.car),
 * 	null, true));
 *
 */
public class OnSizeChangedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private View mView;
	private Callback mCallback;
	private boolean mRemoveFirst;
	private int mCurrentWidth = 0;
	private int mCurrentHeight = 0;
		
	public interface Callback {
		public void onSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);
	}
	
	public OnSizeChangedLayoutListener(View mView, Callback mCallback,
			boolean mRemoveFirst) {
		super();
		this.mView = mView;
		this.mCallback = mCallback;
		this.mRemoveFirst = mRemoveFirst;
		
		// For a view not yet laid out both are 0, so its first real layout counts as a change from
		// 0x0.
		mCurrentWidth = this.mView.getWidth();
		mCurrentHeight = this.mView.getHeight();
	}



	@Override
	public void onGlobalLayout() {
		
		int height = this.mView.getHeight();
		int width = this.mView.getWidth();
		
		// A pass with either dimension 0 is ignored and keeps the stored size.
		if (height == 0 || width == 0) {
			return;
		}
		
		if (height != mCurrentHeight || width != mCurrentWidth) {
			int oldWidth = mCurrentWidth;
			int oldHeight = mCurrentHeight;
			
			mCurrentWidth = width;
			mCurrentHeight = height;
			
			// Removed before the callback runs, so with this flag the callback fires at most once.
			if (mRemoveFirst) {
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			
			if (mCallback != null) {
				mCallback.onSizeChanged(oldWidth, oldHeight, width, height);
			}
		}
		
	}



}
