/*
 * Draws a round progress dot on a CompoundButton, with optional connector lines above and below, a
 * pie-shaped progress wedge, and a thin ring around it that can pulse. Size changes go through
 * mCurrentSize: animateUp and animateDown either set it directly or start ScaleAnimator, which
 * writes it on every frame and invalidates, and onDraw reads it. Indeterminate mode runs
 * PulseAnimator, whose mCurrentPulseProgress (0 to 200, or -1 when idle) onDraw turns into ring
 * arcs. A view runs one Animation at a time, so setIndeterminate waits for a running scale
 * animation to end before it starts the pulse. Max and progress survive instance-state save and
 * restore through SavedState.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.CompoundButton;

import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;

public class DotProgressBar extends CompoundButton
{
	/**
	 * A 2dp value with three uses: how far the connector lines stop short of the dot, the stroke
	 * width of the ring, and how much wider the ring is than the dot.
	 */
	private static final int LINE_PIXEL_OFFSET = MeasuresUtils.DpToPx(2);

	private RectF		mTempRectF = new RectF();

	/**
	 * When true, onDraw fills the whole dot with the progress colour and ignores mProgress and
	 * mMax.
	 */
	private boolean		mIsEnded = false;

	private int			mSmallSize = getResources().getDimensionPixelSize(R.dimen.dotprogressbar_small);
	private int			mBigSize = getResources().getDimensionPixelSize(R.dimen.dotprogressbar_big);
	/**
	 * Current dot diameter in pixels, read by onDraw; it starts at the small size and moves
	 * between mSmallSize and mBigSize.
	 */
	private int			mCurrentSize = mSmallSize;
	private int			mPadding = getResources().getDimensionPixelSize(R.dimen.dotprogressbar_padding);

	private boolean		mShowTopLine;
	private boolean		mShowBottomLine;

	private boolean		mIndeterminate;
	private int			mMax = 100;
	private int			mProgress = 0;

	private int			mColorBackground = getResources().getColor(R.color.dotprogressbar_background);
	private int			mColorProgress = getResources().getColor(R.color.dotprogressbar_progress);
	private int			mLineColor = getResources().getColor(R.color.dotprogressbar_line);
	private int			mLineWidth = getResources().getDimensionPixelSize(R.dimen.dotprogressbar_line_width);
	private Paint		mLinePaint = new Paint();
	private Paint		mLineArcPaint;
	private Paint		mBackgroundPaint;
	private Paint		mProgressPaint;

	private ScaleAnimator	mScaleAnimation;
	private PulseAnimator	mPulseAnimator;

	/**
	 * Holds the requested state and is set as soon as a change begins, so a second animateUp or
	 * animateDown during the animation is ignored.
	 */
	private boolean		mIsUp;

	public DotProgressBar(Context context)
	{
		this(context, null);
	}

	public DotProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public DotProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		mLinePaint.setColor(mLineColor);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(mLineWidth);
		mLinePaint.setAntiAlias(true);

		mLineArcPaint = new Paint();
		mLineArcPaint.setColor(mLineColor);
		mLineArcPaint.setStyle(Paint.Style.STROKE);
		mLineArcPaint.setStrokeWidth(LINE_PIXEL_OFFSET);
		mLineArcPaint.setAntiAlias(true);

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(mColorBackground);
		mBackgroundPaint.setAntiAlias(true);

		mProgressPaint = new Paint();
		mProgressPaint.setColor(mColorProgress);
		mProgressPaint.setAntiAlias(true);

		mScaleAnimation = new ScaleAnimator();

		mPulseAnimator = new PulseAnimator();
		mPulseAnimator.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// -1 marks the pulse as idle, and onDraw then draws the ring as one full circle.
				mPulseAnimator.mCurrentPulseProgress = -1;
			}
		});

		mIsUp = false;

		mShowTopLine = false;
		mShowBottomLine = false;
	}

	public boolean isEnded()
	{
		return mIsEnded;
	}

	public void setEnded(boolean ended)
	{
		mIsEnded = ended;
		invalidate();
	}

	public boolean isShowTopLine()
	{
		return mShowTopLine;
	}

	public void setShowTopLine(boolean mShowTopLine)
	{
		this.mShowTopLine = mShowTopLine;
	}

	public boolean isShowBottomLine()
	{
		return mShowBottomLine;
	}

	public void setShowBottomLine(boolean mShowBottomLine)
	{
		this.mShowBottomLine = mShowBottomLine;
	}

	public boolean isIndeterminate()
	{
		return mIndeterminate;
	}

	public void stopPulse()
	{
		setIndeterminate(false);
	}

	public void setIndeterminate(boolean indeterminate)
	{
		mIndeterminate = indeterminate;

		// A scale animation is still running, and starting the pulse now would replace it, so the
		// choice waits until it ends; this branch reads isIndeterminate() at that time, so the
		// latest call wins.
		if (mScaleAnimation.hasStarted() && !mScaleAnimation.hasEnded())
		{
			mScaleAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					if (isIndeterminate())
					{
						startAnimation(mPulseAnimator);
					}

					else
					{
						mPulseAnimator.cancel();
					}
				}
			});
		}

		else
		{
			if (mIndeterminate)
			{
				startAnimation(mPulseAnimator);
			}

			else
			{
				mPulseAnimator.cancel();
				// Back to idle and redrawn, so a half-drawn pulse arc is replaced by the full
				// ring.
				mPulseAnimator.mCurrentPulseProgress = -1;
				invalidate();
			}
		}
	}

	public int getMax()
	{
		return mMax;
	}

	public void setMax(int max)
	{
		mMax = max;
		invalidate();
	}

	public int getProgress()
	{
		return mProgress;
	}

	public void setProgress(int progress)
	{
		mProgress = progress;
		invalidate();
	}

	public void stopAnimation()
	{
		clearAnimation();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Asks for a square of the big dot plus mPadding on each side; resolveSize then keeps an
		// exact spec, caps it at an at-most limit, or uses this size when unconstrained.
		final int desiredWidth = mBigSize + mPadding * 2;
		final int desiredHeight = mBigSize + mPadding * 2;
		int measuredWidth;
		int measuredHeight;

		// Measure Width
		measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);

		// Measure Height
		measuredHeight = resolveSize(desiredHeight, heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();

		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Top of the dot, less the 2dp gap. For example, a height of 60 and a dot of 20 gives 20 -
		// 2 = 18, so the top line runs from y 0 to 18.
		int topY = (getMeasuredHeight() - mCurrentSize) / 2 - LINE_PIXEL_OFFSET; //offset for better view

		int x = getMeasuredWidth() / 2;

		int centerY = getMeasuredHeight() / 2;

		// The lines are drawn only when there is room between the view's edge and the dot; the
		// bottom line mirrors the top one from height - topY down to the bottom edge.
		if (topY > 0)
		{
			if (isShowTopLine())
			{
				canvas.drawLine(x, 0, x, topY + 0, mLinePaint);
			}

			if (isShowBottomLine())
			{
				canvas.drawLine(x, getHeight() - topY, x, getMeasuredHeight(), mLinePaint);
			}
		}

		mTempRectF.set(0, 0, mCurrentSize, mCurrentSize);
		// A square of the current diameter, centred in the view.
		mTempRectF.offset((getWidth() - mCurrentSize) / 2, (getMeasuredHeight() - mCurrentSize) / 2);

		if (isEnded())
		{
			canvas.drawArc(mTempRectF, -90, 360, true, mProgressPaint);
		}

		else
		{
			canvas.drawArc(mTempRectF, 0, 360, true, mBackgroundPaint);

			// Integer math with the multiply first: progress 25 of 100 gives 90 degrees, and 1 of
			// 3 gives 120; the wedge starts at -90, the 12 o'clock position, and grows clockwise.
			int angle = mProgress * 360 / mMax;

			canvas.drawArc(mTempRectF, -90, angle, true, mProgressPaint);
		}

		//draw decoration circle
		mTempRectF.set(0, 0, mCurrentSize + LINE_PIXEL_OFFSET, mCurrentSize + LINE_PIXEL_OFFSET);
		// The ring's square is 2dp wider than the dot and centred the same way.
		mTempRectF.offset((getMeasuredWidth() - mCurrentSize - LINE_PIXEL_OFFSET) / 2, (getHeight() - mCurrentSize - LINE_PIXEL_OFFSET) / 2);

		if (mPulseAnimator.mCurrentPulseProgress >= 0 && mPulseAnimator.mCurrentPulseProgress <= 100)
		{
			// First half of the cycle: the arc shrinks and always ends at 270, the top. At 25 the
			// sweep is 270 and starts at 0; at 100 it is 0.
			int sweepAngle = (int) (360 * (1 - ((float) mPulseAnimator.mCurrentPulseProgress / (float) 100)));
			canvas.drawArc(mTempRectF, 270 - sweepAngle, sweepAngle, false, mLineArcPaint);
		}

		else if (mPulseAnimator.mCurrentPulseProgress > 100 && mPulseAnimator.mCurrentPulseProgress < 200)
		{
			int pulseProgress = (mPulseAnimator.mCurrentPulseProgress - 100);
			// Second half: the arc grows clockwise from the top. At 150 the value is 50 and the
			// sweep is 720 * 50 / 200 = 180.
			int sweepAngle = 360 * 2 * pulseProgress / 200;
			canvas.drawArc(mTempRectF, -90, sweepAngle, false, mLineArcPaint);
		}

		else if (mPulseAnimator.mCurrentPulseProgress == -1 || mPulseAnimator.mCurrentPulseProgress == 200)
		{
			canvas.drawArc(mTempRectF, 0, 360, false, mLineArcPaint);
		}
	}

	public void animateUp(boolean animated)
	{
		if (!mIsUp)
		{
			mIsUp = true;
			// Sets the interpolator's direction before the animation starts, so ScaleAnimator
			// grows the dot.
			mScaleAnimation.setUp(true);

			if (animated)
			{
				startAnimation(mScaleAnimation);
			}

			else
			{
				mCurrentSize = mBigSize;
				invalidate();
			}
		}
	}

	public void animateDown(boolean animated)
	{
		if (mIsUp)
		{
			mIsUp = false;
			mScaleAnimation.setUp(false);

			if (animated)
			{
				// Stops whatever animation is running, the pulse included, so the shrink starts at
				// once.
				clearAnimation();
				startAnimation(mScaleAnimation);
			}

			else
			{
				mCurrentSize = mSmallSize;
				invalidate();
			}
		}
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();
		if (isSaveEnabled())
		{
			// Only mMax and mProgress are stored; the other display state is not kept.
			SavedState savedState = new SavedState(superState);
			savedState.mMax = mMax;
			savedState.mProgress = mProgress;

			return savedState;
		}

		return superState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
		}

		else
		{
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			mMax = ss.mMax;
			mProgress = ss.mProgress;
		}
	}

	private class ScaleAnimator extends Animation
	{
		private ReverseOvershootInterpolator mInterpolator = new ReverseOvershootInterpolator();

		public ScaleAnimator()
		{
			// Runs for 500 ms and keeps its final transformation; mCurrentSize stays at the last
			// value written.
			setInterpolator(mInterpolator);
			setDuration(500);
			setFillAfter(true);
		}

		public void setUp(boolean value)
		{
			mInterpolator.setUp(value);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			int sizeDiff = mBigSize - mSmallSize;

			// With sizes 20 and 40, an interpolated time of 0.5 gives 30. The anticipate-overshoot
			// curve goes below 0 and above 1, so the size briefly dips below the small size and
			// goes past the big one.
			mCurrentSize = (int) (sizeDiff * interpolatedTime + mSmallSize);

			invalidate();
		}
	}

	private class PulseAnimator extends Animation implements Animation.AnimationListener
	{
		int mCurrentPulseProgress;

		public PulseAnimator()
		{
			// One pulse cycle is 2000 ms with linear timing and restarts forever, so each half of
			// the ring animation in onDraw takes about one second.
			setRepeatMode(RESTART);
			setFillAfter(true);
			setAnimationListener(this);
			mCurrentPulseProgress = -1;
			setInterpolator(new LinearInterpolator());
			setDuration(2000);
			setRepeatCount(INFINITE);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			// Maps the cycle to whole numbers from 0 to 200, the ranges onDraw checks.
			mCurrentPulseProgress = (int) (200 * interpolatedTime);
			invalidate();
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
			mCurrentPulseProgress = 0;
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{

		}
	}

	private static class ReverseOvershootInterpolator extends AnticipateOvershootInterpolator
	{
		private boolean	mUp;

		public ReverseOvershootInterpolator()
		{
			super(3);
		}

		public void setUp(boolean value)
		{
			mUp = value;
		}

		@Override
		public float getInterpolation(float t)
		{
			// Going down, time is reversed: t = 0 gives the curve's value at 1, the big size, and
			// the animation ends at 0, the small size.
			return super.getInterpolation(!mUp ? 1 - t : t);
		}
	}

	public static class SavedState extends View.BaseSavedState
	{
		private int		mMax;
		private int		mProgress;

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		private SavedState(Parcel in)
		{
			super(in);

			// Reads in the same order writeToParcel writes, progress then max; the two must stay
			// in step.
			mProgress = in.readInt();
			mMax = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel destination, int flags)
		{
			super.writeToParcel(destination, flags);
			destination.writeInt(mProgress);
			destination.writeInt(mMax);
		}

		/**
		 * Required by Parcelable to rebuild SavedState from a Parcel when state is restored.
		 */
		public static final Parcelable.Creator<SavedState>	CREATOR = new Parcelable.Creator<SavedState>()
																	{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
																	};
	}

}
