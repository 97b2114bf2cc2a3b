package com.alsadex.modules.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The leads module opens in the main activity from its module id; without a leads account it shows the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class LeadsScreenTest {

    @Test
    public void leadsModuleAsksUnlicensedUserToSignIn() throws Exception {
        MainActivityScreens.initEvent();
        // The module row must exist before opening. The activity opens the module by the id
        // "leads1" and titles its bar with the row's name.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLeadsModuleDao().insertOrReplace(
                new LeadsModule("leads1", "Booth scans", null, true, null, null, null, null));

        GEMainActivity activity = MainActivityScreens.open(LeadsModuleProvider.menuId(), "leads1", null);
        // The fragment's type is the whole check: any LeadsAskForLoginFragment under the module's
        // id ends the wait.
        LeadsAskForLoginFragment fragment = MainActivityScreens.waitFor(activity, LeadsModuleProvider.menuId(),
                (LeadsAskForLoginFragment f) -> true);

        // no leads account, so no licence request: the sign-in screen under the module's name, never the leads home
        assertNotNull(fragment);
        assertTrue(fragment.getView().findViewById(R.id.button_leads_login).isShown());
        // The bar's title comes from the module row inserted above, not from a fixed screen title.
        assertEquals("Booth scans", activity.getSupportActionBar().getTitle().toString());
    }
}
