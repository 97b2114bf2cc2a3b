// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (GCM is not served): the registration id is made and kept on this device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFERENCES_NAME = "com.google.android.gms.gcm";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final SharedPreferences mPreferences;

    private GoogleCloudMessaging(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The state lives in the app's preferences, so every instance sees the same registration.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Returns the app's registration id, made from a random UUID the first time and kept until
     * unregister, so registering again gives the same id.
     */
    public String register(String... senderIds) throws IOException {
        // The sender ids are ignored, so a call with none still gives an id, where GCM throws
        // IllegalArgumentException.
        synchronized (GoogleCloudMessaging.class) {
            String registrationId = mPreferences.getString(KEY_REGISTRATION_ID, null);
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString();
                if (!mPreferences.edit().putString(KEY_REGISTRATION_ID, registrationId).commit()) {
                    throw new IOException("Could not store the registration id");
                }
            }
            return registrationId;
        }
    }

    public void unregister() throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            if (!mPreferences.edit().remove(KEY_REGISTRATION_ID).commit()) {
                throw new IOException("Could not forget the registration id");
            }
        }
    }
}
