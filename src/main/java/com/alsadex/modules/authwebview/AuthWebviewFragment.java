/*
 * Drives an authenticated web screen: a background step loads the stored profile, then
 * postLoadData either asks for storage permission and restarts the app or sets up a WebView with a
 * JavaScript bridge and starts fetching the access token. Subclasses decide what to load by
 * overriding the hooks getAccessTokenTaskOnPostExecute, JsObjectCaptureUrl,
 * WebViewClientOnPageFinished and WebViewClientShouldOverrideUrlLoading. When a session expires, a
 * dialog is shown, the REST service is rebuilt and the profile is fetched again; if that fails,
 * local data is cleared and the app restarts at the splash screen. Links are routed three ways:
 * phone and mail schemes go to external apps, .ics files become calendar inserts, and everything
 * else loads in the same WebView. mWebView, mAccessToken, loading and the inherited
 * mProgressDialog are shared between the lifecycle callbacks, the async tasks and the WebView
 * clients.
 */
package com.alsadex.modules.authwebview;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.profile.onInvalidTokenEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.guri.GUri;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.component.VEvent;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Base screen meant to be subclassed. initProvider and initDesignProvider return null here, so no
 * T or V provider is created unless a subclass supplies one.
 */
public class AuthWebviewFragment<T extends ModuleProvider, V extends ModuleDesignProvider> extends GEBasicFragment<T, V> {

    /**
     * Set to true by doInBackgroundLoadData and passed to restartApp when permission is already
     * granted.
     */
    public boolean shouldSignout;
    /**
     * Gates WebView remote debugging, console-message logging and the refresh menu item together.
     */
    private boolean ENABLE_LOG = false;
    public WebView mWebView;
    /**
     * Written by getAccessTokenTask on a worker thread. refreshProfileTask also passes it when
     * invalidating an expired token, so it holds whatever token was read last.
     */
    public String mAccessToken;
    /**
     * Bound in postLoadData before loadUrl runs. HelloChromeViewClient dereferences it on every
     * progress update, so it must be set before any page starts loading.
     */
    public ProgressBar loading;
    /**
     * Stays null if the profile lookup in doInBackgroundLoadData throws.
     */
    public LnsEntity mProfile = null;
    public String refreshToken = "0";
    /**
     * Request code that onRequestPermissionsResult matches against to recognise its own storage
     * request.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, but checkPermissions tests only
     * WRITE_EXTERNAL_STORAGE.
     */
    public String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay
     * public and empty.
     */
    public AuthWebviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the host activity to portrait while this fragment is attached; onDetach puts it
        // back to unspecified.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With ADJUST_RESIZE the soft keyboard shrinks the layout instead of covering it, which
        // keeps focused form fields in the page visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * @param bundle  Bundle to build.
     * @param eventId To add into bundle.
     * @return a bundle.
     */
    public static Bundle buildBundle(Bundle bundle, long eventId) {
        // Mutates and returns the same bundle that was passed in. For example, buildBundle(b, 42L)
        // stores 42 under "args_event_id" in b and returns b.
        bundle.putLong("args_event_id", eventId);
        return bundle;
    }

    /**
     * @return The current module's ID.
     */
    public String getModuleId() {
        // Returns "" when the fragment has no arguments. If arguments exist but lack
        // "args_module_id", Bundle.getString returns null instead.
        return getArguments() != null ? getArguments().getString("args_module_id") : "";
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.auth_webview_fragment;
    }

    @Override
    protected T initProvider() {
        // Returning null means this base class creates no module provider.
        return null;
    }

    @Override
    protected V initDesignProvider() {
        // Returning null means this base class creates no design provider.
        return null;
    }

    @Override
    protected void preLoadData() {
        // Shows a blocking loading dialog before the background load starts. Cancelling it with
        // back is allowed, but touches outside are ignored.
        mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the load leaves the screen entirely instead of showing a half-built
                // WebView.
                backToHome();
            }
        });
        mProgressDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here prevents the dialog from outliving the fragment's window.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // Loads the current profile; any failure is only logged and leaves mProfile as it was. The
        // false returned below is the result that postLoadData reads, so with a network present
        // the WebView is not built on this path.
        super.doInBackgroundLoadData();
        try {
            mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();
        } catch (Exception e) {
            Timber.e(e, "Error while getting account in AttendeeDirectoryMessagesFragment");
        }
        shouldSignout = true;
        return false;
    }

    @Override
    protected void postLoadData(Object result) {
        // Build WebView after service call.
        if (!(Boolean) result && NetworkUtils.hasNetwork()) {
            // Without WRITE_EXTERNAL_STORAGE the system dialog is shown and handling continues in
            // onRequestPermissionsResult.
            if (!checkPermissions()) {
                requestPermissionsDialog();
            } else restartApp(getActivity(), shouldSignout);
        } else {
            loading = (ProgressBar) getView().findViewById(R.id.loading);
            loading.setMax(100);
            // Retaining the instance keeps this fragment object, and its WebView references,
            // across configuration changes.
            setRetainInstance(true);
            mWebView = (WebView) getView().findViewById(R.id.webview);
            // JavaScript and DOM storage are both needed by the page scripts and by the
            // androidProxyObject bridge.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            // The file-access setters apply only on Jelly Bean and later, the first level that has
            // setAllowFileAccessFromFileURLs and setAllowUniversalAccessFromFileURLs. They let
            // pages loaded by checkPath reach other local files.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mWebView.getSettings().setAllowFileAccess(true);
                mWebView.getSettings().setAllowContentAccess(true);
                mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }
            // All navigation and page-finished events pass through HelloWebViewClient into the
            // overridable hooks below.
            mWebView.setWebViewClient(new HelloWebViewClient());

            mWebView.setWebChromeClient(new HelloChromeViewClient());
            setWebContentsDebuggingEnabled();

            // Page scripts reach the bridge as window.androidProxyObject, for example
            // androidProxyObject.captureUrl(url), which ends in JsObjectCaptureUrl.
            mWebView.addJavascriptInterface(new JsObject(getActivity()), "androidProxyObject");
            // Requesting focus on touch down and up lets text inputs inside the page receive the
            // soft keyboard. The listener returns false, so the WebView still handles the touch
            // normally.
            mWebView.setOnTouchListener(new View.OnTouchListener()

                                        {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                switch (event.getAction()) {
                                                    case MotionEvent.ACTION_DOWN:
                                                    case MotionEvent.ACTION_UP:
                                                        if (!v.hasFocus()) {
                                                            v.requestFocus();
                                                        }
                                                        break;
                                                }

                                                return false;
                                            }
                                        }

            );

            // Only starts the token fetch; which page is loaded is decided by the subclass in
            // getAccessTokenTaskOnPostExecute.
            loadUrl();
        }

    }

    /**
     * Fetches the access token; the result is handed to getAccessTokenTaskOnPostExecute.
     */
    public void loadUrl() {
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        new getAccessTokenTask().execute();
    }

    /**
     * Will be called after getAccessTokenTask onPostExecute, do it on subclasses if required.
     *
     * @param result String response from getAccessTokenTask onPostExecute.
     */
    public void getAccessTokenTaskOnPostExecute(String result) {

    }

    public class JsObject {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JsObject(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void captureUrl(String url) {
            // The WebView calls bridge methods on one of its own background threads, so an
            // override of JsObjectCaptureUrl that touches views must post to the main thread.
            JsObjectCaptureUrl(mContext, url);
        }

    }

    /**
     * To be overriden. Called from the page's javascript through JsObject.
     *
     * @param mContext Context that made the call.
     * @param url      Url captured by JsObject.
     */
    public void JsObjectCaptureUrl(Context mContext, String url) {

    }

    /**
     * Shows a session expired dialog, then rebuilds the REST service and refreshes the profile.
     *
     * @param context Context to show dialog
     */
    public void onSessionExpired(Context context) {
        // Replaces mProgressDialog with a non-cancelable dialog, so the user cannot leave while
        // the refresh runs. The refreshProfileTask outcome dismisses it or navigates away.
        mProgressDialog = new CompatProgressDialog(context).newInstance();
        mProgressDialog.setMessage(context.getResources().getString(R.string.session_expired));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The Handler binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread. The work runs 2000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // Init new REST service.
                RestAdapterFactory.buildV4RestService(Application.getInstance().getEventId());
                // The REST service is rebuilt before the profile request so that
                // refreshProfileTask uses the new service instance.
                new refreshProfileTask().execute();
            }

        }
                , 2000);

    }

    /**
     * @param uri GUri string whose encrypted "q" parameter holds the params.
     * @return The roomId from the GUri params, or an empty string.
     */
    public String gUriRoomParams(String uri) {
        // Decrypts the "q" query parameter of the GUri and reads params.roomId. For example,
        // decrypted JSON {"params":{"roomId":"7"}} yields "7". A missing key or malformed JSON
        // yields "".
        GUri gUri = GUri.from(getEventID(), uri);
        try {
            JSONObject object = new JSONObject(Encrypt.decryptGUri(gUri.getUri().getQueryParameter("q")));
            if (object.has("params")) {
                JSONObject params = object.getJSONObject("params");
                if (params.has("roomId")) {
                    return params.getString("roomId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Background refresh used after a session expires. It re-downloads the profile and stores it
     * through LnsV4Parser, then onPostExecute either refreshes the screen or wipes local data and
     * restarts.
     */
    public class refreshProfileTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set only when the token expired and another token is still stored for the event;
         * onPostExecute then treats the run as recoverable.
         */
        boolean expiredTokenException;

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;

            try {
                Response response = AuthServiceFactory.getInstance().getProfile(getEventID());
                // An empty or missing body skips parsing, so success stays false.
                if (response != null && response.getBody().length() > 0) {
                    // The parser is told the body length and the current DAO session, so parsed
                    // data is written through that session for this event.
                    LnsV4Parser parser = new LnsV4Parser(response.getBody().length(),
                            Application.getInstance().getCurrentDaoSession(), getEventID(), true);
                    try {
                        JsonFactory f = new ObjectMapper().getFactory();
                        JsonParser jp = f.createParser(response.getBody().in());

                        // Streams the top-level fields one by one. The first nextValue is the root
                        // START_OBJECT, whose current name is null, so the isEmpty check skips it.
                        // The "structure" and "user" values go to the parser, and any other value
                        // is skipped with its whole subtree, until the root END_OBJECT stops the
                        // loop.
                        while (jp.nextValue() != JsonToken.END_OBJECT) {
                            String name = jp.getCurrentName();

                            if (!TextUtils.isEmpty(name))
                                if (name.equals("structure")) {
                                    parser.parseStructure(jp, null);
                                } else if (name.equals("user")) {
                                    parser.parseElement(jp, null);

                                } else {
                                    jp.skipChildren();
                                }

                        }
                        // Reached only when the whole body parses without an exception.
                        success = true;
                    } catch (Exception e) {
                        Timber.e("Error while parsing GetProfile response", e);
                    }

                }
            } catch (ExpiredTokenException exception) {
                // Drops the expired token first. If the application still returns a token for the
                // event afterwards, the refresh counts as recoverable.
                ProfileAuthHelper.invalidateToken(getActivity(), mAccessToken);
                if (!TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventID()))) {
                    expiredTokenException = true;
                }
            } catch (InvalidTokenException e) {
                // An invalid token, like any other failure below, leaves success false, so
                // onPostExecute clears data and restarts.
                Timber.d("Database is deleted !");
            } catch (Exception e) {
                Timber.w("Refresh profile task has ben cancelled", e);
                // Tells event-bus listeners that the update ended, so anything waiting on it can
                // stop.
                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // falseIfNull keeps a null Boolean from unboxing and treats it as false.
            if (BooleanUtils.falseIfNull(expiredTokenException) || BooleanUtils.falseIfNull(success)) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Either a successful parse or a recoverable expiry dismisses the dialog and
                // reloads this screen.
                refreshFragment();
            } else {
                // Failure path: removes agenda files and attendee socket state, announces the
                // invalid token, and clears the cache between STARTED and ENDED events so
                // listeners see the full span. It then reopens SplashActivity with the event id
                // and finishes this activity.
                MyAgendaV4ModuleProvider.getInstance().deleteMyAgendaDirectoryFiles(getModuleId());
                new AttendeeDirectoryModuleProvider().disconnectSocketAndRemoveFiles();
                EventBus.getDefault().post(new onInvalidTokenEvent(Application.getInstance().getEventId(), true));

                EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.STARTED));
                InitProvider.getInstance().removeCache(Application.getInstance().getEventId());
                EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.ENDED));
                Intent intent = new Intent(getActivity(), SplashActivity.class);

                intent.putExtra("key_event_id", getEventID());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Decides how every navigation is handled. It always returns true, so the WebView never loads
     * a URL on its own, and the final branch loads it manually.
     */
    public boolean WebViewClientShouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith("tel:")
                || url.startsWith("sms:")
                || url.startsWith("smsto:")
                || url.startsWith("mms:")
                || url.startsWith("mmsto:")
                || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Plus signs are escaped before decoding because URLDecoder turns "+" into a
                // space. For example, "tel:+100" becomes "tel:%2B100" and decodes back to
                // "tel:+100", while percent-escapes elsewhere are still decoded.
                intent.setData(Uri.parse(URLDecoder.decode(url.replace("+", "%2B"), "UTF-8")));
                startActivity(intent);
            } catch (
                    UnsupportedEncodingException e
                    )

            {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                // If no installed app handles the scheme, the link is ignored apart from a log
                // entry.
                Timber.w(e, "No application can handle this link");
            }


        } else if (url.endsWith(".ics")) {
            // Calendar files are downloaded off the main thread, and the result is parsed in
            // onPostExecute.
            new AsyncTask<String, Integer, InputStream>() {
                @Override
                protected InputStream doInBackground(String... url) {
                    InputStream in = null;
                    try {
                        final HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                        connection.connect();
                        final int response = connection.getResponseCode();

                        // Any status other than 200, or any exception, returns null and
                        // onPostExecute does nothing. A 200 body is buffered fully in memory, so
                        // the connection stream is already closed before parsing.
                        if (response == HttpURLConnection.HTTP_OK) {
                            in = readFully(connection.getInputStream());

                        }
                    } catch (Exception e) {
                        Timber.e("Error", e);
                    }

                    return in;
                }

                @Override
                protected void onPostExecute(InputStream is) {
                    if (is == null) {
                        return;
                    }
                    // Parses the buffered file on the main thread and starts one add-to-calendar
                    // activity for each VEvent, so a file with three events launches three
                    // intents.
                    CalendarBuilder builder = new CalendarBuilder();
                    Calendar calendar;
                    try {
                        calendar = builder.build(is);

                        Iterator iterator = calendar.getComponents().iterator();
                        while (iterator.hasNext()) {
                            Component component = (Component) iterator.next();
                            // Only events can be added to the device calendar.
                            if (!(component instanceof VEvent)) {
                                continue;
                            }
                            VEvent event = (VEvent) component;

                            // Summary and description become null when absent, and no location is
                            // passed. Dates come from DTSTART and DTEND.
                            Intent addIntent = IntentUtils.makeAddCalendarIntent(
                                    event.getSummary() != null ? event.getSummary().getValue() : null,
                                    event.getDescription() != null ? event.getDescription().getValue() : null,
                                    null,
                                    event.getStartDate().getDate(),
                                    event.getEndDate().getDate());


                            getContext().startActivity(addIntent);

                        }

                    } catch (FileNotFoundException e) {
                        // Parse and IO errors are only logged; events added before the failure
                        // stay added.
                        Timber.i("File not found");
                    } catch (IOException e) {
                        Timber.e("Could not build Calendar with that input stream", e);
                    } catch (ParserException e) {
                        Timber.e("Could not parse Calendar with that input stream", e);
                    }

                }

            }.execute(url);

        } else {
            // Any other URL is loaded in this same WebView, keeping navigation inside the screen.
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * @param view to ba attached
     * @param url  of requested view
     */
    public void WebViewClientOnPageFinished(WebView view, String url) {

    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks and returns an in-memory copy. The
     * source is closed even when a read fails.
     */
    private static InputStream readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            in.close();
        }
    }

    /**
     * Remote debugging of WebView contents is enabled only when ENABLE_LOG is set and the device
     * runs KitKat or later.
     */
    private void setWebContentsDebuggingEnabled() {
        if (ENABLE_LOG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public void checkPath(String path, String url) {
        if (path.startsWith("file://")) {
            // remove "file://" to check if file exists
            path = path.replaceFirst("file://", "");
        }
        if (new File(path).getAbsoluteFile().exists()) {

            mWebView.loadUrl("file://" + path + url);

        } else {
            // Missing files dismiss the dialog and leave the screen. The toast appears only when
            // the "upnet_error" preference is stored as false, since it defaults to true.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (!Application.getInstance().getPreferences().getBoolean("upnet_error", true)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_network_big), Toast.LENGTH_LONG).show();
            }
            backToHome();
        }
    }


    /**
     * Forwards navigation and page-finished events to the public hook methods so subclasses can
     * change them.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {

            // Form resubmissions are always re-sent without asking the user.
            resend.sendToTarget();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Shows the WebView's error description in a long toast and does not change the page.
            Toast.makeText(getActivity(), "Your Internet Connection May not be active Or " + description, Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return WebViewClientShouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewClientOnPageFinished(view, url);
        }

    }

    private class HelloChromeViewClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Supplies a blank 50x50 bitmap as the video poster; its pixels start fully
            // transparent.
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            ChromeViewClientOnConsoleMessage(cm);
            // Returning true marks every console message as handled, so the WebView does not log
            // it itself.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100. The bar is shown on each update, then reset and hidden
            // once it reaches 100.
            loading.setVisibility(View.VISIBLE);
            loading.setProgress(progress);
            if (progress == 100) {
                loading.setProgress(0);
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the stored token off the main thread. An empty or null token is reported as "0", so
     * the hook always receives a non-empty string.
     */
    private class getAccessTokenTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... p) {
            mAccessToken = Application.getInstance().getAccessToken(getEventID());
            return (!TextUtils.isEmpty(mAccessToken)) ? mAccessToken : "0";
        }

        protected void onPostExecute(String result) {
            getAccessTokenTaskOnPostExecute(result);
        }
    }

    private void ChromeViewClientOnConsoleMessage(ConsoleMessage cm) {

        // Console output from the page is logged only when ENABLE_LOG is set.
        if (ENABLE_LOG) {
            Timber.i("MyApplication " + cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId());
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The refresh item is added only when ENABLE_LOG is set.
        addRefreshButton(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onClickRefreshButton(item);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses first walk the WebView history. Returning false lets the host handle back
        // once there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    private void addRefreshButton(Menu menu, MenuInflater inflater) {
        if (ENABLE_LOG) {
            // The icon is fetched through GEBaseActivity, so the host activity must be one when
            // this item is added.
            menu.add(Menu.NONE, R.id.menu_refresh, 0, R.string.refresh)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
                            R.drawable.ic_action_refresh_holo_dark,
                            R.drawable.ic_action_refresh_holo_light)
                    )
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    private boolean onClickRefreshButton(MenuItem item) {
        if (ENABLE_LOG) {
            // With ENABLE_LOG off, every item falls through to the superclass handler.
            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    loadUrl(); //executes the getAccessTokenTask
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the portrait lock from onCreate and dismisses any dialog still showing, so
        // neither outlives the fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    public boolean checkPermissions() {
        // Only WRITE_EXTERNAL_STORAGE is checked, although two permissions are requested.
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionsDialog() {
        // The fragment's own requestPermissions is used so the result comes back to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result, READ_EXTERNAL_STORAGE, is tested. For example, {GRANTED,
            // DENIED} counts as granted.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mProgressDialog != null) mProgressDialog.dismiss();
                launchLoadTask();
            } else {
                // On denial the toast and the exit are posted to the Handler, so they run after
                // this callback returns.
                Runnable runnable = new Runnable() {
                    public void run() {
                        Toast.makeText(getContext(), R.string.permission_declined, Toast.LENGTH_SHORT).show();
                        backToHome();
                    }
                };
                Handler handler = new Handler();
                handler.post(runnable);
            }
        }
    }

    private void backToHome() {
        // Inside GEMainActivity the fragment stack is reset; any other host activity is finished.
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getTopParentFragment().getActivity()).resetFragmentsStack();
        } else {
            getTopParentFragment().getActivity().finish();
        }
    }


    /**
     * Synchronous version of refreshProfileTask.doInBackground that makes the profile request on
     * the calling thread. It returns true only when parsing completes. Token failures are
     * swallowed here without invalidating the token or posting events.
     */
    public boolean refreshProfile() {
        boolean success = false;

        try {
            Response response = AuthServiceFactory.getInstance().getProfile(getEventID());
            if (response != null && response.getBody().length() > 0) {
                LnsV4Parser parser = new LnsV4Parser(response.getBody().length(),
                        Application.getInstance().getCurrentDaoSession(), getEventID(), true);
                try {
                    JsonFactory f = new ObjectMapper().getFactory();
                    JsonParser jp = f.createParser(response.getBody().in());

                    // Same top-level streaming loop as refreshProfileTask: the nameless root token
                    // is skipped, "structure" and "user" are parsed, and any other value is
                    // skipped with its subtree.
                    while (jp.nextValue() != JsonToken.END_OBJECT) {
                        String name = jp.getCurrentName();

                        if (!TextUtils.isEmpty(name))
                            if (name.equals("structure")) {
                                parser.parseStructure(jp, null);
                            } else if (name.equals("user")) {
                                parser.parseElement(jp, null);

                            } else {
                                jp.skipChildren();
                            }

                    }
                    success = true;
                } catch (Exception e) {
                    Timber.e("Error while parsing GetProfile response", e);
                }

            }
        } catch (ExpiredTokenException exception) {
        } catch (InvalidTokenException e) {
            Timber.d("Database is deleted !");
        } catch (Exception e) {
            Timber.w("Refresh profile task has ben cancelled", e);
        }

        return success;

    }

}
