/*
 * Runs one beacon sighting end to end under Robolectric. It turns on the Bluetooth LE feature and
 * binds the library's real BeaconService, then builds the app's manager and downloads an event
 * from a local stub server. A ranging result is handed to the library's intent processor. Polling
 * loops that idle the main looper and sleep briefly let the background steps finish before the
 * next one starts.
 */
package com.alsadex.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.stubserver.EventServer;
import com.alsadex.utils.Encrypt;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconIntentProcessor;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.service.RangingData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** On a device with Bluetooth LE, a beacon sighted in the ranged region fires the downloaded event's trigger for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class BeaconJobTest {

    /**
     * Started inside the test; tearDown stops it after the test, pass or fail.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void sightedBeaconFiresItsTriggersNotification() throws Exception {
        MainActivityScreens.prepare();
        Application app = Application.getInstance();
        // the owner's passphrase, with which the server encrypts the triggers' GUris
        app.getPreferences().edit().putString(Encrypt.PREF_AES256_KEY, "passphrase").commit();
        // the beacon manager as Application.onCreate builds it on a device with Bluetooth LE
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // binding the library's BeaconService reaches the service itself
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        // Robolectric hands this binder to a bindService for that component, so the manager's
        // binding reaches the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class), service.onBind(new Intent(app, BeaconService.class)));
        GEBeaconManager manager = GEBeaconFactory.build(app);
        // Checks that the factory built GEBeaconManagerImpl, the manager the ranging below depends
        // on.
        assertTrue(manager instanceof GEBeaconManagerImpl);
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        // Must match the passphrase stored in preferences above, or the app could not read the
        // encrypted GUris.
        mServer.setPasswordPassphrase("passphrase");
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // as Application does at the download's end
        manager.notifyUpdate(MainActivityScreens.EVENT_ID);
        BeaconManager beacons = BeaconManager.getInstanceForApplication(app);
        // Waits up to 250 rounds of 20 ms, about 5 s, for a ranging notifier to be registered
        // after the update, ending early once one is.
        for (int i = 0; i < 250 && beacons.getRangingNotifiers().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the library's ranging result for beacon 1.1 of the region, handed to its intent processor
        Beacon entrance = new Beacon.Builder().setId1("e2c56db5-dffb-48d2-b050-d0f5a71096e0").setId2("1").setId3("1").setRssi(-60).setTxPower(-59).build();
        // Null major and minor match any beacon with this UUID.
        Region region = new Region("com.alsadex.beaconregion", Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"), null, null);
        Intent ranged = new Intent(app, BeaconIntentProcessor.class).putExtra("rangingData", new RangingData(Collections.singletonList(entrance), region));
        // Delivers the result the way the library does, through its intent processor, to the
        // registered notifiers.
        Robolectric.buildIntentService(BeaconIntentProcessor.class, ranged).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Same 5 s polling, fetching the notification list again on each round.
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = shadowOf(notifications).getAllNotifications();
        }
        // Exactly one notification, carrying the served event's title and text for this beacon.
        assertEquals(1, shown.size());
        assertEquals("Hall A", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Welcome to hall A", shadowOf(shown.get(0)).getContentText());
    }
}
