/*
 * Drives the networking module end to end against a stub event server. The event is prepared,
 * served, downloaded and updated from the home, and then the test registers itself on the EventBus
 * so that V3LoginService login errors collect in a shared list. A refused badge is checked through
 * that list, and an accepted one through the card form it fills. The skip button then leads to the
 * list and its web page.
 */
package com.alsadex.modules.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.networking.webview.NetworkingWebFragment;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.services.V3LoginService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Networking after the start and the home's update check: the user signs in with the badge (a
 * wrong badge is refused), sends the card the badge filled, and the v3 event's "Who is there"
 * item opens the server's page of the attendees there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class NetworkingPageJobTest {

    /**
     * Assigned only once the server starts, so it stays null if the setup before it fails;
     * tearDown stops it only when it is set.
     */
    private EventServer mServer;
    private final List<String> mLoginErrors = new ArrayList<>();

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * EventBus subscriber, found by its onEvent name once the test is registered. Each login
     * error's message is appended, so the list's size counts refused sign-ins.
     */
    public void onEvent(V3LoginService.OnV3LoginError error) {
        mLoginErrors.add(error.getMessage());
    }

    @Test
    public void badgeSignInLeadsToTheWhoIsTherePage() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        ServedEvent.openHomeAndUpdate(MainActivityScreens.EVENT_ID);
        // Registered after setup; from here on, login errors reach onEvent and mLoginErrors.
        EventBus.getDefault().register(this);

        GEMainActivity activity = MainActivityScreens.open(NetworkingModuleProvider.menuId(), null, null);
        // The login fragment under "net_log" counts as ready once its view holds a view tagged
        // "badge".
        NetworkingConnectionGlobalFragment login = MainActivityScreens.waitFor(activity, "net_log",
                (NetworkingConnectionGlobalFragment f) -> f.getView().findViewWithTag("badge") != null);
        assertNotNull("no badge sign-in offered", login);
        signInWithBadge(login, "B9999");
        // The condition ignores the fragment and waits for the first error from the refused badge
        // B9999.
        MainActivityScreens.waitFor(activity, "net_log", (NetworkingConnectionGlobalFragment f) -> !mLoginErrors.isEmpty());
        assertEquals(1, mLoginErrors.size());
        assertEquals(Application.getInstance().getString(R.string.error_auth), mLoginErrors.get(0));
        signInWithBadge(login, "B0001");
        // The accepted badge B0001 fills the card form; the wait ends when its first-name field
        // reads "Claire".
        MainActivityScreens.waitFor(activity, "net_log", (NetworkingConnectionGlobalFragment f) -> "Claire".equals(
                ((EditText) f.getView().findViewById(R.id.networking_card_firstname)).getText().toString()));
        login.getView().findViewById(R.id.button_skip).performClick();

        // The list counts as loaded only when five rows are laid out, so position 3 below exists.
        NetworkingFragment list = MainActivityScreens.waitFor(activity, "net",
                (NetworkingFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getChildCount() == 5);
        assertNotNull("the networking list did not open", list);
        ListView rows = (ListView) list.getView().findViewById(R.id.listView_list);
        assertEquals("Who is there", ((com.alsadex.modules.networking.adapters.NetworkingListElement) rows.getAdapter().getItem(3)).getName());
        shadowOf(rows).performItemClick(3);
        NetworkingWebFragment web = MainActivityScreens.waitFor(activity, "net_web", (NetworkingWebFragment f) -> true);
        assertNotNull("the who is there page did not open", web);
        // ServedEvent.page gives the text for the address the web view last loaded; each assert
        // prints that text when it fails.
        String page = ServedEvent.page(shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("Claire Martin, Cardamome Software"));
        assertTrue(page, page.contains("Jonas Weber, Nordlicht Media"));
        // Ana Lopes must be absent from the page, while the two names above are on it.
        assertTrue(page, !page.contains("Ana Lopes"));
    }

    /** Taps the login page's badge button, enters the badge, and runs the sign-in the app starts. */
    private static void signInWithBadge(NetworkingConnectionGlobalFragment login, String badge) throws InterruptedException {
        // The badge button shows the badge dialog as a child fragment tagged "dialog_badge".
        login.getView().findViewWithTag("badge").performClick();
        DialogFragment dialog = (DialogFragment) login.getChildFragmentManager().findFragmentByTag("dialog_badge");
        // Fragment transactions and dialog creation run on the main looper, so it is idled up to
        // 100 times until both the fragment and its Dialog exist. The assert after the loop fails
        // if they never appear.
        for (int i = 0; i < 100 && (dialog == null || dialog.getDialog() == null); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            dialog = (DialogFragment) login.getChildFragmentManager().findFragmentByTag("dialog_badge");
        }
        assertNotNull("no badge dialog", dialog);
        ((EditText) dialog.getDialog().findViewById(R.id.editText_badge)).setText(badge);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sign-in runs in V3LoginService; runNextService runs it here, so its outcome is ready
        // for the caller's wait.
        ServedEvent.runNextService(V3LoginService.class);
    }
}
