/*
 * Shows the credits screen: a one-row event info query fills the event name, and the application
 * version and a packaged licences page are always filled in, whatever that query finds. The query
 * result is returned from doInBackgroundLoadData, and postLoadData casts it back to InfoEvent
 * before using it.
 */
package com.alsadex.modules.credits;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

/**
 * Credits screen: the event's name, the application version and the open-source licences packaged
 * with the app.
 */
public class CreditsFragment extends GEBasicFragment<CreditsModuleProvider, ModuleDesignProvider> {

    private TextView mEventName;
    private TextView mVersion;
    private WebView mLicenses;

    public static CreditsFragment newInstance() {
        return new CreditsFragment();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_credits_fragment;
    }

    @Override
    protected ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    protected CreditsModuleProvider initProvider() {
        return new CreditsModuleProvider();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // Adverts are turned off for the credits screen.
        return false;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mEventName = (TextView) view.findViewById(R.id.textview_credits_event);
        mVersion = (TextView) view.findViewById(R.id.textview_credits_version);
        mLicenses = (WebView) view.findViewById(R.id.webview_credits_licenses);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // greenDAO's unique() gives the single InfoEvent row of this event's database, or null
        // when the table is empty; more than one row makes it throw instead.
        return Application.getInstance().getDaoSession(getEventID()).getInfoEventDao().queryBuilder().unique();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        InfoEvent infoEvent = (InfoEvent) result;
        // With no InfoEvent row, the event name keeps whatever text the layout gives it, while the
        // version and licences below are still set.
        if (infoEvent != null) {
            mEventName.setText(infoEvent.getName());
        }
        mVersion.setText(InformationsContent.getApplicationVersion());
        // The android_res scheme makes the WebView read res/raw/licenses.html from the app's own
        // resources, so no network is needed.
        mLicenses.loadUrl("file:///android_res/raw/licenses.html");
    }
}
