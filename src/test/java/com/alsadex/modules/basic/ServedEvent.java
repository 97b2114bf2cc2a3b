package com.alsadex.modules.basic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.stubserver.EventServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

/** The event server stand-in with the app's hosts pointed at it, and the event downloaded from it as the splash does, for the tests of jobs that talk to the server. */
public final class ServedEvent {

    private ServedEvent() {
    }

    /** Starts a server on a free loopback port for the data set in dataDir and points the app's host settings at it. */
    public static EventServer start(File dataDir) throws IOException {
        EventServer server = new EventServer(0, dataDir);
        server.start();
        Application.getInstance().getPreferences().edit()
                .putString("key_preferences_api_v4_host", server.getV4Host())
                .putString("key_preferences_api_v3_host", server.getV3Host())
                .commit();
        return server;
    }

    /** Runs MultipleInitUpdateIntentService's init of the event, as the splash starts it, and waits for its end. */
    public static void download(long eventId) throws InterruptedException {
        Ended ended = new Ended();
        EventBus.getDefault().register(ended);
        Robolectric.buildService(MultipleInitUpdateIntentService.class,
                MultipleInitUpdateIntentService.buildIntent(Application.getInstance(), eventId, true)).create().startCommand(0, 1);
        for (int i = 0; i < 1500 && ended.mLatch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        EventBus.getDefault().unregister(ended);
        assertTrue("the event's download did not succeed", ended.mSuccess);
    }

    public static class Ended {
        final CountDownLatch mLatch = new CountDownLatch(1);
        volatile boolean mSuccess;

        public void onEvent(InitUpdateEndedEvent e) {
            mSuccess = e.isSuccess();
            mLatch.countDown();
        }
    }
}
