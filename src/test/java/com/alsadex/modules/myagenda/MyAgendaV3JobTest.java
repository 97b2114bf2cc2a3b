/*
 * Runs the v3 agenda login against the stub server. The test downloads the event, opens the home
 * and runs its update check, then opens the agenda module and waits until the login form's field
 * container has children. It checks the form, signs in with a wrong password and waits for a
 * toast, then signs in with the right one and waits for the calendar fragment to have rows. signIn
 * fills the first two fields and clicks ok, and fields finds their container.
 */
package com.alsadex.modules.myagenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The v3 my agenda after the start and the home's update check: its login form has the fields
 * the v3 event names; a wrong password is refused with the server's message, the right one opens
 * the agenda of the groups the driver answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MyAgendaV3JobTest {

    /**
     * Stays null if the test fails before the server starts, so tearDown checks it.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void driverSignInOpensTheAgenda() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // Runs after the download, on the same event id.
        ServedEvent.openHomeAndUpdate(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(MyAgendaModuleProvider.menuId(), null, null);
        // The container starts with no children, so the wait ends once the fields have been added
        // to it.
        MyAgendaLoginFragment login = MainActivityScreens.waitFor(activity, MyAgendaModuleProvider.menuId(),
                (MyAgendaLoginFragment f) -> fields(f).getChildCount() > 0);
        assertNotNull("the agenda's login did not open", login);
        // Two fields: the e-mail at index 0 and the password at index 1, the indexes signIn writes
        // to.
        assertEquals(2, fields(login).getChildCount());
        assertEquals("E-mail", ((EditText) fields(login).getChildAt(0)).getHint().toString());
        assertEquals("Sign in with the e-mail and password of your exhibitor account.",
                ((TextView) login.getView().findViewById(R.id.textView_login_desc)).getText().toString());

        signIn(login, "not-demo");
        // The wait keeps polling the login fragment that is still shown, and it ends as soon as
        // any toast exists. The assertion then reads the latest toast's text.
        MainActivityScreens.waitFor(activity, MyAgendaModuleProvider.menuId(), (MyAgendaLoginFragment f) -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());

        // Reuses the same login fragment. On success the calendar appears under the tag
        // "myagenda_calendar", not the module's menu id.
        signIn(login, "demo");
        MyAgendaCalendarFragment agenda = MainActivityScreens.waitFor(activity, "myagenda_calendar",
                (MyAgendaCalendarFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter().getCount() > 0);
        assertNotNull("the agenda did not open", agenda);
        // Once signed in, the provider singleton holds the two groups.
        assertEquals(2, MyAgendaModuleProvider.getInstance().getGroups().size());
    }

    /**
     * The cast assumes layout_login_fields is a ViewGroup, and every caller goes through this
     * lookup.
     */
    private static ViewGroup fields(MyAgendaLoginFragment login) {
        return (ViewGroup) login.getView().findViewById(R.id.layout_login_fields);
    }

    /**
     * Writes only children 0 and 1, the e-mail and the password, then clicks the ok button of the
     * ok/cancel bar to submit.
     */
    private static void signIn(MyAgendaLoginFragment login, String password) {
        ((EditText) fields(login).getChildAt(0)).setText("claire.martin@example.org");
        ((EditText) fields(login).getChildAt(1)).setText(password);
        login.getView().findViewById(R.id.widget_okcancelbar_ok).performClick();
    }
}
