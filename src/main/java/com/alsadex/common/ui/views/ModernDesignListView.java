/*
 * A ListView that paints a blurred backdrop bitmap and a tinted colour layer behind its rows,
 * starting just below an empty header spacer, and fades both as that spacer comes into view. The
 * constructor adds the spacer, onMeasure sizes it and derives mMaxOffset, onLayout records where
 * the bitmap is drawn, and the Picasso Target callbacks supply or clear the bitmap. setup gives
 * the layer its colour and the four alpha bounds; before it runs those bounds are 0, so nothing
 * shows behind the rows. dispatchDraw picks the alphas and a clip offset, then draws the bitmap,
 * the layer and the rows in that order.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.alsadex.sforl.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ModernDesignListView extends ListView implements Target {
    private static final int[] MASK_COLORS = new int[]{
            Color.BLACK, Color.BLACK, 0, 0
    };
    private final float[] MASK_POSITION = new float[]{0, 0, 1, 1};
    private View mHeaderView;
    private Bitmap mBlurredBitmap;
    private Paint mBlurredPaint;
    private Paint mMaskPaint;
    private Drawable mBottomLayerDrawable;
    private int mMinLayerAlpha;
    private int mMaxLayerAlpha;
    private int mMinBlurAlpha;
    private int mMaxBlurAlpha;
    /**
     * Filled in onLayout from getLeft/getTop/getRight/getBottom, so it is in parent coordinates; a
     * list not placed at 0,0 draws the bitmap shifted by that amount.
     */
    private final Rect fDestRect = new Rect();
    private final Rect fSrcRect = new Rect();
    /**
     * Half the header height; a content offset above it starts fading the alphas, and at twice
     * this value they reach their minimums.
     */
    private int mMaxOffset;
    private OnSizeChangedListener mListener;
    /**
     * Last non-zero size reported to the listener, together with mOldWidth.
     */
    private int mOldHeight;
    private int mOldWidth;

    public ModernDesignListView(Context context) {
        this(context, null);
    }

    public ModernDesignListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModernDesignListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A transparent cache colour hint keeps ListView from filling rows with a solid colour
        // while scrolling, which would hide the backdrop.
        setCacheColorHint(0);
        mBlurredPaint = new Paint();
        mBlurredPaint.setDither(true);
        mBlurredPaint.setFilterBitmap(true);
        // Fully transparent placeholder so dispatchDraw can draw the layer before setup has run.
        mBottomLayerDrawable = new ColorDrawable(0);
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setColor(0xFFFF0000);
        mMaskPaint.setStrokeWidth(0);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Empty view used only as a spacer at the top of the list; onMeasure gives it its height.
        mHeaderView = new View(context);
        addHeaderView(mHeaderView);
    }

    /**
     * Ratios are meant to lie in 0..1 and are scaled and truncated, for example 0.5 becomes 127.
     */
    public void setup(float minLayerAlphaRatio, float maxLayerAlphaRatio, float minBlurAlphaRatio, float maxBlurAlphaRatio) {
        // The resource colour is forced opaque so the layer's visibility depends only on the alpha
        // set in dispatchDraw.
        int color = 0xff000000 | getResources().getColor(R.color.ge_menu_layer_color);
        mBottomLayerDrawable = new ColorDrawable(color);
        mMinLayerAlpha = (int) (minLayerAlphaRatio * 255);
        mMaxLayerAlpha = (int) (maxLayerAlphaRatio * 255);
        mMinBlurAlpha = (int) (minBlurAlphaRatio * 255);
        mMaxBlurAlpha = (int) (maxBlurAlphaRatio * 255);
        invalidate();
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int headerHeight = mHeaderView.getMeasuredHeight();
        // For a measured height of 1000 this gives 598, so the spacer is at least 598 tall and
        // mMaxOffset becomes 299.
        int desiredHeight = (int) ((getMeasuredHeight() / 1.67f));
        if (desiredHeight != headerHeight) {
            mMaxOffset = desiredHeight / 2;
            mHeaderView.setMinimumHeight(desiredHeight);
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // The listener fires only for non-zero sizes that differ from the last one reported, so
        // repeated or empty measure passes don't trigger it.
        if (width > 0 && height > 0 && (width != mOldWidth || height != mOldHeight)) {
            mOldWidth = width;
            mOldHeight = height;
            if (mListener != null) {
                mListener.onSizeChanged();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        fDestRect.top = getTop();
        fDestRect.right = getRight();
        fDestRect.bottom = getBottom();
        fDestRect.left = getLeft();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Returns before super.dispatchDraw, so when the list holds only the spacer, or nothing,
        // no child is drawn at all.
        if (getChildCount() == 0 || getChildCount() == 1) return;

        int offset;
        // Spacer scrolled off: content starts at the top, and both alphas stay at their maximum.
        if (getFirstVisiblePosition() > 0) {
            mBlurredPaint.setAlpha(mMaxBlurAlpha);
            mBottomLayerDrawable.setAlpha(mMaxLayerAlpha);
            offset = 0;
        } else {
            if (getChildAt(0) == mHeaderView) {
                // The top of the first row below the spacer is where the content begins.
                offset = getChildAt(1).getTop();
            } else {
                offset = 0;
            }
            if (offset > mMaxOffset) {
                // Fade the blur and layer alphas between their min and max as the header scrolls away
                float fadeRatio;
                // Example: with mMaxOffset 299 and offset 448 the ratio is 149/299 ≈ 0.498, so
                // with blur bounds 0..255 blurAlpha is (int)(255 × 0.502) = 127.
                fadeRatio = Math.max(0, Math.min(1, (offset - mMaxOffset) / (float) mMaxOffset));
                // Math.min keeps the result at or below the maximum, even when a minimum larger
                // than the maximum was given to setup.
                int blurAlpha = Math.min(mMaxBlurAlpha, (int) ((mMaxBlurAlpha - mMinBlurAlpha) * (1 - fadeRatio)) + mMinBlurAlpha);
                int layerAlpha = Math.min(mMaxLayerAlpha, (int) ((mMaxLayerAlpha - mMinLayerAlpha) * (1 - fadeRatio)) + mMinLayerAlpha);

                mBlurredPaint.setAlpha(blurAlpha);
                mBottomLayerDrawable.setAlpha(layerAlpha);
            } else {
                mBlurredPaint.setAlpha(mMaxBlurAlpha);
                mBottomLayerDrawable.setAlpha(mMaxLayerAlpha);
            }
        }
        // The clip also applies to super.dispatchDraw, so nothing is drawn above the first row.
        // That area shows whatever lies behind the list.
        canvas.clipRect(0, offset, getMeasuredWidth(), getMeasuredHeight());
        if (mBlurredBitmap != null && mBlurredPaint.getAlpha() > 0) {
            // The whole bitmap is scaled into fDestRect. Skipping this at alpha 0 avoids a draw
            // that would not be visible.
            canvas.drawBitmap(mBlurredBitmap, fSrcRect, fDestRect, mBlurredPaint);
        }
        mBottomLayerDrawable.setBounds(0, offset, getMeasuredWidth(), getMeasuredHeight());
        mBottomLayerDrawable.draw(canvas);

        // Rows are drawn last so they sit on top of the bitmap and the layer.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mBlurredBitmap = bitmap;
        fSrcRect.top = 0;
        fSrcRect.left = 0;
        // The source rect covers the full bitmap, so dispatchDraw scales all of it.
        fSrcRect.bottom = bitmap.getHeight();
        fSrcRect.right = bitmap.getWidth();
        invalidate();
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // After a failure only the colour layer is drawn behind the rows.
        mBlurredBitmap = null;
        invalidate();
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    /**
     * Invoked from onMeasure when the measured size changes to a new non-zero value.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged();
    }
}
