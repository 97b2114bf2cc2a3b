/*
 * Abstract contract that the home screen uses to drive a pluggable layout: it supplies the layout
 * id, binds views, takes home and top button lists, notification counts and background refreshes,
 * and reports button clicks through Callbacks. It keeps only a weak reference to its context.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class HomeDesign {

    /**
     * Weak, so the design does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    private WeakReference<Context> mContext;

    /**
     * May be null until setCallbacks is called; callers must check before use.
     */
    private Callbacks mCallbacks;

    public HomeDesign(Context context) {
        mContext = new WeakReference<>(context);
    }

    public interface Callbacks {
        void onHomeButtonClick(HomeButton homeButton);
        void onHomeTopButtonClick(HomeTopButton homeTopButton);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    /**
     * Does nothing by default; subclasses override it when their views must react.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public Context getContext() {
        return mContext.get();
    }

    public abstract int getLayoutResourceId();

    public abstract void setupViews(View v);

    public abstract void setHomeButtons(List<HomeButton> homeButtons, GEBasicFragment fragment);

    public abstract void setHomeTopButtons(List<HomeTopButton> homeTopButtons);

    /**
     * Null by default, for designs that do not show a list.
     */
    public AdapterView getCurrentListView() {
        return null;
    }

    public abstract void setNotificationsUnreadunseen(NotificationsUnreadUnseen notificationsUnreadUnseen);

    public abstract ViewGroup getAppMsgContainer();

    public abstract void refreshBackground();
}
