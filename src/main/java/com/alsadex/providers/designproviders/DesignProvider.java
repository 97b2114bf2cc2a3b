/*
 * Base set of default design values for screens: an action bar with a flat resource colour, a
 * white title, black text, no gradients and a plain light background. Subclasses override the
 * small protected hooks, and getActionBarBackgroundDrawable combines them, so overriding
 * hasActionBarGradient together with getActionBarGradient switches the bar to a gradient.
 */
package com.alsadex.providers.designproviders;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.providers.BasicProvider;
import com.alsadex.sforl.R;
import com.squareup.picasso.Target;

public class DesignProvider extends BasicProvider {

    protected DesignProvider() {

    }

    protected boolean hasActionBarGradient() {
        return false;
    }

    protected int[] getActionBarGradient() {
        return null;
    }

    protected int getActionBarBackgroundColor() {
        return Application.getInstance().getResources().getColor(R.color.actionbar_background);
    }

    public Drawable getActionBarBackgroundDrawable() {
        Drawable background;
        if (hasActionBarGradient()) {
            // The colours run top to bottom in the order getActionBarGradient returns them, and
            // dithering reduces visible banding between them.
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getActionBarGradient());
            g.setDither(true);
            background = g;
        } else {
            background = new ColorDrawable(getActionBarBackgroundColor());
        }
        return background;
    }

    public String getActionBarTitle() {
        return "";
    }

    public int getActionBarTitleColor() {
        return 0xFFFFFFFF;
    }

    public int getTextColor() {
        return 0xFF000000;
    }

    public int[] getBackgroundGradient() {
        return null;
    }

    public static void resetSingleton() {
        instance = null;
    }

    private static DesignProvider instance = null;

    public boolean hasActionBar() {
    	return true;
    }

    public void setBackgroundDrawable(final View v, Context c, Target target) {
        setDrawableRessource(v, new ColorDrawable(c.getResources().getColor(R.color.holo_light)));
    }

    protected void setDrawableRessource(View v, Drawable bg) {
        // An ImageView shows the drawable as its image content; any other view gets it as its
        // background.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(bg);
        } else {
            v.setBackgroundDrawable(bg);
        }
    }
}
