/*
 * Checks what the app does with input that comes from outside: codes handed to the qrcode module's
 * scanner activity, and view links sent to SplashActivity by another app. setUp serves and
 * downloads the default event, stores the passphrase that gUri uses to encrypt link queries, and
 * grants the camera. Each test then follows the chain of started activities, capturing each intent
 * and building the next activity from it, because Robolectric only records activity starts. The
 * server started in setUp is stopped in tearDown.
 */
package com.alsadex.modules.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.alsadex.utils.Encrypt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** What reaches the served event's app from outside: a code scanned with the qrcode module's scanner (a contact card, a GUri link) and a link opened in another app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class ScanAndLinkJobTest {

    // the owner's key_preferences_aes256_key setting, which GUri links are encrypted with: a test passphrase
    private static final String PASSPHRASE = "a test passphrase";

    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // gUri encrypts with this stored setting, so it must be in place before any test builds a
        // link.
        Application.getInstance().getPreferences().edit().putString(Encrypt.PREF_AES256_KEY, PASSPHRASE).commit();
        // With the camera granted, opening the scanner involves no permission request.
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the scanner from the qrcode module, hands it the code as the camera reads it, and returns the activity the app then starts. */
    private static Intent scan(String code) throws InterruptedException {
        MainActivityScreens.open("qrcode", null, null);
        Intent scanner = nextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // Hands the scanner the decoded text, as the scanning library would. The Result has no raw
        // bytes or result points, and the BarcodeResult has no source data.
        Robolectric.buildActivity(QrCodeActivity.class, scanner).setup().get()
                .barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // Reads the next started activity without running the looper, so it is null unless the
        // result starts an activity straight away.
        return shadowOf(Application.getInstance()).getNextStartedActivity();
    }

    /** A GUri link of the served event to the path, with its query encrypted as the owner's server does. */
    private static String gUri(String scheme, String path, String params) throws Exception {
        // Builds {"eventId":<EVENT_ID>,"params":<params>} and encrypts it. encryptAES256's Base64
        // text is decoded back to bytes so it can be re-encoded below.
        byte[] query = Base64.decode(Encrypt.encryptAES256("{\"eventId\":" + MainActivityScreens.EVENT_ID + ",\"params\":" + params + "}"), Base64.NO_WRAP);
        return scheme + "://app.events.example/guri/" + MainActivityScreens.EVENT_ID + "/" + path + "?q="
                + Base64.encodeToString(query, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void contactCardScannedIsStoredAsAnEncounterAndOpened() throws Exception {
        Intent opened = scan("BEGIN:VCARD\nVERSION:3.0\nN:Durand;Paul\nORG:Acme\nEMAIL:paul@example.org\nEND:VCARD");

        // Scanning one card stores exactly one Encounter, carrying the card's e-mail.
        List<Encounter> encounters = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getEncounterDao().loadAll();
        assertEquals(1, encounters.size());
        assertEquals("paul@example.org", encounters.get(0).getMail());
        assertEquals(GEMainActivity.fKEY_DISPATCH_ENCOUNTER, opened.getAction());
        // The dispatch intent carries the new row's id. getLongExtra falls back to 0 if the extra
        // is missing.
        assertEquals((long) encounters.get(0).getId(), opened.getLongExtra("key_encounter_id", 0));
    }

    @Test
    public void webLinkGUriScannedOpensTheWebLinkModule() throws Exception {
        assertOpensTheWebLinkModule(scan(gUri("http", "module", "{\"moduleId\":\"weblink-site\"}")));
    }

    @Test
    public void attendeeMessagesGUriWithoutQueryScannedIsOpenedAsAWebLink() throws Exception {
        // This link has no q query, so no encrypted command comes with it.
        String link = "http://app.events.example/guri/" + MainActivityScreens.EVENT_ID + "/attendeeMessages";
        Intent opened = scan(link);

        // Without a query, the scan hands the link on as a plain view of the same URI.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());
    }

    @Test
    public void attendeeMessagesLinkWithoutQueryFromAnotherAppOpensTheHome() throws Exception {
        // The same link without a query, this time from another app: sent browsable to
        // SplashActivity, as a browser would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.events.example/guri/" + MainActivityScreens.EVENT_ID + "/attendeeMessages"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setClass(Application.getInstance(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // The splash passes the link's data on to the main activity.
        Intent main = nextStartedActivity();
        assertEquals(link.getData(), main.getData());
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, main).setup().get();
        // With nothing to open, the main activity shows its home under HOME_TAG; the untyped
        // predicate accepts any fragment there.
        assertNotNull(MainActivityScreens.waitFor(activity, GEMainActivity.HOME_TAG, f -> true));
    }

    @Test
    public void linkFromAnotherAppToAModuleOpensTheModule() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(gUri("https", "module", "{\"moduleId\":\"weblink-site\"}")))
                .addCategory(Intent.CATEGORY_BROWSABLE).setClass(Application.getInstance(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent main = nextStartedActivity();
        assertEquals(link.getData(), main.getData());
        // Here the main activity does not show the module itself; it starts another activity,
        // captured next.
        Robolectric.buildActivity(GEMainActivity.class, main).setup();
        assertOpensTheWebLinkModule(nextStartedActivity());
    }

    private static Intent nextStartedActivity() throws InterruptedException {
        Intent started = null;
        // At most 500 rounds of about 20 ms, roughly 10 seconds, running the looper each time; it
        // returns null if nothing was started.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(Application.getInstance()).getNextStartedActivity();
            Thread.sleep(20);
        }
        return started;
    }

    private static void assertOpensTheWebLinkModule(Intent opened) throws InterruptedException {
        assertEquals(GEMainActivity.class.getName(), opened.getComponent().getClassName());
        // The page counts as loaded only once its WebView has been asked to load a URL.
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, opened).setup().get();
        WebLinkModuleFragment page = MainActivityScreens.waitFor(activity, WebLinkModuleProvider.menuId(),
                (WebLinkModuleFragment f) -> shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl() != null);
        assertNotNull(page);
        assertEquals("http://expo.example.org", shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void linkFromAnotherAppOpensTheSplashWithTheLinksPicture() throws Exception {
        String picture = mServer.getV4Host() + "/res/icon.png";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(gUri("https", "splash", "{\"url\":\"" + picture + "\",\"time\":1}")))
                .addCategory(Intent.CATEGORY_BROWSABLE);

        // Resolving with the package manager checks that the manifest's intent filters send a
        // browsable https link to SplashActivity.
        ResolveInfo handler = Application.getInstance().getPackageManager().resolveActivity(link, 0);
        assertNotNull("no activity takes the link", handler);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link.setClassName(Application.getInstance(), handler.activityInfo.name))
                .create().get();
        // The link's own intent had no such extra, so the picture URL must have been put on the
        // splash's intent from the link's encrypted query during create.
        assertEquals(picture, splash.getIntent().getStringExtra("key_img_splash"));
    }
}
