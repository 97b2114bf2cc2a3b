// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (the served React Native is AndroidX): the React context over the application.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Used by the instance manager to register the modules its packages make.
     */
    public void registerNativeModules(Iterable<? extends NativeModule> modules) {
        for (NativeModule module : modules) {
            addNativeModule(module);
        }
    }
}
