/*
 * Robolectric tests of the live module on an event that is downloaded and then updated from a
 * local EventServer. openLive prepares the app, serves a data directory, downloads the event, runs
 * the home's update check and opens the module, then waits until its tab pager and the news and
 * twitter pages exist. ShadowPostingWebView records what each page posted, and ServedEvent.page
 * turns that request into the server's response, so the tests read the HTML a tab would show.
 */
package com.alsadex.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowPostingWebView;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The live module after the start and the home's update check: one tab per feed the v3 event names, in its order, each
 * posting for the server's page of its feed: the event's news items, the posts under the wall's tag. Feeds with the
 * same order both show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxClassLoaderResources.class, ShadowPostingWebView.class})
public class LiveJobTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    // Started in openLive and stopped in tearDown, also after a failing test.
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void liveShowsTheUpdatedEventsFeedsInOrder() throws Exception {
        LiveFragment live = openLive(EventServer.defaultDataDir());

        assertNotNull("the live module did not open", live);
        ViewPager tabs = (ViewPager) live.getView().findViewById(R.id.viewPager_media_module);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("Show news", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals("On Twitter", tabs.getAdapter().getPageTitle(1).toString());
        assertEquals(Application.getApiV3Host() + "/webview/live/news", shadowOf(page(live, "news")).getLastLoadedUrl());
        ShadowPostingWebView news = Shadow.extract(page(live, "news"));
        // Rebuilds the response the server gives to the URL and body this tab posted.
        String page = ServedEvent.page(news.getPostedUrl(), news.getPostData());
        assertTrue(page, page.contains("Doors open at 9:00") && page.contains("Free shuttle from the station"));
        // The page served for the posted request has to equal a plain request to the news URL.
        assertEquals(page, ServedEvent.page(Application.getApiV3Host() + "/webview/live/news", null));
        ShadowPostingWebView twitter = Shadow.extract(page(live, "twitter"));
        page = ServedEvent.page(twitter.getPostedUrl(), twitter.getPostData());
        assertTrue(page, page.contains("The keynote hall is full already #demoexpo") && page.contains("Streaming the talks of Room 2"));
        // The page has to leave this post out, so the feed is filtered rather than showing every
        // post that is served.
        assertTrue(page, !page.contains("Packing for the next show"));
    }

    /** Both feeds with no order of their own: both tabs show, news right after twitter. */
    @Test
    public void feedsWithNoOrderBothShow() throws Exception {
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        Path v3 = new File(dataDir, "v3.json").toPath();
        // Deletes every ', "order": 1' and ', "order": 2' entry from the v3 file, since the
        // character class matches either digit, so neither feed keeps an order of its own.
        Files.write(v3, new String(Files.readAllBytes(v3), StandardCharsets.UTF_8).replaceAll(", \"order\": [12]", "").getBytes(StandardCharsets.UTF_8));
        LiveFragment live = openLive(dataDir);

        assertNotNull("the live module did not show both feeds", live);
        ViewPager tabs = (ViewPager) live.getView().findViewById(R.id.viewPager_media_module);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("On Twitter", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals("Show news", tabs.getAdapter().getPageTitle(1).toString());
    }

    /** The live module of the served data set after the start and the home's update check, once its two feeds show. */
    private LiveFragment openLive(File dataDir) throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(dataDir);
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        ServedEvent.openHomeAndUpdate(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(LiveModuleProvider.menuId(), null, null);
        // Waits for all three, the pager adapter and both pages' web views, since the assertions
        // read each of them.
        return MainActivityScreens.waitFor(activity, LiveModuleProvider.menuId(),
                (LiveFragment f) -> ((ViewPager) f.getView().findViewById(R.id.viewPager_media_module)).getAdapter() != null
                        && page(f, "news") != null && page(f, "twitter") != null);
    }

    private static WebView page(LiveFragment live, String type) {
        // Searches the live screen's child fragments. A page counts only once it is a
        // WebViewFragment of that key_type whose view and web view exist; otherwise null is
        // returned and waitFor keeps waiting.
        for (Fragment page : live.getChildFragmentManager().getFragments()) {
            if (page instanceof WebViewFragment && type.equals(page.getArguments().getString("key_type"))
                    && page.getView() != null && page.getView().findViewById(R.id.webview) != null) {
                return (WebView) page.getView().findViewById(R.id.webview);
            }
        }
        return null;
    }
}
