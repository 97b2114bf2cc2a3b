/*
 * Shows the timeline module as a React Native app once the timeline data has loaded. postLoadData
 * builds a ReactInstanceManager from the bundled JavaScript asset, registers it with
 * GEMainActivity and starts the app in the layout's root view, passing the event and module as
 * initial properties. The fragment then passes its own resume and pause on to that instance. When
 * its view goes away, it unmounts the app, destroys the instance and clears the activity's
 * reference if that reference still points at this instance.
 */
package com.alsadex.modules.reactnative;

import android.os.Bundle;
import android.view.View;

import com.alsadex.models.Timeline;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.reactnative.nativemodule.DialogsModule;
import com.alsadex.modules.reactnative.nativemodule.PictureModule;
import com.alsadex.modules.reactnative.nativemodule.RedirectModule;
import com.alsadex.modules.reactnative.nativemodule.SendEventsModule;
import com.alsadex.modules.reactnative.nativemodule.TokensModule;
import com.alsadex.providers.designproviders.moduledesignproviders.TimelineModuleDesignProvider;
import com.alsadex.providers.moduleproviders.TimelineModuleProvider;
import com.alsadex.sforl.R;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Timeline module screen: a React Native application started with the timeline's module info and
 * the app's native modules (dialogs, pictures, redirects, events, tokens).
 */
public class MyGEReactFragment extends GEBasicFragment<TimelineModuleProvider, TimelineModuleDesignProvider> {

    public static final String ARGS_MODULE_ID = "ARGS_MODULE_ID";
    /** Name under which the JavaScript bundle registers its application. */
    public static final String JS_MODULE_NAME = "MyGE";
    /**
     * The asset the JavaScript is read from; developer support is off, so no development server is
     * involved.
     */
    private static final String BUNDLE_ASSET_NAME = "index.android.bundle";

    private ReactRootView mReactRootView;
    /**
     * Null until postLoadData runs and again after onDestroyView; the lifecycle callbacks skip it
     * while it is null.
     */
    private ReactInstanceManager mReactInstanceManager;

    public static MyGEReactFragment newInstance(String moduleId) {
        MyGEReactFragment fragment = new MyGEReactFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getModuleId() {
        return getOrCreateArguments().getString(ARGS_MODULE_ID);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_react_fragment;
    }

    @Override
    protected TimelineModuleDesignProvider initDesignProvider() {
        return TimelineModuleDesignProvider.getInstance();
    }

    @Override
    protected TimelineModuleProvider initProvider() {
        return new TimelineModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mReactRootView = (ReactRootView) view.findViewById(R.id.react_root_view);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        return getProvider().loadTimeline();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        Timeline timeline = (Timeline) result;
        // Cast to GEMainActivity because the native dialog and picture modules get this activity,
        // and the static reference below lives on it.
        final GEMainActivity activity = (GEMainActivity) getActivity();

        // Built in the resumed state because onResume skips a null instance, so an instance
        // created after the fragment resumed would otherwise not be resumed.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setBundleAssetName(BUNDLE_ASSET_NAME)
                .addPackage(new MainReactPackage())
                .addPackage(new ReactPackage() {
                    // Supplies the app's own native modules alongside the standard package; each
                    // instance builds new module objects from its own context.
                    @Override
                    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                        return Arrays.<NativeModule>asList(
                                new DialogsModule(reactContext, activity),
                                new PictureModule(reactContext, activity),
                                new RedirectModule(reactContext),
                                new SendEventsModule(reactContext),
                                new TokensModule(reactContext));
                    }

                    @Override
                    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                        // No custom native views are exposed to JavaScript.
                        return new ArrayList<ViewManager>();
                    }
                })
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // The activity forwards its resume, pause and back presses to the running instance.
        GEMainActivity.mReactInstanceManager = mReactInstanceManager;

        // Initial properties of the JavaScript app: eventId and moduleId always, and moduleName
        // and moduleInfo only when a timeline was loaded.
        Bundle properties = new Bundle();
        properties.putLong("eventId", getEventID());
        properties.putString("moduleId", getModuleId());
        if (timeline != null) {
            properties.putString("moduleName", timeline.getName());
            properties.putString("moduleInfo", timeline.getStringifiedModuleInfo());
        }
        // Has to follow the build, and the name has to match the one the bundle registers.
        mReactRootView.startReactApplication(mReactInstanceManager, JS_MODULE_NAME, properties);
    }

    @Override
    protected String getActionBarTitle() {
        // Loads the timeline from the provider again on each call; before a provider exists, the
        // title is null.
        Timeline timeline = getProvider() == null ? null : getProvider().loadTimeline();
        return timeline == null ? null : timeline.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity(), (GEMainActivity) getActivity());
        }
    }

    @Override
    public void onPause() {
        // Pauses the React host before the fragment's own pause, the reverse of the order in
        // onResume.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mReactRootView != null) {
            // Unmounting comes first, so the root view lets go of the app before its instance is
            // destroyed.
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
            mReactInstanceManager.destroy();
            // Cleared only if the activity still holds this instance, so an instance registered
            // later by another screen stays in place.
            if (GEMainActivity.mReactInstanceManager == mReactInstanceManager) {
                GEMainActivity.mReactInstanceManager = null;
            }
            mReactInstanceManager = null;
        }
        super.onDestroyView();
    }
}
