/*
 * Two Robolectric tests open the attendee directory's menu entry for module ad1 in GEMainActivity
 * and check which fragment takes the screen, depending only on the rows each test writes into the
 * event's database beforehand. With a profile row and an index.html at cache/ad1, the folder
 * layout DownloadUtils keeps, the module fragment must load that local file in its web view. With
 * only the not-logged texts and no profile, the profile fragment must show its locked message.
 * Each test calls MainActivityScreens.initEvent before any insert into the event's DAO session.
 */
package com.alsadex.modules.attendeedirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The attendee directory opens in the main activity from its module id: the module's page for a signed-in user, the locked profile otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class AttendeeDirectoryScreenTest {

    /**
     * Every DAO session, route check and screen opened below uses this one event id.
     */
    private static final long EVENT = MainActivityScreens.EVENT_ID;

    @Test
    public void signedInUserGetsTheModulePage() throws Exception {
        MainActivityScreens.initEvent();
        // offline: the directory page is served from the module's downloaded files
        shadowOf((ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Application.getInstance().getDaoSession(EVENT).getLnsEntityDao().insertOrReplace(new LnsEntity("me", "Ann", "Lee", null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                "lns1", "s1", true, null, null, null, null, null, null, null, null, null));
        Application.getInstance().getDaoSession(EVENT).getAttendeeDirectoryModuleDao().insertOrReplace(
                new AttendeeDirectoryModule("ad1", "Who is here", "attendee-directory", true, null, null));
        // the module's files live in the app's own cache, where no other app can change them
        File index = new File(Application.getInstance().getCacheDir(), "ad1/index.html");
        // mkdirs returns false when the folder already exists, and the && then skips
        // createNewFile, so this assert also requires a cache that has no ad1 folder yet.
        assertTrue(index.getParentFile().mkdirs() && index.createNewFile());

        GEMainActivity activity = MainActivityScreens.open(AttendeeDirectoryModuleProvider.menuId(), "ad1", null);
        // The condition holds only once the fragment has a web view that has loaded some URL, so
        // the asserts below never read a null URL from a view still being set up.
        AttendeeDirectoryModuleFragment fragment = MainActivityScreens.waitFor(activity, AttendeeDirectoryModuleProvider.menuId(),
                (AttendeeDirectoryModuleFragment f) -> f.mWebView != null && shadowOf(f.mWebView).getLastLoadedUrl() != null);

        assertNotNull(fragment);
        assertEquals("Who is here", activity.getSupportActionBar().getTitle().toString());
        String url = shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + index.getAbsolutePath() + "#"));
        assertTrue(url, url.contains("/event/" + EVENT + "/ad1/autologin/attendees/"));
    }

    @Test
    public void signedOutUserGetsTheLockedProfile() throws Exception {
        MainActivityScreens.initEvent();
        // The locked text and the title asserted at the end come from the fourth and fifth values
        // of this row.
        Application.getInstance().getDaoSession(EVENT).getAuthNotLoggedDao().insertOrReplace(
                new AuthNotLogged(1L, "Sign in", "Meet the other attendees", "Sign in to see the attendees", "Welcome"));
        // the event signs in through LinkedIn only, from the profile's own button
        Application.getInstance().getDaoSession(EVENT).getAuthLoginConnectorsDao().insertOrReplace(new AuthLoginConnectors(1L, "linkedin", "1"));
        // Same module row as in the signed-in case, so the two tests differ only in the profile
        // row and the sign-in rows.
        Application.getInstance().getDaoSession(EVENT).getAttendeeDirectoryModuleDao().insertOrReplace(
                new AttendeeDirectoryModule("ad1", "Who is here", "attendee-directory", true, null, null));

        GEMainActivity activity = MainActivityScreens.open(AttendeeDirectoryModuleProvider.menuId(), "ad1", null);
        // The condition is always true, so the first ProfileFragment found under the module's menu
        // tag is taken.
        ProfileFragment fragment = MainActivityScreens.waitFor(activity, AttendeeDirectoryModuleProvider.menuId(),
                (ProfileFragment f) -> true);

        assertNotNull(fragment);
        TextView locked = (TextView) fragment.getView().findViewById(R.id.profile_locked);
        assertEquals(View.VISIBLE, locked.getVisibility());
        assertEquals("Sign in to see the attendees", locked.getText().toString());
        assertEquals("Welcome", ((TextView) fragment.getView().findViewById(R.id.profile_title)).getText().toString());
    }
}
