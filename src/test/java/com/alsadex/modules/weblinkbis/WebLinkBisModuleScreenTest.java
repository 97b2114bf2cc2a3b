package com.alsadex.modules.weblinkbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The second web link module opens in the main activity from its module id and loads the event's stored "wwwlink" URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class WebLinkBisModuleScreenTest {

    @Test
    public void webLinkBisModuleLoadsEventLink() throws Exception {
        MainActivityScreens.initEvent();
        // the event's init stores the link of its version properties under this key (see InitProvider)
        Application.getInstance().getPreferences().edit()
                .putString("wwwlink_" + MainActivityScreens.EVENT_ID, "https://localhost/site").commit();

        GEMainActivity activity = MainActivityScreens.open(WebLinkBisModuleProvider.menuId(), null, null);
        WebLinkBisModuleFragment fragment = MainActivityScreens.waitFor(activity, WebLinkBisModuleProvider.menuId(),
                (WebLinkBisModuleFragment f) -> shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl() != null);

        assertNotNull(fragment);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        assertEquals("https://localhost/site", shadowOf(webView).getLastLoadedUrl());
    }
}
