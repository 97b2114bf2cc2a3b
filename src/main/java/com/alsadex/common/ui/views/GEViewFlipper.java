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
	private View	mView1;
	private View	mView2;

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

	/**
	 * The first two children added become the front and back faces; any later children are ignored
	 * by the flip.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);

		if (mView1 == null)
			mView1 = child;
		else if (mView2 == null)
			mView2 = child;
	}

	public void reveal()
	{
		// Guards against starting the flip twice. reveal() and hide() assume two children exist;
		// with fewer, a null face view throws.
		if (!mIsRevealed)
		{
			mIsRevealed = true;
			// The outgoing face is raised so it draws over the incoming one while it tilts away.
			mView1.bringToFront();
			mView2.setAlpha(0);

			// Pivots on its bottom edge and moves up one height, so it folds away upward while
			// mView2 rises from below.
			mView1.setPivotY(mView1.getHeight());
			mView1.animate().alpha(0).setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
					.setDuration(mDuration).rotationX(90)
					.translationY(-mView1.getHeight())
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
							mView1.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator animator)
						{

						}
					}).start();

			mView2.setPivotY(0);
			mView2.setRotationX(-90);
			// Starts one container height below, tilted back, and settles into place as it turns
			// to face front.
			mView2.setTranslationY(getMeasuredHeight());
			mView2.animate().alpha(1).rotationX(0).translationY(0).setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR).setDuration(mDuration)
					.setListener(new Animator.AnimatorListener()
					{

						@Override
						public void onAnimationStart(Animator animator)
						{
							mView2.setVisibility(View.VISIBLE);
							mView2.requestFocus();
						}

						@Override
						public void onAnimationRepeat(Animator animator)
						{

						}

						@Override
						public void onAnimationEnd(Animator animator)
						{
							// Raised once the flip ends so it stays on top and can receive
							// touches.
							mView2.bringToFront();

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
			// Mirror of reveal(): mView1 comes back down from above while mView2 folds away
			// downward.
			mView1.setAlpha(0);
			mView1.setRotationX(90);
			mView1.requestFocus();
			mView1.setTranslationY(-getHeight());
			mView1.setPivotY(mView1.getHeight());
			mView1.animate().alpha(1).rotationX(0).translationY(0).setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR).setDuration(mDuration)
					.setListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animator)
						{
							mView1.setVisibility(View.VISIBLE);
							mView1.requestFocus();
						}

						@Override
						public void onAnimationRepeat(Animator animator)
						{

						}

						@Override
						public void onAnimationEnd(Animator animator)
						{
							mView1.bringToFront();
						}

						@Override
						public void onAnimationCancel(Animator animator)
						{

						}
					}).start();

			// The outgoing face draws on top during the flip; mView1 is raised again when its
			// animation ends.
			mView2.bringToFront();
			mView2.setPivotY(0);
			mView2.animate().alpha(0).rotationX(-90)
			.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
			.setDuration(mDuration)
			.translationY(mView2.getHeight())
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
					mView2.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animator)
				{

				}
			}).start();
		}
	}
}
