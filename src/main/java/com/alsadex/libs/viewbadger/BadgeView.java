/*
 * Shows a badge, which is a TextView, over a target view. It wraps the target in a FrameLayout of
 * its own type that takes the target's place, index and layout params in the parent, and adds the
 * badge to that FrameLayout on top of the target. The badge stays GONE until show is called. show
 * rebuilds its gravity and margins from the position and margin fields every time, so changes to
 * them apply on the next show or applyLayoutParams. hide makes it GONE, after an optional fade.
 */
package com.alsadex.libs.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text (a count, "!") shown over a corner or the centre of a target view. The target is
 * put in a FrameLayout taking its place, and the badge is laid over it there.
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition; any other value is placed as POSITION_TOP_RIGHT.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Length in milliseconds of the fades used by show(true) and hide(true).
     */
    private static final int ANIMATION_DURATION = 200;

    private View mTarget;
    private int mBadgePosition = POSITION_TOP_RIGHT;
    private int mBadgeMarginH;
    private int mBadgeMarginV;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        // Hidden until show is called.
        setVisibility(View.GONE);
    }

    /**
     * The view the badge is shown on; it must be in a layout already.
     */
    public void setTargetView(View target) {
        // Setting the same target again changes nothing.
        if (mTarget == target) {
            return;
        }
        // Leaves its current parent, such as the container of a previous target, before joining
        // the new one.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mTarget = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        // The target is already wrapped by an earlier badge, so this badge joins the same
        // container; several badges can share one target this way.
        if (parent instanceof BadgeContainer) {
            parent.addView(this);
            return;
        }
        BadgeContainer container = new BadgeContainer(getContext());
        if (parent != null) {
            // The container takes the target's index and layout params, so the parent lays it out
            // where the target was.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        // The target fills the container, and the badge, added after it, is drawn on top.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    /**
     * One of the POSITION_ constants.
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
    }

    /**
     * Distances from the edges of the target (from its centre for POSITION_CENTER).
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        mBadgeMarginH = horizontal;
        mBadgeMarginV = vertical;
    }

    /**
     * Places the badge on the target as its position and margins say.
     */
    public void applyLayoutParams() {
        // For POSITION_TOP_RIGHT with margins (8, 4), the gravity is right and top, and the badge
        // sits 4 px below the top edge and 8 px left of the right edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(mBadgeMarginH, mBadgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(mBadgeMarginH, 0, 0, mBadgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, mBadgeMarginH, mBadgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                // FrameLayout moves a centred child by half its margins, hence the doubling.
                lp.setMargins(2 * mBadgeMarginH, 2 * mBadgeMarginV, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, mBadgeMarginV, mBadgeMarginH, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void show(boolean animate) {
        show(animate ? fade(0f, 1f) : null);
    }

    public void show(Animation animation) {
        // Layout params are rebuilt on each show, so the latest position and margins apply.
        applyLayoutParams();
        setVisibility(View.VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void hide(boolean animate) {
        hide(animate ? fade(1f, 0f) : null);
    }

    public void hide(Animation animation) {
        // With no animation, or when the badge is not showing, it becomes GONE at once.
        if (animation == null || getVisibility() != View.VISIBLE) {
            setVisibility(View.GONE);
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The badge becomes GONE only when the fade ends, so it stays drawn while it fades
                // out.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        startAnimation(animation);
    }

    private static Animation fade(float from, float to) {
        // Alpha animation over ANIMATION_DURATION ms, from 0 to 1 to show and from 1 to 0 to hide.
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
            // The container's children are not clipped to their bounds or to its padding when
            // drawn.
            setClipChildren(false);
            setClipToPadding(false);
        }
    }
}
