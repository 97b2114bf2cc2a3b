/*
 * Drives the my visit sync end to end under Robolectric. Each test starts an EventServer over the
 * default data directory and downloads the event. It then changes the visit through LnsManager or
 * the notes screen, and pumps UploadTaskService with runUploads until the service stops itself. A
 * second ServedEvent.download replaces the database, so anything found after it must have come
 * back through the sync. The helpers ask Application for the event's session on every call. idle
 * pairs a main looper drain with a short sleep, so work posted from background threads gets a
 * turn.
 */
package com.alsadex.common.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.services.UploadTaskService;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The my visit sync against the event server stand-in: what the user marked or took is sent by SendMyVisitTask, and a new download of the event (fresh database) brings it back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MyVisitSyncJobTest {

    /**
     * The event MainActivityScreens prepares; every session lookup, download and screen here uses
     * this one id.
     */
    private static final long EVENT = MainActivityScreens.EVENT_ID;

    /**
     * Started in setUp and stopped in tearDown; the camera test also reads uploaded files back
     * from its v4 host.
     */
    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        MainActivityScreens.prepare();
        // The download runs only after the server is up, so each test begins with the event's data
        // in the database.
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(EVENT);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test failed, so the server started in setUp is always
        // stopped.
        mServer.stop();
    }

    @Test
    public void favouriteAndWrittenNoteComeBackOnAFreshDatabase() throws Exception {
        // Read from the first database; the exhibitor is looked up by name again after the
        // re-download, and only this object's id is reused.
        LnsEntity exhibitor = exhibitor();
        LnsManager manager = new LnsManager(EVENT);
        manager.setFavorite(exhibitor, true);
        manager.saveWrittenNote(exhibitor, null, "Ask for the price list");
        // the download's end queued the send and started the uploads
        runUploads();

        // Downloading again replaces the database. The empty visit table checked next proves a
        // visit seen later can only have come from the server.
        ServedEvent.download(EVENT);
        assertTrue("the fresh database still has a visit", visits().isEmpty());
        // As after the first download, the download queued the sync, and running the uploads
        // brings the stored visit into the new database.
        runUploads();

        MvLns visit = exhibitor().getSingleVisit();
        assertNotNull("the visit did not come back", visit);
        // The favourite is asked by id, which the same exhibitor keeps across downloads.
        assertTrue(manager.getFavorite(exhibitor.getId()));
        List<MvLnsWrittenNote> notes = visit.getNonDeletedWrittenNotes();
        // Exactly one non-deleted note means the text came back once and was not duplicated by the
        // second sync.
        assertEquals(1, notes.size());
        assertEquals("Ask for the price list", notes.get(0).getWrittenNote());
    }

    @Test
    public void photoNoteFileIsUploadedAndDownloadedBack() throws Exception {
        // Arbitrary bytes used as the photo's content; they are only compared byte for byte after
        // the round trip.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // Kept in the app's files dir so Uri.fromFile yields a file URI string that addPhoto
        // accepts.
        File photo = new File(Application.getInstance().getFilesDir(), "stand.jpg");
        Files.write(photo.toPath(), jpeg);
        new LnsManager(EVENT).addPhoto(exhibitor(), Uri.fromFile(photo).toString());
        runUploads();

        // After this download the photo note and its file can only reappear through the sync and
        // the file download that follows it.
        ServedEvent.download(EVENT);
        runUploads();
        // the sync queues the file's download from another thread: should it come after the service's last look,
        // it runs at the uploads' next start (as when the my visit screen opens)
        UploadTaskService.startService(Application.getInstance());
        runUploads();

        // Read from the replaced database, so the single photo note here is the one the sync
        // brought back.
        List<MvLnsPhotoNote> photos = exhibitor().getSingleVisit().getPhotos();
        assertEquals(1, photos.size());
        String uri = photos.get(0).getUri();
        assertNotNull("the photo's file was not downloaded", uri);
        // The note's URI points at the downloaded copy; comparing its bytes shows the file itself
        // came back, not just the note.
        assertArrayEquals(jpeg, Files.readAllBytes(new File(Uri.parse(uri).getPath()).toPath()));
    }

    @Test
    public void photoNoteTakenWithTheCameraIsUploaded() throws Exception {
        // Different bytes from the other photo test, so the comparison with the served file cannot
        // pass on leftover content.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 5, 6, 7, 8, (byte) 0xFF, (byte) 0xD9};
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Opens the main activity on the LNS module's exhibitor list, as the screen the notes
        // fragment is added to.
        GEMainActivity activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-exhibitors", null);
        // the exhibitor's notes, as my visit's notes list opens them, and its photo card's new photo button
        activity.addFragment(LnsNotesDetailsFragment.newInstance("lns-exhibitors", "exh-1"), "lns_notes_details");
        // The click event is posted only once the fragment is resumed, so the fragment is there to
        // handle it.
        assertNotNull(MainActivityScreens.waitFor(activity, "lns_notes_details", (LnsNotesDetailsFragment f) -> f.isResumed()));
        EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewPhotoClickEvent());
        // Lets the posted event be handled so the fragment starts the chooser before it is looked
        // for.
        idle();

        // the camera writes the photo to the address it was handed and returns no data
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is the next activity started for result; its first initial intent is the
        // camera intent.
        Parcelable[] initial = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // EXTRA_OUTPUT is the address the app handed the camera, and so where it will look for the
        // picture.
        Uri output = ((Intent) initial[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(jpeg);
        }
        // The result goes back for the chooser's request; idling afterwards lets the app save the
        // photo note before the notes are counted.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        idle();

        List<MvLnsPhotoNote> photos = exhibitor().getSingleVisit().getPhotos();
        assertEquals(1, photos.size());
        // The upload runs only once the note exists, after which the server serves the file under
        // the note's id.
        runUploads();
        // The served stream is read in full and must equal the bytes the camera wrote.
        try (InputStream served = new URL(mServer.getV4Host() + "/files?name=" + photos.get(0).getId()).openStream()) {
            assertArrayEquals(jpeg, served.readAllBytes());
        }
    }

    /**
     * Queries the current event database by name; greenDAO's unique() returns null when no row
     * matches and throws when more than one does.
     */
    private static LnsEntity exhibitor() {
        return session().getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.Name.eq("Nordwind Robotics")).unique();
    }

    /**
     * All visits in the event's current database, used to show a fresh download starts with none.
     */
    private static List<MvLns> visits() {
        return session().getMvLnsDao().loadAll();
    }

    /**
     * Fetched on each call instead of stored, so every helper asks Application for the event's
     * current session.
     */
    private static DaoSession session() {
        return Application.getInstance().getDaoSession(EVENT);
    }

    /** Runs the UploadTaskService the app started last (others started meanwhile are passed over) until it stops itself. */
    public static void runUploads() throws InterruptedException {
        Intent intent = null;
        // Each round drains the main looper and takes the next started service; other services are
        // consumed and skipped. At about 20 ms a round, 500 rounds wait roughly ten seconds.
        for (int i = 0; i < 500 && (intent == null || !UploadTaskService.class.getName().equals(intent.getComponent().getClassName())); i++) {
            idle();
            intent = shadowOf(Application.getInstance()).getNextStartedService();
        }
        assertNotNull("the app started no UploadTaskService", intent);
        // Built from the very intent the app started, created, and given one start command with
        // flags 0 and start id 1.
        ServiceController<UploadTaskService> service = Robolectric.buildService(UploadTaskService.class, intent).create().startCommand(0, 1);
        // Up to 1500 rounds of about 20 ms, roughly 30 s, for the service to stop itself; each
        // round runs what the service posted to the main looper.
        for (int i = 0; i < 1500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            idle();
        }
        assertTrue("the uploads did not end", shadowOf(service.get()).isStoppedBySelf());
    }

    private static void idle() throws InterruptedException {
        // Runs everything queued on the main looper, then sleeps 20 ms so background threads can
        // post more work for the next call.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
