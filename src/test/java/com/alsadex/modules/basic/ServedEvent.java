package com.alsadex.modules.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.services.CheckUpdateService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.stubserver.EventServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;

/** The event server stand-in with the app's hosts pointed at it, and the event downloaded from it as the splash does, for the tests of jobs that talk to the server. */
public final class ServedEvent {

    private ServedEvent() {
    }

    /** Starts a server on a free loopback port for the data set in dataDir and points the app's host settings at it. */
    public static EventServer start(File dataDir) throws IOException {
        // Port 0 lets the system choose a free port, so tests never collide on one.
        EventServer server = new EventServer(0, dataDir);
        server.start();
        // Must come before download, which asks the hosts these preferences hold.
        pointHostsAt(server.getV4Host(), server.getV3Host());
        return server;
    }

    /** The app's host settings. */
    public static void pointHostsAt(String v4Host, String v3Host) {
        // commit writes synchronously, so a service started next reads the new hosts.
        Application.getInstance().getPreferences().edit()
                .putString("key_preferences_api_v4_host", v4Host)
                .putString("key_preferences_api_v3_host", v3Host)
                .commit();
    }

    /** A copy of the served data set in dir, for a test that changes it. */
    public static File copyDataSet(File dir) throws IOException {
        // Always copies the default data set; dir must exist and hold none of its names, as
        // Files.copy fails on an existing target.
        Path from = EventServer.defaultDataDir().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(from)) {
                    // Files.walk lists a directory before its contents, and copying a directory
                    // makes it empty, so each file's parent already exists.
                    Files.copy(file, dir.toPath().resolve(from.relativize(file).toString()));
                }
            }
        }
        return dir;
    }

    /** Runs MultipleInitUpdateIntentService's init of the event, as the splash starts it, and waits for its end. */
    public static void download(long eventId) throws InterruptedException {
        Ended ended = new Ended(false);
        // Registered before the service starts, so an end posted at once is not missed.
        EventBus.getDefault().register(ended);
        Robolectric.buildService(MultipleInitUpdateIntentService.class,
                MultipleInitUpdateIntentService.buildIntent(Application.getInstance(), eventId, true)).create().startCommand(0, 1);
        // 1500 rounds sleep 30 s in all, for the whole event to download.
        for (int i = 0; i < 1500 && ended.mLatch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Unregistered so later tests' ends do not reach this subscriber.
        EventBus.getDefault().unregister(ended);
        // False also when no end arrived within the wait.
        assertTrue("the event's download did not succeed", ended.mSuccess);
    }

    /**
     * Opens the event's home, runs the update check it starts (CheckUpdateService, then
     * MultipleInitUpdateIntentService's update: the served v3 event is above the version the
     * init records) and waits until the home has put the updated database in place.
     */
    public static GEMainActivity openHomeAndUpdate(long eventId) throws InterruptedException {
        Ended restored = new Ended(true);
        EventBus.getDefault().register(restored);
        GEMainActivity home = Robolectric.buildActivity(GEMainActivity.class, new Intent(Application.getInstance(), GEMainActivity.class)
                .putExtra("key_event_id", eventId)).setup().get();
        // Order matters: the update check is what starts MultipleInitUpdateIntentService's update.
        runNextService(CheckUpdateService.class);
        runNextService(MultipleInitUpdateIntentService.class);
        for (int i = 0; i < 1500 && restored.mLatch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        EventBus.getDefault().unregister(restored);
        assertTrue("the event's update was not put in place", restored.mSuccess);
        return home;
    }

    /** Runs the next start of the given service by the app (others started meanwhile are passed over). */
    public static void runNextService(Class<? extends Service> type) throws InterruptedException {
        Intent intent = null;
        // Each poll takes one intent off the queue, so services of other types started meanwhile
        // are dropped.
        for (int i = 0; i < 500 && (intent == null || !type.getName().equals(intent.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            intent = shadowOf(Application.getInstance()).getNextStartedService();
        }
        assertNotNull("the app started no " + type.getSimpleName(), intent);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The page a WebView shows for url: asked by GET, or by a form POST of postData when given. */
    public static String page(String url, byte[] postData) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (postData != null) {
            // Setting output turns the request into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(postData);
        }
        // Reading the code sends the request; any status but 200 fails with the url as message.
        assertEquals(url, 200, connection.getResponseCode());
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // \A matches only at the input's start, so the whole body is one token; an empty body
            // throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Waits for the first InitUpdateEndedEvent of its kind and keeps whether it succeeded.
     */
    public static class Ended {
        final CountDownLatch mLatch = new CountDownLatch(1);
        final boolean mUpdate;
        /**
         * Volatile: written on the thread that posts the event, read on the test's.
         */
        volatile boolean mSuccess;

        Ended(boolean update) {
            mUpdate = update;
        }

        public void onEvent(InitUpdateEndedEvent e) {
            // the end of the awaited kind: an update's end (the profile refresh of an earlier test's screen, still running) is not an init's
            if (ReflectionHelpers.<Boolean>getField(e, "mUpdate") == mUpdate) {
                // Only the first matching end counts; later ones still overwrite mSuccess.
                mSuccess = e.isSuccess();
                mLatch.countDown();
            }
        }
    }
}
