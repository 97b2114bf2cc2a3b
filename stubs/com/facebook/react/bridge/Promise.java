// Stand-in for React Native's com.facebook.react.bridge.Promise (the served React Native is AndroidX): the answer a native method owes JavaScript.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}
