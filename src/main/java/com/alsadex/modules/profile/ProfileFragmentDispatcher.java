package com.alsadex.modules.profile;

import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

/**
 * The profile when the user is signed in, otherwise the connection screen. An event without the
 * native connector signs in from the profile's own connector button, so it gets the profile too.
 */
public class ProfileFragmentDispatcher {

    /**
     * @param lockedModule true when the profile is asked for by a module that needs a signed-in
     *                     user; the profile then shows that module's locked message.
     */
    public static Fragment getFragment(boolean lockedModule) {
        ProfileModuleProvider provider = ProfileModuleProvider.getInstance(Application.getInstance().getEventId());
        // Signed-in users, and events without native login, get the profile.
        if (provider.isConnected() || !provider.hasNativeLogin()) {
            return ProfileFragment.newInstance(lockedModule);
        }
        // lockedModule is not passed on, so the connection screen shows no locked message.
        return ProfileConnectionFragment.newInstance(false, null);
    }
}
