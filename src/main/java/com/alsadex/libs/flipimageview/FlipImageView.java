/*
 * Shows one of two faces and turns between them with a rotation run by the view's
 * ViewPropertyAnimator in two halves: it turns edge-on, swaps the drawable, then turns back from
 * the other side. A click runs toggleFlip and then tells the OnFlipListener which face it is
 * turning to. setFlipped does the same without a click, and every change of the flipped state goes
 * through it. The faces and rotation axes can be changed at any time. A new axis setting applies
 * on the next flip; a new face shows at once when it is the current one.
 */
package com.alsadex.libs.flipimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.alsadex.sforl.R;

/**
 * An image with two faces (by default an empty and a full star) that turns over from one to the
 * other when clicked, or when setFlipped is called.
 */
public class FlipImageView extends ImageView implements View.OnClickListener {

    /**
     * onFlipStart and onFlipEnd come only from animated flips; an instant change through
     * setFlipped calls neither.
     */
    public interface OnFlipListener {
        /**
         * The view was clicked; isFlipped is the face it is turning to.
         */
        void onClick(boolean isFlipped);

        void onFlipStart();

        void onFlipEnd();
    }

    private static final int DEFAULT_DURATION = 500;

    private Drawable mDrawable;
    private Drawable mFlippedDrawable;
    private boolean mIsFlipped;
    /**
     * Length of a whole flip in milliseconds, split into two equal halves; zero or less makes
     * every flip instant.
     */
    private int mDuration = DEFAULT_DURATION;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    private boolean mIsRotationXEnabled = false;
    /**
     * Only the Y axis turns by default, so the image turns over sideways like a card.
     */
    private boolean mIsRotationYEnabled = true;
    private boolean mIsRotationZEnabled = false;
    private OnFlipListener mListener;

    public FlipImageView(Context context) {
        this(context, null);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The image set in the layout, if any, is the normal face; otherwise it is the empty star.
        // The flipped face is the full star until setFlippedBitmap replaces it.
        mDrawable = getDrawable() != null ? getDrawable() : ContextCompat.getDrawable(context, R.drawable.ic_action_star_0_holo_dark);
        mFlippedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_action_star_10_holo_dark);
        setImageDrawable(mDrawable);
        // The view listens to its own clicks; setting another click listener on it replaces this
        // one, and clicks then stop flipping it.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The state is toggled before the listener is called, so the listener receives the face
        // being turned to.
        toggleFlip();
        if (mListener != null) {
            mListener.onClick(mIsFlipped);
        }
    }

    public boolean isFlipped() {
        return mIsFlipped;
    }

    public void toggleFlip() {
        setFlipped(!mIsFlipped, true);
    }

    /**
     * Shows the flipped (true) or normal face, turning over when animated and the face changes.
     */
    public void setFlipped(boolean flipped, boolean animated) {
        // No change of state: the drawable for the current state is applied again, with no
        // animation and no listener call.
        if (flipped == mIsFlipped) {
            setImageDrawable(flipped ? mFlippedDrawable : mDrawable);
            return;
        }
        mIsFlipped = flipped;
        // Instant change: a running flip is stopped and all three rotations are zeroed, so the
        // view is not left tilted halfway.
        if (!animated || mDuration <= 0) {
            animate().cancel();
            resetRotation();
            setImageDrawable(flipped ? mFlippedDrawable : mDrawable);
            return;
        }
        if (mListener != null) {
            mListener.onFlipStart();
        }
        // Captured now, so the swap at mid-flip shows the face asked for by this call.
        final Drawable target = flipped ? mFlippedDrawable : mDrawable;
        // Stops a flip still running; the new one then starts from whatever angle the view has
        // reached.
        animate().cancel();
        // First half: with the default 500 ms, this takes 250 ms to reach 90 degrees, where the
        // image is edge-on and the swap cannot be seen.
        rotate(animate(), 90f).setDuration(mDuration / 2).setInterpolator(mInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setImageDrawable(target);
                        // Jumping to -90 makes the new face come in from the opposite side instead
                        // of turning back the way the old one went.
                        setRotationsTo(-90f);
                        rotate(animate(), 0f).setDuration(mDuration / 2).setInterpolator(mInterpolator)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The view's ViewPropertyAnimator keeps its listener for
                                        // later animations, so it is cleared here to keep this
                                        // flip's callbacks from running again.
                                        animate().setListener(null);
                                        if (mListener != null) {
                                            mListener.onFlipEnd();
                                        }
                                    }
                                });
                    }
                });
    }

    public void setFlippedBitmap(Bitmap bitmap) {
        // Replaces the flipped face; it is shown at once only while the view is flipped.
        mFlippedDrawable = new BitmapDrawable(getResources(), bitmap);
        if (mIsFlipped) {
            setImageDrawable(mFlippedDrawable);
        }
    }

    /**
     * Replaces the normal face; it is shown at once only while the view is not flipped.
     */
    public void setNonFlippedBitmap(Bitmap bitmap) {
        mDrawable = new BitmapDrawable(getResources(), bitmap);
        if (!mIsFlipped) {
            setImageDrawable(mDrawable);
        }
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mListener = listener;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setRotationXEnabled(boolean enabled) {
        mIsRotationXEnabled = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        mIsRotationYEnabled = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        mIsRotationZEnabled = enabled;
    }

    /**
     * Sets the target angle only on the enabled axes; with several enabled, they all turn
     * together.
     */
    private ViewPropertyAnimator rotate(ViewPropertyAnimator animator, float degrees) {
        if (mIsRotationXEnabled) {
            animator.rotationX(degrees);
        }
        if (mIsRotationYEnabled) {
            animator.rotationY(degrees);
        }
        if (mIsRotationZEnabled) {
            animator.rotation(degrees);
        }
        return animator;
    }

    private void setRotationsTo(float degrees) {
        if (mIsRotationXEnabled) {
            setRotationX(degrees);
        }
        if (mIsRotationYEnabled) {
            setRotationY(degrees);
        }
        if (mIsRotationZEnabled) {
            setRotation(degrees);
        }
    }

    /**
     * All three axes are zeroed whether or not they are enabled, which also clears an angle left
     * on an axis that was disabled since.
     */
    private void resetRotation() {
        setRotationX(0f);
        setRotationY(0f);
        setRotation(0f);
    }
}
