/*
 * Tests the media module without a server. The event is set up locally, two media are stored under
 * the module ids "media1" and "media2", and the module is opened with "media1". The test waits for
 * the list's adapter, then checks that only the media of that module appear.
 */
package com.alsadex.modules.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.Media;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The media module opens in the main activity from its module id and lists that module's media. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MediaModuleScreenTest {

    @Test
    public void mediaModuleListsItsMedia() throws Exception {
        // Sets up the event locally. Unlike the server-backed tests, nothing is downloaded.
        MainActivityScreens.initEvent();
        // The last constructor argument is the module id, the only value that differs between the
        // two rows apart from name and url.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getMediaDao().insertOrReplace(
                new Media("m1", "picture", "http://localhost/a.jpg", null, "Opening photo", 1, "media1"));
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getMediaDao().insertOrReplace(
                new Media("m2", "picture", "http://localhost/b.jpg", null, "Other module photo", 1, "media2"));

        // The second argument selects the module whose media the screen shows.
        GEMainActivity activity = MainActivityScreens.open(MediaModuleProvider.menuId(), "media1", null);
        MediaModuleFragment fragment = MainActivityScreens.waitFor(activity, MediaModuleProvider.menuId(),
                (MediaModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_media)).getAdapter() != null);

        assertNotNull(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview_media);
        // A count of 1 shows that the media of module "media2" are left out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Opening photo", ((Media) list.getAdapter().getItem(0)).getName());
    }
}
