/*
 * A LinearLayout that flips a checked flag on each click, exposes the flag as state_checked, and
 * swaps a child icon between the visit report checked and unchecked images. onClick first calls
 * any stored external listener and then toggles through setChecked. setChecked refreshes the
 * drawable state and passes the icon found by id to animateImageView. When
 * InformationsContent.isICS() is false the image is simply replaced. Otherwise a fade-out, swap
 * and fade-in with scale-up plays, and the running set is kept in the icon's tag so the next
 * toggle can end it first.
 */
package com.alsadex.common.ui.views.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

public class VisitReportLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {
    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private View.OnClickListener mExternalOnClickListener;

    public VisitReportLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own listener with the superclass; the overridden setOnClickListener only
        // stores the callback, so the toggle cannot be replaced.
        super.setOnClickListener(this);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
            ImageView imageView = (ImageView) findViewById(R.id.checkable_linearlayout_icon);
            animateImageView(imageView, mChecked ? R.drawable.visit_report_button_icon_checked : R.drawable.visit_report_button_icon_unchecked);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void animateImageView(final ImageView imageView, final int newImageResId) {
        // The animated path is used only when this is true.
        boolean isICS = InformationsContent.isICS();


        // An unfinished earlier animation is ended and opacity is reset to 1, so the new fade-out
        // starts from fully visible.
        if (InformationsContent.isICS() && imageView.getTag() != null && imageView.getTag() instanceof Animator) {
            ((Animator) imageView.getTag()).end();
            imageView.setAlpha(1.0f);
        }
        if(isICS==false)
        {
            imageView.setImageResource(newImageResId);
        }
        else
        {

           int animDuration = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            Animator hideImageAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0);
            // Example: a short animation time of 200 ms gives a 100 ms fade-out, followed by 200
            // ms of fade-in and scale-up.
            hideImageAnimator.setDuration(animDuration / 2);
            hideImageAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The image is swapped while alpha is 0, so the change is not seen.
                    imageView.setImageResource(newImageResId);
                }
            });
            AnimatorSet showImageAnimator = new AnimatorSet();
            showImageAnimator.setDuration(animDuration);
            showImageAnimator.playTogether(
                    ObjectAnimator.ofFloat(imageView, View.ALPHA, 1),
                    ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0, 1),
                    ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0, 1));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(hideImageAnimator, showImageAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the tag tells the next call that no animation is running.
                    imageView.setTag(null);
                }
            });
            imageView.setTag(animatorSet);
            animatorSet.start();
        }
    }

    public void setExternalOnClickListener(View.OnClickListener externalOnClickListener) {
        mExternalOnClickListener = externalOnClickListener;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mExternalOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // The external listener runs before toggle, so isChecked still returns the value from
        // before the click.
        if (mExternalOnClickListener != null) {
            mExternalOnClickListener.onClick(v);
        }
        toggle();
    }
}
