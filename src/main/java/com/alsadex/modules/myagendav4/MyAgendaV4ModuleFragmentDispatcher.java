/*
 * Chooses which fragment to open for the agenda entry. The agenda module screen is returned only
 * when a profile loads, the home provider reports the agenda module as available, and at least one
 * agenda module is stored. Otherwise it returns the profile fragment built with true.
 */
package com.alsadex.modules.myagendav4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import java.util.List;

import timber.log.Timber;

public class MyAgendaV4ModuleFragmentDispatcher {

    public static Fragment getFragment(long eventID) {
        return getFragment(eventID, new Bundle());
    }

    /**
     * The caller's Bundle is modified in place: the chosen module id is written into it before it
     * is passed to buildBundle.
     */
    public static Fragment getFragment(long eventID, final Bundle args) {

        LnsEntity profile;
        // Any exception while loading the profile is logged and falls back to the profile screen
        // instead of propagating.
        try {
            profile = ProfileModuleProvider.getInstance(eventID).getProfile();
        } catch (Exception e) {
            Timber.e(e, "Error while getting account in MyAgendaV4ModuleFragmentDispatcher");
            return ProfileFragmentDispatcher.getFragment(true);
        }

        if (profile == null || !HomeProvider.getInstance().hasMyAgendaModuleAvailable()) {
            return ProfileFragmentDispatcher.getFragment(true);
        }

        List<MyAgendaV4Module> myAgendaModules = Application.getInstance().
                getCurrentDaoSession().getMyAgendaV4ModuleDao().queryBuilder().build().list();

        if (myAgendaModules.size() > 0) {
            // The query sets no ordering, so the module picked is whatever row the DAO returns
            // last.
            MyAgendaV4Module module = myAgendaModules.get(myAgendaModules.size() - 1);
            args.putString("args_module_id", module.getId());
            return MyAgendaV4ModuleFragment.newInstance(MyAgendaV4ModuleFragment.buildBundle(args, eventID));
        } else {
            return ProfileFragmentDispatcher.getFragment(true);
        }
    }
}
