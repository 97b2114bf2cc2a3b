/*
 * A LinearLayout that flips a checked flag on each click, exposes the flag as the android
 * state_checked drawable state, and swaps a child icon with a fade-and-grow animation. A click
 * reaches onClick, which toggles through setChecked. setChecked refreshes the drawable state,
 * finds the icon by id and passes it to animateImageView, and only then does any stored external
 * listener run. The running animation is kept in the icon's tag, so a quick second toggle can end
 * it before starting the next one.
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

public class LeadsCheckableLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {
    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private View.OnClickListener mExternalOnClickListener;

    public LeadsCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the view itself as the superclass listener, because the overridden
        // setOnClickListener only stores a callback, so callers cannot replace the toggle.
        super.setOnClickListener(this);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (checked != mChecked) {
            mChecked = checked;
            // Runs before the icon swap so the background shows the new checked value at once.
            refreshDrawableState();
            ImageView imageView = (ImageView) findViewById(R.id.checkable_linearlayout_icon);
            animateImageView(imageView, mChecked ? R.drawable.leads_checkable_linearlayout_button_icon_checked : R.drawable.leads_checkable_linearlayout_button_icon_unchecked);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void animateImageView(final ImageView imageView, final int newImageResId) {
        // If an earlier toggle is still animating, it is ended so its end listeners run, and
        // opacity is forced to 1 so the new fade-out starts from fully visible.
        if (imageView.getTag() != null && imageView.getTag() instanceof Animator) {
            ((Animator) imageView.getTag()).end();
            imageView.setAlpha(1.0f);
        }
        int animDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        Animator hideImageAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0);
        // Example: with a short animation time of 200 ms, the fade-out lasts 100 ms and the
        // fade-in with scale-up lasts 200 ms, 300 ms in all.
        hideImageAnimator.setDuration(animDuration / 2);
        hideImageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is swapped here, while alpha is 0, so the change is not seen.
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
                imageView.setTag(null);
            }
        });
        imageView.setTag(animatorSet);
        animatorSet.start();
    }

    public void setExternalOnClickListener(View.OnClickListener externalOnClickListener) {
        mExternalOnClickListener = externalOnClickListener;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    /**
     * Stores the callback that is invoked after this view toggles its checked state on a click.
     *
     * @param l The callback that will run
     */
    public void setOnClickListener(View.OnClickListener l) {
        mExternalOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Toggles first, so the external listener already sees the new value from isChecked.
        toggle();
        if (mExternalOnClickListener != null) {
            mExternalOnClickListener.onClick(v);
        }
    }
}
