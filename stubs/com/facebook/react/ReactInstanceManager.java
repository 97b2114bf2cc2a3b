// Stand-in for React Native's com.facebook.react.ReactInstanceManager (the served React Native is AndroidX): makes the React context and its native modules and follows the host activity; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final String mBundleAssetName;
    private final boolean mUseDeveloperSupport;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages,
                         String jsMainModulePath, String bundleAssetName, boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState) {
        mApplication = application;
        mCurrentActivity = currentActivity;
        mPackages = new ArrayList<>(packages);
        mJSMainModulePath = jsMainModulePath;
        mBundleAssetName = bundleAssetName;
        mUseDeveloperSupport = useDeveloperSupport;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Makes the React context with every package's native modules. There is no JS bundle to load,
     * so this is done at once on the calling thread.
     */
    public synchronized void createReactContextInBackground() {
        // A repeat call returns here with no effect, whereas React Native's manager asserts that
        // it is called only once and fails on a second call.
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            reactContext.registerNativeModules(reactPackage.createNativeModules(reactContext));
        }
        mCurrentReactContext = reactContext;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return mCurrentReactContext != null;
    }

    public synchronized ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(mPackages);
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public String getBundleAssetName() {
        return mBundleAssetName;
    }

    public boolean getUseDeveloperSupport() {
        return mUseDeveloperSupport;
    }

    public synchronized LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public synchronized void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public synchronized void onHostPause() {
        mDefaultBackButtonImpl = null;
        // The React context is not told of the pause, while React Native's manager passes
        // onHostPause on to its current context.
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /**
     * Pauses only when the given activity is the one the manager follows.
     */
    public synchronized void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    public synchronized void onHostDestroy() {
        mCurrentActivity = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public synchronized void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    /**
     * Without JavaScript nothing can take the back press, so the host's default runs.
     */
    public synchronized void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Only records the view; React Native's manager also starts the JavaScript application in an
     * attached root view once its context exists.
     */
    public synchronized void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
    }

    public synchronized void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public synchronized void destroy() {
        onHostDestroy();
        mAttachedRootViews.clear();
        // The context is dropped without being destroyed, whereas React Native's destroy also
        // tears the current context down.
        mCurrentReactContext = null;
    }
}
