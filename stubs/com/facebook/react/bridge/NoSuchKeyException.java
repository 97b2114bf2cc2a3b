// Stand-in for React Native's com.facebook.react.bridge.NoSuchKeyException (the served React Native is AndroidX): a map was read at a key it lacks.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String key) {
        super(key);
    }
}
