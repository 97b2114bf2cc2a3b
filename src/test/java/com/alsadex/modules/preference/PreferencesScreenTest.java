/*
 * Checks that opening the preferences module from the main activity starts GEPreferencesActivity.
 * That activity's fragment shows the signed-in profile's stored sync and notification settings,
 * and it still does so when the last settings upload is marked as failed. openWithProfileSettings
 * seeds the profile and its settings, lets the main activity's dispatch start the preferences
 * activity, and then builds that activity from the captured intent. It has to, because Robolectric
 * records started activities without launching them.
 */
package com.alsadex.modules.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.ProfileSettings;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "preferences" module opens the preferences screen from the main activity, showing the signed-in profile's stored settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class PreferencesScreenTest {

    @Test
    public void preferencesShowProfileSettings() throws Exception {
        MainActivityScreens.initEvent();
        GEPreferencesFragment fragment = openWithProfileSettings();

        assertNotNull(fragment);
        // The settings row stores "wifi", and the list preference shows it as the label "Wi-Fi
        // only", so the stored value is mapped to its entry.
        assertEquals("Wi-Fi only", ((ListPreference) fragment.findPreference("prefs_sync")).getSummary().toString());
        // The stored settings leave this checkbox off, so it must come up unchecked.
        assertFalse(((CheckBoxPreference) fragment.findPreference("notif_activate")).isChecked());
    }

    @Test
    public void preferencesOpenAgainAfterAFailedSettingsUpload() throws Exception {
        MainActivityScreens.initEvent();
        // The last upload of the settings failed, so opening the screen sends them again.
        Application.getInstance().getPreferences().edit().putBoolean("preferences_send", false).commit();
        GEPreferencesFragment fragment = openWithProfileSettings();

        assertNotNull(fragment);
        // Sending the settings again does not change what the screen shows from the stored row.
        assertEquals("Wi-Fi only", ((ListPreference) fragment.findPreference("prefs_sync")).getSummary().toString());
    }

    /** The user's profile with its settings stored, then the preferences opened from the app's dispatch: their screen. */
    private static GEPreferencesFragment openWithProfileSettings() throws Exception {
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        LnsEntity profile = new LnsEntity("me");
        // Marks this entity as the user's own profile, the one whose settings the screen shows.
        profile.setIsmyprofile(true);
        session.getLnsEntityDao().insertOrReplace(profile);
        // The settings row is tied to the profile id "me" and carries the sync value "wifi"
        // checked above.
        session.getProfileSettingsDao().insertOrReplace(new ProfileSettings(1L, "me", null, null, false, null, "wifi", null));

        MainActivityScreens.open("preferences", null, null);
        // Runs the work the dispatch queued on the main looper, which is where the preferences
        // activity gets started.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so it can be read only
        // once.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class, started).setup().get();
        // The fragment is looked up in the framework fragment manager, not the support one, under
        // the tag "preferences".
        return (GEPreferencesFragment) activity.getFragmentManager().findFragmentByTag("preferences");
    }
}
