/*
 * A TextView that draws an icon, read from the first LeadsHomeButton styleable attribute, centred
 * above its text and tinted with mColor. On each onDraw the icon is rescaled to half of the
 * canvas's shorter side, tinted by multiplying with mColor, and placed in the space above a text
 * strip textSize pixels high. On the first draw it also sets the bottom padding once. setTextColor
 * updates the tint and loads textSize, which stays 0 until then, so until that call the icon is
 * centred over the full height.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.R;

public class LeadsHomeButton extends TextView {
    private Drawable mIcon;
    private int mColor;
    int canvaswidth;
    int canvasheight=0;
    boolean paddingSet=false;
    int textSize =0;

    public LeadsHomeButton(Context context) {
        this(context, null);
    }

    public LeadsHomeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeadsHomeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mColor = getCurrentTextColor();

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeadsHomeButton, defStyle, 0);

            // first attribute of the styleable: the icon
            mIcon = a.getDrawable(0);
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIcon != null) {
            canvaswidth = canvas.getWidth();
            canvasheight = canvas.getHeight();
            mIcon = resizedImage(mIcon,(float) 0.5);
            // mutate gives this drawable its own state, so the MULTIPLY tint does not spread to
            // other drawables that share the same resource.
            mIcon.mutate().setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
            int h = mIcon.getIntrinsicHeight();
            int w = mIcon.getIntrinsicWidth();
            // Example: with a 200x300 canvas, a 100x200 intrinsic icon and textSize 40, the bounds
            // run from 50,30 to 150,230, centred in the area above the text.
            mIcon.setBounds((canvaswidth -w)/2, (canvasheight-h-textSize)/2, (w+canvaswidth)/2, (h+canvasheight-textSize)/2);
            mIcon.draw(canvas);

            if(paddingSet==false){
                // With the same numbers the bottom padding is (300-200-40)/4 = 15; the flag keeps
                // it from being set again on later draws.
                this.setPadding(this.getPaddingLeft(),this.getPaddingTop(),this.getPaddingRight(),(canvasheight-mIcon.getIntrinsicHeight()-textSize)/4);
                paddingSet=true;
            }

        }

    }

    public Drawable resizedImage(Drawable d, float percent) {

        if (d != null && d instanceof BitmapDrawable) {

            // The float cast gives real division, so a 50x100 icon keeps a ratio of exactly 2.0.
            float proportion = (float) d.getIntrinsicHeight()/d.getIntrinsicWidth();

            Bitmap b = ((BitmapDrawable) d).getBitmap();
            Bitmap scaledBitmap=null;

            // The shorter canvas side sets the size. With a ratio of 2.0 and a percent of 0.5, a
            // 200x300 canvas gives a 100x200 bitmap, and a 300x200 canvas gives a 50x100 bitmap.
            if(canvasheight>canvaswidth) {
                int width = (int)(canvaswidth*percent); // percent = 0.5 for half the size
                scaledBitmap = Bitmap.createScaledBitmap(b, width, (int)(width*proportion), false);
            } else {
                int height = (int)(canvasheight*percent); // percent = 0.5 for half the size
                scaledBitmap = Bitmap.createScaledBitmap(b, (int)(height/proportion), height, false);
            }

            return new BitmapDrawable(getResources(), scaledBitmap);

        } else {
            return d;
        }



    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        setColorFilter(color);
        textSize = (int)getResources().getDimension(com.alsadex.sforl.R.dimen.homebutton_textsize);
    }

    public void setColorFilter(int color) {
        mColor = color;
        invalidate();
    }
}
