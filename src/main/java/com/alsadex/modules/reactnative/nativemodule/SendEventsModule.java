/*
 * Relays local broadcasts to JavaScript. A receiver registered in the constructor listens for the
 * "react-native-send-events" action, converts each intent's "params" bundle into a map, and emits
 * it as an "updateParams" device event. The module exposes no methods callable from JavaScript.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import timber.log.Timber;

public class SendEventsModule extends ReactContextBaseJavaModule {

  private ReactContext          mReactContext;
  private LocalBroadcastReceiver mLocalBroadcastReceiver;


  public SendEventsModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;

    mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    // Registration happens once per module instance. Only broadcasts sent through
    // LocalBroadcastManager with exactly this action reach the receiver.
    LocalBroadcastManager.getInstance(mReactContext).registerReceiver(mLocalBroadcastReceiver, new IntentFilter("react-native-send-events"));
  }

  @Override
  public String getName() {
    return "SendEventsModule";
  }

  /**
   * Inner class so it can use the module's React context to reach the JavaScript event emitter.
   */
  private class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getBundleExtra("params");

      // Any exception during conversion or emission is logged and that event is dropped. Later
      // broadcasts are still handled.
      try {
        WritableMap writableMap = Arguments.fromBundle(bundle);
        //send event to js
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateParams", writableMap);
      }
      catch (Exception e) {
        Timber.e("Cannot convert bundle ", e);
      }

    }

  }
}
