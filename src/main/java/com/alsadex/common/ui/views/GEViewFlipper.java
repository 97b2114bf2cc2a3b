/*
 * Swaps between two faces with a fold: the first two children added become the front and back
 * views, and reveal() and hide() rotate one out around the X axis while the other rotates in, each
 * also sliding vertically and fading. mIsRevealed lets each call act only on a real change of
 * state. Both animations run at the same time for the platform's medium animation time, and their
 * listeners change visibility, focus and z-order at start and end. Both children must be added
 * before reveal() or hide() is called.
 */
package com.alsadex.common.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsadex.common.animations.InterpolatorUtils;

/**
 * Flips between its first two children with a rotation animation.
 */
public class GEViewFlipper extends FrameLayout
{
	/**
	 * Filled by addView in the order children arrive, whatever index they are given; children
	 * after the second are not tracked.
	 */
	private View	mFrontView;
	private View	mBackView;

	private int		mDuration;
	private boolean	mIsRevealed;

	public GEViewFlipper(Context context)
	{
		super(context);
		init(context);
	}

	public GEViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public GEViewFlipper(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public GEViewFlipper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context)
	{
		mIsRevealed = false;
		mDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// The other addView overloads and layout inflation also go through this one, so every
		// child is seen here.
		super.addView(child, index, params);

		if (mFrontView == null)
			mFrontView = child;
		else if (mBackView == null)
			mBackView = child;
	}

	public void reveal()
	{
		if (!mIsRevealed)
		{
			mIsRevealed = true;
			// Raised first so the outgoing face draws over the incoming one while they cross.
			mFrontView.bringToFront();
			// Starts transparent so the back view does not flash before its animation begins.
			mBackView.setAlpha(0);

			// Pivots on its bottom edge and moves up one height, so it folds away upward while
			// mBackView rises from below.
			mFrontView.setPivotY(mFrontView.getHeight());
			mFrontView.animate().alpha(0).setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
					.setDuration(mDuration).rotationX(90)
					.translationY(-mFrontView.getHeight())
					.setListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animator)
						{

						}

						@Override
						public void onAnimationRepeat(Animator animator)
						{

						}

						@Override
						public void onAnimationEnd(Animator animator)
						{
							mFrontView.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator animator)
						{

						}
					}).start();

			mBackView.setPivotY(0);
			mBackView.setRotationX(-90);
			// Starting pose: tilted -90 around its top edge and pushed down by the container's
			// height, then animated back to no rotation or offset.
			mBackView.setTranslationY(getMeasuredHeight());
			mBackView.animate().alpha(1).rotationX(0).translationY(0).setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR).setDuration(mDuration)
					.setListener(new Animator.AnimatorListener()
					{

						@Override
						public void onAnimationStart(Animator animator)
						{
							mBackView.setVisibility(View.VISIBLE);
							// Focus moves to the back view as soon as it starts to appear.
							mBackView.requestFocus();
						}

						@Override
						public void onAnimationRepeat(Animator animator)
						{

						}

						@Override
						public void onAnimationEnd(Animator animator)
						{
							// Raised at the end so it stays above the now invisible front view.
							mBackView.bringToFront();

						}

						@Override
						public void onAnimationCancel(Animator animator)
						{

						}
					}).start();
		}
	}

	public void hide()
	{
		if (mIsRevealed)
		{
			mIsRevealed = false;
			// Mirror of reveal(): mFrontView comes back down from above while mBackView folds away
			// downward.
			mFrontView.setAlpha(0);
			// Starting pose: transparent, tilted 90 and shifted up by the container's height,
			// pivoting on its bottom edge like the pose reveal() left it in.
			mFrontView.setRotationX(90);
			mFrontView.requestFocus();
			mFrontView.setTranslationY(-getHeight());
			mFrontView.setPivotY(mFrontView.getHeight());
			mFrontView.animate().alpha(1).rotationX(0).translationY(0).setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR).setDuration(mDuration)
					.setListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animator)
						{
							mFrontView.setVisibility(View.VISIBLE);
							mFrontView.requestFocus();
						}

						@Override
						public void onAnimationRepeat(Animator animator)
						{

						}

						@Override
						public void onAnimationEnd(Animator animator)
						{
							mFrontView.bringToFront();
						}

						@Override
						public void onAnimationCancel(Animator animator)
						{

						}
					}).start();

			// The outgoing face draws on top during the flip; mFrontView is raised again when its
			// animation ends.
			mBackView.bringToFront();
			mBackView.setPivotY(0);
			// Folds away around its top edge, dropping by its own height and fading, and becomes
			// INVISIBLE when done.
			mBackView.animate().alpha(0).rotationX(-90)
			.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
			.setDuration(mDuration)
			.translationY(mBackView.getHeight())
			.setListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animator)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animator)
				{

				}

				@Override
				public void onAnimationEnd(Animator animator)
				{
					mBackView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animator)
				{

				}
			}).start();
		}
	}
}
