/*
 * Lets JavaScript, under the name "Redirect", change native screens by posting events on the
 * default EventBus. redirectTo maps a screen name to a new fragment and posts an add-fragment
 * event carrying that fragment and the name. goBack posts a back-press event.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.alsadex.Application;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.busevents.reactnative.OnBackPressedEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;

public class RedirectModule extends ReactContextBaseJavaModule {

  private static final String REDIRECT_HOME    = "home";
  private static final String REDIRECT_LOGIN   = "login";
  private static final String REDIRECT_PROFILE = "profile";


  public RedirectModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Redirect";
  }

  @ReactMethod
  public void redirectTo(String name) {
    GEBasicFragment fragment = null;

    // A name outside the three cases leaves the fragment null, so nothing is posted. A null name
    // throws NullPointerException from the string switch.
    switch (name) {
      case REDIRECT_HOME:
        // The home screen is built for the application's current event id, with the flag false.
        fragment = HomeFragment.newInstance(Application.getInstance().getEventId(), false);
        break;
      case REDIRECT_PROFILE:
        fragment = ProfileFragment.newInstance();
        break;
      case REDIRECT_LOGIN:
        // The login screen receives the current event id in its arguments under "key_event_id".
        Bundle args = new Bundle();
        args.putLong("key_event_id", Application.getInstance().getEventId());
        fragment = ProfileConnectionFragment.newInstance(args);
        break;
    }
    if (fragment != null) {
      EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, name));
    }
  }

  @ReactMethod
  public void goBack() {
    EventBus.getDefault().post(new OnBackPressedEvent());
  }
}
