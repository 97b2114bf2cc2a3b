/*
 * A TextView that shows a score as "n / 5" and colours it by interpolating each RGB channel
 * between a red and a green resource colour. It also paints a state-aware selector drawable over
 * its content. That drawable's bounds are set in onSizeChanged, leaving 1dp free at the bottom. It
 * follows pressed and other states through drawableStateChanged, verifyDrawable and
 * jumpDrawablesToCurrentState.
 */
package com.alsadex.common.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;

public class Note5View extends TextView {

    int mColorMin;
    int mColorMax;
    int mUnknownColor;

    private Rect mCachedBounds = new Rect();
    private int mNote;
    private Drawable mForegroundDrawable;

    public Note5View(Context context) {
        super(context);
        this.init(context);
    }

    public Note5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public Note5View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        // Star placeholder shown until setNote receives a score from 0 to 5.
        this.setText("☆ / 5");
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.note_card_note5_textsize));
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);

        this.mColorMin = getResources().getColor(R.color.note5_red);
        this.mColorMax = getResources().getColor(R.color.note5_green);
        this.mUnknownColor = getResources().getColor(R.color.note5_unknown);

        this.mForegroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_card);
        // Setting the callback lets the drawable's invalidations reach this view; verifyDrawable
        // must also accept it, or they are ignored.
        this.mForegroundDrawable.setCallback(this);

    }

    public void setNote(int note) {
        this.mNote = note;

        // Scores outside 0..5, including negatives, get the unknown colour and the placeholder
        // text.
        if(note >= 0 && note <= 5) {
            this.setText(note + " / 5");

            // Example: note 3 gives ratio 0.6, so a red channel going from 200 to 0 becomes 200 +
            // 0.6 × (0 − 200) = 80. Color.rgb makes the result fully opaque, whatever the alpha of
            // the resources.
            float ratio = (float) note / 5.0f;

            int red = evaluate(ratio, Color.red(this.mColorMin), Color.red(this.mColorMax));
            int green = evaluate(ratio, Color.green(this.mColorMin), Color.green(this.mColorMax));
            int blue = evaluate(ratio, Color.blue(this.mColorMin), Color.blue(this.mColorMax));

            this.setTextColor(Color.rgb(red, green, blue));
        }
        else {
            this.setTextColor(mUnknownColor);
            this.setText("☆ / 5");
        }
    }

    private static int evaluate(float fraction, int startValue, int endValue) {
        // The cast truncates toward zero.
        return (int) (startValue + fraction * (endValue - startValue));
    }




    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.mForegroundDrawable != null) this.mForegroundDrawable.jumpToCurrentState();
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Without the extra check, invalidation requests from the foreground drawable would be
        // rejected and its state changes would not repaint.
        return super.verifyDrawable(drawable) || drawable == this.mForegroundDrawable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.mForegroundDrawable != null && this.mForegroundDrawable.isStateful()) {
            this.mForegroundDrawable.setState(getDrawableState());
        }
        // Redraw so draw paints the foreground in its new state.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after the text so it overlays it.
        super.draw(canvas);
        if (this.mForegroundDrawable != null) {
            this.mForegroundDrawable.setBounds(mCachedBounds);
            this.mForegroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bottom 1dp is left out of the foreground bounds, so that strip stays uncovered.
        this.mCachedBounds.set(0, 0, w, h - MeasuresUtils.DpToPx(1));
    }
}
