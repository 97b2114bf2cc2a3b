/*
 * Styles the photobooth screen with no action bar and a fully transparent background, creating a
 * new ColorDrawable on each call.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PhotoboothModuleDesignProvider extends ModuleDesignProvider {
    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return new ColorDrawable(android.graphics.Color.TRANSPARENT);
    }
    
    
}
