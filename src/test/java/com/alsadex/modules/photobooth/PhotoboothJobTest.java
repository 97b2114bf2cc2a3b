/*
 * Runs the photobooth flow against a stub event server. The event is served and downloaded, the
 * camera permission granted and a camera app registered, and then the first frame is tapped. The
 * test plays the camera by writing a small JPEG to the address in the capture intent and answering
 * RESULT_OK. It then shares the framed picture, runs the uploads and expects exactly one photo
 * among the server's received files.
 */
package com.alsadex.modules.photobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.common.tasks.MyVisitSyncJobTest;
import com.alsadex.common.ui.gallery.PhotoFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.services.UploadTaskService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

/** A picture taken in the served event's photobooth and shared is uploaded to the event server, as the module's send setting asks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class PhotoboothJobTest {

    private EventServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void sharedPictureIsUploaded() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // a camera application on the device
        ResolveInfo camera = new ResolveInfo();
        // With this entry registered for ACTION_IMAGE_CAPTURE, the package manager resolves a
        // camera activity for that intent; nothing runs there, because the test answers in its
        // place.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Capture";
        shadowOf(Application.getInstance().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The "photo-main" value passed here matches the file name prefix checked at the end.
        GEMainActivity activity = MainActivityScreens.open(PhotoboothModuleProvider.menuId(), "photo-main", null);
        PhotoboothFragment booth = MainActivityScreens.waitFor(activity, "photobooth",
                (PhotoboothFragment f) -> ((GridView) f.getView().findViewById(R.id.gridview_photobooth_layers)).getAdapter() != null);
        GridView frames = (GridView) booth.getView().findViewById(R.id.gridview_photobooth_layers);
        // Tapping the frame at position 0 starts the capture intent for a result, which is read
        // back just below.
        frames.performItemClick(frames.getAdapter().getView(0, null, frames), 0, 0);
        // the camera writes its picture to the address it was handed
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // EXTRA_OUTPUT carries the URI where the picture must be written.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // An 8 by 8 black RGB JPEG is enough of a picture for the booth to frame.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // Answering RESULT_OK on the same intent hands control back to the booth as if the camera
        // had finished.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // the framed picture, then the share button
        PhotoFragment picture = MainActivityScreens.waitFor(activity, "photobooth_picture",
                (PhotoFragment f) -> ((ImageView) f.getView().findViewById(R.id.imageview_photo)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(picture);
        // The share item is selected directly on the fragment with a fake menu item.
        picture.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // the uploads run when the event's screens close
        UploadTaskService.startService(Application.getInstance());
        // Uses the upload runner of MyVisitSyncJobTest, so the queued uploads reach the stub
        // server.
        MyVisitSyncJobTest.runUploads();

        // The server's private mFiles map is read by reflection; its keys are the received file
        // names.
        Map<String, ?> files = ReflectionHelpers.getField(mServer, "mFiles");
        // Exactly one upload must carry the "photo-main-" prefix.
        assertEquals(1, files.keySet().stream().filter(name -> name.startsWith("photo-main-")).count());
    }
}
