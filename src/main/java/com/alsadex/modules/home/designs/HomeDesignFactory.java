/*
 * Turns a design name into a HomeDesign, falling back to ModernDesign for any other name.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;

import com.alsadex.modules.home.designs.dashboarddesign.ClassicDesign;
import com.alsadex.modules.home.designs.suchdesign.ModernDesign;

import timber.log.Timber;

public class HomeDesignFactory {

    /**
     * A null or unknown name is logged as an error and still yields a ModernDesign, so this never
     * returns null.
     */
    public static HomeDesign buildHomeDesign(Context context, String design, boolean hasTopbarArrow) {
        HomeDesign result;

        if ("modern".equals(design)) {
            result = new ModernDesign(context, hasTopbarArrow);
        } else if ("classic".equals(design)) {
            result = new ClassicDesign(context, hasTopbarArrow);
        } else {
            Timber.e("Error unknow design: %s", design);
            result = new ModernDesign(context, hasTopbarArrow);
        }

        return result;
    }


}
