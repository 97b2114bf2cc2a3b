// Stand-in for React Native's com.facebook.react.bridge.NativeModule (the served React Native is AndroidX): a Java module callable from JavaScript by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
