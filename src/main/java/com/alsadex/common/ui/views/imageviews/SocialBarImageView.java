/*
 * Shows a numeric badge over an image, built lazily on the first positive count and animated as it
 * appears or changes. setBadgeColors only records colours. setCount inflates the badge, tints it
 * with those colours and builds the pulse animators the first time it needs a badge, then shows,
 * updates or hides it. Setting the view to GONE also hides the badge at once.
 */
package com.alsadex.common.ui.views.imageviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;

public class SocialBarImageView extends ImageView {

    private BadgeView mBadgeView;

    private Animation mBadgeInAnimation;
    private Animation mBadgeOutAnimation;

    private ObjectAnimator mScaleXChangeAnimator;
    private ObjectAnimator mScaleYChangeAnimator;
    private AnimatorSet mAnimatorSetChange;

    private int mBadgeBorderColor;
    private int mBadgeBackgroundColor;
    private int mBadgeTextColor;

    public SocialBarImageView(Context context) {
        this(context, null);
    }

    public SocialBarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialBarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAnimations();
    }

    private void setupAnimations() {
        // The appearing badge scales up from zero, goes past full size and settles back, over 330
        // ms.
        mBadgeInAnimation = new ScaleAnimation(0, 1, 0, 1);
        mBadgeInAnimation.setInterpolator(new OvershootInterpolator());
        mBadgeInAnimation.setDuration(330);

        mBadgeOutAnimation = new ScaleAnimation(1, 0, 1, 0);
        mBadgeOutAnimation.setInterpolator(new AnticipateInterpolator());
        mBadgeOutAnimation.setDuration(330);
    }

    private void setupChangeAnimations() {
        // The pulse targets mBadgeView, so it can only be built after the badge exists; each axis
        // goes to 1.3 in 150 ms and then repeats once in reverse, returning to normal size after
        // 300 ms.
        mScaleXChangeAnimator = ObjectAnimator.ofFloat(mBadgeView, "scaleX", 1.3f).setDuration(150);
        mScaleXChangeAnimator.setInterpolator(new AccelerateInterpolator());
        mScaleXChangeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mScaleXChangeAnimator.setRepeatCount(1);

        mScaleYChangeAnimator = ObjectAnimator.ofFloat(mBadgeView, "scaleY", 1.3f).setDuration(150);
        mScaleYChangeAnimator.setInterpolator(new AccelerateInterpolator());
        mScaleYChangeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mScaleYChangeAnimator.setRepeatCount(1);

        mAnimatorSetChange = new AnimatorSet();
        mAnimatorSetChange.playTogether(mScaleXChangeAnimator, mScaleYChangeAnimator);
    }

    /**
     * Colours are read only when setCount first inflates the badge, so call this before the first
     * positive count; later calls do not recolour an existing badge.
     */
    public void setBadgeColors(int borderColor, int backgroundColor, int textColor) {
        mBadgeBorderColor = borderColor;
        mBadgeBackgroundColor = backgroundColor;
        mBadgeTextColor = textColor;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            if (mBadgeView != null && mBadgeView.isShown()) {
                mBadgeView.hide(false);
            }
        }
    }

    public void setCount(int count, boolean animate) {
        // A zero or negative count hides a shown badge without animation; the badge object is kept
        // for reuse.
        if (count <= 0) {
            if (mBadgeView != null && mBadgeView.isShown()) {
                mBadgeView.hide(false);
            }
        } else {

            if (mBadgeView == null) {
                mBadgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_socialbar, null, false);

                // The badge layout's background must be a LayerDrawable with at least two layers:
                // the first is tinted as the border and the second as the fill, each multiplied
                // with the recorded colour.
                LayerDrawable ld = (LayerDrawable) mBadgeView.getBackground();

                ld.getDrawable(0).setColorFilter(mBadgeBorderColor, PorterDuff.Mode.MULTIPLY);
                ld.getDrawable(1).setColorFilter(mBadgeBackgroundColor, PorterDuff.Mode.MULTIPLY);

                mBadgeView.setTextColor(mBadgeTextColor);
                mBadgeView.setTargetView(this);
                mBadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                mBadgeView.setBadgeMargin(MeasuresUtils.DpToPx(12), MeasuresUtils.DpToPx(8));

                setupChangeAnimations();
            }
            // A hidden badge gets its text first and then appears, scaled in when animate is true.
            if (!mBadgeView.isShown()) {
                mBadgeView.setText(String.valueOf(count));
                if (animate) {
                    mBadgeView.show(mBadgeInAnimation);
                } else {
                    mBadgeView.show(false);
                }
            } else if (!mBadgeView.getText().toString().equals(String.valueOf(count))) {
                mBadgeView.setText(String.valueOf(count));
                if (animate && !mAnimatorSetChange.isRunning()) {
                    mAnimatorSetChange.cancel();
                    mAnimatorSetChange.start();
                }
            }
        }
    }

}
