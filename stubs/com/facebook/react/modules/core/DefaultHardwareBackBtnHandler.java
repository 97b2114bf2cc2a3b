// Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler (the served React Native is AndroidX): the back action when JavaScript does not take it.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
