package com.alsadex.modules.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The event's bottom advert of the exhibitors list: after the download the list shows the campaign's image, and a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class AdvertJobTest {

    /**
     * Set only once the test reaches the server's start, so it is still null if preparing fails
     * before that.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void exhibitorsListShowsTheEventsAdvert() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-exhibitors", null);
        LnsListFragment list = MainActivityScreens.waitFor(activity, LnsModuleProvider.menuId(), (LnsListFragment f) -> true);
        assertNotNull(list);
        AdvertImageView advert = (AdvertImageView) list.getView().findViewById(R.id.imageView_adv_bottom);
        // Picasso batches its results 200 ms apart on the app's clock, which moves only as the main looper is run for a time
        for (int i = 0; i < 300 && advert.getVisibility() != View.VISIBLE; i++) {
            // Each round moves the app's clock 50 ms, so Picasso's 200 ms batches are delivered;
            // 300 rounds give 15 s of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets the background image download get ahead between rounds.
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, advert.getVisibility());
        Bitmap image = ((BitmapDrawable) advert.getDrawable()).getBitmap();
        // Picasso fits it to the view's width: the data set's 3:1 banner, not the placeholder's square
        assertEquals(advert.getWidth(), image.getWidth());
        // A 3:1 banner fitted to a 900 px wide view is 300 px high; rounding covers widths not
        // divisible by 3.
        assertEquals(Math.round(image.getWidth() / 3f), image.getHeight());

        advert.performClick();
        // Runs what the click posted before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(Application.getInstance()).getNextStartedActivity();
        // Each call takes one intent off the queue: activities started earlier are passed over,
        // and null means none was a view intent.
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(Application.getInstance()).getNextStartedActivity();
        }
        assertNotNull("the advert's tap opened nothing", opened);
        assertEquals("http://sponsor.example.org", opened.getDataString());
    }
}
