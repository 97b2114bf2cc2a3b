/*
 * A page indicator that hides itself: it fades out (or, when InformationsContent.isICS() is false,
 * just turns invisible) a few seconds after it becomes visible or after paging settles, and it
 * shows again on every scroll-state change of the pager. A single Runnable is posted and removed
 * each time, so only one hide is pending at a time.
 */
package com.alsadex.common.ui.views;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alsadex.libs.viewpagerindicator.CirclePageIndicator;
import com.alsadex.utils.InformationsContent;

public class GECirclePageIndicator extends CirclePageIndicator
{

	/**
	 * Kept in a field so removeCallbacks can cancel this same instance before each new post.
	 */
	private Runnable	mHideRunnable	= new Runnable()
										{
											@Override
											public void run()
											{
												hide();
											}
										};

	public GECirclePageIndicator(Context context)
	{
		super(context);
	}

	public GECirclePageIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public GECirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);

		// Clears any earlier pending hide, so each change to visible starts a fresh 3000 ms
		// countdown; it checks this view's own visibility, not changedView's.
		removeCallbacks(mHideRunnable);
		if (getVisibility() == VISIBLE)
			postDelayed(mHideRunnable, 3000);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void hide()
	{
		// Without the ICS check it hides at once. Otherwise it fades alpha to 0 over the
		// platform's short animation time and becomes INVISIBLE only when the fade ends.
		if (!InformationsContent.isICS())
			setVisibility(INVISIBLE);
		else
			animate().setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).alpha(0).setListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					setVisibility(INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}
			}).start();

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void show()
	{
		if (!InformationsContent.isICS())
			setVisibility(VISIBLE);
		else
			animate().setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).alpha(1).setListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					// Made VISIBLE when the fade starts, since hide() may have left it INVISIBLE
					// with alpha 0.
					setVisibility(VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}
			}).start();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// Shows on every state change, dragging and settling included, and schedules the 2000 ms
		// hide only once the pager is idle.
		show();
		removeCallbacks(mHideRunnable);
		super.onPageScrollStateChanged(state);

		if (state == ViewPager.SCROLL_STATE_IDLE)
			postDelayed(mHideRunnable, 2000);
	}
}
