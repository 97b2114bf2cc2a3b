package com.alsadex.modules.myagenda;

import android.support.v4.app.Fragment;

import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

/**
 * The agenda once signed in (groups stored by the last sign-in), otherwise its login form.
 */
public class MyAgendaFragmentDispatcher {

    public static Fragment getFragment() {
        // This is checked on every call, and a new fragment is returned each time.
        if (MyAgendaModuleProvider.getInstance().canConnect()) {
            return new MyAgendaCalendarFragment();
        }
        return new MyAgendaLoginFragment();
    }
}
