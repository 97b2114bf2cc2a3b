/*
 * Each test copies the served data set and enables a social bar on the first lns module. It then
 * starts EventServer on the copy, downloads the event and opens the details screen of exhibitor
 * "exh-1". Robolectric only records started services, so runStartedServices runs
 * RefreshSocialService and PostCommentService by hand inside every waitFor predicate; messages()
 * reads the comment list back. The posting test types into the social bar, taps send, and checks
 * both the list and the server's JSON. The likes test looks for the BadgeView in a comment row.
 */
package com.alsadex.services.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A comment the user posts from the social bar of an exhibitor's details screen goes to the event server, which keeps it, and the comments list shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class SocialJobTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards, so edits to event.json do not
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Null until openExhibitor starts the server, and tearDown skips the stop in that case.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /** Downloads the served event with the social bar params on the exhibitors and opens Nordwind Robotics' sheet once it shows the data set's two comments. */
    private LnsDetailsFragment openExhibitor(String socialBarParams) throws Exception {
        // The order is prepare, then serve the modified data set, then download it.
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(dataSetWithSocialBar(socialBarParams));
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        // Loads exhibitor "exh-1" from the downloaded data; buildArguments copies it into the
        // intent that opens its details screen.
        LnsEntity exhibitor = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLnsEntityDao().load("exh-1");
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_LNS)
                .putExtra("key_event_id", MainActivityScreens.EVENT_ID).putExtras(LnsDetailsFragmentFactory.buildArguments(exhibitor));
        // setup() takes the activity through create, start and resume, so the details fragment
        // gets attached.
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
        // the screen refreshes the exhibitor's comments from the server: the data set's two
        LnsDetailsFragment details = MainActivityScreens.waitFor(activity, "lns_det",
                (LnsDetailsFragment f) -> runStartedServices() && messages(f).size() == 2);
        // If the refresh never brings the two comments, waitFor yields null and this assertion
        // fails.
        assertNotNull(details);
        return details;
    }

    @Test
    public void commentPostedOnAnExhibitorIsKeptAndListed() throws Exception {
        // "like,text" enables likes and text comments, but not likes on single comments.
        LnsDetailsFragment details = openExhibitor("like,text");
        GEMainActivity activity = (GEMainActivity) details.getActivity();
        // Before posting, the list already holds the data set's comments; the list's text is the
        // failure message.
        assertTrue(messages(details).toString(), messages(details).contains("Great demo at the booth."));

        ((EditText) details.getView().findViewById(R.id.socialbar_header).findViewById(R.id.edittext)).setText("See you at booth A12");
        // The tap only records a started service. The predicate below runs it, and any refresh, on
        // each poll until the list grows from 2 to 3.
        details.getView().findViewById(R.id.imageview_send).performClick();
        MainActivityScreens.waitFor(activity, "lns_det", (LnsDetailsFragment f) -> runStartedServices() && messages(f).size() == 3);

        assertTrue(messages(details).toString(), messages(details).contains("See you at booth A12"));
        // Asks the server itself for exh-1's comments, to show the post was stored there and not
        // only listed: 2 from the data set plus 1 posted gives 3.
        try (InputStream served = new URL(mServer.getV4Host() + "/modules/lns-exhibitors/entities/exh-1/comments").openStream()) {
            assertEquals(3, new ObjectMapper().readTree(served).path("comments").size());
        }
    }

    @Test
    public void likedCommentIsListedWithItsLikes() throws Exception {
        // Adding "commentLike" makes comment rows show their like counts.
        LnsDetailsFragment details = openExhibitor("like,text,commentLike");

        ListView list = (ListView) details.getView().findViewById(R.id.socialbar_list);
        // messages() walks the adapter in order, so this index is also the row's adapter position.
        int row = messages(details).indexOf("Great demo at the booth.");
        // the data set's two likes on that comment, in the badge of its like button
        BadgeView badge = badgeIn(list.getAdapter().getView(row, null, list));
        assertNotNull(badge);
        assertEquals("2", badge.getText().toString());
    }

    /**
     * Searches the view tree depth first and returns the first BadgeView in child order. It
     * returns null for a view that is not a group, or for a tree with no badge.
     */
    private static BadgeView badgeIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A child that is a BadgeView is returned as is; any other child has its own subtree
            // searched.
            BadgeView found = child instanceof BadgeView ? (BadgeView) child : badgeIn(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The served data set with the social bar (likes, comments and the given params) on the exhibitors module. */
    private File dataSetWithSocialBar(String params) throws Exception {
        // The edits go into a copy under the temporary folder, so the shared data set stays
        // unchanged.
        File dir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        File eventFile = new File(dir, "event.json");
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode event = (ObjectNode) mapper.readTree(eventFile);
        // Only the first entry of modules.lns is changed; the cast needs its settings to be a JSON
        // object.
        ObjectNode settings = (ObjectNode) event.path("modules").path("lns").get(0).path("settings");
        // putObject replaces any existing social_bar. The params are the comma-separated string
        // passed in, for example "like,text".
        settings.putObject("social_bar").put("activated", true).put("params", params);
        // Writes the edited tree back over event.json before the server is started on the
        // directory.
        mapper.writeValue(eventFile, event);
        return dir;
    }

    private static List<String> messages(LnsDetailsFragment details) {
        List<String> messages = new ArrayList<>();
        ListAdapter adapter = ((ListView) details.getView().findViewById(R.id.socialbar_list)).getAdapter();
        // A missing adapter gives an empty list rather than an exception, so waitFor can keep
        // polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Every adapter item is expected to be a Comment; any other type would throw
            // ClassCastException here.
            messages.add(((Comment) adapter.getItem(i)).getMessage());
        }
        return messages;
    }

    /** Runs the social services the screen started, as the system would. */
    private static boolean runStartedServices() {
        // Holds each recorded start in turn until the queue is empty.
        Intent service;
        // Every recorded start is removed; those of other services are dropped without running.
        while ((service = shadowOf(Application.getInstance()).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            if (name.equals(RefreshSocialService.class.getName())) {
                // Runs onStartCommand on this thread with flags 0 and startId 1, as the system
                // would deliver it.
                Robolectric.buildService(RefreshSocialService.class, service).create().startCommand(0, 1);
            } else if (name.equals(PostCommentService.class.getName())) {
                Robolectric.buildService(PostCommentService.class, service).create().startCommand(0, 1);
            }
        }
        // Always true, so placed before && in a predicate it runs the services on every poll while
        // the count check decides the result.
        return true;
    }
}
