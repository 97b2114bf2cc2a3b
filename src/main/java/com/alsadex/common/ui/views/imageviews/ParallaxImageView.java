package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ParallaxImageView, scrolls its content by half of the given translation.
 */
public class ParallaxImageView extends ImageView {

    private int mCurrentTranslation = 0;

    /** Construct an instance directly */
	public ParallaxImageView(Context context) {
		super(context);
	}

    /** Construct an instance from XML */
	public ParallaxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Redraws only when the value changes, so calling this on every scroll step costs nothing when
     * it stays the same.
     */
    public void setCurrentTranslation(int currentTranslation) {
        if (currentTranslation != mCurrentTranslation) {
            mCurrentTranslation = currentTranslation;
            invalidate();
        }
    }

    /**
     * Overridden to make parallax movement
     * @param canvas the canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Half the translation moves the content at half speed, in the opposite direction. A
        // translation of 100 gives a delta of -50.
        int delta = -(mCurrentTranslation / 2);
        canvas.save();
        canvas.translate(0, delta);
        // The clip is set after translate, so it is in the shifted coordinates and keeps drawing
        // inside the view's original bounds.
        canvas.clipRect(0, delta, getWidth(), getHeight() - delta);
        super.draw(canvas);
        canvas.restore();
    }
}
