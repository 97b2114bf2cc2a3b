/*
 * Robolectric tests of the leads module using rows written straight into the event's database
 * instead of downloaded. Each test initialises the event, inserts a leads module with id "leads1",
 * opens the module in the main activity and waits for the expected fragment. The second test also
 * stores settings and one encounter and opens that encounter's details screen directly.
 */
package com.alsadex.modules.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.sforl.R;
import com.google.zxing.client.result.AddressBookParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The leads module opens in the main activity from its module id; without a leads account it shows the sign-in screen. A scanned vCard lead's details show its phone and email. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class LeadsScreenTest {

    @Test
    public void leadsModuleAsksUnlicensedUserToSignIn() throws Exception {
        MainActivityScreens.initEvent();
        // Only the module row is stored here; no LeadsSettings row is inserted, unlike in the
        // other test.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLeadsModuleDao().insertOrReplace(
                new LeadsModule("leads1", "Booth scans", null, true, null, null, null, null));

        GEMainActivity activity = MainActivityScreens.open(LeadsModuleProvider.menuId(), "leads1", null);
        // A predicate that is always true, so this only waits for the fragment to appear.
        LeadsAskForLoginFragment fragment = MainActivityScreens.waitFor(activity, LeadsModuleProvider.menuId(),
                (LeadsAskForLoginFragment f) -> true);

        // no leads account, so no licence request: the sign-in screen under the module's name, never the leads home
        assertNotNull(fragment);
        // isShown also requires every ancestor to be visible, so the button must really be on
        // screen.
        assertTrue(fragment.getView().findViewById(R.id.button_leads_login).isShown());
        assertEquals("Booth scans", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void scannedVCardLeadShowsItsPhoneAndEmail() throws Exception {
        MainActivityScreens.initEvent();
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLeadsModuleDao().insertOrReplace(
                new LeadsModule("leads1", "Booth scans", null, true, null, null, null, null));
        // Unlike the first test, settings are also stored before the module opens.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLeadsSettingsDao().insertOrReplace(
                new LeadsSettings(1L, "licence", false, 1, false, false, false, "leads1", null, null, null, null, null, null));
        // a vCard QR code as the scanner reads it: its phone and email are kept without a type
        LeadsEncounter lead = new LeadsEncounter(new AddressBookParsedResult(new String[]{"Paul Durand"},
                new String[]{"+33 1 23 45 67 89"}, null, new String[]{"paul@example.org"}, null, null, null));
        // insert assigns the id that the details screen is opened with below.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLeadsEncounterDao().insert(lead);

        GEMainActivity activity = MainActivityScreens.open(LeadsModuleProvider.menuId(), "leads1", null);
        // the tap on the lead in the leads list
        activity.addFragment(LeadsVCardLeadsDetailsFragment.newInstance("leads1", String.valueOf(lead.getId()), false), "fragment_lead_details");
        LeadsVCardLeadsDetailsFragment details = MainActivityScreens.waitFor(activity, "fragment_lead_details",
                (LeadsVCardLeadsDetailsFragment f) -> true);

        assertNotNull(details);
        // the rows are filled from the view's message queue
        shadowOf(Looper.getMainLooper()).idle();
        // Each row's value is the exact text of its edit field, so the entries with no type show
        // the bare number and address.
        assertEquals("+33 1 23 45 67 89", shown(details, R.id.linear_layout_phone_normal));
        assertEquals("paul@example.org", shown(details, R.id.linear_layout_email));
    }

    /** The text of the edit field in the details' row of that id. */
    private static String shown(LeadsVCardLeadsDetailsFragment details, int row) {
        LinearLayout line = (LinearLayout) details.getView().findViewById(row);
        // Returns the first direct EditText child only; nested layouts are not searched, and a row
        // without an EditText gives null.
        for (int i = 0; i < line.getChildCount(); i++) {
            if (line.getChildAt(i) instanceof EditText) {
                return ((EditText) line.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
