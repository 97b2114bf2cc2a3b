package com.alsadex.modules.basic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.stubserver.EventServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;

/** The event server stand-in with the app's hosts pointed at it, and the event downloaded from it as the splash does, for the tests of jobs that talk to the server. */
public final class ServedEvent {

    private ServedEvent() {
    }

    /** Starts a server on a free loopback port for the data set in dataDir and points the app's host settings at it. */
    public static EventServer start(File dataDir) throws IOException {
        EventServer server = new EventServer(0, dataDir);
        server.start();
        pointHostsAt(server.getV4Host(), server.getV3Host());
        return server;
    }

    /** The app's host settings. */
    public static void pointHostsAt(String v4Host, String v3Host) {
        Application.getInstance().getPreferences().edit()
                .putString("key_preferences_api_v4_host", v4Host)
                .putString("key_preferences_api_v3_host", v3Host)
                .commit();
    }

    /** A copy of the served data set in dir, for a test that changes it. */
    public static File copyDataSet(File dir) throws IOException {
        Path from = EventServer.defaultDataDir().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(from)) {
                    Files.copy(file, dir.toPath().resolve(from.relativize(file).toString()));
                }
            }
        }
        return dir;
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
            // an update's end (the profile refresh of an earlier test's screen, still running) is not the init's
            if (!ReflectionHelpers.<Boolean>getField(e, "mUpdate")) {
                mSuccess = e.isSuccess();
                mLatch.countDown();
            }
        }
    }
}
