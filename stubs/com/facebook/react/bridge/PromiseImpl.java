// Stand-in for React Native's com.facebook.react.bridge.PromiseImpl (the served React Native is AndroidX): a promise that records how it was settled.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {

    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private boolean mSettled;
    private boolean mResolved;
    private Object mValue;
    private String mCode;
    private String mMessage;
    private Throwable mThrowable;

    /**
     * As in React Native, only the first resolve or reject counts.
     */
    @Override
    public synchronized void resolve(Object value) {
        if (!mSettled) {
            mSettled = true;
            mResolved = true;
            mValue = value;
        }
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(DEFAULT_ERROR, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public synchronized void reject(String code, String message, Throwable throwable) {
        if (!mSettled) {
            mSettled = true;
            mCode = code == null ? DEFAULT_ERROR : code;
            mMessage = message;
            mThrowable = throwable;
        }
    }

    public synchronized boolean isSettled() {
        return mSettled;
    }

    public synchronized boolean isResolved() {
        return mResolved;
    }

    public synchronized Object getValue() {
        return mValue;
    }

    public synchronized String getCode() {
        return mCode;
    }

    public synchronized String getMessage() {
        return mMessage;
    }

    public synchronized Throwable getThrowable() {
        return mThrowable;
    }
}
