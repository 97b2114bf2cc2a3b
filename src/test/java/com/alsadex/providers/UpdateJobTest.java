/*
 * Robolectric tests of the event update: a stub server serves an event data set, the app downloads
 * it, then the server is restarted on an edited copy and the update services are run by hand. Each
 * test follows the same order: prepare the screens, start the server, download, swap the served
 * data, then open the home and run the check and update services. The main looper is idled in a
 * polling loop until the expected text, dialog or version appears. The field mServer holds
 * whichever server is running; the helpers replace it, and tearDown stops the last one.
 */
package com.alsadex.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.services.CheckUpdateService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The event update job: the home's update check finds a newer event on the server, the update runs, and the home shows the new data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class UpdateJobTest {

    /**
     * Gives each test its own directories for the edited data sets; the rule deletes them after
     * the test.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /**
     * Reassigned whenever the served data changes, so it always refers to the server that tearDown
     * must stop.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void updateShowsTheRenamedHomeEntry() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        // The download happens before the served data is swapped, so the stored event starts from
        // the unedited data set.
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // the server's next data set, with "News" renamed on the home
        serveVersion4WithNewsTitled("Latest news");

        List<String> texts = homeTextsAfterUpdate();

        List<String> titles = new ArrayList<>();
        // Checks the stored home buttons as well as the screen, so the rename must reach the
        // database and not only the views.
        for (HomeButton button : Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getHomeButtonDao().loadAll()) {
            titles.add(button.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Latest news") && !titles.contains("News"));
        // 4 is the version written by version4WithNewsTitled in place of 3.
        assertEquals(4, Application.getInstance().getEventV4Version(MainActivityScreens.EVENT_ID));
        assertTrue(texts.toString(), texts.contains("Latest news") && !texts.contains("News"));
    }

    @Test
    public void askingFirstOffersAV4OnlyUpdate() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // the first home's update brings the app to the server's v3 version: only the v4 event changes below
        ServedEvent.openHomeAndUpdate(MainActivityScreens.EVENT_ID);
        serveVersion4WithNewsTitled("News");
        // the user sets updates to ask first, leaves the app (no process lifecycle runs here to call its handler) and opens it again
        MainActivityScreens.prepare();
        // commit() writes synchronously, so the setting is stored before the backgrounding handler
        // runs and the home opens.
        Application.getInstance().getGlobalPreferences().edit().putString("prefs_sync", "0").commit();
        ReflectionHelpers.callInstanceMethod(Application.getInstance(), "onAppBackgrounded");
        GEMainActivity home = MainActivityScreens.openHome();
        ServedEvent.runNextService(CheckUpdateService.class);
        CustomDialog prompt = null;
        // Polls up to 500 times, about 10 seconds of sleep in all, and stops as soon as the
        // fragment tagged "update_dialog" exists.
        for (int i = 0; i < 500 && prompt == null; i++) {
            idle();
            prompt = (CustomDialog) home.getSupportFragmentManager().findFragmentByTag("update_dialog");
        }
        assertNotNull("no update prompt", prompt);
        AlertDialog dialog = (AlertDialog) prompt.getDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        assertEquals("", shadowOf(dialog).getMessage().toString());
        // Accepting the prompt queues the update service, which the next line runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServedEvent.runNextService(MultipleInitUpdateIntentService.class);
        // Waits on the stored v4 version, because this test checks no on-screen text.
        for (int i = 0; i < 500 && Application.getInstance().getEventV4Version(MainActivityScreens.EVENT_ID) != 4; i++) {
            idle();
        }
        assertEquals(4, Application.getInstance().getEventV4Version(MainActivityScreens.EVENT_ID));
    }

    @Test
    public void updateKeepsEveryComponentPage() throws Exception {
        MainActivityScreens.prepare();
        // the event with a second component page before the welcome page
        mServer = ServedEvent.start(dataSetWithSecondPage(mTmp.newFolder("pages-3"), false));
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // Only one server runs at a time, and the next one is the one tearDown stops.
        mServer.stop();
        mServer = ServedEvent.start(dataSetWithSecondPage(mTmp.newFolder("pages-4"), true));

        List<String> texts = homeTextsAfterUpdate();
        assertTrue(texts.toString(), texts.contains("Latest news"));

        // each page is parsed in update mode in turn: the welcome page's must leave the second page stored
        List<String> pages = new ArrayList<>();
        for (ComponentPageModule page : Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getComponentPageModuleDao().loadAll()) {
            pages.add(page.getId());
        }
        assertTrue(pages.toString(), pages.contains("page-second") && pages.contains("page-welcome"));
    }

    /** A copy of the data set in dir whose event has a second component page; when next, at v4 version 4 with "News" renamed. */
    private static File dataSetWithSecondPage(File dir, boolean next) throws Exception {
        Path event = ServedEvent.copyDataSet(dir).toPath().resolve("event.json");
        // Splices the new page in as the first element by matching the exact text of the array's
        // opening. If that text is absent, the json is left as it was and the final page assertion
        // fails.
        String json = new String(Files.readAllBytes(event), StandardCharsets.UTF_8).replace("\"componentPage\": [",
                "\"componentPage\": [{\"id\": \"page-second\", \"tp\": \"componentPage\", \"name\": \"Second\", \"isAvailable\": true, \"containers\": []},");
        // When next is false, only the added page is written; when true, the version, cache id and
        // title edits are applied too.
        Files.write(event, (next ? version4WithNewsTitled(json, "Latest news") : json).getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** Restarts the server on a copy of the data set whose event has a higher v4 version and cache id, and the home's "News" entry titled so. */
    private void serveVersion4WithNewsTitled(String title) throws Exception {
        mServer.stop();
        // newFolder fails if the folder already exists, so this helper can run only once per test.
        Path event = ServedEvent.copyDataSet(mTmp.newFolder("eventserver")).toPath().resolve("event.json");
        Files.write(event, version4WithNewsTitled(new String(Files.readAllBytes(event), StandardCharsets.UTF_8), title).getBytes(StandardCharsets.UTF_8));
        mServer = ServedEvent.start(event.getParent().toFile());
    }

    /** The event's json at a higher v4 version and cache id, with the home's "News" entry titled so. */
    private static String version4WithNewsTitled(String json, String title) {
        // Replaces every occurrence. For example, with title "Latest news", "version": 3 becomes
        // "version": 4, stub-cache-3 becomes stub-cache-4, and "title": "News" becomes "title":
        // "Latest news". With title "News", only the version and cache id change.
        return json.replace("\"version\": 3", "\"version\": 4").replace("stub-cache-3", "stub-cache-4")
                .replace("\"title\": \"News\"", "\"title\": \"" + title + "\"");
    }

    /** The home opened on the event, its update check, then the update the activity starts on its finding: what the home shows once it shows "Latest news". */
    private static List<String> homeTextsAfterUpdate() throws Exception {
        // setup() takes the activity through create, start and resume; the extra selects the
        // prepared event.
        GEMainActivity home = Robolectric.buildActivity(GEMainActivity.class, new Intent(Application.getInstance(), GEMainActivity.class)
                .putExtra("key_event_id", MainActivityScreens.EVENT_ID)).setup().get();
        // The check service must run first, because the update service is only queued once the
        // activity acts on the check's finding.
        ServedEvent.runNextService(CheckUpdateService.class);
        ServedEvent.runNextService(MultipleInitUpdateIntentService.class);
        List<String> texts = new ArrayList<>();
        // If "Latest news" never appears, the texts from the last pass are returned and the
        // callers' assertions fail with them as the message.
        for (int i = 0; i < 500 && !texts.contains("Latest news"); i++) {
            idle();
            // Cleared on each pass so the list holds only what the current screen shows.
            texts.clear();
            collectTexts(home.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void idle() throws InterruptedException {
        // Runs the tasks queued on the main looper; the sleep gives the services' background work
        // time to post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static void collectTexts(View view, List<String> into) {
        // isShown() also excludes views under a hidden ancestor, so a hidden "News" view does not
        // count as shown.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        // Walks the tree depth-first in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
