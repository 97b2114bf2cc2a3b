// Stand-in for React Native's com.facebook.react.bridge.BaseJavaModule (the served React Native is AndroidX): base of the Java modules.
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
}
