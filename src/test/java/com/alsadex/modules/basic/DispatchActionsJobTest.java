/*
 * Starts each GEMainActivity dispatch action the way its sender does, then follows the intent the
 * app records and checks the screen that opens. setUp resets the process state, starts the server
 * on the default data set with a password passphrase and downloads the event, so every test begins
 * with a stored event; tearDown stops the server. The helpers drain the recorded activity starts,
 * run the main looper in 20 ms rounds, and collect the texts a view tree shows. The vote test also
 * checks the server's reply, and the sign-in test runs SignInUpService by hand before the messages
 * page opens.
 */
package com.alsadex.modules.basic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.dispatchers.modules.EncounterDispatcher;
import com.alsadex.dispatchers.modules.MyAgendaModuleDispatcher;
import com.alsadex.models.Encounter;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.alsadex.utils.Encrypt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** GEMainActivity's dispatch actions, started as their senders start them, after the event's download from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class DispatchActionsJobTest {

    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        // The sign-in test stores this same passphrase in the app's preferences.
        mServer.setPasswordPassphrase("passphrase");
        ServedEvent.download(MainActivityScreens.EVENT_ID);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Runs the main looper until the app starts GEMainActivity, then starts it with that intent. */
    private static GEMainActivity startedMainActivity() throws InterruptedException {
        // Takes the recorded activity starts in order and drops those for other activities. The
        // looper is not run here, so the start must already be recorded; an empty queue gives null
        // and fails the assert.
        Intent next = shadowOf(Application.getInstance()).getNextStartedActivity();
        while (next != null && !GEMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(Application.getInstance()).getNextStartedActivity();
        }
        assertNotNull("GEMainActivity was not started", next);
        // Robolectric records the start without performing it, so the activity is built from the
        // intent here.
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, next).setup().get();
        // Fifty looper rounds with 20 ms sleeps let the dispatch's posted work run before the
        // activity is returned.
        idle(activity, 50);
        return activity;
    }

    private static void idle(GEMainActivity activity, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void scannedVoteIsSentAndTheServersAnswerShown() throws Exception {
        // the scanner's activity
        new QrCodeDispatcher(Robolectric.buildActivity(GEMainActivity.class).setup().get(), MainActivityScreens.EVENT_ID).dispatch(new Result(
                "http://expo.example.org/?gevt=6348&gemodule=confi&gedata=vote;grp-1;resp-2;Best%20stand", null, null, BarcodeFormat.QR_CODE));
        GEMainActivity activity = startedMainActivity();
        // The last part of the scanned gedata, Best%20stand URL-decoded, is the "Best stand" that
        // the question shows.
        DialogFragment vote = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("votedialog");
        assertNotNull("no vote dialog", vote);
        assertTrue(texts(vote.getDialog().getWindow().getDecorView()).contains("Confirm your vote for Best stand?"));

        ((AlertDialog) vote.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DialogFragment result = null;
        // Polls up to 250 single rounds for the result dialog that follows the server's reply to
        // the vote.
        for (int i = 0; i < 250 && result == null; i++) {
            idle(activity, 1);
            result = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("resultmessagedialog");
        }
        assertNotNull("the vote's result was not shown", result);
        // the server's answer {"success": "ok"}
        assertTrue(texts(result.getDialog().getWindow().getDecorView()).contains("ok"));
    }

    @Test
    public void encounterOpensItsDetails() throws Exception {
        // insert returns the new row's id, which is the key the dispatcher is given.
        long id = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getEncounterDao().insert(new Encounter(null,
                MainActivityScreens.EVENT_ID, "Paul", "Durand", "+33 1 23 45 67 89", "paul@example.org", null, "B-77", null, "Acme", "CEO", new Date(), false));
        new EncounterDispatcher(Application.getInstance(), MainActivityScreens.EVENT_ID).tryDispatch(id);
        GEMainActivity activity = startedMainActivity();

        // shownIn returns whatever texts it last read, even if the email never appeared, so on
        // failure the asserts print that list.
        List<String> shown = shownIn(activity, "encounter", "paul@example.org");
        assertTrue(shown.toString(), shown.contains("Paul Durand"));
        assertTrue(shown.toString(), shown.contains("paul@example.org") && shown.contains("Acme"));
    }

    @Test
    public void agendaEntryOpensItsDetails() throws Exception {
        // The entry ends 3600000 ms, one hour, after the current time.
        MyAgendaEvent entry = new MyAgendaEvent(null, null, "Meeting with Acme", "Booth plans", "Hall A", "Acme", "Paul Durand",
                null, null, new Date(), new Date(System.currentTimeMillis() + 3600000L));
        // the tap on the entry in my agenda's calendar
        new MyAgendaModuleDispatcher(Robolectric.buildActivity(GEMainActivity.class).setup().get(), MainActivityScreens.EVENT_ID).dispatch(entry);
        GEMainActivity activity = startedMainActivity();

        List<String> shown = shownIn(activity, "myagenda_det", "Booth plans");
        assertTrue(shown.toString(), shown.contains("Meeting with Acme") && shown.contains("Hall A") && shown.contains("Booth plans"));
    }

    @Test
    public void signedInUserGetsTheMessagesPage() throws Exception {
        // This is the same passphrase the server got in setUp, stored under Encrypt's preference
        // key.
        Application.getInstance().getPreferences().edit().putString(Encrypt.PREF_AES256_KEY, "passphrase").commit();
        GEMainActivity profile = MainActivityScreens.open(ProfileModuleProvider.menuId(), null, null);
        // A check that always holds returns the profile fragment as soon as it has a view.
        View connection = MainActivityScreens.waitFor(profile, ProfileModuleProvider.menuId(), f -> true).getView();
        ((EditText) connection.findViewById(R.id.profile_connection_login)).setText("claire.martin@example.org");
        ((EditText) connection.findViewById(R.id.profile_connection_password)).setText("claire-secret");
        connection.findViewById(R.id.profile_connection_signin).performClick();
        Intent signIn = null;
        // Each round takes one recorded service start and keeps it only if it is SignInUpService;
        // any other start is dropped.
        for (int i = 0; i < 250 && signIn == null; i++) {
            idle(profile, 1);
            Intent next = shadowOf(Application.getInstance()).getNextStartedService();
            signIn = next != null && SignInUpService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        // Robolectric records started services without running them, so the sign-in is run here
        // with start id 1.
        Robolectric.buildService(SignInUpService.class, signIn).create().startCommand(0, 1);
        // A hundred rounds, about two seconds or more, for the sign-in's results to reach the
        // provider.
        idle(profile, 100);
        assertTrue(ProfileModuleProvider.getInstance(MainActivityScreens.EVENT_ID).isConnected());
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the GUri of the profile's messages
        profile.dispatchProfileMessage();
        GEMainActivity activity = startedMainActivity();
        idle(activity, 50);
        // The messages page is the fragment tagged profile_profile_messages, whose WebView holds
        // the loaded url.
        WebView page = (WebView) activity.getSupportFragmentManager().findFragmentByTag("profile_profile_messages").getView().findViewById(R.id.webview);
        // the directory module's web app, downloaded from the server, at its messages page
        String url = shadowOf(page).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.contains("/cache/attendees-main/index.html#en/event/6348/autologin/messages/"));
    }

    /** Runs the main looper until the fragment under tag shows the text, and returns the texts it shows. */
    private static List<String> shownIn(GEMainActivity activity, String tag, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // Stops after 250 rounds or once the text is among the shown strings; the last list read
        // is returned either way.
        for (int i = 0; i < 250 && !shown.contains(text); i++) {
            idle(activity, 1);
            shown = texts(activity.getSupportFragmentManager().findFragmentByTag(tag).getView());
        }
        return shown;
    }

    private static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        // Any TextView subclass counts, including buttons and edit fields; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        // Children are walked depth first after the view itself, so the texts come in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            into.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return into;
    }
}
