/*
 * Stores a WebLinkModule row with id "w1" and opens the main activity on the web link module for
 * that id. It waits until Robolectric's WebView shadow records a loaded URL, then checks that URL
 * and the action bar title against the row.
 */
package com.alsadex.modules.weblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web link module shown in the app opens in the main activity from its module id and loads its stored URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class WebLinkModuleScreenTest {

    @Test
    public void webLinkModuleLoadsItsUrl() throws Exception {
        // Sets up the event before its DAO session is used below.
        MainActivityScreens.initEvent();
        // The id must match the one passed to open; the second and third fields are expected back
        // as the title and the loaded URL.
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getWebLinkModuleDao().insertOrReplace(
                new WebLinkModule("w1", "Ticket office", "https://localhost/tickets", "internal"));

        GEMainActivity activity = MainActivityScreens.open(WebLinkModuleProvider.menuId(), "w1", null);
        // getLastLoadedUrl stays null until the fragment calls loadUrl, which makes it the ready
        // signal.
        WebLinkModuleFragment fragment = MainActivityScreens.waitFor(activity, WebLinkModuleProvider.menuId(),
                (WebLinkModuleFragment f) -> shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl() != null);

        assertNotNull(fragment);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        assertEquals("https://localhost/tickets", shadowOf(webView).getLastLoadedUrl());
        // The action bar title must equal the row's stored name.
        assertEquals("Ticket office", activity.getSupportActionBar().getTitle().toString());
    }
}
