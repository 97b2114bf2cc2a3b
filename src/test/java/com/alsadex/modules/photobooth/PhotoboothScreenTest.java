/*
 * Checks that the photobooth screen, reached through GEMainActivity from the photobooth module's
 * menu id and the record id pb1, shows a stored photobooth's frames in its grid. It also checks
 * that when the camera is not yet held, the screen appears only after the permission result
 * reaches the activity. Each test seeds the event's database through MainActivityScreens.initEvent
 * and the photobooth DAO before opening the activity, so the record exists when the screen looks
 * it up.
 */
package com.alsadex.modules.photobooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.alsadex.Application;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** With the camera granted, the photobooth opens in the main activity from its module id and lists its stored frames; asked for first, it opens once the user allows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class PhotoboothScreenTest {

    @Test
    public void photoboothListsItsFrames() throws Exception {
        MainActivityScreens.initEvent();
        // Granting the camera before the activity opens is what separates this test from the next
        // one, where no grant is made and the activity has to ask first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The frames field holds two URLs in a single string, and the assertions below expect the
        // grid to list them as two items, in the same order.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getPhotoboothDao().insertOrReplace(
                new Photobooth("pb1", "Selfie wall", "http://localhost/frame1.png\u001ehttp://localhost/frame2.png"));

        GEMainActivity activity = MainActivityScreens.open(PhotoboothModuleProvider.menuId(), "pb1", null);
        // the activity adds the photobooth under this tag once the camera permission is checked
        PhotoboothFragment fragment = MainActivityScreens.waitFor(activity, "photobooth",
                (PhotoboothFragment f) -> ((GridView) f.getView().findViewById(R.id.gridview_photobooth_layers)).getAdapter() != null);

        assertNotNull(fragment);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview_photobooth_layers);
        // Two items from the one stored string shows that the adapter splits the frames field
        // rather than showing it whole.
        assertEquals(2, grid.getAdapter().getCount());
        // Index 1 is the second URL of the stored string, so the order of the frames is kept.
        assertEquals("http://localhost/frame2.png", grid.getAdapter().getItem(1));
    }

    @Test
    public void photoboothOpensOnceTheCameraIsGranted() throws Exception {
        // Unlike the first test, no camera grant is made here, so opening the screen has to go
        // through a permission request.
        MainActivityScreens.initEvent();
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getPhotoboothDao().insertOrReplace(
                new Photobooth("pb1", "Selfie wall", "http://localhost/frame1.png"));

        // a push to the photobooth: the camera is asked for first, and the user allows it
        GEMainActivity activity = MainActivityScreens.open(PhotoboothModuleProvider.menuId(), "pb1", null);
        // The photobooth's own request code on the last request is what lets the
        // onRequestPermissionsResult call below be routed back to the photobooth.
        assertEquals(GEMainActivity.MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Grants the camera on the application too, so any recheck of the permission after the
        // result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the user's answer directly, as the system would, with both the camera and
        // external storage granted.
        activity.onRequestPermissionsResult(GEMainActivity.MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Accepts any fragment under the tag, so the instanceof assertion below can report what
        // was actually added.
        Fragment shown = MainActivityScreens.waitFor(activity, "photobooth", (Fragment f) -> true);
        assertTrue("the screen added after the grant: " + shown, shown instanceof PhotoboothFragment);
    }
}
