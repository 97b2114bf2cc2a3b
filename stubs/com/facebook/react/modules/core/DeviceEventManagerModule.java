// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (the served React Native is AndroidX): the JavaScript event emitter's interface.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /**
     * Got through ReactContext.getJSModule; with no JavaScript running, emitted events are kept
     * by the context.
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
