/*
 * Both tests download the demo event from the stub server, open its home, tap a button by its
 * label, and wait for the module's fragment to load its content. The welcome test finds the page's
 * ImageComponent by a depth-first search of the view tree, then checks its number of images and
 * that the first one holds a loaded bitmap. The indoor-map test checks which map objects a
 * vertical ray through one point hits and where the camera starts.
 */
package com.alsadex.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.componentpage.ComponentPageFragment;
import com.alsadex.modules.componentpage.components.ImageComponent;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.providers.moduleproviders.ComponentPageModuleProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.stubserver.EventServer;
import com.hdm_i.dm.android.mapcore.Scene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home of the downloaded event: the user's tap on a module's button opens that module's screen with the data set's content. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class HomeModulesJobTest {

    /**
     * Set by each test once the stub server starts, and stopped in tearDown.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void welcomeButtonOpensTheComponentPageWithItsImages() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.openHome();
        MainActivityScreens.tapHomeButton(activity, "Welcome");

        // the page's image component: one image view per entry of the data set, the first showing its loaded picture
        ComponentPageFragment page = MainActivityScreens.waitFor(activity, ComponentPageModuleProvider.menuId(),
                (ComponentPageFragment f) -> firstImage(f) != null && firstImage(f).getDrawable() instanceof BitmapDrawable);
        assertNotNull("the welcome page did not open", page);
        ImageComponent images = findImages(page.getView());
        assertNotNull(images);
        // The data set's image list has two entries, so the component has two children.
        assertEquals(2, images.getChildCount());
        assertTrue(((ImageView) images.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void indoorMapButtonOpensTheBundledHdMap() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.openHome();
        MainActivityScreens.tapHomeButton(activity, "Indoor map");

        // the map database of the archive the module names (the placeholder bundled in the assets): hall A with booth A12 in it
        MapHDMViewerFragment map = MainActivityScreens.waitFor(activity, MapHDMobilModuleProvider.menuId(),
                (MapHDMViewerFragment f) -> f.getMapView() != null && f.getMapView().getScene() != null);
        assertNotNull("the indoor map did not open", map);
        // A vertical ray at this point passes through two map objects; the second hit is the booth
        // inside the hall.
        Scene.PointInfo[] hits = map.getMapView().getScene().traceVerticalRay(555030f, 5797370f);
        assertEquals(2, hits.length);
        assertEquals(112L, hits[1].getGeoId());
        // the camera starts on the centre of the map's bounds
        assertEquals(555080f, map.getMapView().getCamera().getEye().getX(), 0.5f);
        assertEquals(5797400f, map.getMapView().getCamera().getEye().getY(), 0.5f);
    }

    /**
     * Returns null when the page has no image component yet or the component has no children,
     * which keeps the wait predicate false instead of throwing.
     */
    private static ImageView firstImage(ComponentPageFragment page) {
        ImageComponent images = findImages(page.getView());
        return images != null && images.getChildCount() > 0 ? (ImageView) images.getChildAt(0) : null;
    }

    /**
     * Searches depth-first with children in index order; the first ImageComponent found wins, and
     * null means the tree has none.
     */
    private static ImageComponent findImages(View view) {
        if (view instanceof ImageComponent) {
            return (ImageComponent) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageComponent found = findImages(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
