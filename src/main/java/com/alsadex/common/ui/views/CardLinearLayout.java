/*
 * Checkable linear layout with the card background and a foreground selector drawable painted over
 * its children. The selector copies the view's drawable state on each state change and is resized
 * to the full view on each size change. It is drawn after the children, so its pressed or checked
 * look sits on top of them.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.alsadex.common.ui.views.layouts.CheckableLinearLayout;
import com.alsadex.sforl.R;

public class CardLinearLayout extends CheckableLinearLayout
{
	private Drawable mForegroundSelector;
	
	public CardLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public CardLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		mForegroundSelector = ContextCompat.getDrawable(context, R.drawable.global_card_foreground);
		
		setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.global_card_background_normal));
	}
	
	@Override
	protected void drawableStateChanged() 
	{
		super.drawableStateChanged();
		mForegroundSelector.setState(getDrawableState());
		// The selector is never given this view as its callback, so this explicit invalidate is
		// what makes its new state appear.
		invalidate();
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mForegroundSelector.setBounds(0, 0, w, h);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) 
	{
		super.dispatchDraw(canvas);
		mForegroundSelector.draw(canvas);
	}
}
