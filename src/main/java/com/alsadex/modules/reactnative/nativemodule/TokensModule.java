/*
 * Gives JavaScript, under the name "Tokens", the access token for the application's current event
 * id and a way to refresh it. Both methods read and write tokens through the Application
 * singleton, keyed by that event id, and answer through the callback with the access token.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;

import timber.log.Timber;

public class TokensModule extends ReactContextBaseJavaModule {

  public TokensModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Tokens";
  }

  @ReactMethod
  public void getAccessToken(Callback callback) {

    // Stays null when the lookup throws, so JavaScript receives null instead of an error.
    String yourToken = null;
    try {
      yourToken = Application.getInstance().getAccessToken(Application.getInstance().getEventId());
    }
    catch (Exception ignore) {
    }
    callback.invoke(yourToken);
  }

  @ReactMethod
  public void refreshToken(Callback callback) {
    String refreshToken = Application.getInstance().getRefreshToken(Application.getInstance().getEventId());
    // An empty or null refresh token skips the network call, and the currently stored access token
    // is returned.
    if (!TextUtils.isEmpty(refreshToken)) {
      try {
        JsonNode jsonNode = AuthServiceFactory.getInstance().refreshToken(refreshToken);
        // Both new tokens are stored only for a non-null response. A missing field makes get
        // return null, and the resulting NullPointerException is caught and logged by the last
        // catch.
        if (jsonNode != null) {
          String access_token = jsonNode.get("access_token").asText();
          String refresh_token = jsonNode.get("refresh_token").asText();
          Application.getInstance().setAccessToken(Application.getInstance().getEventId(), access_token);
          Application.getInstance().setRefreshToken(Application.getInstance().getEventId(), refresh_token);
        }
      } catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
        Timber.e(e, "RefreshToken error");
      } catch (NetworkErrorException e) {
      } catch (Exception e) {
        Timber.e("Exception ", e);
      }
    }

    // Reports whatever access token is stored after the attempt: the new one on success, the
    // previous one on any failure.
    callback.invoke(Application.getInstance().getAccessToken(Application.getInstance().getEventId()));
  }
}
