/*
 * Drives the badge flow under Robolectric against a locally served event. A copy of the served
 * data set gets a badge top button, the server is started on that copy, and the event is
 * downloaded and then updated through the home. The test then finds the button by its module tag,
 * enters an id in the dialog, follows the started activity and reads the badge fragment's text.
 * The server is kept in a field so tearDown can stop it.
 */
package com.alsadex.modules.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The badge module: the badge id the user enters is looked up on the server's v3 host and the badge's code and holder are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class BadgeJobTest {

    /**
     * Gives the test a fresh folder for the data set copy, removed after it, so the edit to
     * event.json never reaches the shared data set.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private EventServer mServer;

    @After
    public void tearDown() {
        // The field is null when the test failed before the server started.
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void badgeModuleShowsTheFetchedBadge() throws Exception {
        MainActivityScreens.prepare();
        // the badge module's top button on the home
        Path data = ServedEvent.copyDataSet(mTmp.newFolder("eventserver")).toPath();
        Path event = data.resolve("event.json");
        // Inserts the badge entry as the first element of topButtons. This needs the exact text
        // "topButtons": [ in the file; without it nothing changes and the button check fails.
        Files.write(event, new String(Files.readAllBytes(event), StandardCharsets.UTF_8).replace("\"topButtons\": [",
                "\"topButtons\": [{\"title\": \"Badge\", \"module\": \"badge\", \"colorFilterString\": \"FFFFFF\"},").getBytes(StandardCharsets.UTF_8));
        mServer = ServedEvent.start(data.toFile());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // the v3 event holds the badge settings
        GEMainActivity home = ServedEvent.openHomeAndUpdate(MainActivityScreens.EVENT_ID);

        View badgeButton = findTagged(home.getWindow().getDecorView(), BadgeModuleProvider.menuId());
        assertNotNull("no badge button on the home", badgeButton);
        badgeButton.performClick();
        idle();
        BadgeDialog dialog = (BadgeDialog) home.getSupportFragmentManager().findFragmentByTag("badge_dialog");
        assertNotNull("no badge id dialog", dialog);
        ((EditText) dialog.getDialog().findViewById(R.id.editText_badge)).setText("B0001");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = null;
        // Up to 500 rounds of a looper run plus 20 ms each, so at least ten seconds, for the
        // server's answer to start the badge screen.
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(Application.getInstance()).getNextStartedActivity();
        }
        assertNotNull("the badge screen did not open", next);
        // Robolectric only records started activities, so the recorded intent is used to build and
        // set up the activity here.
        GEMainActivity badgeScreen = Robolectric.buildActivity(GEMainActivity.class, next).setup().get();
        BadgeModuleFragment fragment = MainActivityScreens.waitFor(badgeScreen, BadgeModuleProvider.menuId(),
                (BadgeModuleFragment f) -> ((TextView) f.getView().findViewById(R.id.textView_badge_QR)).length() > 0);
        assertNotNull(fragment);
        // The QR text is the entered id and then the holder's name, each ended by a newline.
        assertEquals("B0001\nClaire Martin\n", ((TextView) fragment.getView().findViewById(R.id.textView_badge_QR)).getText().toString());
    }

    private static View findTagged(View view, String module) {
        // isShown is false when the view or any ancestor is not visible, so hidden tagged views
        // are passed over; the walk is depth first and the first match wins.
        if (view.isShown() && module.equals(view.getTag(R.id.topbar_module))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTagged(((ViewGroup) view).getChildAt(i), module);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the server and background threads time between looper runs.
        Thread.sleep(20);
    }
}
