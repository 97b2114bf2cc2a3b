/*
 * Downloads the demo event, runs the home's update check against the stub server, then opens the
 * info module and checks its three page titles, its partners and the event name. It reads the
 * analytics library's offline hit count before the module opens and asserts that the count grew
 * afterwards, which shows that the pages' views were tagged.
 */
package com.alsadex.modules.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.at.ATTag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The info module after the start and the home's update check: the v3 event's description, access and partners pages; the description page is tagged with the event's analytics settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class InfoJobTest {

    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void infoShowsTheUpdatedEventsPagesAndTagsThem() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // The update check comes after the download, so the info pages come from the updated data
        // set.
        ServedEvent.openHomeAndUpdate(MainActivityScreens.EVENT_ID);
        // Baseline of offline hits, taken before the module opens so that any rise comes from its
        // pages.
        int hits = ATTag.init(Application.getInstance(), "", "").getNbHitsOffline();

        GEMainActivity activity = MainActivityScreens.open(InfoModuleProvider.menuId(), null, null);
        InfoModuleFragment info = MainActivityScreens.waitFor(activity, InfoModuleProvider.menuId(),
                (InfoModuleFragment f) -> ((ViewPager) f.getView().findViewById(R.id.viewPager_info_module)).getAdapter().getCount() > 0);

        assertNotNull("the info module did not open", info);
        ViewPager pages = (ViewPager) info.getView().findViewById(R.id.viewPager_info_module);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("About", pages.getAdapter().getPageTitle(0));
        assertEquals("Getting there", pages.getAdapter().getPageTitle(1));
        assertEquals("Partners", pages.getAdapter().getPageTitle(2));
        // The partners and the event name are read straight from the provider's shared instance,
        // not from the views.
        assertEquals(2, InfoModuleProvider.getInstance().getPartners().size());
        assertEquals("Alsadex Demo Expo 2026", InfoModuleProvider.getInstance().getEventName());
        // the pages' views are kept as analytics hits: the event's xtsd / xtsite turn the tagging on
        assertTrue(ATTag.init(Application.getInstance(), "logdemo", "561234").getNbHitsOffline() > hits);
    }
}
