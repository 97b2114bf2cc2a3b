package com.alsadex.modules.eventslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The downloaded event's "Our events" module lists the events the server gives it; a tap on one opens that event's splash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class EventsLauncherJobTest {

    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void ourEventsListsTheServedEventsAndOpensTheTappedOne() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(EventsLauncherModuleProvider.menuId(), "launcher-main", null);
        EventsListFragment fragment = MainActivityScreens.waitFor(activity, "EventsListFragment",
                (EventsListFragment f) -> ((ListView) f.getView().findViewById(R.id.eventslist_listview)).getChildCount() > 0);
        assertNotNull("the events list did not open", fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.eventslist_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Alsadex Demo Expo 2026",
                ((TextView) row.findViewById(R.id.textView_item_name)).getText().toString().split("\n")[0]);

        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opened nothing", splash);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(MainActivityScreens.EVENT_ID, splash.getLongExtra("key_event_id", 0));
    }
}
