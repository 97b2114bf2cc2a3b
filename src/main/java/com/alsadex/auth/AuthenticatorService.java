/*
 * Hands the system a fresh GEAuthenticator binder on each bind, exposing the app's account
 * authenticator.
 */
package com.alsadex.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    
    @Override
    public IBinder onBind(Intent intent) {
        return new GEAuthenticator(this).getIBinder();
    }

}
