/*
 * Animates a view's appearance in two ways: a scale-and-fade entrance built as an AnimatorSet, and
 * collapse or expand animations that rewrite the view's layout height on every frame and request a
 * new layout. Each of collapse and expand has a convenience overload that finds the height first
 * and then delegates to the explicit-height version.
 */
package com.alsadex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class AnimationsUtils {

    public static final Interpolator INTERPOLATOR_SCALE = new DecelerateInterpolator(
            1.5f);
    public static final Interpolator INTERPOLATOR_ALPHA = new LinearInterpolator();

    public static Animator buildImageAppearAnimator(Context ctx, View imageView) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView,
                "scaleX", 0.2f, 1f);
        scaleX.setInterpolator(INTERPOLATOR_SCALE);

        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView,
                "scaleY", 0.2f, 1f);
        scaleY.setInterpolator(INTERPOLATOR_SCALE);

        final ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha",
                0f, 0.9f, 1f, 1f);
        alpha.setInterpolator(INTERPOLATOR_ALPHA);

        animatorSet.playTogether(scaleX, scaleY, alpha);
        // The platform's short animation time sets the duration of all three animators together.
        animatorSet.setDuration(ctx.getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        return animatorSet;
    }

    public static void collapse(final View v, int duration) {
        final int initialHeight = v.getMeasuredHeight();
        collapse(v, initialHeight, duration);
    }

    public static void collapse(final View view, final int initialHeight, int duration) {
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to height 0, and its
                // layout height keeps the last value set before that frame.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly: with an initial height of 200, time 0.25 gives 200
                    // - 50 = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void expand(final View v, int duration) {
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        expand(v, targetHeight, duration);
    }

    public static void expand(final View view, final int targetHeight, int duration) {
        // The height is set to 1 before the view becomes visible, so the first layout does not
        // show it at full height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame restores WRAP_CONTENT so later content changes can resize the
                // view. Earlier frames use targetHeight times the fraction, so a target of 300 at
                // 0.5 gives 150.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
