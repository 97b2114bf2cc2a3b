// Stand-in for React Native's com.facebook.react.ReactApplication (the served React Native is AndroidX): an application that owns a React Native host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
