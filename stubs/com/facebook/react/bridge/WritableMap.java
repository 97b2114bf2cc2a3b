// Stand-in for React Native's com.facebook.react.bridge.WritableMap (the served React Native is AndroidX): a JavaScript object built in Java.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, WritableMap value);
}
