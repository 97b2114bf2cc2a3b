/*
 * Runs the launch screen for one event: it resolves the event id, loading it from a deep link if
 * one is present, sizes and shows a background image, and starts loading the event data if it is
 * not ready yet. A Timer delay and the init-ended bus event both lead toward going on, and
 * mIsSplashTimeFinished plus mIsInitializing make whichever of them finishes last continue the
 * flow. Before moving on, the flow checks in turn for GDPR consent, profile sign-in, account auth,
 * the event password and the disclaimer. After that it may show a sponsor image through
 * SplashSponsorTarget, whose PartnerTimerTask opens the main activity once the sponsor time has
 * run out. Each dialog and auth callback calls goNextSplash again, so all of these checks run
 * again each time.
 */
package com.alsadex.modules.start.splash;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.common.animations.SimpleTransitionDrawable;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriHandler;
import com.alsadex.guri.SplashHandler;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.gdpr.GDPRFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The activity is itself the Picasso Target for the event background, and the sponsor image uses a
 * separate Target object. Picasso ties one pending request to each target, so sharing a single
 * target would let one load cancel the other.
 */
public class SplashActivity extends GEBaseActivity implements GDPRFragment.ValidateGDPRListener, Target {

    /**
     * Serves both the first delay and the sponsor timer; a Timer cannot be reused after cancel(),
     * so each scheduling creates a new one.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set from the intent in internalOnCreate, where 0 is rejected, so it is non-zero from then
     * on.
     */
    private long mEventID;
    /**
     * Counts down the sponsor display time only to keep mRemainingTime current; the actual launch
     * is done by mTimer.
     */
    private CountDownTimer mCountDownTimer;

    private SplashProvider mSplashProvider;
    /**
     * Checked by PartnerTimerTask and the sponsor target callbacks so they do nothing while the
     * activity is paused.
     */
    private boolean mIsResumed;
    /**
     * Becomes true once a sponsor bitmap is shown and is reset in onResume; while true,
     * goNextSplash does not start another sponsor load.
     */
    private boolean mSplashPartnerFinishedLaunch;
    private PartnerTimerTask mPartnerTimerTask;
    /**
     * True from launchInitService until initSucceeded passes its GDPR check; while true, the first
     * delay does not continue the flow and taps on the splash are ignored.
     */
    private boolean mIsInitializing;
    private boolean mIsInitLayoutShown;
    private ProgressBar mProgressBarInit;
    private LinearLayout mLinearLayoutInit;
    private InfoEvent mInfoEvent;
    /**
     * Set when the first delay ends without a GDPR prompt; initSucceeded only continues the flow
     * once this is true.
     */
    private boolean mIsSplashTimeFinished;
    private SplashSponsorTarget mSplashPartnerTarget = new SplashSponsorTarget();

    private View mContent;

    protected GDPRFragment mGDPRFragment;
    /**
     * Tells validateGDPR whether the GDPR prompt was opened from initSucceeded or from the first
     * delay, so it resumes the right path.
     */
    private boolean mIsInitSucceed = false;
    /**
     * Kept in a field so SplashSponsorTarget.onPrepareLoad can remove it once a sponsor image
     * starts loading.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Holds the same value as the sponsor target's splash, so onConfigurationChanged can reload
     * it.
     */
    private Splash mSponsorSplash;
    /**
     * A value of -1 means not computed yet. Once set it is kept across sponsor reloads, so after a
     * configuration change the countdown picks up from where it was instead of starting over.
     */
    long mRemainingTime = -1;


    @Override
    protected int getReadyThemeId() {
        // Reads the same extra, with the same fallback, as internalOnCreate; only the one listed
        // event id gets the colored variant.
        return getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId()) != 6348 ? R.style.SplashTheme : R.style.SplashTheme_Colored;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);

        // Must run before the event id is read, because a splash deep link overwrites key_event_id
        // and the other splash extras.
        updateArgumentsFromGUri();
        mEventID = getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId());

        if (mEventID == 0)
            throw new IllegalArgumentException("Event ID can't be 0 here!");

        // Every event other than the listed id switches back to the plain splash theme before the
        // content view is inflated.
        if (mEventID != 6348)
            setTheme(R.style.SplashTheme);

        setContentView(R.layout.splash_fragment);

        statsAction();

        mIsResumed = true;
        mProgressBarInit = (ProgressBar) findViewById(R.id.progressBar_splash_fragment_init);
        mLinearLayoutInit = (LinearLayout) findViewById(R.id.linearLayout_splah_fragment_init);
        mGDPRFragment = (GDPRFragment) getSupportFragmentManager().findFragmentById(R.id.gdpr_fragment);
        // NotifyInitUpdateProgressEvent progress values are read against this maximum of 100.
        mProgressBarInit.setMax(100);

        // One-element array so the anonymous listener can replace the URL, since captured locals
        // must be final.
        final String[] splashurl = new String[]{getIntent().getStringExtra("key_img_splash")};

        mContent = getWindow().getDecorView().findViewById(android.R.id.content);

        // Global layout fires on every layout pass; the two fields remember the last handled size,
        // so the work below runs only for a non-zero size that has changed.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            int newWidth;
            int newHeight;

            @Override
            public void onGlobalLayout() {
                if (mContent.getWidth() != 0
                        && mContent.getHeight() != 0
                        && (newWidth != mContent.getWidth() || newHeight != mContent.getHeight())) {
                    newWidth = mContent.getWidth();
                    newHeight = mContent.getHeight();

                    // Scale compares the content size with a 1920x1080 reference along the long
                    // and short axes. Example in portrait at 720x1280: max(1280/1920, 720/1080) =
                    // 0.667, and the ratio is 720/1280 = 0.5625. In landscape the axes are
                    // swapped.
                    float newRatio = ((float) mContent.getWidth()) / mContent.getHeight();
                    float newScale;
                    if (InformationsContent.isLandscapeOriented()) {
                        newScale = Math.max(((float) mContent.getWidth()) / 1920, ((float) mContent.getHeight()) / 1080);
                        Application.getInstance().setLandscapeRatio(newRatio);

                    } else {
                        newScale = Math.max(((float) mContent.getHeight()) / 1920, ((float) mContent.getWidth()) / 1080);
                        Application.getInstance().setPortraitRatio(newRatio);
                    }
                    Application.getInstance().setScale(newScale);


                    if (splashurl[0] != null) {
                        splashurl[0] = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(splashurl[0]);
                        // Loads into the activity itself, so onBitmapLoaded fades the image in and
                        // attaches the tap action.
                        GEPicasso.loadWithPlaceHolder(SplashActivity.this, splashurl[0])
                                .resize(mContent.getWidth(), mContent.getHeight())
                                .centerCrop()
                                .into(SplashActivity.this);
                        if (InformationsContent.isLollipop()) {
                            // A returned color of 0 means there is no placeholder color, and the
                            // status bar is then left as it is.
                            int color = GEPicasso.getPlaceholder(splashurl[0],0);
                            if (color != 0) {
                                getWindow().setStatusBarColor(color);
                            }
                        }
                    } else {
                        // Falls back to a bundled drawable named splash; getIdentifier returns 0
                        // when it is missing, and then no background is loaded.
                        int drawableId = getResources().getIdentifier("splash", "drawable", getPackageName());
                        if (drawableId > 0) {
                            Point pt = MeasuresUtils.getDeviceWidthHeight();
                            GEPicasso.with(SplashActivity.this).load(drawableId).resize(pt.x, pt.y).centerCrop().into(SplashActivity.this);
                            if (InformationsContent.isLollipop()) {
                                getWindow().setStatusBarColor(Color.DKGRAY);
                            }
                        }
                    }
                    // Runs again after every size change so the sponsor image is prefetched at the
                    // current size.
                    init();
                }
            }
        };
        // Stays registered until SplashSponsorTarget.onPrepareLoad removes it, so rotation before
        // then reloads the background at the new size.
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        mIsInitLayoutShown = false;
        // Crashlytics is set up here, before the crash context is filled in on the next line.
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());
        setCrashlyticsInformations();
    }

    /**
     * Turns a splash deep link into the same extras a normal launch carries. Only a SplashHandler
     * result is used; any other link leaves the intent unchanged. The time arrives in seconds and
     * is stored in milliseconds, for example 3 becomes 3000. key_only_first_splash is forced to
     * true, so sponsor rotation is skipped for deep links.
     */
    private void updateArgumentsFromGUri() {
        final Intent intent = getIntent();
        final Uri data = intent.getData();
        final GUri guri = data != null ? GUri.from(getEventID(), data) : null;

        if (guri != null) {
            GUriHandler handler = guri.getHandler();
            if (handler != null && handler instanceof SplashHandler) {
                SplashHandler.Json splashJson = ((SplashHandler) handler).getJsonObject();
                intent.putExtra("key_event_id", handler.getEventId());
                intent.putExtra("key_time", TimeUnit.SECONDS.toMillis(splashJson.getTime()));
                intent.putExtra("key_action_complete", splashJson.getComplete());
                intent.putExtra("key_action_tap", splashJson.getTap());
                intent.putExtra("key_img_splash", splashJson.getUrl());
                intent.putExtra("key_only_first_splash", true);
            }
        }
    }

    /**
     * Runs only when event data is already present. It loads the InfoEvent and uses fetch() to
     * warm Picasso's disk cache with the sponsor image at content size; NO_CACHE bypasses the
     * memory cache. If the provider throws, mInfoEvent stays null and goNextSplash loads it again
     * later.
     */
    private void init() {
        if (InitProvider.getInstance().isInitialized(mEventID)) {
            try {
                mSplashProvider = new SplashProvider(mEventID);
                mInfoEvent = mSplashProvider.getEvent();
            } catch (final Exception e) {
                mInfoEvent = null;
            }
            if (mInfoEvent != null) {
                if (!TextUtils.isEmpty(mInfoEvent.getSpimg())) {
                    String spimg = mInfoEvent.getSpimg();
                    spimg = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(spimg);
                    final int width = mContent.getMeasuredWidth();
                    final int height = mContent.getMeasuredHeight();
                    GEPicasso.loadWithPlaceHolder(this, spimg)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .resize(mContent.getWidth(), mContent.getHeight())
                            .centerCrop()
                            .fetch();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Every resume restarts the whole flow through launchTasks and allows a sponsor image to
        // load again.
        mIsResumed = true;
        mSplashPartnerFinishedLaunch = false;
        super.onResume();
        launchTasks();
    }

    @Override
    protected void onStop() {
        // The splash finishes as soon as it is hidden, so Back never returns to it.
        super.onStop();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Cancels the pending delay or sponsor task so it does not fire while paused; purge drops
        // the cancelled tasks from the queue.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }

        super.onPause();
        mIsResumed = false;
    }

    private void launchTasks() {
        mIsSplashTimeFinished = false;

        // Starts the data load only when it is needed; launchInitService also sets
        // mIsInitializing, which holds back the first delay path.
        if (mEventID != 0 && !InitProvider.getInstance().isInitialized(mEventID))
            launchInitService(mEventID);

        // The skipped flag is used once and then cleared, so the next resume schedules the normal
        // delay again.
        if (getIntent().getBooleanExtra("skipped", false)) {
            getIntent().putExtra("skipped", false);
            goNextSplash();
        } else {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    onFirstSplashDelayFinished();
                }
            };
            // A restart shows no delay; otherwise key_time is used, which defaults to 1000 ms, or
            // for example 3000 ms from a deep link time of 3.
            final long delay = getIntent().getBooleanExtra("key_restart_splash", false) == true
                    ? 0
                    : getIntent().getLongExtra("key_time", 1000);
            // TimerTask runs on the Timer's own thread, not the UI thread; this is why
            // goNextSplash and initGDPR post their view work with runOnUiThread.
            mTimer.schedule(mTimerTask, delay);
        }
    }


    /**
     * Runs when the first delay expires. It either opens the GDPR prompt or, if init is not
     * running, continues the flow; if init is still running, initSucceeded continues it later.
     */
    private void onFirstSplashDelayFinished() {
        mIsInitSucceed = false;

        // GDPR is needed when a GDPR exists and none was ever accepted (checked version below 0),
        // or when the accepted version is older than the current one. Example: accepted 1 and
        // current 2 shows the prompt.
        if ((mGDPRFragment.getGDPR(mEventID) != null && Application.getInstance().getGDPRCheckedVersion(mEventID) < 0) || (Application.getInstance().getGDPRCheckedVersion(mEventID) < mGDPRFragment.getCurrentGDPRVersion(mEventID))) {
            initGDPR();
        } else {
            mIsSplashTimeFinished = true;

            if (!mIsInitializing) {
                // When the profile module requires a connection to enter and the user is not
                // connected, the profile connection screen replaces the normal splash sequence.
                if (ProfileModuleProvider.getInstance(mEventID).hasConnectionToEntry()
                        && !ProfileModuleProvider.getInstance(mEventID).isConnected()) {
                    goProfileAuthent();
                } else {
                    goNextSplash();
                }
            }
        }
    }

    /**
     * Hands off to GEMainActivity, which opens the profile connection flow; this activity is not
     * finished here but finishes itself in onStop once it is hidden.
     */
    private void goProfileAuthent() {
        checkPush(mEventID);

        final Intent intentPlaform = new Intent(getApplicationContext(), GEMainActivity.class);
        intentPlaform.putExtra("isPrelaunch", true);
        intentPlaform.putExtra("key_dispatch_and_replace", true);
        intentPlaform.putExtra("key_event_id", mEventID);
        intentPlaform.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentPlaform.setAction("key_dispatch_profile_connection");
        startActivity(intentPlaform);
    }

    /**
     * Main gate, called again after every dialog, auth or GDPR step. It makes sure event data
     * exists, runs auth, password and disclaimer in that order, then shows a rotating splash, the
     * event sponsor image, or launches the app.
     */
    public void goNextSplash() {
        Splash splash = null;
        if (mInfoEvent == null) {
            mSplashProvider = new SplashProvider(mEventID);
            mInfoEvent = mSplashProvider.getEvent();
        }

        // With no event data, the stored event versions are reset to 0 and launchTasks runs again,
        // which starts the init service whenever InitProvider reports the event as not
        // initialized.
        if (mInfoEvent == null) {
            Timber.e("BigCrash, reinitializing");

            Application.getInstance().setEventVersion(mEventID, 0);
            Application.getInstance().setEventV4Version(mEventID, 0);
            launchTasks();
            return;
        }

        // Check auth over password
        if (checkAuth() && checkPassword() && checkDisclaimer()) {
            // Each check returns false after showing its own UI, and its callback calls
            // goNextSplash again; the sponsor target is cleared so an event-level sponsor is not
            // mistaken for a rotating splash.
            mSplashPartnerTarget.setSplash(null);
            boolean onlyFirst = getIntent().getBooleanExtra("key_only_first_splash", false);
            if (!onlyFirst) {
                splash = mSplashProvider.getNextSplash();
                // Example: a next splash with time 0 and an event without a sponsor image or
                // sponsor time sets onlyFirst, which leads straight to launching the app.
                if (splash == null || NumberUtils.zeroIfNull(splash.getTime()) == 0) {

                    if (mInfoEvent.getSpimg() == null || NumberUtils.zeroIfNull(mInfoEvent.getSptime()) == 0) {
                        onlyFirst = true;
                    }
                }
            }
            // The per-event show-splash setting being off has the same effect as onlyFirst.
            if (onlyFirst || Application.getInstance().getShowSplash(mEventID) == false) {
                if (TextUtils.isEmpty(mInfoEvent.getSpimg())) {
                    launchApplication();
                } else {
                    XitiManager.getInstance(this).sendPage("15", "Sponsor");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because a sponsor image may have
                            // finished loading since this runnable was posted.
                            if (!mSplashPartnerFinishedLaunch) {
                                String spimg = mInfoEvent.getSpimg();
                                spimg = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(spimg);
                                GEPicasso.with(SplashActivity.this)
                                        .load(spimg)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .resize(mContent.getWidth(), mContent.getHeight())
                                        .centerCrop()
                                        .into(mSplashPartnerTarget);
                            }
                        }
                    });
                }
            } else {
                // Final copy so the posted runnable can capture the chosen splash.
                final Splash splashFinal = splash;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSplashPartnerFinishedLaunch) {
                            String spimg = splashFinal.getImageUrl();
                            spimg = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(spimg);
                            if (!TextUtils.isEmpty(spimg)) {
                                // The target keeps this splash for its click target, display
                                // statistic and display time.
                                mSplashPartnerTarget.setSplash(splashFinal);
                                // Rotating splashes are sized to the whole device, while the event
                                // sponsor is sized to the content view.
                                final Point pt = MeasuresUtils.getDeviceWidthHeight();

                                GEPicasso.loadWithPlaceHolder(SplashActivity.this, spimg)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .resize(pt.x, pt.y)
                                        .centerCrop()
                                        .into(mSplashPartnerTarget);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Tap handler for splash images; its constructor replaces one host name in the URL with
     * another before the URL is used.
     */
    class OnUrlClickListener implements View.OnClickListener {
        private String mUrl;

        OnUrlClickListener(final String url) {
            mUrl = url;
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains("app.eventapp360.com")) {
                mUrl = mUrl.replace("app.eventapp360.com", "app.goomeo.com");
            }
        }

        @Override
        public void onClick(final View v) {
            if (!mIsInitializing) {
                // An in-app GUri is tried first; only when fire returns false is a web page opened
                // and the click recorded. Failures are logged and do not close the activity.
                if (!TextUtils.isEmpty(mUrl) && !GUri.from(mEventID, mUrl).fire(SplashActivity.this)) {
                    try {
                        IntentUtils.launchWebIntent(SplashActivity.this, mUrl);
                        StatsManager.getInstance().saveSplashClick(mEventID, mUrl);
                    } catch (final Exception ex) {
                        Timber.e(ex, "Error clicking on splash with url %s", mUrl);
                    }
                }
            }
        }
    }

    /**
     * Shown once per event until accepted, with acceptance stored under disclaimer_ plus the event
     * id. Decline finishes the activity; accept stores the flag and runs goNextSplash again.
     * Returns false while the dialog is open.
     */
    private boolean checkDisclaimer() {
        boolean dismClicked = Application.getInstance().getPreferences().getBoolean("disclaimer_" + mEventID, false);
        if (TextUtils.isEmpty(mInfoEvent.getDiscontent()) == false && dismClicked == false) {
            CustomDialog disclaimerDialog = CustomDialog.newInstance(mInfoEvent.getDistitle(), mInfoEvent.getDiscontent());
            disclaimerDialog.setCancelable(false);
            disclaimerDialog.setPositiveLabel(getString(R.string.accept));
            disclaimerDialog.setNegativeLabel(getString(R.string.delete));

            disclaimerDialog.setNegativeListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }
            });

            disclaimerDialog.setPositiveListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
                    editor.putBoolean("disclaimer_" + mEventID, true);
                    editor.apply();
                    dialog.dismiss();
                    goNextSplash();
                }
            });

            disclaimerDialog.show(getSupportFragmentManager(), "passwordDialog");
            return false;
        } else {
            return true;
        }
    }

    private void setEnteredPassword(final String enteredPassword) {
        // Stores the hash that was checked, not the typed text, under a key for each event.
        Application.getInstance().getPreferences().edit().putString(String.format("key_entered_password_%d", mEventID), enteredPassword).apply();
    }

    private boolean shouldEnterPassword() {
        // Asks again whenever the stored hash differs from the event's current password, which
        // includes the first run, where the default is an empty string.
        return mInfoEvent != null
                && mInfoEvent.getPassword() != null
                && mInfoEvent.getPassword().length() > 0
                && !Application.getInstance().getPreferences().getString(String.format("key_entered_password_%d", mEventID), "").equals(mInfoEvent.getPassword());
    }

    private boolean checkAuth() {
        // Only when auth is required and neither helper has an account; the activity is passed as
        // callback, and onGetOrCreateAccountSuccess calls goNextSplash again.
        if (mInfoEvent != null && BooleanUtils.isTrue(mInfoEvent.getAuthRequired()) && AuthHelper.getCurrentAccountOrNull(this, mEventID) == null && LeadsAuthHelper.getCurrentAccountOrNull(this, mEventID) == null) {
            LeadsAuthHelper.getOrCreateAccount(this, ModuleProvider.getAuthOptions(mEventID,mEventID), this);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPassword() {
        if (shouldEnterPassword()) {
            CustomDialog customDialog = CustomDialog.newInstance(getString(R.string.password), R.layout.dialog_password);

            customDialog.setNegativeListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }
            });

            customDialog.setPositiveListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    final EditText et = (EditText) dialog.findViewById(R.id.passwd);
                    // The MD5 of the typed text is compared with the event password, so the event
                    // holds the hash. A wrong entry shows a toast and keeps the non-cancelable
                    // dialog open.
                    final String hash = Encrypt.MD5(et.getText().toString());
                    if (hash.equals(mInfoEvent.getPassword())) {
                        SplashActivity.this.setEnteredPassword(hash);
                        dialog.dismiss();
                        goNextSplash();
                    } else {
                        // WRONG EVENT PASSWORD
                        Toast.makeText(SplashActivity.this, SplashActivity.this.getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            });

            customDialog.setCancelable(false);
            customDialog.show(getSupportFragmentManager(), "passwordDialog");
            return false;
        } else {
            return true;
        }
    }

    public void checkPush(final long eventID) {
        Timber.d("checking push");
        // Push work is only started when registration or unregistration is pending and Play
        // services are available.
        if (((Application) getApplicationContext()).shouldRegisterPush(eventID) || ((Application) getApplicationContext()).shouldUnregisterPush(eventID)) {
            Timber.d("Push status changed");
            if (InformationsContent.checkGooglePlayServices(this)) {
                Timber.d("Play services OK, Launching GCM register service...");
                IntentUtils.launchGCMRegisterService(this, eventID);
            }
        }
    }

    /**
     * A restart only finishes, returning to whatever launched it. Otherwise a completion GUri is
     * tried first; if it is absent or not handled, GEMainActivity starts with this intent's
     * action, data and extras. finish() comes before startActivity so the splash is not left in
     * the back stack.
     */
    private void launchApplication() {
        checkPush(mEventID);
        if (getIntent().getBooleanExtra("key_restart_splash", false) == true) {
            finish();
        } else {
            final String actionComplete = getIntent().getStringExtra("key_action_complete");
            final boolean actionHandled = !TextUtils.isEmpty(actionComplete) && GUri.from(mEventID, actionComplete).fire(SplashActivity.this);
            if (!actionHandled) {
                Intent mainIntent = new Intent(this, GEMainActivity.class);
                mainIntent.setAction(getIntent().getAction());
                mainIntent.setData(getIntent().getData());
                Bundle b = getIntent().getExtras();
                if (b != null) {
                    mainIntent.putExtras(b);
                }
                finish();
                startActivity(mainIntent);
            }
        }
    }

    /**
     * Runs on the Timer thread when the sponsor time ends; it does nothing if the activity was
     * paused in the meantime.
     */
    class PartnerTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mIsResumed) {
                launchApplication();
            }
        }
    }

    protected void statsAction() {
        XitiManager.getInstance(this).sendPage("15", "Splash");
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        super.onGetOrCreateAccountCancelled();
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        super.onGetOrCreateAccountSuccess(account);
        // Auth now has an account, so calling goNextSplash again passes checkAuth and moves on to
        // the password check.
        goNextSplash();
    }

    @Override
    public void onGetOrCreateAccountError() {
        super.onGetOrCreateAccountError();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Continues only with result data and RESULT_OK; any other outcome finishes the splash.
        if (requestCode == 100) {
            if (requestCode == 100) {
                if (data != null && resultCode == RESULT_OK) {
                    goNextSplash();
                } else {
                    finish();
                }
            }
        } else if (requestCode == 666) {
            Timber.d("HELLO BITCIHZZZ");
            goNextSplash();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called once the data load succeeds. It repeats the GDPR check, because consent is asked
     * before going on. It clears mIsInitializing and continues only if the first delay has already
     * ended; otherwise onFirstSplashDelayFinished continues the flow later.
     */
    private void initSucceeded() {
        mIsInitSucceed = true;

        if ((mGDPRFragment.getGDPR(mEventID) != null && Application.getInstance().getGDPRCheckedVersion(mEventID) < 0) || (Application.getInstance().getGDPRCheckedVersion(mEventID) < mGDPRFragment.getCurrentGDPRVersion(mEventID))) {
            initGDPR();
        } else {
            mIsInitializing = false;
            if (mIsSplashTimeFinished) {
                if (ProfileModuleProvider.getInstance(mEventID).hasConnectionToEntry()
                        && !ProfileModuleProvider.getInstance(mEventID).isConnected()) {
                    goProfileAuthent();
                } else {
                    goNextSplash();
                }
            }
        }
    }

    private void initFailed(String errorMessage) {
        // A generic init error text is used when the event carries no message.
        showErrorAndFinish(null, TextUtils.isEmpty(errorMessage)
                ? Application.getInstance().getString(R.string.error_init_data)
                : errorMessage);
    }

    public void showErrorAndFinish(final String title, final String message) {
        final FragmentManager fm = getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(null, title, message);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posted to the main looper so it can be called from any thread; exceptions from show()
        // are swallowed, and the dialog's click finishes the activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    dialog.show(fm, "exception_dialog");
                }
                catch(Exception e) { }

            }
        });
    }

    private void launchInitService(final long eventId) {
        // Set before starting the service so a delay that expires first waits for
        // InitUpdateEndedEvent.
        mIsInitializing = true;
        final Intent intent = new Intent(this, MultipleInitUpdateIntentService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_isinit", true);
        startService(intent);
    }

    private void animateInitLayoutIn() {
        // The flag makes repeated progress events animate the layout in only once.
        if (!mIsInitLayoutShown) {
            mIsInitLayoutShown = true;
            Animation animation = null;
            try {
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            } catch (final Exception e) {
                // Loading the animation can fail; show the layout without it
            }
            if (animation != null) {
                mLinearLayoutInit.startAnimation(animation);
            }
            mLinearLayoutInit.setVisibility(View.VISIBLE);
        }
    }

    private void animateInitLayoutOut() {
        // Runs only while the layout is shown, so both the init-ended and the auth-needed events
        // can call it.
        if (mIsInitLayoutShown) {
            mIsInitLayoutShown = false;
            Animation animation = null;
            try {
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            } catch (final Exception e) {
                // Loading the animation can fail; hide the layout without it
            }
            if (animation != null) {
                mLinearLayoutInit.startAnimation(animation);
            }
            mLinearLayoutInit.setVisibility(View.GONE);
        }
    }

    /**
     * The first bitmap is set directly. Later ones wrap the current background in a
     * SimpleTransitionDrawable, or reuse one already there, and cross-fade over 200 ms.
     */
    private void fadeNewBackground(final Bitmap bitmap) {
        Drawable toDrawable;
        final Drawable current = mContent.getBackground();

        if (current != null) {
            toDrawable = current instanceof SimpleTransitionDrawable ? current : new SimpleTransitionDrawable(current);
        } else {
            toDrawable = new BitmapDrawable(getResources(), bitmap);
        }
        mContent.setBackgroundDrawable(toDrawable);
        if (toDrawable instanceof SimpleTransitionDrawable) {
            ((SimpleTransitionDrawable) toDrawable).transitionTo(new BitmapDrawable(getResources(), bitmap), 200);
        }
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        fadeNewBackground(bitmap);
        // The tap action from the intent is attached only after the background has loaded.
        final String actionTap = getIntent().getStringExtra("key_action_tap");
        if (!TextUtils.isEmpty(actionTap)) {
            mContent.setOnClickListener(new OnUrlClickListener(actionTap));
        }
    }

    @Override
    public void onBitmapFailed(final Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(final Drawable placeHolderDrawable) {
        // Shows the placeholder while the background loads, so the screen is not blank.
        findViewById(android.R.id.content).setBackgroundDrawable(placeHolderDrawable);
    }

    /**
     * Receives sponsor and rotating splash images. Once one is shown it records statistics, sets
     * the tap target, and schedules the launch of the app after the splash time.
     */
    private class SplashSponsorTarget implements Target {
        private Splash mSplash;

        public void setSplash(Splash splash) {
            mSplash = splash;
            // Also stored on the activity so a configuration change can reload the same splash.
            mSponsorSplash = mSplash;
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            if (mGDPRFragment != null) {
                mGDPRFragment.hideGDPR();
            }

            if (mIsResumed) {
                String[] imageUrlSplit = null;

                if (mSplash != null && !TextUtils.isEmpty(mSplash.getImageUrl())) {
                    // imageUrl may hold two comma-separated values, portrait first, then
                    // landscape. Example: a.jpg,b.jpg in portrait records a.jpg. A single value
                    // records null.
                    imageUrlSplit = mSplash.getImageUrl().split(",");
                }

                String imageUrl = null;

                if (imageUrlSplit != null
                        && imageUrlSplit.length > 1
                        && !TextUtils.isEmpty(imageUrlSplit[0])
                        && !TextUtils.isEmpty(imageUrlSplit[1])) {

                    if (InformationsContent.isPortraitOriented()) {
                        imageUrl = imageUrlSplit[0];

                    } else {
                        imageUrl = imageUrlSplit[1];
                    }
                }

                StatsManager.getInstance().saveSplashDisplay(getEventID(), imageUrl == null ? null : imageUrl);

                fadeNewBackground(bitmap);
                mSplashPartnerFinishedLaunch = true;
                // The tap target comes from the splash's own target, then from the event sponsor
                // link; with neither, the click listener is cleared.
                if (mSplash != null && !TextUtils.isEmpty(mSplash.getTarget())) {
                    mContent.setOnClickListener(new OnUrlClickListener(mSplash.getTarget()));
                } else if (!TextUtils.isEmpty(mInfoEvent.getSplink())) {
                    mContent.setOnClickListener(new OnUrlClickListener(mInfoEvent.getSplink()));
                } else {
                    mContent.setOnClickListener(null);
                }

                // Replaces any earlier delay or sponsor timer so only one launch is ever pending.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                if (mCountDownTimer != null){
                    mCountDownTimer.cancel();
                }
                mPartnerTimerTask = new PartnerTimerTask();

                // Display time is capped at 10 s and given a floor of 1 ms. Example: time 3 gives
                // min(10,3)*1000 = 3000; time 20 gives 10000; time 0 gives 1.
                if (mRemainingTime < 0) {
                    if (mSplash != null) {
                        mRemainingTime = Math.max(1, Math.min(10, mSplash.getTime()) * 1000);
                    } else {
                        mRemainingTime = Math.max(1, Math.min(10, mInfoEvent.getSptime()) * 1000);
                    }
                }

                mCountDownTimer = new CountDownTimer(mRemainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Every 100 ms it records the time left, clamped to 1..10000 ms, so a
                        // reload resumes from there.
                        mRemainingTime = Math.max(1, Math.min(10000, millisUntilFinished));
                    }
                    @Override
                    public void onFinish() {
                    }
                }.start();

                // Launches the app when the remaining time ends, unless the activity is paused by
                // then.
                mTimer.schedule(mPartnerTimerTask, Math.max(1, mRemainingTime));
                mSplashProvider.setCurrentSplash(mSplash);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A sponsor image that fails to load skips straight to the app.
            if (mIsResumed) {
                launchApplication();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Stops the background layout listener so later layout passes do not load the event
            // background over the sponsor image.
            mContent.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    }

    // EventBus events

    public void onEventMainThread(final InitUpdateEndedEvent e) {
        // Events for other event ids are ignored; the progress layout hides before the flow
        // continues or the error dialog shows.
        if (e.getEventId() == mEventID) {
            animateInitLayoutOut();
            if (e.isSuccess()) {
                initSucceeded();
            } else {
                initFailed(e.getErrorMessage());
            }
        }
    }

    public void onEventMainThread(final NotifyInitUpdateProgressEvent e) {
        // The first progress event slides the layout in; non-determinate events switch the bar to
        // its indeterminate mode.
        if (e.getEventId() == mEventID) {
            animateInitLayoutIn();
            if (e.isDeterminate()) {
                mProgressBarInit.setIndeterminate(false);
                mProgressBarInit.setProgress(e.getProgress());
            } else {
                mProgressBarInit.setIndeterminate(true);
            }
        }
    }

    public void onEventMainThread(final OnNeedAuthEvent e) {
        // Hides the progress layout while an auth prompt takes over.
        animateInitLayoutOut();
    }

    /**
     * Reloads the sponsor splash image, if one is shown, for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloading goes through the sponsor target again, which keeps the existing
        // mRemainingTime, so the countdown continues.
        if (mSponsorSplash != null) {
            String spimg = mSponsorSplash.getImageUrl();
            spimg = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(spimg);
            if (!TextUtils.isEmpty(spimg)) {
                mSplashPartnerTarget.setSplash(mSponsorSplash);
                final Point pt = MeasuresUtils.getDeviceWidthHeight();

                GEPicasso.loadWithPlaceHolder(this, spimg)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .resize(pt.x, pt.y)
                        .centerCrop()
                        .into(mSplashPartnerTarget);
            }
        }
    }

    @Override
    public void validateGDPR() {
        if (mIsInitSucceed) {
            initSucceeded();
        } else if (ProfileModuleProvider.getInstance(mEventID).hasConnectionToEntry()
                && !ProfileModuleProvider.getInstance(mEventID).isConnected()) {
            goProfileAuthent();
        } else {
            goNextSplash();
        }
    }

    private void initGDPR() {
        // Posted to the UI thread because onFirstSplashDelayFinished runs on the Timer thread.
        // Nothing happens if the fragment has no GDPR for this event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGDPRFragment.getGDPR(mEventID) != null) {
                    final String[] splashurl = new String[]{getIntent().getStringExtra("key_img_splash")};

                    if (splashurl[0] != null) {
                        splashurl[0] = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(splashurl[0]);
                        // The same background as at startup, but blurred behind the consent UI.
                        GEPicasso.loadWithPlaceHolder(SplashActivity.this, splashurl[0])
                                .transform(new BlurTransformation())
                                .resize(mContent.getWidth(), mContent.getHeight())
                                .centerCrop()
                                .into(SplashActivity.this);
                        if (InformationsContent.isLollipop()) {
                            int color = GEPicasso.getPlaceholder(splashurl[0],0);
                            if (color != 0) {
                                getWindow().setStatusBarColor(color);
                            }
                        }
                    } else {
                        int drawableId = getResources().getIdentifier("splash", "drawable", getPackageName());
                        if (drawableId > 0) {
                            Point pt = MeasuresUtils.getDeviceWidthHeight();
                            GEPicasso.with(SplashActivity.this).load(drawableId).transform(new BlurTransformation()).resize(pt.x, pt.y).centerCrop().into(SplashActivity.this);
                            if (InformationsContent.isLollipop()) {
                                getWindow().setStatusBarColor(Color.DKGRAY);
                            }
                        }
                    }

                    // The listener is set before the prompt is shown, so validateGDPR receives the
                    // consent.
                    mGDPRFragment.setValidateGDPRListener(SplashActivity.this);
                    mGDPRFragment.initGDPR(SplashActivity.this, mEventID, GDPRFragment.From.SPLASH);
                    mGDPRFragment.showGDPR(mEventID);
                }
            }
        });
    }
}
