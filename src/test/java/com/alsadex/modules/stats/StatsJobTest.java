/*
 * Downloads the served event and opens the my visit module. It then polls until both stat tables
 * hold rows, and checks that the MVST code was recorded. Next it pauses the activity and advances
 * the main looper so the app requests SendStatsService. Robolectric only records started services,
 * so the test finds that intent, runs the service itself, and polls until both tables are empty.
 * Each wait loop is capped at 500 rounds of 20 ms, about 10 s.
 */
package com.alsadex.modules.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Stat;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.services.SendStatsService;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The usage stats of a visit: my visit's entry is recorded, and when the user leaves the app they are sent to the server and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class StatsJobTest {

    /**
     * Null until the test starts the server, and tearDown skips the stop in that case.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void leavingTheAppSendsAndClearsTheStats() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);

        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra("key_event_id", MainActivityScreens.EVENT_ID)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, MyVisitModuleProvider.menuId());
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        // Waits up to 500 × 20 ms for both tables to be non-empty. Idling the main looper runs
        // posted work, and the sleep gives other threads time. On timeout the loop simply ends and
        // the assertion below reports the codes it found.
        for (int i = 0; i < 500 && (session.getStatDao().count() == 0 || session.getStatisticDao().count() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> codes = new ArrayList<>();
        for (Stat stat : session.getStatDao().loadAll()) {
            codes.add(stat.getCode());
        }
        // The failure message lists every recorded code, to show what was logged instead.
        assertTrue("my visit's entry was not recorded: " + codes, codes.contains("MVST"));

        // the user leaves: 3 s after the pause the app sends the stats (v3 by StatsTask, v4 by SendStatsService)
        controller.pause();
        // Runs the tasks due within 3 s of looper time without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent send = null;
        // getNextStartedService removes entries in start order, so other services are skipped
        // until SendStatsService shows up.
        for (int i = 0; i < 500 && send == null; i++) {
            Thread.sleep(20);
            Intent started = shadowOf(Application.getInstance()).getNextStartedService();
            if (started != null && SendStatsService.class.getName().equals(started.getComponent().getClassName())) {
                send = started;
            }
        }
        assertNotNull("the stats were not sent", send);
        // The recorded intent is handed to the service, which is created and started with flags 0
        // and startId 1.
        Robolectric.buildService(SendStatsService.class, send).create().startCommand(0, 1);
        // The opposite wait: polls while either table still holds rows.
        for (int i = 0; i < 500 && (session.getStatDao().count() > 0 || session.getStatisticDao().count() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // each table is cleared only once the server accepted its request
        assertEquals(0, session.getStatDao().count());
        assertEquals(0, session.getStatisticDao().count());
    }
}
