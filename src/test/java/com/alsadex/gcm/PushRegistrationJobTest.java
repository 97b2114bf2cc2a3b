/*
 * Runs the splash flow against a running EventServer, with the inner shadow reporting Google Play
 * services as available. The test launches SplashActivity, runs the
 * MultipleInitUpdateIntentService it starts, and waits until the splash starts another activity.
 * It then picks a GcmRegisterService out of all the started services, runs it, and polls
 * shouldRegisterPush until it turns false. The stored registration_id preference must equal what
 * GoogleCloudMessaging.register returns.
 */
package com.alsadex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.stubserver.EventServer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The push registration the splash starts once the event is downloaded: GcmRegisterService sends the device's token to the event server and the app keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxClassLoaderResources.class, PushRegistrationJobTest.ShadowPlayServices.class})
public class PushRegistrationJobTest {

    private static final long EVENT_ID = MainActivityScreens.EVENT_ID;

    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void splashRegistersTheDeviceForPush() throws Exception {
        Application app = Application.getInstance();
        // Before the flow the app still wants to register for this event; the end of the test
        // shows this has flipped.
        assertTrue(app.shouldRegisterPush(EVENT_ID));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The splash's first started service must be the init service, which is run by hand so the
        // splash can go on.
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(MultipleInitUpdateIntentService.class.getName(), init.getComponent().getClassName());
        Robolectric.buildService(MultipleInitUpdateIntentService.class, init).create().startCommand(0, 1);
        // Up to 1500 rounds of about 20 ms, roughly 30 s, until the splash starts another
        // activity, taken as the sign that it has finished.
        for (int i = 0; i < 1500 && shadowOf(app).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Intent push = null;
        // Every started service is scanned; if several are GcmRegisterService, the last one is
        // kept.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(GcmRegisterService.class.getName())) {
                push = started;
            }
        }
        assertNotNull("the splash started no push registration", push);
        Robolectric.buildService(GcmRegisterService.class, push).create().startCommand(0, 2);
        // The loop only sleeps and does not drain the main looper, so the registration must finish
        // by itself; 500 × 20 ms allows about 10 s.
        for (int i = 0; i < 500 && app.shouldRegisterPush(EVENT_ID); i++) {
            Thread.sleep(20);
        }

        assertFalse("the device was not registered", app.shouldRegisterPush(EVENT_ID));
        // register is called again for the expected token, which must match the preference stored
        // under registration_id_ followed by the event id.
        assertEquals(GoogleCloudMessaging.getInstance(app).register(),
                app.getSharedPreferences().getString("registration_id_" + EVENT_ID, null));
    }

    /** A device with Google Play services. */
    @Implements(GooglePlayServicesUtil.class)
    public static class ShadowPlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            // SUCCESS makes every availability check report Play services as present on the
            // device.
            return ConnectionResult.SUCCESS;
        }
    }
}
