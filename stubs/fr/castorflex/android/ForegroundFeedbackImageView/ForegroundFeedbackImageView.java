// Stand-in for castorflex's fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView (no registry serves it): an ImageView darkened while pressed.
package fr.castorflex.android.ForegroundFeedbackImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ForegroundFeedbackImageView extends ImageView {

    private static final int FEEDBACK_COLOR = 0x44000000;

    // Null while the ImageView constructor runs, which may already refresh the drawable state.
    private Drawable mForeground;

    public ForegroundFeedbackImageView(Context context) {
        this(context, null);
    }

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        StateListDrawable foreground = new StateListDrawable();
        foreground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(FEEDBACK_COLOR));
        foreground.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(FEEDBACK_COLOR));
        foreground.addState(new int[]{}, new ColorDrawable(0));
        mForeground = foreground;
        mForeground.setCallback(this);
        mForeground.setState(getDrawableState());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForeground != null && mForeground.isStateful()) {
            mForeground.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return (mForeground != null && who == mForeground) || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mForeground != null) {
            mForeground.jumpToCurrentState();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mForeground.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mForeground.draw(canvas);
    }
}
