/*
 * Shows the agenda module in an authenticated web view. If the network is up and DownloadUtils
 * says the directory needs downloading, preLoadData shows a non-cancelable progress dialog instead
 * of running the parent's pre-load, and the background load downloads the agenda for the current
 * profile. The dialog is dismissed when a page finishes loading. Once an access token is obtained,
 * the locally cached index.html is opened with a hash route that carries the language, the event,
 * the device and the tokens. Link clicks go through GUri, and one exact captured URL ends the
 * session.
 */
package com.alsadex.modules.myagendav4;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.guri.GUri;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaV4ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.DownloadUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.NetworkUtils;

public class MyAgendaV4ModuleFragment extends AuthWebviewFragment<MyAgendaV4ModuleProvider, MyAgendaV4ModuleDesignProvider> {

    private MyAgendaV4Module mModule;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The hosting activity is locked to portrait as soon as the fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static MyAgendaV4ModuleFragment newInstance(Bundle bundle) {
        MyAgendaV4ModuleFragment fragment = new MyAgendaV4ModuleFragment();
        // A null bundle is replaced with an empty one, so the fragment always has arguments.
        if(bundle == null){
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The module is fetched from the provider on the first call and cached in mModule; later calls
     * reuse that instance.
     */
    private MyAgendaV4Module getModule() {
        if (mModule == null) {
            mModule = getProvider().getModule();
        }

        return mModule;
    }

    @Override
    protected String getActionBarTitle() {
        return getModule().getName();
    }

    @Override
    protected void preLoadData() {
        // The download check reads the profile from the provider singleton, not from
        // getProvider().
        if(NetworkUtils.hasNetwork() && DownloadUtils.shouldDownloadMyAgendaDirectory(MyAgendaV4ModuleProvider.getInstance().getProfile(), getModule())) {
            mProgressDialog = new CompatProgressDialog(this.getActivity()).newInstance();
            mProgressDialog.setMessage(this.getResources().getString(R.string.update_in_progress));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        else {
            // The parent's pre-load runs only when no download dialog is shown.
            super.preLoadData();
        }
    }

    @Override
    protected Boolean doInBackgroundLoadData() {
        // The parent's result is ignored; the return value is decided here.
        super.doInBackgroundLoadData();

        if(NetworkUtils.hasNetwork()) {
            if(mProfile != null && this.checkPermissions()){
                return DownloadUtils.downloadMyAgenda(mProfile, getModule());
            }
            else if(this.refreshProfile()) {
                mProfile = MyAgendaV4ModuleProvider.getInstance().getProfile();
                if (mProfile != null && this.checkPermissions()) {
                    return DownloadUtils.downloadMyAgenda(mProfile, getModule());
                }
            }
        }

        return false;
    }

    @Override
    public MyAgendaV4ModuleDesignProvider initDesignProvider() {
        return MyAgendaV4ModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaV4ModuleProvider initProvider() {
        return new MyAgendaV4ModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public void WebViewClientOnPageFinished(WebView view, String url) {
        super.WebViewClientOnPageFinished(view, url);

        // The dialog may never have been created, for example when preLoadData took its else
        // branch.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean WebViewClientShouldOverrideUrlLoading(WebView view, String url) {
        GUri guri = GUri.from(getEventID(), url);
        // A valid GUri is handled by fire and its result is returned; any other URL falls back to
        // the parent.
        return guri.isValid() ? guri.fire(getActivity()) : super.WebViewClientShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void getAccessTokenTaskOnPostExecute(String result) {
        String url = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() +
                "/" + getModuleId() + "/index.html";

        checkPath(url, "#" + Application.getInstance().getEventLang(getEventID()) + "/event/" + getEventID() + "/autologin/deviceId/" +
                InformationsContent.getPhoneId() + "/accessToken/" + mAccessToken + "/refreshToken/" + refreshToken + "/platform/android");

    }

    @Override
    public void JsObjectCaptureUrl(Context context, String url) {
        // Only this exact URL is acted on; all other captured URLs are ignored.
        if(url.equals("acs://rdv.agenda-service.example/expire")) {
            onSessionExpired(context);
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Stats are saved only when a module id is present.
        if (getModuleId() != null) {
            StatsManager.getInstance().saveMyAgendaDirectory(getEventID(), getModuleId());
        }
    }
}
