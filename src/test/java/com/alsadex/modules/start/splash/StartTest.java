/*
 * Robolectric tests launch SplashActivity from a launcher intent and follow it through the event
 * download to the next screen, printing each visible step with a [start] prefix.
 * runInitUntilNextActivity takes the MultipleInitUpdateIntentService the splash started, runs it,
 * then idles the main looper until an activity is started or a dialog shows. The tests then check
 * one of three outcomes: the home's module titles, the network error message, or, for an event
 * already downloaded with a data notice and a password, the password dialog appearing after
 * consent instead of the home. One more test checks that the splash's GEContextWrapper leaves the
 * default EventBus when the activity is destroyed.
 */
package com.alsadex.modules.start.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.alsadex.ui.GEContextWrapper;
import com.alsadex.utils.Encrypt;
import com.facebook.FacebookSdk;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The app's start from its launcher against the event server stand-in: the splash, the
 * download of the event by MultipleInitUpdateIntentService, then the home of GEMainActivity, or the event's data notice
 * and password before it. It
 * prints what the user sees at each step (`mvn test -Dtest=StartTest`).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class StartTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        // the manifest carries no com.facebook.sdk.ApplicationId; Application.onCreate needs one
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
    }

    @After
    public void tearDown() {
        // Only the first and third tests start a server; the others leave this null.
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void startShowsTheHomeWithTheEventsModules() throws Exception {
        mServer = new EventServer(0, EventServer.defaultDataDir());
        mServer.start();
        // The hosts are pointed at the server before the splash launches, so the download service
        // reads from it.
        pointHostsAt(mServer.getV4Host(), mServer.getV3Host());

        Activity splash = launch();
        Intent home = runInitUntilNextActivity(splash);
        assertNotNull("the splash opened no activity", home);
        assertEquals(GEMainActivity.class.getName(), home.getComponent().getClassName());

        // The home is built from the intent the splash started, since Robolectric only records
        // that intent.
        Activity main = Robolectric.buildActivity(GEMainActivity.class, home).setup().get();
        List<String> texts = new ArrayList<>();
        // Up to 100 rounds, each idling once and collecting the shown texts again, until News is
        // among them; there is no sleep between rounds.
        for (int i = 0; i < 100 && !texts.toString().contains("News"); i++) {
            idle();
            // Cleared each round so the list holds the texts of one pass only.
            texts.clear();
            collectTexts(main.getWindow().getDecorView(), texts);
        }
        step("home: " + texts.toString().replace('\n', ' '));
        for (String title : new String[]{"Exhibitors", "Programme", "News"}) {
            assertTrue(texts.toString(), texts.toString().contains(title));
        }
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // ServerSocket(0) takes a free port, and closing it right away leaves nothing listening
        // there, so the app's requests to that port are refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        pointHostsAt("http://127.0.0.1:" + port + "/v4", "http://127.0.0.1:" + port + "/v3");

        Activity splash = launch();
        // The return value is ignored: it is null both when a dialog shows and on timeout, so the
        // dialog is checked below instead.
        runInitUntilNextActivity(splash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no error dialog", dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        step("error dialog: " + message);
        assertEquals(splash.getString(R.string.error_network_small), message);
    }

    /**
     * An event already downloaded, with a data notice to consent to and a password: once the user consents on the
     * splash, the splash asks for the event's password instead of opening the home.
     */
    @Test
    public void consentOnTheSplashLeadsToTheEventsPassword() throws Exception {
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        ObjectMapper mapper = new ObjectMapper();
        // The event gets a data notice to consent to, with version 1, and a password stored as its
        // MD5 digest, which the dialog below asks for.
        ObjectNode event = (ObjectNode) mapper.readTree(new File(dataDir, "event.json"));
        ((ObjectNode) event.path("infos")).set("gdpr", mapper.readTree("{\"title\": \"Your data\", \"content\": [\"We keep your name for the show.\"],"
                + " \"checkBoxTxt\": \"I agree\", \"consentBtn\": \"Continue\", \"refuseBtn\": \"Refuse\", \"version\": 1}"));
        ((ObjectNode) event.path("infos")).put("password", Encrypt.MD5("expo"));
        mapper.writeValue(new File(dataDir, "event.json"), event);
        // The event is downloaded here, before the splash launches, so the splash starts with the
        // event already stored.
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(dataDir);
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        SplashActivity splash = (SplashActivity) launch();
        TextView notice = (TextView) splash.findViewById(R.id.textview_title);
        // Up to 500 rounds of 20 ms, about ten seconds, until the notice's title appears.
        for (int i = 0; i < 500 && !notice.getText().toString().equals("Your data"); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("Your data", notice.getText().toString());
        // The agreement box is ticked before validate is clicked, then one idle lets the click's
        // work run.
        splash.findViewById(R.id.checkbox_agreement).performClick();
        splash.findViewById(R.id.button_validate).performClick();
        idle();

        // No activity was started, so the splash did not open the home.
        assertNull(shadowOf(Application.getInstance()).getNextStartedActivity());
        DialogFragment password = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("passwordDialog");
        assertNotNull("no password asked", password);
        assertNotNull(password.getDialog().findViewById(R.id.passwd));
    }

    /** A closed screen takes its event design off the event bus, which keeps no closed activity. */
    @Test
    public void closedSplashTakesItsDesignOffTheEventBus() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Application.getInstance(), SplashActivity.class);
        // setup runs create, start and resume.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Context design = splash.get().getBaseContext();
        // Walks down the base contexts to the GEContextWrapper. A chain without one ends in a
        // context that is not a ContextWrapper, and the cast then throws.
        while (!(design instanceof GEContextWrapper)) {
            design = ((ContextWrapper) design).getBaseContext();
        }
        assertTrue(EventBus.getDefault().isRegistered(design));

        splash.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(design));
    }

    private static void pointHostsAt(String v4Host, String v3Host) {
        ServedEvent.pointHostsAt(v4Host, v3Host);
        step("server: " + v4Host + " " + v3Host);
    }

    private static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Application.getInstance(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        step("splash shown");
        return splash;
    }

    /** Runs the service the splash started and the main looper until the splash opens an activity or shows an error. */
    private static Intent runInitUntilNextActivity(Activity splash) throws InterruptedException {
        // getNextStartedService returns the first recorded start and removes it; that start must
        // be the init service.
        Intent service = shadowOf(Application.getInstance()).getNextStartedService();
        assertNotNull("the splash started no service", service);
        assertEquals(MultipleInitUpdateIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MultipleInitUpdateIntentService.class, service).create().startCommand(0, 1);

        ProgressBar progress = (ProgressBar) splash.findViewById(R.id.progressBar_splash_fragment_init);
        String shown = null;
        // Up to 1500 rounds of 20 ms, about 30 seconds.
        for (int i = 0; i < 1500; i++) {
            idle();
            // The progress state is printed only when it differs from the last one printed.
            String now = progress.isShown()
                    ? "download: " + (progress.isIndeterminate() ? "in progress" : progress.getProgress() + "%")
                    : "download: not shown";
            if (!now.equals(shown)) {
                step(now);
                shown = now;
            }
            // The first activity started ends the wait and is returned.
            Intent next = shadowOf(Application.getInstance()).getNextStartedActivity();
            if (next != null) {
                step("opens " + next.getComponent().getShortClassName());
                return next;
            }
            // A dialog that is showing ends the wait with null, and so does running out of rounds
            // below.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, List<String> into) {
        // A hidden view is skipped together with its children, and empty texts are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void step(String what) {
        System.out.println("[start] " + what);
    }
}
