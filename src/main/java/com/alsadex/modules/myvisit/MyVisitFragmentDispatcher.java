/*
 * Picks the screen for the visit module. It returns a profile fragment when the module needs
 * authentication and the current event's profile is not connected, and the visit fragment
 * otherwise.
 */
package com.alsadex.modules.myvisit;

import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

public class MyVisitFragmentDispatcher {

    public static Fragment getFragment(boolean popBackStack) {
        // The module name is set on GEAuthentDialog on every call, before the check, whichever
        // fragment is returned.
        GEAuthentDialog.setModuleName("myVisit");
        if (MyVisitModuleProvider.getInstance().needAuthent() && !ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()) {
            return ProfileFragment.newInstance(popBackStack);
        }
        return MyVisitFragment.newInstance();
    }
}
