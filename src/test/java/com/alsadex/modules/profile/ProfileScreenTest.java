/*
 * Each test prepares the event, stores auth settings or a profile in the event's DAO session and
 * opens a profile screen. It opens either through the profile menu id or through openAction, which
 * starts the main activity with a dispatch action. The stored data picks the screen: with auth
 * settings only, the connection form shows, and with a stored profile, the profile page shows.
 * Screens are found by tag through MainActivityScreens.waitFor, and findLinkedIn searches the
 * LinkedIn dialog's view tree for its web view.
 */
package com.alsadex.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthSocialComplete;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfileEditFragment;
import com.alsadex.modules.profile.ui.ProfileLostPasswordFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The profile screens open in the main activity from the profile module id or a profile action and show the stored auth settings and profile; the photo step's LinkedIn button opens the LinkedIn sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class ProfileScreenTest {

    /**
     * Every DAO read and write below goes to the test event's session.
     */
    private static DaoSession session() {
        return Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
    }

    /**
     * Stores the profile entity "me" with first name Ann and last name Lee; later field rows point
     * to it by "me".
     */
    private static void storeProfile() {
        session().getLnsEntityDao().insertOrReplace(new LnsEntity("me", "Ann", "Lee", null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, "lns1", "s1", true,
                null, null, null, null, null, null, null, null, null));
    }

    /**
     * Builds the intent the dispatch actions expect: the action, the event id under
     * "key_event_id", and an extra keyed by the action itself that holds tagExtra.
     */
    private static GEMainActivity openAction(String action, String tagExtra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GEMainActivity.class)
                .setAction(action)
                .putExtra("key_event_id", MainActivityScreens.EVENT_ID)
                .putExtra(action, tagExtra);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
    }

    @Test
    public void notLoggedInProfileShowsConnectionForm() throws Exception {
        MainActivityScreens.initEvent();
        // Only auth settings are stored here, with no profile entity, so the connection form shows
        // rather than the profile page.
        session().getAuthGeneralDao().insertOrReplace(new AuthGeneral(1L, true, false, false, false, true));
        // The lost-password label "Forgot it?" and the "native" connector come from these rows;
        // the registration row supplies "Join the event".
        session().getAuthLoginDao().insertOrReplace(new AuthLogin(1L, "Forgot it?", "native", null, false, false, null, false, null));
        session().getAuthLoginConnectorsDao().insertOrReplace(new AuthLoginConnectors(1L, "native", "1"));
        session().getAuthentRegistrationDao().insertOrReplace(new AuthentRegistration(1L, null, null, null, null, "Join the event"));

        GEMainActivity activity = MainActivityScreens.open(ProfileModuleProvider.menuId(), null, null);
        ProfileConnectionFragment fragment = MainActivityScreens.waitFor(activity, ProfileModuleProvider.menuId(),
                (ProfileConnectionFragment f) -> true);

        assertNotNull(fragment);
        assertEquals("Forgot it?", ((Button) fragment.getView().findViewById(R.id.profile_connection_lost_password)).getText().toString());
        assertEquals("Join the event", ((Button) fragment.getView().findViewById(R.id.profile_connection_register)).getText().toString());
        // With these stored settings the guest button stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.profile_connection_guest).getVisibility());
    }

    @Test
    public void loggedInProfileShowsTheUserName() throws Exception {
        MainActivityScreens.initEvent();
        storeProfile();

        GEMainActivity activity = MainActivityScreens.open(ProfileModuleProvider.menuId(), null, null);
        // The title is ready once it reads the first and last names joined by a space, "Ann Lee".
        ProfileFragment fragment = MainActivityScreens.waitFor(activity, ProfileModuleProvider.menuId(),
                (ProfileFragment f) -> "Ann Lee".equals(((TextView) f.getView().findViewById(R.id.profile_title)).getText().toString()));

        assertNotNull(fragment);
        assertEquals("Ann Lee", ((TextView) fragment.getView().findViewById(R.id.profile_title)).getText().toString());
        // With a stored profile, the sign-in button is hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.profile_button_signin).getVisibility());
    }

    @Test
    public void lostPasswordActionShowsTheEventExplanation() throws Exception {
        MainActivityScreens.initEvent();
        // The last argument is the explanation the lost-password screen shows.
        session().getAuthLoginDao().insertOrReplace(new AuthLogin(1L, "Forgot it?", "native", null, false, false, null, false,
                "Ask the desk for a new password"));

        // The "lost" extra is the tag the screen is then found under.
        GEMainActivity activity = openAction(GEMainActivity.fKEY_DISPATCH_LOST_PASSWORD, "lost");
        ProfileLostPasswordFragment fragment = MainActivityScreens.waitFor(activity, "lost", (ProfileLostPasswordFragment f) -> true);

        assertNotNull(fragment);
        assertEquals("Ask the desk for a new password",
                ((TextView) fragment.getView().findViewById(R.id.profile_lost_password_desc)).getText().toString());
    }

    @Test
    public void profileEditActionShowsTheStoredFields() throws Exception {
        MainActivityScreens.initEvent();
        storeProfile();
        // Field definition with key "company", label "Company" and type "text".
        session().getAuthFieldDao().insertOrReplace(new AuthField(1L, "company", "Company", null, null, null, "text"));
        // The profile's value for that key, "Acme", tied to entity "me".
        session().getLnsFieldDao().insertOrReplace(new LnsField(1L, null, null, null, "me", "company", null, null, null, "Acme", null, null));

        GEMainActivity activity = openAction(GEMainActivity.fKEY_DISPATCH_PROFILE_EDIT, null);
        ProfileEditFragment fragment = MainActivityScreens.waitFor(activity, "profile_details_edit", (ProfileEditFragment f) -> true);

        assertNotNull(fragment);
        LinearLayout fields = (LinearLayout) fragment.getView().findViewById(R.id.profile_edit_fields);
        // One definition and one value give exactly one input row: a TextInputLayout with the
        // label as hint and the value as text.
        assertEquals(1, fields.getChildCount());
        TextInputLayout field = (TextInputLayout) fields.getChildAt(0);
        assertEquals("Company", field.getHint().toString());
        assertEquals("Acme", field.getEditText().getText().toString());
    }

    /**
     * Depth-first search that returns the first LinkedInWebView in pre-order, or null. The loop
     * ends at once for views that are not groups.
     */
    private static LinkedInWebView findLinkedIn(View view) {
        if (view instanceof LinkedInWebView) {
            return (LinkedInWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LinkedInWebView found = findLinkedIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void linkedInButtonOfThePhotoStepOpensTheLinkedInSignIn() throws Exception {
        MainActivityScreens.initEvent();
        storeProfile();
        // Login row for the photo step; the social-complete rows supply the LinkedIn button and
        // its "Fill from LinkedIn" label.
        session().getAuthLoginDao().insertOrReplace(new AuthLogin(1L, null, null, null, true, false, "Send", false, null));
        session().getAuthSocialCompleteDao().insertOrReplace(new AuthSocialComplete("1", true));
        session().getSocialCompleteItemDao().insertOrReplace(new SocialCompleteItem(1L, "Fill from LinkedIn"));

        GEMainActivity activity = openAction(GEMainActivity.fKEY_DISPATCH_PROFILE_PHOTO_HOME, null);
        // The photo step is found under the tag "login".
        ProfilePhotoHomeFragment fragment = MainActivityScreens.waitFor(activity, "login", (ProfilePhotoHomeFragment f) -> true);
        assertNotNull(fragment);
        assertEquals("Fill from LinkedIn",
                ((TextView) fragment.getView().findViewById(R.id.profile_social_network_button_textview)).getText().toString());
        fragment.getView().findViewById(R.id.button_fill_linkedin).performClick();

        // The button shows a dialog; the latest one is taken and must be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The LinkedIn web view sits somewhere inside the dialog's decor view, hence the recursive
        // search.
        LinkedInWebView webView = findLinkedIn(dialog.getWindow().getDecorView());
        assertNotNull(webView);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // Without its query, the address must be LinkedIn's OAuth 2 authorization endpoint.
        assertEquals("https://www.linkedin.com/oauth/v2/authorization", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("", loaded.getQueryParameter("client_id"));
        // redirect_uri and state must equal the constants LinkedInWebView declares.
        assertEquals(LinkedInWebView.REDIRECT_URI, loaded.getQueryParameter("redirect_uri"));
        assertEquals(LinkedInWebView.STATE, loaded.getQueryParameter("state"));
    }
}
