/*
 * Base activity that sets up crash reporting, picks a light or dark theme from the action bar
 * reference colours and decides whether the overflow menu is forced. It listens on the default
 * EventBus only while resumed, and it shows errors and notices as a dialog, a toast or an in-app
 * message placed below the action bar. Authentication requests arrive as bus events and either
 * open the main activity for a profile connection or go through AuthHelper. An intent held in
 * mServiceToLaunchAfterAuth is started once AuthHelper succeeds or a matching activity result
 * arrives, and it is cleared on error or cancel.
 */
package com.alsadex.modules.basic;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.common.busevents.messages.DisplayInfoMessageEvent;
import com.alsadex.common.busevents.messages.DisplaySuccessMessageEvent;
import com.alsadex.common.busevents.social.OnAskChangeAccountEvent;
import com.alsadex.common.busevents.social.OnEmailNotConfirmedEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.exceptions.GoomeoException;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.ui.GEDesignActivity;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.InformationsContent;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class GEBaseActivity extends GEDesignActivity implements AuthHelper.Callbacks, LeadsAuthHelper.Callbacks {

    ////////////////////////////////////////////////////////////////////////////
    //  CREATION
    ////////////////////////////////////////////////////////////////////////////


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void internalOnCreate(Bundle savedInstanceState) {
        // Overflow counts as forced with no reflection on levels above Gingerbread MR1 that are
        // either below ICS or have no hardware menu key. For example, API 11 always takes this
        // branch, while API 19 on a device with a menu key falls through to forceOverflowMenu.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ||
                        !ViewConfiguration.get(this).hasPermanentMenuKey())) {
            mOverflowForced = true;
        } else {
            mOverflowForced = forceOverflowMenu();
        }

        // Crashlytics is installed as a debuggable Fabric kit before setCrashlyticsInformations
        // runs, so its isInitialized check passes here.
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();

        Fabric.with(fabric);
        setCrashlyticsInformations();
    }

    /**
     * Static so it can be called outside an activity, and it does nothing until Fabric is
     * initialised. The event id and the profile lookup come from the application's current event,
     * not from this activity's intent.
     */
    public static void setCrashlyticsInformations() {
        if (Fabric.isInitialized()) {
            Crashlytics.setLong("idEvent", Application.getInstance().getEventId());
            Crashlytics.setString("phoneId", InformationsContent.getPhoneId());
            Crashlytics.setString("lang", Locale.getDefault().getLanguage());
            Crashlytics.setString("timezone", TimeZone.getDefault().getDisplayName());
            Crashlytics.setBool(
                    "hasProfileAndConnected",
                    ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()
            );
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //  THEME MANAGEMENT
    ////////////////////////////////////////////////////////////////////////////

    private boolean mIsActionBarLight;
    /**
     * Set once in internalOnCreate and only read afterwards through isOverflowForced.
     */
    private boolean mOverflowForced;

    /**
     * Computes and stores mIsActionBarLight as a side effect, so getThemedDrawable and
     * isActionBarLight return false until this has run.
     */
    @Override
    protected int getReadyThemeId() {
        mIsActionBarLight = initIsActionBarLight();
        return mIsActionBarLight ? getReadyThemeLightActionBarId() : getReadyThemeDarkActionBarId();
    }

    /**
     * Subclasses can override this and the dark variant to supply other styles.
     */
    protected int getReadyThemeLightActionBarId() {
        return R.style.GoomeoThemeLight;
    }

    protected int getReadyThemeDarkActionBarId() {
        return R.style.GoomeoTheme;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    /**
     * Passes the text reference colour first and the background colour second, so the result
     * depends on how those two colours compare.
     */
    protected boolean initIsActionBarLight() {
        return ColorUtils.isLighter(
                getResources().getColor(R.color.ge_actionbar_text_color_reference),
                getResources().getColor(R.color.ge_actionbar_background_color_reference)
        );
    }

    /**
     * Picks between two resource ids. For example, getThemedDrawable(darkIcon, lightIcon) returns
     * lightIcon when the action bar is light.
     */
    public int getThemedDrawable(int dark, int light) {
        return mIsActionBarLight ? light : dark;
    }

    public boolean isActionBarLight() {
        return mIsActionBarLight;
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
     * framework treats the device as having no menu key. Returns true only when the write
     * succeeds; any throwable is logged and gives false.
     */
    protected boolean forceOverflowMenu() {
        try {
            final ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
            final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(viewConfiguration, false);
                return true;
            }
        } catch (Throwable e) {
            Timber.w(e, "Failed to force overflow menu");
        }
        return false;
    }

    public boolean isOverflowForced() {
        return mOverflowForced;
    }

    ////////////////////////////////////////////////////////////////////////////
    //  LIFECYCLE MANAGEMENT
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPause() {
        // Unregistering before super.onPause means no bus events are delivered while paused, and
        // it pairs with the register call as the last step of onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
        decrementActivatedFragmentManager();
    }

    @Override
    protected void onResume() {
        // The counter is raised before the activity resumes and the bus is registered last, the
        // reverse of the order in onPause.
        incrementActivatedFragmentManager();
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is reset only when the activity is really finishing, not when it is recreated.
        if(isFinishing()) {
            Application.getInstance().setAskedUpdate(false);
        }
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////////
    //  EXCEPTION MANAGEMENT
    ////////////////////////////////////////////////////////////////////////////

    public void showGoomeoException(GoomeoException exception) {
        // Type 0 shows a titled dialog and type 1 shows a toast; every other type is ignored with
        // nothing shown.
        switch (exception.getType()) {
        case 0:
            showError(exception.getTitle(), exception.getMessage());
            break;
        case 1:
            showInfoMessage(exception.getMessage());
            break;
        }
    }

    protected void decrementActivatedFragmentManager() {
        Application.getInstance().getActivatedFragmentManager().decrement(getEventID());
    }

    protected void incrementActivatedFragmentManager() {
        // True only for a SplashActivity whose intent has no true key_nfc extra and no data URI.
        boolean splashscreen = ((this instanceof SplashActivity & getIntent().getBooleanExtra(
                "key_nfc", false) == false) & getIntent().getData() == null);
        boolean sponsorReload;

        // The plain splash case always reloads. Otherwise the event's splash setting decides, and
        // a null value counts as false.
        if (splashscreen) {
            sponsorReload = splashscreen;
        } else {
            Boolean tmpSponsorReload;

            tmpSponsorReload = new SplashProvider(getEventID()).getEvent().getSplashSponsorReload();
            sponsorReload = tmpSponsorReload == null ? false : tmpSponsorReload;
        }

        // The counter is keyed by this activity's event id and also gets the key_nfc extra, which
        // defaults to false.
        Application.getInstance().getActivatedFragmentManager().increment(getEventID(),
                getIntent().getBooleanExtra("key_nfc", false), sponsorReload);
    }

    /**
     * The dialog is built on the calling thread but shown through the main looper. Any exception
     * from show is swallowed, so the dialog may simply not appear.
     */
    public void showError(String errortitle, String errorcontent) {
        final FragmentManager fm = getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(
                errortitle,
                errorcontent);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    dialog.show(fm, "exception_dialog");
                } catch (Exception ex) {
                    //Nothing to do unable to create exception dialog
                }
            }
        });
    }

    /**
     * Posting to the main looper lets this be called from background threads such as the bus
     * handlers.
     */
    public void showInfoMessage(final String arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(GEBaseActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Hides the soft keyboard
    public void closeKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
    }


    /**
     * Prefers the intent's key_event_id extra and falls back to the application's event id when
     * the intent is null or lacks the extra.
     */
    @Override
    public long getEventID() {
        return (this.getIntent() == null) ? Application.getInstance().getEventId()
                : this.getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId());
    }

    ////////////////////////////////////////////////////////////////////////////
    //  IN-APP MESSAGE MANAGEMENT
    ////////////////////////////////////////////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AppMsg createCroutonUnderActionBar(CharSequence text, AppMsg.Style style) {
        AppMsg appMsg = AppMsg.makeText(this, text, style);

        final boolean hasIcs = InformationsContent.isICS();
        // Before ICS an action bar is always assumed; from ICS on, the offset applies only when
        // the window has the overlay action bar feature. In that case a top margin of the default
        // action bar height keeps the message below the bar.
        final boolean hasActionBar = !hasIcs || getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        if (hasActionBar) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material);
            appMsg.setLayoutParams(params);
        }

        return appMsg;
    }

    /**
     * Each of these three main-thread handlers cancels any message already shown before showing
     * the new one, using the alert, info and confirm styles respectively.
     */
    public void onEventMainThread(DisplayErrorEvent eventDisplayError) {
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(eventDisplayError.message, AppMsg.STYLE_ALERT));
    }

    public void onEventMainThread(DisplayInfoMessageEvent eventDisplayInfoMessage) {
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(eventDisplayInfoMessage.message, AppMsg.STYLE_INFO));
    }

    public void onEventMainThread(DisplaySuccessMessageEvent eventDisplaySuccessMessage) {
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(eventDisplaySuccessMessage.message, AppMsg.STYLE_CONFIRM));
    }

    ////////////////////////////////////////////////////////////////////////////
    //  SERVICE AUTHENTICATION
    ////////////////////////////////////////////////////////////////////////////

    private Intent mServiceToLaunchAfterAuth;

    /**
     * Only stores the intent; no authentication is started here.
     */
    public void onEventMainThread(OnEmailNotConfirmedEvent event) {
        mServiceToLaunchAfterAuth = event.getIntentToLaunchOnSuccess();
    }

    /**
     * Runs on an EventBus background thread. If the profile module can connect but is not
     * connected, the main activity is opened to handle the profile connection and the pending
     * intent is left untouched. Otherwise the intent is stored and AuthHelper is asked for an
     * account, with this activity receiving the callbacks.
     */
    public void onEventBackgroundThread(OnNeedAuthEvent event) {
        if (ProfileModuleProvider.getInstance(getEventID()).hasConnectionToEntry()
                && !ProfileModuleProvider.getInstance(getEventID()).isConnected()) {
            Intent intent = new Intent(getApplicationContext(), GEMainActivity.class);
            intent.putExtra("isPrelaunch", true);
            intent.putExtra("key_event_id", getEventID());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("key_dispatch_profile_connection");
            startActivity(intent);
        } else {
            mServiceToLaunchAfterAuth = event.getIntentToLaunchOnSuccess();
            AuthHelper.getOrCreateAccount(this, ModuleProvider.getAuthOptions(getEventID(), event.getEventId()), this);
        }

    }

    /**
     * The stored account for this event is deleted first, so the next getOrCreateAccount call
     * cannot simply reuse it. Any pending intent is kept and still runs if this succeeds.
     */
    public void onEventBackgroundThread(OnAskChangeAccountEvent event) {
        long requestedEventId = getEventID();
        AuthHelper.deleteAccount(requestedEventId);
        AuthHelper.getOrCreateAccount(this, ModuleProvider.getAuthOptions(requestedEventId, requestedEventId), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        startServiceAfterAuth();
    }

    /**
     * Clearing the pending intent stops a later success or activity result from starting an
     * outdated service.
     */
    @Override
    public void onGetOrCreateAccountError() {
        mServiceToLaunchAfterAuth = null;
        AppMsgUtils.cancelAllAndShow(
                createCroutonUnderActionBar("Account creation error", AppMsg.STYLE_ALERT));

    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        mServiceToLaunchAfterAuth = null;
        AppMsgUtils.cancelAllAndShow(
                createCroutonUnderActionBar("Account creation cancelled", AppMsg.STYLE_INFO));
    }

    /**
     * Request code 100 with RESULT_OK and non-null data also releases the pending service. super
     * is called for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent acceptedAccount) {
        if (requestCode == 100
                && acceptedAccount != null
                && resultCode == RESULT_OK) {

            startServiceAfterAuth();
        }
        super.onActivityResult(requestCode, resultCode, acceptedAccount);
    }

    /**
     * Starts the pending service at most once because the field is cleared after starting, and it
     * does nothing when no intent is pending.
     */
    private void startServiceAfterAuth() {
        if (mServiceToLaunchAfterAuth != null) {
            startService(mServiceToLaunchAfterAuth);
            mServiceToLaunchAfterAuth = null;
        }

    }
}
