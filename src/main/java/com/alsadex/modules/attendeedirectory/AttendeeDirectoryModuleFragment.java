/*
 * Shows the attendee directory or matchmaking web app, stored in the cache directory under the
 * module id, inside the authenticated web view, and watches the URLs the page loads. The stored
 * module's type picks the hash route segment, attendees or grip, both for the autologin route
 * built once an access token arrives and for the page-finished checks. Those checks track the
 * profile being viewed in the static currentRoomProfileId, redirect the settings callback to the
 * grip page, hand messaging gUris to their handler and close the update dialog. As in the messages
 * screen, loading first decides whether the directory must be downloaded, then downloads with the
 * stored or a refreshed profile.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.guri.AttendeeMessagesHandler;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriHandler;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.AttendeeDirectoryModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.DownloadUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.NetworkUtils;

public class AttendeeDirectoryModuleFragment extends AuthWebviewFragment<AttendeeDirectoryModuleProvider, AttendeeDirectoryModuleDesignProvider>
{
    /**
     * Cached module row, loaded on demand by getModule and reused for title, type and settings
     * lookups.
     */
    private AttendeeDirectoryModule mModule;

    /**
     * Static, so every instance shares it; it is rewritten each time a page finishes loading in
     * attendee directory mode.
     */
    public static String currentRoomProfileId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These settings are applied to the hosting activity, not only to this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static AttendeeDirectoryModuleFragment newInstance(Bundle data)
    {
        AttendeeDirectoryModuleFragment frag = new AttendeeDirectoryModuleFragment();
        frag.setArguments((data != null ? data : new Bundle()));


        return frag;
    }

    /**
     * Loads the module lazily from the DAO and caches it; with an empty module id or no stored row
     * it stays null, and the next call tries again.
     */
    private AttendeeDirectoryModule getModule()
    {
        if (mModule == null)
        {
            String moduleId = getModuleId();

            if (!TextUtils.isEmpty(moduleId))
            {
                mModule = Application.getInstance()
                                     .getCurrentDaoSession()
                                     .getAttendeeDirectoryModuleDao()
                                     .load(moduleId);
            }
        }

        return mModule;
    }

    @Override
    protected String getActionBarTitle()
    {
        return getModule().getName();
    }

    @Override
    protected void preLoadData()
    {
        boolean downloadData = false;

        // Stays false offline, so without a network the base preload always runs.
        if (NetworkUtils.hasNetwork())
        {
            AttendeeDirectoryModuleProvider provider = new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
            downloadData = DownloadUtils.shouldDownloadAttendeeDirectory(provider.getProfile(), getModule());
        }

        // When a download is due, the base preload is skipped and a non-cancelable dialog is
        // shown; WebViewClientOnPageFinished dismisses it only on the module's main page or a
        // sign-in page.
        if ( downloadData )
        {
            mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
            mProgressDialog.setMessage(getResources().getString(R.string.update_in_progress));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        else
        {
            super.preLoadData();
        }
    }

    @Override
    protected Object doInBackgroundLoadData()
    {
        super.doInBackgroundLoadData();
        // Defaults to false, which is what is returned offline or when no usable profile can be
        // obtained.
        Object result = false;

        if ( NetworkUtils.hasNetwork() )
        {
            AttendeeDirectoryModuleProvider provider;

            // First try the profile already held; only if it is missing or lacks permissions is
            // the profile refreshed, reloaded through a new provider and tried once more.
            if ( mProfile != null && checkPermissions() )
            {
                result = DownloadUtils.downloadAttendeeDirectory(mProfile, getModule());
            }
            else if ( refreshProfile() )
            {
                provider = new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
                mProfile = provider.getProfile();

                if ( mProfile != null && checkPermissions() )
                {
                    result = DownloadUtils.downloadAttendeeDirectory(mProfile, getModule());
                }
            }
        }

        return result;
    }

    @Override
    protected void postLoadData(Object result)
    {
        super.postLoadData(result);
    }

    @Override
    public AttendeeDirectoryModuleDesignProvider initDesignProvider()
    {
        return AttendeeDirectoryModuleDesignProvider.getInstance();
    }

    @Override
    public AttendeeDirectoryModuleProvider initProvider()
    {
        return new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public void WebViewClientOnPageFinished(WebView view,
                                            String url)
    {
        super.WebViewClientOnPageFinished(view, url);

        // Stays empty when the module is null or of another type, which changes the main-page URL
        // built below.
        String module = "";

        if (getModule() != null)
        {
            switch (getModule().getType())
            {
                case "attendee-directory":
                    module = "attendees";
                    String currentProfilePrefixStr = "file://" +
                                                     Application.getInstance().getCacheDir().getAbsolutePath()
                                                     + "/"
                                                     + getModuleId()
                                                     + "/index.html#" +
                                                     Application.getInstance()
                                                                .getEventLang(getEventID()) +
                                                     "/event/" +
                                                     this.getEventID() +
                                                     "/attendees/" +
                                                     this.getModuleId() +
                                                     "/";

                    // The profile id is the first path segment after the prefix: prefix plus
                    // "123/details" gives "123", while a URL equal to the prefix gives an empty
                    // string, and any other URL clears it.
                    if ( url.startsWith(currentProfilePrefixStr) )
                    {
                        String[] splitUrl = url.replace(currentProfilePrefixStr, "").split("/");
                        currentRoomProfileId = splitUrl[0];
                    }
                    else
                    {
                        currentRoomProfileId = "";
                    }
                    break;
                case "matchmaking":
                    module = "grip";

                    // When the page reaches the configured callback URL, the web view is sent to
                    // the grip page of this module instead.
                    if ( getModule().getAttendeeDirectorySettings() != null &&
                         url.equals(getModule().getAttendeeDirectorySettings().getCallback()) )
                    {
                        // redirection vers la page grip
                        String urlString = "file://" +
                                           Application.getInstance().getCacheDir().getAbsolutePath() +
                                           "/" +
                                           getModuleId() +
                                           "/index.html#" +
                                           Application.getInstance().getEventLang(getEventID()) +
                                           "/event/" +
                                           this.getEventID() +
                                           "/grip" +
                                           "/" +
                                           this.getModuleId();
                        if ( !TextUtils.isEmpty(urlString) )
                        {
                            mWebView.loadUrl(urlString);
                        }
                    }

                    // Each finished URL is also parsed as a gUri; only an AttendeeMessagesHandler
                    // match stops the web view and fires the gUri from the activity.
                    GUri gUri = GUri.from(getEventID(), url);
                    GUriHandler gUriHandler = gUri.getHandler();

                    if ( gUriHandler != null && gUriHandler instanceof AttendeeMessagesHandler)
                    {
                        // arrêt du chargement de la gUri
                        mWebView.stopLoading();
                        GUri.from(getEventID(), url).fire(getActivity());
                    }
                    break;
            }
        }


        // With event "E1", module "M1" and type attendee directory the route ends in
        // "/event/E1/attendees/M1"; with an empty module segment it ends in "/event/E1//M1".
        String fileDirectory = "file://" +
                               Application.getInstance().getCacheDir().getAbsolutePath()
                               + "/"
                               + getModuleId()
                               + "/index.html#" +
                               Application.getInstance().getEventLang(getEventID()) +
                               "/event/" +
                               this.getEventID() +
                               "/" + module + "/" +
                               this.getModuleId();
        // masquer la barre de progression lorsqu'il y a une authentification (ex linkedin)
        if ( (url.equals(fileDirectory) || url.contains("linkedin")) && mProgressDialog != null )
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void getAccessTokenTaskOnPostExecute(String result)
    {
        // Unlike the messages screen, this route puts the module id before autologin and picks
        // "/attendees" for attendee directory modules and "/grip" for every other type.
        String urlString = "file://" +
                Application.getInstance().getCacheDir().getAbsolutePath()
                + "/"
                + getModuleId()
                + "/index.html";

        String params = "#" +
                Application.getInstance().getEventLang( this.getEventID() ) +
                "/event/" +
                this.getEventID() +
                "/" +
                getModuleId() +
                "/autologin" +
                (getModule().getType().equals("attendee-directory") ? "/attendees" : "/grip") +
                "/deviceId/" +
                InformationsContent.getPhoneId() +
                "/accessToken/" +
                this.mAccessToken +
                "/refreshToken/" +
                this.refreshToken +
                "/platform/android";

        checkPath(urlString, params);
    }

    @Override
    public void JsObjectCaptureUrl(Context context, String url)
    {
        // Only one branch runs: session expiry takes precedence over the callback check.
        if (url.equals("acs://attendees.eventportal.example/expire"))
        {
            onSessionExpired(context);
        }
        else if ( getModule().getAttendeeDirectorySettings() != null &&
             url.equals(getModule().getAttendeeDirectorySettings().getCallback()) )
        {
            String urlString = "file://" +
                               Application.getInstance().getCacheDir().getAbsolutePath() +
                               "/" +
                               getModuleId() +
                               "/index.html#" +
                               Application.getInstance().getEventLang(getEventID()) +
                               "/event/" +
                               this.getEventID() +
                               "/grip" +
                               "/" +
                               this.getModuleId();

            if ( !TextUtils.isEmpty(urlString) )
            {
                mWebView.loadUrl(urlString);
            }
        }
    }

    @Override
    public boolean onBackPressed()
    {
        boolean isConsumed = false;

        // Returns true only when the web view has history to go back through, so otherwise the
        // back press is left to the caller.
        if (mWebView != null && mWebView.canGoBack())
        {
            isConsumed = true;
            mWebView.goBack();
        }

        return isConsumed;
    }

    @Override
    public void refreshFragment()
    {
        // Rebuilds the screen as a fresh instance with the same arguments, swapped in under the
        // "attendee-directory" tag; the activity must be a GEMainActivity.
        Fragment fragment = new AttendeeDirectoryModuleFragment();
        fragment.setArguments(getArguments());

        ((GEMainActivity) getActivity()).replaceFragment(fragment, "attendee-directory");
    }

    @Override
    protected void statsAction()
    {
        // Stats
        super.statsAction();

        // The base stats run first; the module visit is only recorded when a module id is present.
        if (this.getModuleId() != null)
        {
            StatsManager.getInstance().saveAttendeeDirectoryModule(this.getEventID(), this.getModuleId());
        }
    }
}
