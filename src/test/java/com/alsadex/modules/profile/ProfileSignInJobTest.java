/*
 * Robolectric tests drive the profile module's sign-in, sign-up and profile edit screens against
 * an EventServer serving a data directory, then check the app's connected state, the texts shown
 * and the profile the server keeps. openProfile starts the server, downloads the event, gives both
 * sides the password passphrase and opens the connection screen. signIn fills that screen, and
 * runSignInUpService finds the started SignInUpService intent and runs it by hand, since
 * Robolectric only records started services. dataSetWithRegistration edits event.json to add a
 * registration form that signUpAndConnect fills. Results are awaited by idling the main looper in
 * bounded rounds before each assert.
 */
package com.alsadex.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfileEditFragment;
import com.alsadex.modules.profile.ui.ProfileRegisterFragment;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.services.UpdateProfileInfoService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.alsadex.utils.Encrypt;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The profile sign-in and sign-up jobs, from the profile module's connection screen, and the signed-in user's profile edit, against the event server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class ProfileSignInJobTest {

    // the app's key_preferences_aes256_key setting, which the server is given to read the passwords
    private static final String PASSPHRASE = "a passphrase set in the settings";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Set by openProfile, which every test calls, and stopped after each test.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Serves dataDir, downloads the event and opens the profile module, which shows the connection screen. */
    private ProfileConnectionFragment openProfile(File dataDir) throws Exception {
        MainActivityScreens.prepare();
        // The server has to run before the event download below reads from it.
        mServer = ServedEvent.start(dataDir);
        // The server gets the same value the app stores in its preferences two lines down; if the
        // two differ, the server cannot read the passwords.
        mServer.setPasswordPassphrase(PASSPHRASE);
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // commit writes the preference at once, so it is in place before the screen opens.
        Application.getInstance().getPreferences().edit().putString(Encrypt.PREF_AES256_KEY, PASSPHRASE).commit();
        GEMainActivity activity = MainActivityScreens.open(ProfileModuleProvider.menuId(), null, null);
        // The condition is always true, so the first ProfileConnectionFragment under the profile
        // menu tag is taken.
        ProfileConnectionFragment connection = MainActivityScreens.waitFor(activity, ProfileModuleProvider.menuId(),
                (ProfileConnectionFragment f) -> true);
        assertNotNull(connection);
        return connection;
    }

    /**
     * Types the credentials into the connection screen, clicks sign-in and runs the job the click
     * starts; it returns the same fragment so calls can be chained.
     */
    private static ProfileConnectionFragment signIn(ProfileConnectionFragment connection, String login, String password) throws Exception {
        ((EditText) connection.getView().findViewById(R.id.profile_connection_login)).setText(login);
        ((EditText) connection.getView().findViewById(R.id.profile_connection_password)).setText(password);
        connection.getView().findViewById(R.id.profile_connection_signin).performClick();
        runSignInUpService();
        return connection;
    }

    /** Runs the main looper until the app starts SignInUpService, then runs the service as the system would. */
    private static void runSignInUpService() throws InterruptedException {
        // A one-element array lets the lambda record the intent, since a lambda cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // getNextStartedService removes each intent it returns, so other services started in
            // the meantime are read and dropped here.
            Intent next = shadowOf(Application.getInstance()).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(SignInUpService.class.getName())) {
                started[0] = next;
            }
            // Once an intent is found the condition stays true, so idleUntil stops at its next
            // check.
            return started[0] != null;
        });
        assertNotNull("SignInUpService was not started", started[0]);
        // onStartCommand gets flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(SignInUpService.class, started[0]).create().startCommand(0, 1);
    }

    /**
     * Idles the main looper up to 250 times with a 20 ms pause, about five seconds plus the
     * idling. It returns silently on timeout, so each caller asserts the condition again
     * afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for a ProfileFragment under tag whose title text equals name, and fails when none
     * shows up.
     */
    private static ProfileFragment waitForProfileOf(GEMainActivity activity, String tag, String name) throws InterruptedException {
        ProfileFragment profile = MainActivityScreens.waitFor(activity, tag,
                (ProfileFragment f) -> name.equals(((TextView) f.getView().findViewById(R.id.profile_title)).getText().toString()));
        assertNotNull(profile);
        return profile;
    }

    @Test
    public void signInWithADataSetAccountShowsTheProfile() throws Exception {
        ProfileConnectionFragment connection = signIn(openProfile(EventServer.defaultDataDir()), "claire.martin@example.org", "claire-secret");

        // After sign-in the profile is awaited under the profile_home tag, with the account's name
        // as its title.
        ProfileFragment profile = waitForProfileOf((GEMainActivity) connection.getActivity(), "profile_home", "Claire Martin");
        assertEquals("Claire Martin", ((TextView) profile.getView().findViewById(R.id.profile_title)).getText().toString());
        // The module provider, and not only the screen, must report the user as connected.
        assertTrue(ProfileModuleProvider.getInstance(MainActivityScreens.EVENT_ID).isConnected());
    }

    @Test
    public void wrongPasswordShowsTheAppsError() throws Exception {
        ProfileConnectionFragment connection = signIn(openProfile(EventServer.defaultDataDir()), "claire.martin@example.org", "not-her-password");

        // Texts are searched from the decor view, so an error shown anywhere in the window counts.
        View window = connection.getActivity().getWindow().getDecorView();
        // The expected message is the app's own string resource, not a text sent by the server.
        String expected = connection.getString(R.string.connection_failedlogin);
        idleUntil(() -> texts(window).contains(expected));
        // On failure the assert message lists every text that was found.
        assertTrue(texts(window).toString(), texts(window).contains(expected));
        assertFalse(ProfileModuleProvider.getInstance(MainActivityScreens.EVENT_ID).isConnected());
    }

    /** The data set with a registration form: e-mail, password, name and the profile's required company. */
    private File dataSetWithRegistration() throws Exception {
        return dataSetWithRegistration("");
    }

    /** The same, with leadingFields before the e-mail. */
    private File dataSetWithRegistration(String leadingFields) throws Exception {
        // The event.json edited below lies under the directory copyDataSet returns, which
        // openProfile later serves.
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        ObjectMapper mapper = new ObjectMapper();
        // path() yields a missing node rather than null when infos or authentication is absent,
        // and the cast to ObjectNode then throws ClassCastException, so the data set must hold
        // both objects.
        ObjectNode event = (ObjectNode) mapper.readTree(new File(dataDir, "event.json"));
        ((ObjectNode) event.path("infos").path("authentication")).set("registration", mapper.readTree("{\"submitLabel\": \"Create my account\","
                + " \"structures\": [{\"_id\": \"struct-profile\", \"fields\": [" + leadingFields + "{\"fdid\": \"login\", \"label\": \"E-mail\", \"tp\": \"email\"},"
                + " {\"fdid\": \"password\", \"label\": \"Password\", \"tp\": \"password\"}, {\"fdid\": \"name\", \"label\": \"Name\", \"tp\": \"text\"},"
                + " {\"fdid\": \"fd-prof-company\", \"label\": \"Company\", \"tp\": \"text\"}]}]}"));
        // Writes the edited event back over the same file, so the server serves the registration
        // form.
        mapper.writeValue(new File(dataDir, "event.json"), event);
        return dataDir;
    }

    @Test
    public void signUpCreatesTheAccountAndConnects() throws Exception {
        signUpAndConnect(dataSetWithRegistration());
    }

    /** A registration field of a type that the form shows no view for, before the others: the form still signs up. */
    @Test
    public void signUpWithAFieldTheFormDoesNotShowFirst() throws Exception {
        // The leading field ends with ', ' so that the login field follows it in the same fields
        // array.
        signUpAndConnect(dataSetWithRegistration("{\"fdid\": \"fd-prof-birthday\", \"label\": \"Birthday\", \"tp\": \"date\"}, "));
    }

    /** A registration form in two structures, the city in the first: the form shows the fields of both. */
    @Test
    public void registrationFormShowsTheFieldsOfEveryStructure() throws Exception {
        // The fragment closes the first structure's array after the city field and opens a second
        // structure, so the form becomes struct-profile with the city and struct-account with
        // login, password, name and company.
        ProfileConnectionFragment connection = openProfile(dataSetWithRegistration("{\"fdid\": \"fd-prof-city\", \"label\": \"City\", \"tp\": \"text\"}]},"
                + " {\"_id\": \"struct-account\", \"fields\": ["));

        // The register button leads to the registration form, awaited under the profile_register
        // tag.
        connection.getView().findViewById(R.id.profile_connection_register).performClick();
        ProfileRegisterFragment register = MainActivityScreens.waitFor((GEMainActivity) connection.getActivity(), "profile_register",
                (ProfileRegisterFragment f) -> true);
        assertNotNull(register);
        // Each field's input is tagged with its fdid plus _edt; one tag from each structure must
        // be present.
        assertNotNull(register.getView().findViewWithTag("fd-prof-city_edt"));
        assertNotNull(register.getView().findViewWithTag("login_edt"));
    }

    /** Ann Lee's registration through the form of the data set in dataDir, up to her profile in the profile module. */
    private void signUpAndConnect(File dataDir) throws Exception {
        ProfileConnectionFragment connection = openProfile(dataDir);
        // the manifest's AuthenticatorService declares the app's account type
        shadowOf(AccountManager.get(Application.getInstance())).addAuthenticator("com.alsadex.sforl.auth");

        connection.getView().findViewById(R.id.profile_connection_register).performClick();
        ProfileRegisterFragment register = MainActivityScreens.waitFor((GEMainActivity) connection.getActivity(), "profile_register",
                (ProfileRegisterFragment f) -> true);
        assertNotNull(register);
        // Inputs are found by their fdid tags, the same ones the form was built from.
        View form = register.getView();
        ((EditText) form.findViewWithTag("login_edt")).setText("ann.lee@example.org");
        ((EditText) form.findViewWithTag("password_edt")).setText("ann-secret");
        ((EditText) form.findViewWithTag("name_edt")).setText("Ann Lee");
        ((EditText) form.findViewWithTag("fd-prof-company_edt")).setText("Acme");
        form.findViewById(R.id.registerButton).performClick();
        // This first run performs the registration that the button started.
        runSignInUpService();
        // the registration's success signs the new account in
        runSignInUpService();
        // Waits until the provider reports the new account as connected.
        idleUntil(() -> ProfileModuleProvider.getInstance(MainActivityScreens.EVENT_ID).isConnected());
        assertTrue(ProfileModuleProvider.getInstance(MainActivityScreens.EVENT_ID).isConnected());

        // the profile module now shows the account the server made from the form
        GEMainActivity again = MainActivityScreens.open(ProfileModuleProvider.menuId(), null, null);
        // A fresh GEMainActivity on the profile menu must show the registered name as the title.
        waitForProfileOf(again, ProfileModuleProvider.menuId(), "Ann Lee");
    }

    @Test
    public void profileEditShowsTheNameAndLoginAndSendsTheForm() throws Exception {
        // The registration data set is used so that the profile has the company field edited
        // below.
        ProfileConnectionFragment connection = signIn(openProfile(dataSetWithRegistration()), "claire.martin@example.org", "claire-secret");
        waitForProfileOf((GEMainActivity) connection.getActivity(), "profile_home", "Claire Martin");
        // the Edit button of the user's profile sheet
        Intent edit = new Intent(Application.getInstance(), GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_EDIT)
                .putExtras(LnsDetailsFragmentFactory.buildArguments(ProfileModuleProvider.getInstance(MainActivityScreens.EVENT_ID).getProfile()));
        // setup takes the activity through create, start and resume; the edit fragment is then
        // awaited under the profile_details_edit tag.
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, edit).setup().get();
        View form = MainActivityScreens.waitFor(activity, "profile_details_edit", (ProfileEditFragment f) -> true).getView();
        // The fields are TextInputLayouts tagged with their field id; name and login must come
        // prefilled from the signed-in profile.
        assertEquals("Claire Martin", ((TextInputLayout) form.findViewWithTag("name")).getEditText().getText().toString());
        assertEquals("claire.martin@example.org", ((TextInputLayout) form.findViewWithTag("login")).getEditText().getText().toString());

        ((TextInputLayout) form.findViewWithTag("fd-prof-company")).getEditText().setText("Lago Sensors");
        form.findViewById(R.id.profile_edit_save).performClick();
        Intent update;
        // Drains the started services until UpdateProfileInfoService turns up. Intents of other
        // services are discarded, and null means it was never started.
        do {
            update = shadowOf(Application.getInstance()).getNextStartedService();
        } while (update != null && !UpdateProfileInfoService.class.getName().equals(update.getComponent().getClassName()));
        assertNotNull("UpdateProfileInfoService was not started", update);
        Robolectric.buildService(UpdateProfileInfoService.class, update).create().startCommand(0, 1);
        // the save button is enabled again when the server has answered
        idleUntil(() -> form.findViewById(R.id.profile_edit_save).isEnabled());

        // the server's profile of the user
        String token = Application.getInstance().getAccessToken(MainActivityScreens.EVENT_ID);
        // Reads the user back from the server's /profile with the app's access token, so the check
        // is on what the server stored rather than on the screen.
        try (InputStream served = new URL(mServer.getV4Host() + "/profile?access_token=" + token).openStream()) {
            JsonNode user = new ObjectMapper().readTree(served).path("user");
            assertEquals("Claire Martin", user.path("name").asText());
            // JsonNode.toString writes compact JSON without spaces, so the stored field must be
            // exactly this object, with its keys in the order fdid, then s.
            assertTrue(user.path("f").toString(), user.path("f").toString().contains("{\"fdid\":\"fd-prof-company\",\"s\":\"Lago Sensors\"}"));
        }
    }

    /**
     * Collects the texts of view and all its descendants depth-first, empty ones included. The
     * loop runs zero times for a view that is not a ViewGroup.
     */
    private static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            into.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return into;
    }
}
