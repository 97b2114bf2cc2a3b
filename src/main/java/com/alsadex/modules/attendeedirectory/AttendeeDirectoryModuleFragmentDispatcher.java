package com.alsadex.modules.attendeedirectory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import java.util.List;

import timber.log.Timber;

/**
 * The attendee directory is a signed-in page: without a profile the user is sent to the profile
 * screen first. A null module id opens the last directory module of the event.
 */
public class AttendeeDirectoryModuleFragmentDispatcher {

    public static Fragment getFragment(long eventID, String moduleId) {
        LnsEntity profile;
        try {
            profile = ProfileModuleProvider.getInstance(eventID).getProfile();
        } catch (Exception e) {
            Timber.e(e, "Error while getting account in AttendeeDirectoryModuleFragmentDispatcher");
            return ProfileFragmentDispatcher.getFragment(true);
        }

        if (profile == null) {
            return ProfileFragmentDispatcher.getFragment(true);
        }

        if (TextUtils.isEmpty(moduleId)) {
            List<AttendeeDirectoryModule> modules = Application.getInstance().getDaoSession(eventID)
                    .getAttendeeDirectoryModuleDao().queryBuilder().build().list();
            if (modules.isEmpty()) {
                return ProfileFragmentDispatcher.getFragment(true);
            }
            moduleId = modules.get(modules.size() - 1).getId();
        }

        Bundle args = new Bundle();
        args.putString("args_module_id", moduleId);
        return AttendeeDirectoryModuleFragment.newInstance(AuthWebviewFragment.buildBundle(args, eventID));
    }
}
