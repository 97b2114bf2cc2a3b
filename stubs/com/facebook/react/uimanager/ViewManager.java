// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (the served React Native is AndroidX): a native view type JavaScript can place.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
