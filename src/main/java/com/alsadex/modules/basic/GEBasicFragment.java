/*
 * Provides the shared base for module screens, driving each screen's view setup, data loading, top
 * bar or action bar, bottom-navigation padding, adverts and window background through the Android
 * fragment lifecycle. onCreateView wraps a top-level fragment's layout in a common container,
 * binds views and starts a background load whose result reaches postLoadData only once any enter
 * animation has finished. onResume registers with EventBus, the background layout observer and
 * adverts, and onPause undoes all of them and cancels tracked tasks. Fragments tagged startup or
 * home also check for data updates, refresh the profile, connect the attendee socket and gate
 * database updates behind GDPR validation.
 */
package com.alsadex.modules.basic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.animations.InterpolatorUtils;
import com.alsadex.common.animations.SimpleTransitionDrawable;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.initupdate.AdvertsUpdateEnded;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.profile.onInvalidTokenEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.common.ui.views.topbar.TopBarItemView;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.dispatchers.AdvertDispatcher;
import com.alsadex.dispatchers.NFCDispatcher;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.Redirect;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.gdpr.GDPRFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.home.designs.bottomnavigation.OnBottomNavigationCollapserClickListener;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.CheckUpdateService;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.FragmentUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.client.Response;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * T is the module's data provider and V its design provider; both are created lazily through
 * initProvider and initDesignProvider. Subclasses supply the layout resource and may override the
 * many protected hooks that default to simple values. The fragment also acts as its own animation
 * listener, search listener, GDPR callback, collapser listener and Picasso Target for background
 * images.
 */
public abstract class GEBasicFragment<T extends ModuleProvider, V extends ModuleDesignProvider>
        extends Fragment implements Animation.AnimationListener, TopBarItemView.TopBarSearchViewListener, GDPRFragment.ValidateGDPRListener, OnBottomNavigationCollapserClickListener, Target {

    /**
     * Set only in onCreateView, and only for a top-level fragment whose design provider returns a
     * top bar; onStart and refreshFragment use it to choose between the custom top bar and the
     * action bar.
     */
    protected boolean hasTopBar;
    protected TopBar mTopBar;
    protected TopBarView mTopBarView;
    /**
     * Changes only when the top-bar background is a colour rather than an image URL; it then
     * reflects that colour's alpha.
     */
    protected boolean isTopBarOpaque = false;
    protected HomeBar mHomeBar;

    protected AdvertImageView mAdvBot;
    protected AdvertImageView mAdvTop;
    private AdvertManager mAdvertManagerTop;
    private AdvertManager mAdvertManagerBot;

    protected SearchView mSearchView;

    /**
     * The latest background load; onResume relaunches it when onPause cancelled it before it
     * finished.
     */
    private GEBasicFragment<T, V>.LoadBackgroundData mLoader;

    /**
     * Holds a load result that arrived while a transition animation was still running, until
     * onAnimationEnd passes it to postLoadData.
     */
    private Object mPostLoadDataResult;

    /**
     * Root view returned by onCreateView: the shared wrapper for top-level fragments, the subclass
     * layout itself for child fragments. tryCrossfade animates its alpha.
     */
    protected View mFragmentContainer;

    /**
     * Stays null for child fragments; setPagePadding checks for null, and resizeFragmentContainer
     * only touches the view for top-level fragments.
     */
    protected LinearLayout mLinearLayoutFragmentContainer;

    /**
     * True while no fragment transition animation is running; starts true in onCreate so a load
     * finishing without any animation is handled at once.
     */
    private boolean mTransitionOver;
    private boolean mShouldCallPostLoadData;

    /**
     * The profile refresh task; onBackPressed cancels it.
     */
    protected AsyncTask<Void, Void, Boolean> mTask;

    private V mModuleDesignProvider;
    private T mModuleProvider;

    /**
     * Created on the first addTask call; cancelAllTasks empties it on every pause.
     */
    private CopyOnWriteArrayList<Object> mTasksList;

    private boolean mIsPaused;

    /**
     * Kept from onCreateView so onStart and addListeners can restore top-bar state and the search
     * query later.
     */
    protected Bundle mSaveInstanceState;

    public ProgressDialog mProgressDialog;

    protected RedirectListener mRedirectListener;
    /**
     * Created and registered in onResume and removed in onPause, so background refreshes on layout
     * changes happen only while resumed.
     */
    private BackgroundLayoutObserver mBackgroundLayoutObserver;
    /**
     * The decor view of the activity this fragment is attached to.
     */
    protected ViewGroup mContentView;

    /**
     * The original fragment activity this fragment is attached to.
     */
    protected GEMainActivity mActivity;
    /**
     * These three values are read from the activity's launch intent in onCreate.
     */
    protected boolean mIsNFCLaunched;
    protected boolean mIsQRCodeLaunched;
    protected String mNfcQrcodeAction;
    protected GDPRFragment mGDPRFragment;

    /**
     * Subclasses return true to keep the instance across configuration changes; onCreate passes
     * the value to setRetainInstance.
     */
    protected boolean getGERetainInstance() {
        return false;
    }

    /**
     * Called from onStop. It stores the adapter position of the first visible row and, for a
     * ListView, the pixel offset of that row's top edge, so restoreListPosition can return to the
     * exact scroll spot. For example, row 12 scrolled 30 px above the list top is saved as
     * position 12 and offset -30. Nothing is saved when getCurrentListView returns null.
     */
    public void saveState() {
        Bundle state = getOrCreateArguments();
        AdapterView view = getCurrentListView();
        if (view != null) {
            int index = view.getFirstVisiblePosition();
            state.putInt("state_position", index);

            if (view instanceof ListView) {
                View v = ((ListView) view).getChildAt(0);
                if (v != null) {
                    state.putInt("state_position_from_top", v.getTop());
                }
            }
        }
    }

    /**
     * Returns the fragment's arguments, or a new empty Bundle when there are none.
     */
    public Bundle getOrCreateArguments() {
        Bundle arguments = getArguments();

        if (arguments == null) {
            arguments = new Bundle();
        }

        return arguments;
    }

    /**
     * Lets a subclass record a position and top offset directly, under the same keys
     * restoreListPosition reads.
     */
    protected void saveListPosition(int positionToSave, int top) {
        Bundle arguments = getOrCreateArguments();

        arguments.putInt("state_position", positionToSave);
        arguments.putInt("state_position_from_top", top);
    }

    /**
     * onAttach has already run, so mActivity is set and becomes the redirect listener. statsAction
     * is a subclass hook called once per creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsNFCLaunched = getActivity().getIntent().getBooleanExtra("key_nfc", false);
        mIsQRCodeLaunched = getActivity().getIntent().getBooleanExtra("key_qrcode", false);
        mNfcQrcodeAction = getActivity().getIntent().getStringExtra("key_nfcqrcode_action");
        mIsPaused = false;
        mTransitionOver = true;

        mRedirectListener = mActivity;
        super.onCreate(savedInstanceState);
        setRetainInstance(getGERetainInstance());
        statsAction();
    }

    /**
     * Builds the view tree, starts startup work for the startup and home screens, kicks off the
     * data load, then applies the initial bottom padding for the bottom navigation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mSaveInstanceState = savedInstanceState;

        // True only for a fragment with no parent fragment.
        boolean isProvider = isAMainFragment();

        if (isProvider) {
            mTopBar = getDesignProvider().getTopBar();
            hasTopBar = mTopBar != null;
        }

        // Only the fragments tagged startup or home trigger update checks, the profile refresh and
        // the socket connection.
        if(isStartUpOrHomeFragment()){
            checkUpdate();

            // The profile is only fetched when an access token exists for the current event ID.
            if(!TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventID()))){
                launchGetProfile();
            }

            AttendeeDirectorySocket attendeeSocket = Application.getInstance().getAttendeeDirectorySocket();
            // The attendee socket is started when the event offers the attendee directory and
            // there is no socket yet or it is disconnected.
            if(ProfileModuleProvider.getInstance(getEventID()).hasAttendeeDirectoryModuleAvailable()
                    && (attendeeSocket == null || !attendeeSocket.isConnected()))
                Application.getInstance().launchAttendeeSocket(getActivity());
        }

        if (isProvider) {
            // Top-level fragments get the shared wrapper layout; the subclass layout is placed
            // inside its fragment_container.
            ViewGroup wrapperView = (ViewGroup) inflater.inflate(R.layout.fragment_layout, container, false);
            assert wrapperView != null;
            int actionBarInset;
            // The action-bar height is reserved at the top only when the design shows an action
            // bar and no custom top bar; with a top bar, onStart pads the inner container by the
            // top-bar height instead.
            actionBarInset = getDesignProvider().hasActionBar() && !hasTopBar
                    ? getActionBarInset()
                    : 0;
            wrapperView.setPadding(
                    wrapperView.getPaddingLeft(),
                    actionBarInset,
                    wrapperView.getPaddingRight(),
                    wrapperView.getPaddingBottom());

            mLinearLayoutFragmentContainer = (LinearLayout) wrapperView.findViewById(R.id.fragment_container);
            // Inflating against the LinearLayout without attaching gives the root
            // LinearLayout.LayoutParams, which the cast on the next line relies on.
            View fragmentRoot = inflater.inflate(getFragmentLayoutResource(), mLinearLayoutFragmentContainer, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragmentRoot.getLayoutParams();
            // Zero height with weight 1 makes the subclass layout fill whatever vertical space the
            // container's other children leave.
            layoutParams.height = 0;
            layoutParams.weight = 1;
            // Inserted at child index 2, so the container must already hold at least two children,
            // otherwise addView throws IndexOutOfBoundsException.
            mLinearLayoutFragmentContainer.addView(fragmentRoot, 2);
            mFragmentContainer = wrapperView;
        } else {
            mFragmentContainer = inflater.inflate(getFragmentLayoutResource(), container, false);
        }

        // bindViews must run before initViews, which sets up the advert managers on the views it
        // found.
        bindViews(mFragmentContainer);
        initViews();
        // Cleared so that a result left over from an earlier view is not delivered again when the
        // animation ends.
        mShouldCallPostLoadData = false;

        if (shouldLaunchBgTask()) {
            launchLoadTask();
        }

        ((GEMainActivity) getActivity()).setBottomNavigationCollapserClickListener(this);

        // Applies the bottom padding at once, without animation, to match the current state of the
        // bottom navigation.
        resizeFragmentContainer(mLinearLayoutFragmentContainer, isBottomNavigationShown(), false);

        if (mGDPRFragment != null)
            resizeFragmentContainer(mGDPRFragment.getContainerView(), isBottomNavigationShown(), false);

        return mFragmentContainer;
    }

    /**
     * Tells the activity which bottom-navigation entry matches this screen, using the redirect
     * built by getRedirect.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (hasBottomNavigation()) {
            mActivity.onNavigationChanged(getRedirect());
        }
    }

    public boolean isHomeFragment() {
        return getTag() != null && getTag().equals("home");
    }

    public boolean isStartUpFragment() {
        return getTag() != null && getTag().equals("startup");
    }

    public boolean isStartUpOrHomeFragment() {
        return isStartUpFragment() || isHomeFragment();
    }

    /**
     * Returns null when the activity has no bottom navigation; otherwise a type 4 redirect
     * carrying the provider's module ID, or an empty ID when there is no provider.
     */
    public Redirect getRedirect() {
        Redirect redirect = null;
        if (hasBottomNavigation()) {
            String moduleId = getProvider() != null ? getProvider().getModuleId() : "";
            redirect = new Redirect();
            redirect.setType(4);
            redirect.setModuleId(moduleId);
        }
        return redirect;
    }

    /**
     * Changes only the top padding of the inner container and keeps the other sides.
     */
    protected void setPagePadding(int topPadding) {
        if (mLinearLayoutFragmentContainer != null) {
            mLinearLayoutFragmentContainer.setPadding(
                    mLinearLayoutFragmentContainer.getPaddingLeft(),
                    topPadding,
                    mLinearLayoutFragmentContainer.getPaddingRight(),
                    mLinearLayoutFragmentContainer.getPaddingBottom());
        }
    }

    /**
     * Requires a support action bar; falls back to the activity when it has no themed context.
     */
    protected Context getActionBarThemedContext() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        Context ctx = activity.getSupportActionBar().getThemedContext();
        return ctx != null ? ctx : activity;
    }

    /**
     * Stores the decor view and the activity before super so onCreate and later calls can use
     * them; the cast requires the host to be a GEMainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        mContentView = (ViewGroup) activity.getWindow().getDecorView();
        mActivity = (GEMainActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Starts the update service only when at least two minutes have passed since the last recorded
     * data update. For example, a sync 90 s ago gives 90000 ms, which is below 120000, so nothing
     * starts; at 150 s the service starts.
     */
    public void checkUpdate() {

        long lastSync = ((Application) Application.getInstance().getApplicationContext()).getLastDataUpdateTimestamp(getEventID());

        // We do not check for update if it has ben checked in the 2 last minutes.
        long NB_MILLISECONDS_IN_ONE_MINUTE = 60 * 1000;
        long twoLastMinutes = System.currentTimeMillis() - lastSync;
        boolean checkUpdate = twoLastMinutes >= 2 * NB_MILLISECONDS_IN_ONE_MINUTE;
        if (checkUpdate) {
            CheckUpdateService.launchService(getActivity(), getEventID());
        }
    }

    /**
     * Fetches the user profile on a background thread and stores its structure and user parts
     * through LnsV4Parser. The result is true only when a non-empty body parses without error.
     * Each outcome posts an InitUpdateEndedEvent so listeners know the refresh ended.
     */
    public void launchGetProfile() {
        mTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean success;

                try {
                    String accessToken = Application.getInstance().getAccessToken(getEventID());

                    // The token is checked again here because it may have been cleared since
                    // onCreateView.
                    if (TextUtils.isEmpty(accessToken)) {
                        return false;
                    }

                    Response response = AuthServiceFactory
                            .getInstance()
                            .getProfile(getEventID());

                    // An empty or missing response counts as a failure without parsing.
                    if (response != null && response.getBody().length() > 0) {
                        LnsV4Parser v4Parser = new LnsV4Parser(
                                response.getBody().length(),
                                Application.getInstance().getCurrentDaoSession(),
                                getEventID(),
                                true);
                        try {
                            // The body is read as a stream. The loop advances value by value until
                            // the top-level object closes: the structure and user values go to the
                            // parser, and any other named value is skipped whole, children
                            // included.
                            JsonParser parser = new ObjectMapper().getFactory().createParser(response.getBody().in());

                            while (parser.nextValue() != JsonToken.END_OBJECT) {
                                String name = parser.getCurrentName();

                                if (!TextUtils.isEmpty(name)) {

                                    if (name.equals("structure"))
                                        v4Parser.parseStructure(parser, null);
                                    else if (name.equals("user"))
                                        v4Parser.parseElement(parser, null);
                                    else
                                        parser.skipChildren();
                                }
                            }
                            success = true;

                        } catch (Exception e) {
                            Timber.e("Error while parsing GetProfile response in HomeFragment", e);
                            success = false;
                        }
                    }
                    else
                        success = false;

                    return success;
                } catch (ExpiredTokenException e) {
                } catch (InvalidTokenException e) {
                    // Token exceptions return false without posting an event here; onPostExecute
                    // still posts one.
                    Timber.d("Database is deleted !");
                } catch (Exception e) {
                    Timber.w("Refresh profile task has ben cancelled", e);
                    // Any other failure posts an event marked false before returning false.
                    EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
                }

                return false;
            }

            // When the task is cancelled, AsyncTask calls onCancelled instead of this method,
            // which is why onBackPressed posts its own event.
            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);

                // The background refresh flag is set only when parsing succeeded and the fragment
                // is still attached.
                if (success && isAdded()) {
                    Application.getInstance().setRefreshBackground(true);
                }

                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), true, null, true));
            }
        };

        mTask.execute();
    }

    /**
     * Sets up the top bar or the action bar each time the fragment becomes visible, then decides
     * whether the bottom navigation should be shown and collapsed.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (isAMainFragment()) {
            // With a custom top bar the content is pushed down by the top-bar height; otherwise
            // the support action bar is configured, if the activity has one.
            if (hasTopBar) {
                initTopBar(mSaveInstanceState);
                setPagePadding(
                        (int) getResources().getDimension(R.dimen.top_bar_height));
            } else if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                initActionBar();
            }

            if (hasBottomNavigation()) {
                if (displayBottomNavigation()) {
                    mActivity.setBottomNavigationVisibility(true);

                    // Because && binds tighter than ||, the collapser is toggled either when this
                    // screen doesn't want the bar at start but it is shown, or when the bar is
                    // hidden without the user having collapsed it. The user flag is then cleared
                    // so the next screen starts fresh.
                    if (!showBottomNavigationAtStart() && isBottomNavigationShown()
                            || (!mActivity.mCollapsedByUser && !isBottomNavigationShown())) {
                        mActivity.handleCollapser();
                        mActivity.mCollapsedByUser = false;
                    }
                } else
                    mActivity.setBottomNavigationVisibility(false);
            }
        }
    }

    /**
     * Called by the activity when the collapser is tapped; animates both the main container and
     * any GDPR container to the new padding.
     */
    @Override
    public void onCollapserClick(boolean isBottomBarVisible) {
        resizeFragmentContainer(mLinearLayoutFragmentContainer, isBottomBarVisible, true);

        if (mGDPRFragment != null)
            resizeFragmentContainer(mGDPRFragment.getContainerView(), isBottomBarVisible, true);
    }

    /**
     * Does nothing unless the activity has bottom navigation and this is a top-level fragment.
     * With animation, the bottom padding moves from its current value to the target over 1000 ms,
     * and each frame writes the animated Integer back as padding while keeping the other sides.
     */
    protected void resizeFragmentContainer(final View view, boolean isBottomBarCollapserVisible, boolean animateContainer) {

        if (hasBottomNavigation()) {
            int newPaddingBottom = getFragmentPaddingBottom(view, isBottomBarCollapserVisible);
            if (isAMainFragment()) {
                if (animateContainer) {
                    ValueAnimator va = ValueAnimator.ofInt(view.getPaddingBottom(), newPaddingBottom);
                    int mDuration = 1000; //in millis
                    va.setDuration(mDuration);
                    va.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                                    view.getPaddingRight(), Integer.parseInt(animation.getAnimatedValue().toString()));
                        }
                    });
                    va.start();
                }else{
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                            view.getPaddingRight(), newPaddingBottom);
                }
            }
        }
    }

    /**
     * Always reserves room for the collapser and adds the navigation height while the bar is
     * visible. For example, with a 24 px collapser and a 56 px bar the padding is 80 px when
     * visible and 24 px when collapsed.
     */
    protected int getFragmentPaddingBottom(View container, boolean isBottomBarCollapserVisible) {
        int bottomBarCollapserHeight = getBottomBarCollapserHeight();

        if (isBottomBarCollapserVisible) {
            int bottomNavigationHeight = getBottomBarHeight();
            return bottomNavigationHeight + bottomBarCollapserHeight;
        }

        return bottomBarCollapserHeight;
    }

    /**
     * Enables the options menu so onOptionsItemSelected receives the home button.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        setHasOptionsMenu(true);
        super.onActivityCreated(bundle);
    }

    /**
     * Climbs the parent chain until a fragment has no parent, and returns this fragment when it
     * has none.
     */
    public Fragment getTopParentFragment() {
        Fragment f = this;
        Fragment parent = f;

        do {
            f = parent.getParentFragment();

            if (f != null) {
                parent = f;
            }
        } while (f != null);

        return parent;
    }

    /**
     * Undoes what onResume set up: the layout observer, running tasks, adverts and EventBus
     * registration. Events are therefore delivered only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(mBackgroundLayoutObserver);

        cancelAllTasks();
        stopAdverts();
        EventBus.getDefault().unregister(this);
        mIsPaused = true;
        super.onPause();
    }

    /**
     * saveState runs on every stop, so the list position is recorded before the view can be
     * destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppMsg.cancelAll();
        saveState();
    }

    /**
     * GDPR comes first: the consent screen is shown when a GDPR exists and no version was ever
     * accepted (a negative checked version), or when the accepted version is older than the
     * current one. The method then returns, and validateGDPR calls it again after acceptance. Only
     * after that does a ready update restore the database on a new thread and record the time,
     * which also makes checkUpdate wait another two minutes.
     */
    public void launchUpdateIfNeeded(){
        if (mGDPRFragment != null) {
            boolean GDPRUpdate = mGDPRFragment.getGDPR(getEventID()) != null && Application.getInstance().getGDPRCheckedVersion(getEventID()) < 0 ||
                    Application.getInstance().getGDPRCheckedVersion(getEventID()) < mGDPRFragment.getCurrentGDPRVersion(getEventID());

            if (GDPRUpdate) {
                initGDPR();
                return;
            } else {
                mGDPRFragment.hideGDPR();
            }
        }
        if (Application.getInstance().isUpdateReady(getEventID())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Application.getInstance().restoreDatabaseIfNeeded(getEventID());
                    Application.getInstance().setLastDataUpdateTimestamp(getEventID(), System.currentTimeMillis());
                }
            }).start();
        }
    }

    /**
     * Installs the background and its layout observer for top-level fragments, handles startup
     * work for the startup and home screens, registers for events, then restarts any interrupted
     * load and refreshes adverts.
     */
    @Override
    public void onResume() {

        if (isAMainFragment()) {
            refreshBackground();
            mBackgroundLayoutObserver = new BackgroundLayoutObserver();
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mBackgroundLayoutObserver);
        }

        if(isStartUpOrHomeFragment()){
            launchUpdateIfNeeded();

            String data =  getActivity().getIntent().getStringExtra("key_nfc_data");
            NFCDispatcher.TypeDispatch type = (NFCDispatcher.TypeDispatch) getActivity().getIntent().getSerializableExtra("key_nfc_type");
            if(!TextUtils.isEmpty(data) && type != null){
                // The NFC data extra is cleared before dispatching, so a later resume with the
                // same intent doesn't dispatch it again.
                getActivity().getIntent().putExtra("key_nfc_data", "");
                NFCDispatcher dispatcher = new NFCDispatcher(getActivity());
                dispatcher.dispatch(data, type);
            }
        }


        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).isChangingModule();
        }

        mIsPaused = false;
        // Registration happens here and unregistration in onPause, so the pair stays balanced
        // across every resume and pause.
        EventBus.getDefault().register(this);
        super.onResume();

        // onPause cancels all tracked tasks, including the loader; a loader that was cancelled
        // before it finished is started again as a new task.
        if (mLoader != null && mLoader.isCancelled() && !mLoader.getStatus().equals(AsyncTask.Status.FINISHED)) {
            launchLoadTask();
        }

        refreshAdverts();
    }

    /**
     * After a configuration change, top-level fragments pad the decor view by the action-bar
     * height when the design has an action bar, and by zero otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isAMainFragment()) {
            int actionBarInset = getDesignProvider().hasActionBar() ? getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material) : 0;
            mContentView.setPadding(
                    mContentView.getPaddingLeft(),
                    actionBarInset,
                    mContentView.getPaddingRight(),
                    mContentView.getPaddingBottom());
        }
    }

    /**
     * Child fragments leave the background alone. A module that may have a background asks its
     * design provider to set it, passing this fragment, which is a Picasso Target; other modules
     * get the default colour.
     */
    public void refreshBackground() {

        if (!isAMainFragment()) {
            return;
        }

        if (moduleCanHaveBackground()) {
            getDesignProvider().setBackgroundDrawable(mContentView, this.getActivity(), this);

        } else {
            mContentView.setBackgroundDrawable(new ColorDrawable(getDefaultBackgroundColor()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every animation returned from here gets this fragment as its listener, so the transition
     * flags and deferred postLoadData follow it. The base animation wins when there is one;
     * otherwise open and close transitions get the custom scale and fade below.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        mTransitionOver = true;

        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        if (animation != null) {
            animation.setAnimationListener(this);
            return animation;
        }

        if (transit == FragmentTransaction.TRANSIT_NONE) {
            return null;
        }

        int styleIndex = transitToStyleIndex(transit, enter);

        if (styleIndex < 0) {
            return null;
        }

        animation = null;
        switch (styleIndex) {
            // Open enter zooms in from 112.5 % to full size while fading in; open exit shrinks
            // slightly to 97.5 % while fading out.
            case 1:
                animation = makeOpenCloseAnimation(getActivity(), 1.125f, 1.0f, 0, 1.0f);
                break;
            case 2:
                animation = makeOpenCloseAnimation(getActivity(), 1.0f, 0.975f, 1.0f, 0);
                break;
            // Close enter grows from 97.5 % back to full size while fading in; close exit grows to
            // 107.5 % while fading out.
            case 3:
                animation = makeOpenCloseAnimation(getActivity(), 0.975f, 1.0f, 0, 1.0f);
                break;
            case 4:
                animation = makeOpenCloseAnimation(getActivity(), 1.0f, 1.075f, 1.0f, 0);
                break;
        }

        // Fade transitions map to indices 5 and 6, which the switch has no case for, so they end
        // up here with no animation.
        if (animation != null) {
            animation.setAnimationListener(this);
            return animation;
        }

        return null;
    }

    /**
     * Decelerate interpolators with factors above 1 slow down more sharply at the end; the 2.5
     * curve is used for scaling and the 1.5 curve for alpha.
     */
    static final Interpolator DECELERATE_QUINT = new DecelerateInterpolator(2.5f);
    static final Interpolator DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);
    static final Interpolator ACCELERATE_QUINT = new AccelerateInterpolator(2.5f);
    static final Interpolator ACCELERATE_CUBIC = new AccelerateInterpolator(1.5f);

    /**
     * Scales both axes by the same factor around the view's centre and fades alpha between the
     * given values, each over 220 ms. The set is built with false so each child keeps its own
     * interpolator.
     */
    static Animation makeOpenCloseAnimation(Context context, float startScaleX,
                                            float endScaleX, float startAlpha, float endAlpha) {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(startScaleX, endScaleX,
                startScaleX, endScaleX,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(DECELERATE_QUINT);
        scale.setDuration(220);
        set.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setInterpolator(DECELERATE_CUBIC);
        alpha.setDuration(220);
        set.addAnimation(alpha);
        return set;
    }

    /**
     * Maps a transaction transit and direction to 1 to 6; any other transit gives -1, which
     * onCreateAnimation treats as no animation.
     */
    public static int transitToStyleIndex(int transit, boolean enter) {
        int animAttr = -1;
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                animAttr = enter ? 1 : 2;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                animAttr = enter ? 3 : 4;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                animAttr = enter ? 5 : 6;
                break;
        }
        return animAttr;
    }

    /**
     * Starts from the application's current event ID and lets a key_event_id extra on the
     * top-level fragment's activity intent override it. For example, an intent carrying 42 yields
     * 42 whatever the application holds; with no activity, the application value is used.
     */
    public long getEventID() {
        long eventID = Application.getInstance().getEventId();
        if (getTopParentFragment().getActivity() != null) {
            eventID = getTopParentFragment().getActivity().getIntent().getLongExtra("key_event_id", eventID);
        }
        return eventID;
    }

    /**
     * Any of these may be null when the subclass layout doesn't contain the view; the GDPR
     * fragment is looked up among child fragments.
     */
    protected void bindViews(View view) {
        mTopBarView = (TopBarView) view.findViewById(R.id.topBarView);
        mHomeBar = (HomeBar) view.findViewById(R.id.homeBar);
        mAdvBot = (AdvertImageView) view.findViewById(R.id.imageView_adv_bottom);
        mAdvTop = (AdvertImageView) view.findViewById(R.id.imageView_adv_top);
        mGDPRFragment = (GDPRFragment) getChildFragmentManager().findFragmentById(R.id.gdpr_fragment);
    }

    /**
     * The home bar starts hidden. Each advert view gets its manager, created once and
     * re-initialised each time the view is rebuilt, tagged as the top or bottom slot.
     */
    protected void initViews() {

        if (mHomeBar != null) {
            mHomeBar.setVisibility(View.GONE);
        }

        if (mAdvBot != null) {
            if (mAdvertManagerBot == null) {
                mAdvertManagerBot = new AdvertManager();
            }
            mAdvertManagerBot.init(this, getProvider(), mAdvBot, "BOT");
        }

        if (mAdvTop != null) {
            if (mAdvertManagerTop == null) {
                mAdvertManagerTop = new AdvertManager();
            }
            mAdvertManagerTop.init(this, getProvider(), mAdvTop, "TOP");
        }
    }

    /**
     * Layout for the subclass content; top-level fragments nest it inside the shared wrapper.
     */
    abstract public int getFragmentLayoutResource();

    /**
     * Subclasses return false to skip the automatic background load in onCreateView.
     */
    protected boolean shouldLaunchBgTask() {
        return true;
    }


    /**
     * Rebuilds the top bar from the saved state, only when this fragment has one.
     */
    public void refreshFragment() {
        if (hasTopBar) {
            initTopBar(mSaveInstanceState);
        }
    }

    public void refreshBottomBar() {
        mActivity.installBottomNavigation();
    }

    /**
     * The custom top bar replaces the action bar, so the action bar is hidden whenever the top bar
     * is set up.
     */
    protected void initTopBar(Bundle savedInstanceState) {
        if (mTopBarView != null) {
            populateTopBar(savedInstanceState);
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Clears the top bar and rebuilds its background and items from mTopBar. A URL background is
     * downloaded on a new thread and applied through a post on the view; any other value is parsed
     * as a colour, with 0 as the fallback.
     */
    protected void populateTopBar(Bundle savedInstanceState) {
        if (mTopBarView != null) {
            mTopBarView.reset();
            if (!shouldSetTransparentTopBar()) {
                final String bg = mTopBar.getBg();
                if (!TextUtils.isEmpty(bg)) {
                    if (URLUtil.isValidUrl(bg)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    try {
                                        // The outer catch also covers failures such as
                                        // getResources being called after the fragment has
                                        // detached.
                                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(bg).openConnection().getInputStream());
                                        final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                        final TopBarView topBarView = mTopBarView;
                                        topBarView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                topBarView.setBackgroundDrawable(drawable);
                                            }
                                        });
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        int color = ColorUtils.parseColor(bg, 0);
                        mTopBarView.setBackgroundColor(color);
                        // Color.alpha ranges from 0 to 255, so the bar counts as opaque from alpha
                        // 128 upward; for example 0x80 gives 128, which is above 127.5.
                        isTopBarOpaque = Color.alpha(color) > 127.5f;
                    }
                }
            }
            // One item view is built per non-null item, copying only the attributes that are set,
            // so unset ones keep the view's defaults.
            if (!CollectionsUtils.isEmpty(mTopBar.getTopBarItemList())) {
                for (TopBarItem item : mTopBar.getTopBarItemList()) {
                    if (item != null) {
                        TopBarItemView smallTopBarItemView = new TopBarItemView(getActivity());
                        smallTopBarItemView.addRedirectListener((GEMainActivity) getActivity());

                        if (!TextUtils.isEmpty(item.getBg())) {
                            smallTopBarItemView.setBackground(item.getBg());
                        }

                        if (!TextUtils.isEmpty(item.getBgSel())) {
                            smallTopBarItemView.setSelectedBackground(item.getBgSel());
                        }

                        if (!TextUtils.isEmpty(item.getIcon())) {
                            smallTopBarItemView.setIcon(item.getIcon());
                        }

                        if (!TextUtils.isEmpty(item.getSelIcon())) {
                            smallTopBarItemView.setSelectedIcon(item.getSelIcon());
                        }

                        if (item.getRedirect() != null) {
                            smallTopBarItemView.setRedirect(item.getRedirect());
                        }

                        // Items without a type stay visible; typed items take their visibility
                        // from the overridable hooks below.
                        int visibility = View.VISIBLE;
                        if (item.getTp() != null) {
                            smallTopBarItemView.setType(item.getTp());

                            switch (item.getTp()) {
                                // All three search types share the same visibility hook and
                                // register this fragment as the search listener, with the subclass
                                // placeholder.
                                case TopBarItem.TYPE_SEARCH_IN_MODULE:
                                    visibility = getSearchViewVisibility();
                                    smallTopBarItemView.addSearchViewListener(this, getSearchBarPlaceholder());
                                    break;
                                case TopBarItem.TYPE_SEARCH_IN_WHOLE_APP:
                                    visibility = getSearchViewVisibility();
                                    smallTopBarItemView.addSearchViewListener(this, getSearchBarPlaceholder());
                                    break;
                                case TopBarItem.TYPE_FILTER:
                                    visibility = getFilterIconVisibility();
                                    break;
                                case TopBarItem.TYPE_SORT:
                                    visibility = getSortIconVisibility();
                                    break;
                                case TopBarItem.TYPE_PROFILE:
                                    visibility = getProfileIconVisibility();
                                    break;
                                case TopBarItem.TYPE_BACK:
                                    // Event 6348 hides the back icon on its first screen
                                    visibility = getFragmentManager() != null
                                            && getFragmentManager().getBackStackEntryCount() < 2
                                            && Application.getInstance().getEventId() == 6348L
                                            ? View.GONE
                                            : getBackIconVisibility();
                                    break;
                                case TopBarItem.TYPE_HOME:
                                    // The home icon is always hidden on the home screen itself.
                                    visibility = isHomeFragment() ? View.GONE : getHomeIconVisibility();
                                    break;
                                case TopBarItem.TYPE_QRCODE:
                                    visibility = getQRCodeIconVisibility();
                                    break;
                                case TopBarItem.TYPE_SEARCH:
                                    visibility = getSearchViewVisibility();
                                    smallTopBarItemView.addSearchViewListener(this, getSearchBarPlaceholder());
                                    break;
                                case TopBarItem.TYPE_LNS_TITLE:
                                    visibility = getLnsTitleVisibility();
                                    break;
                            }
                        }

                        if (!TextUtils.isEmpty(item.getFg())) {
                            smallTopBarItemView.setForeground(item.getFg());
                        }
                        smallTopBarItemView.setTransparentBackground(shouldSetTransparentTopBar());
                        smallTopBarItemView.setVisibility(visibility);

                        smallTopBarItemView.init();

                        // The item is passed along with its view so the top bar can read the
                        // item's own settings.
                        mTopBarView.addView(smallTopBarItemView, item);
                    }
                }
            }
        }
    }

    protected boolean shouldSetTransparentTopBar() {
        return false;
    }

    protected String getSearchBarPlaceholder() {
        return null;
    }

    /**
     * Called by a search-type top-bar item with its SearchView. A query saved by
     * onSaveInstanceState is put back without submitting it, and the view is bound to the
     * activity's searchable configuration.
     */
    @Override
    public void addListeners(SearchView searchView) {
        mSearchView = searchView;

        if (mSaveInstanceState != null) {
            String query = mSaveInstanceState.getString("bundle_current_search", null);
            if (!TextUtils.isEmpty(query)) {
                mSearchView.setQuery(query, false);
            }
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
    }

    /**
     * Visibility hooks for top-bar item types; subclasses override them. Filter, sort and the
     * title default to GONE, the other types to VISIBLE.
     */
    protected int getBackIconVisibility() {
        return View.VISIBLE;
    }

    protected int getHomeIconVisibility() {
        return View.VISIBLE;
    }

    protected int getQRCodeIconVisibility() {
        return View.VISIBLE;
    }

    protected int getFilterIconVisibility() {
        return View.GONE;
    }

    protected int getSortIconVisibility() {
        return View.GONE;
    }

    protected int getSearchViewVisibility() {
        return View.VISIBLE;
    }

    protected int getProfileIconVisibility() {
        return View.VISIBLE;
    }

    protected int getLnsTitleVisibility() {
        return View.GONE;
    }

    /**
     * Requires a support action bar and a design provider. It hides the bar when the design has
     * none; otherwise it applies the design's elevation, title, colours and tinted home icon and
     * shows it. The status bar colour is set on Lollipop and later in both cases.
     */
    protected void initActionBar() {

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null && getDesignProvider() != null) {

            if (!getDesignProvider().hasActionBar()) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                actionBar.hide();
            } else {
                actionBar.setElevation(getActionBarElevation());
                setActionBarNavigationMode(actionBar);
                actionBar.setTitle(getSpannableActionBarTitle());
                actionBar.setHomeButtonEnabled(hasHomeButtonEnabled());
                actionBar.setDisplayHomeAsUpEnabled(true);

                actionBar.setHomeAsUpIndicator(getActionBarIcon());

                actionBar.setBackgroundDrawable(getDesignProvider().getActionBarBackgroundDrawable());

                actionBar.setSubtitle(null);
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(getDesignProvider().getActionBarEndColor()));
                actionBar.setStackedBackgroundDrawable(new ColorDrawable(getDesignProvider().getActionBarEndColor()));

                ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                ((AppCompatActivity) getActivity()).setSupportProgressBarVisibility(false);

                // A fresh icon is tinted with LightingColorFilter(color, color), which multiplies
                // each channel by the colour and then adds it; a black icon pixel with a red title
                // colour, for instance, becomes red.
                Drawable drawable = getActionBarIcon();
                int color = getDesignProvider().getActionBarTitleColor();
                LightingColorFilter colorFilter = new LightingColorFilter(color, color);
                drawable.setColorFilter(colorFilter);
                actionBar.setHomeAsUpIndicator(drawable);

                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.show();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStatusBarColor();
            }
        }
    }

    /**
     * Takes the average action-bar colour from the shared design provider. Clearing the
     * translucent flag and drawing system bar backgrounds are both needed before setStatusBarColor
     * has any effect. A very light colour, luminescence above 0.95, gets dark icons on Marshmallow
     * and later; earlier versions cannot switch icon colour, so the colour is darkened to 90 %
     * instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor() {
        getDesignProvider();
        int color = ModuleDesignProvider.getInstance().getActionBarAvgColor();
        final Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean lightStatusBar = ColorUtils.getLuminescence(color) > 0.95;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
        } else {
            if (lightStatusBar) {
                color = ColorUtils.darkenColor(color, 0.9f);
            }
        }
        window.setStatusBarColor(color);
    }

    /**
     * Same window setup, using the profile header colour; below Marshmallow the colour is used
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setProfileStatusBarColor() {
        int color = getActivity().getResources().getColor(R.color.ge_profile_background_header_color_reference);
        final Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean lightStatusBar = ColorUtils.getLuminescence(color) > 0.95;
            if (lightStatusBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
        window.setStatusBarColor(color);
    }

    protected int getActionBarElevation() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);
    }

    /**
     * Returns null for an empty title. When the header font string resource is set, the title gets
     * that typeface as a span; otherwise the plain string is returned.
     */
    protected CharSequence getSpannableStringWithActionBarDesign(String title) {

        if (TextUtils.isEmpty(title)) {
            return null;
        }

        String fontKey = getString(R.string.ge_font_header);
        CharSequence spannableTitle = title;
        if (!TextUtils.isEmpty(fontKey)) {
            spannableTitle = CalligraphyUtils.applyTypefaceSpan(title, TypefaceUtils.load(getResources().getAssets(), fontKey));
        }
        return spannableTitle;
    }

    protected CharSequence getSpannableActionBarTitle() {
        return getSpannableStringWithActionBarDesign(getActionBarTitle());
    }

    protected boolean hasHomeButtonEnabled() {
        return true;
    }

    /********************************************
     * Default methods
     *********************************************/

    protected String getActionBarTitle() {
        return getDesignProvider().getActionBarTitle();
    }

    /**
     * Picks the dark or light home icon through the activity's theme, which requires a
     * GEBaseActivity host.
     */
    protected Drawable getActionBarIcon() {
        return ContextCompat.getDrawable(
                getActivity(),
                ((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_home_holo_dark, R.drawable.ic_action_home_holo_light));
    }

    protected void setActionBarNavigationMode(ActionBar actionBar) {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Reads back what saveState or saveListPosition stored, defaulting to 0. A ListView gets both
     * the position and the pixel offset; other adapter views only the position.
     */
    public void restoreListPosition(AdapterView listView) {
        if (listView != null) {
            Bundle state = getArguments();
            if (state != null) {
                int position = state.getInt("state_position", 0);

                if (listView instanceof ListView) {
                    int top = state.getInt("state_position_from_top", 0);
                    ((ListView) listView).setSelectionFromTop(position, top);
                } else {
                    listView.setSelection(position);
                }
            }
        }
    }

    protected int getActionBarInset() {
        return getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material);
    }

    protected int getDefaultBackgroundColor() {
        return getResources().getColor(com.facebook.react.R.color.background_material_light);
    }

    /**
     * Subclasses return their list so saveState can record its scroll position; the default null
     * records nothing.
     */
    protected AdapterView getCurrentListView() {
        return null;
    }

    protected boolean moduleCanShowAdverts() {
        return isAMainFragment();
    }

    protected boolean moduleCanHaveBackground() {
        return isAMainFragment();
    }

    /**
     * A fragment is top-level exactly when it has no parent fragment. Only top-level fragments get
     * the wrapper, the top or action bar, backgrounds and adverts.
     */
    protected boolean isAMainFragment() {
        return getParentFragment() == null;
    }

    /********************************************
     * Abstract methods
     ********************************************/

    abstract protected V initDesignProvider();
    abstract protected T initProvider();

    /**
     * Cancels the profile task and posts an ended event marked false, since onPostExecute won't
     * run after cancellation, then pops the back stack through FragmentUtils.
     */
    public boolean onBackPressed() {
        if (mTask != null) {
            mTask.cancel(true);
            EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
        }

        return FragmentUtils.tryPopBackStack(this);
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public boolean displayBottomNavigation() {
        return true;
    }

    public boolean hasBottomNavigation() {
        return mActivity.hasBottomNavigation();
    }

    public boolean isBottomNavigationShown() {
        return mActivity.isBottomNavigationShown();
    }

    public boolean showBottomNavigationAtStart() {
        return true;
    }

    public int getBottomBarCollapserHeight() {
        return (int) mActivity.getResources().getDimension(R.dimen.bottom_navigation_collapser_height);
    }

    public int getBottomBarHeight() {
        return (int) mActivity.getResources().getDimension(R.dimen.bottom_navigation_height);
    }

    /**
     * The home button finishes the current activity and starts GEMainActivity with a home-dispatch
     * action for the same event ID. CLEAR_TOP with SINGLE_TOP reuses an existing instance instead
     * of stacking a new one. Other hosts just finish the top-level activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {

            case android.R.id.home:
                if (getActivity() instanceof GEMainActivity) {
                    Intent launcher = new Intent(getActivity(), GEMainActivity.class);
                    launcher.setAction("key_dispatch_home");
                    launcher.putExtra("key_dispatch_and_replace", true);
                    launcher.putExtra("key_event_id", getEventID());
                    launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launcher.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    getActivity().finish();

                    startActivity(launcher);
                } else {
                    getTopParentFragment().getActivity().finish();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads data through the overridable hooks: preLoadData on the main thread,
     * doInBackgroundLoadData in the background, then postLoadData on the main thread.
     */
    protected class LoadBackgroundData extends GoomeoAsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            preLoadData();
        }

        @Override
        protected Object doInBackground(Void... params) {
            return doInBackgroundLoadData();
        }

        @Override
        protected void onPostExecute(Object result) {
            // While a transition animation is running, the result is parked and onAnimationEnd
            // delivers it; otherwise it is delivered at once and the container fades in.
            if (!isTransitionOver()) {
                mPostLoadDataResult = result;
                mShouldCallPostLoadData = true;
            } else {
                mPostLoadDataResult = null;
                postLoadData(result);
                tryCrossfade();
            }
        }
    }

    /**
     * The loader is added to the task list so onPause cancels it along with the rest.
     */
    protected void launchLoadTask() {
        mLoader = new LoadBackgroundData();
        addTask(mLoader);
        mLoader.goomeoExecute();
    }

    /**
     * By default this asks the provider to load its data and returns null as the result.
     */
    protected Object doInBackgroundLoadData() {
        if (getProvider() != null) {
            getProvider().initData();
        }
        return null;
    }

    protected void preLoadData() {
    }

    /**
     * Will be called when doInBackground is done. The result is the returned object.
     *
     * @param result The result.
     */
    protected void postLoadData(Object result) {
    }

    /**
     * Animates the container's alpha from its current value to fully opaque over the short system
     * animation time; any failure is only logged.
     */
    private void tryCrossfade() {
        if (mFragmentContainer != null) {
            try {
                ObjectAnimator.ofFloat(mFragmentContainer, "alpha", 1).setDuration(
                        getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
            } catch (Exception e) {
                Timber.w(e, "Error while crossfading");
            }
        }
    }

    /**
     * Marks a running transition so a load result that arrives now is deferred.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        mTransitionOver = false;
    }

    /**
     * Ends the transition and delivers any deferred load result.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        mTransitionOver = true;
        if (mShouldCallPostLoadData) {
            postLoadData(mPostLoadDataResult);
            tryCrossfade();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        mTransitionOver = false;
    }

    public boolean isTransitionOver() {
        return mTransitionOver;
    }

    /**
     * Interrupts threads, cancels AsyncTasks with interruption and then empties the list. The
     * copy-on-write list can be iterated while addTask appends from elsewhere.
     */
    public void cancelAllTasks() {
        if (mTasksList != null) {
            synchronized (this) {
                for (Object task : mTasksList) {
                    if (task != null) {
                        if (task instanceof Thread) {
                            ((Thread) task).interrupt();
                        } else if (task instanceof AsyncTask) {
                            ((AsyncTask) task).cancel(true);
                        }
                    }
                }
                mTasksList.clear();
            }
        }
    }

    /**
     * The list is created lazily, so cancelAllTasks does nothing until a task has been added.
     */
    public void addTask(AsyncTask task) {
        if (mTasksList == null) {
            mTasksList = new CopyOnWriteArrayList<>();
        }

        mTasksList.add(task);
    }


    /**
     * Get the design provider.
     *
     * @return The design provider for this fragment.
     */
    public final V getDesignProvider() {
        if (mModuleDesignProvider == null) {
            mModuleDesignProvider = initDesignProvider();
        }
        return mModuleDesignProvider;
    }

    /**
     * Get the provider.
     *
     * @return The provider for this fragment.
     */
    public final T getProvider() {
        if (mModuleProvider == null) {
            mModuleProvider = initProvider();
        }
        return mModuleProvider;
    }

    /**
     * Hook called once from onCreate; empty by default.
     */
    protected void statsAction() {
    }

    /**
     * Routes a tapped advert campaign through AdvertDispatcher for the current event.
     */
    public void onAdvertCampaignClicked(AdvertCampaign campaign) {
        new AdvertDispatcher(getActivity(), getEventID()).dispatch(campaign);
    }

    /**
     * Only top-level fragments whose module allows adverts refresh them, and only the slots whose
     * views existed in initViews.
     */
    public void refreshAdverts() {
        if (isAMainFragment() && moduleCanShowAdverts()) {
            if (mAdvertManagerTop != null) {
                mAdvertManagerTop.refreshAdverts();
            }
            if (mAdvertManagerBot != null) {
                mAdvertManagerBot.refreshAdverts();
            }
        }
    }

    /**
     * Pauses both advert managers; called from onPause.
     */
    private void stopAdverts() {
        if (mAdvertManagerTop != null) {
            mAdvertManagerTop.onPause();
        }
        if (mAdvertManagerBot != null) {
            mAdvertManagerBot.onPause();
        }
    }

    /**
     * Picasso callback for the background image; ignored once the fragment has no activity or is
     * detached, and otherwise cross-faded in.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (getActivity() != null && !isDetached()) {
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            changeBackgroundDrawable(drawable);
        }
    }

    /**
     * A failed load keeps the current background.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    /**
     * The placeholder is shown the same way, so the final image later cross-fades from it.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (getActivity() != null && !isDetached()) {
            changeBackgroundDrawable(placeHolderDrawable);
        }
    }

    /**
     * The first background is set directly. After that, the current background is wrapped once in
     * a SimpleTransitionDrawable, which later calls reuse, and that drawable moves to the new
     * image over the medium system animation time.
     */
    private void changeBackgroundDrawable(Drawable drawable) {
        View view = mContentView;
        Drawable currentBackgroundDrawable = view.getBackground();

        Drawable newBackgroundDrawable;
        if (currentBackgroundDrawable != null) {
            if (currentBackgroundDrawable instanceof SimpleTransitionDrawable) {
                newBackgroundDrawable = currentBackgroundDrawable;
            } else {
                newBackgroundDrawable = new SimpleTransitionDrawable(currentBackgroundDrawable);
            }
        } else {
            newBackgroundDrawable = drawable;
        }
        view.setBackgroundDrawable(newBackgroundDrawable);

        if (newBackgroundDrawable instanceof SimpleTransitionDrawable) {
            ((SimpleTransitionDrawable) newBackgroundDrawable).transitionTo(drawable, getResources().getInteger(
                    android.R.integer.config_mediumAnimTime));
        }
    }

    /**
     * Posts to the main looper, so it can be called from any thread.
     */
    public void showInfoMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a message positioned one action-bar height below the top of the top-level activity;
     * the caller shows it.
     */
    public AppMsg createCroutonUnderActionBar(CharSequence text, AppMsg.Style alertStyle) {
        AppMsg crouton = AppMsg.makeText(getTopParentFragment().getActivity(), text, alertStyle);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material);
        crouton.setLayoutParams(params);
        return crouton;
    }

    /**
     * The dialog is built right away but shown on the main looper; any exception from show is
     * dropped.
     */
    public void showError(String title, String body) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(title, body);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show(fragmentManager, "exception_dialog");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hides the keyboard using the root view's window token; does nothing before the view exists.
     */
    protected void closeKeyboard() {
        if (mFragmentContainer != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mFragmentContainer.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Same as the three-argument version with the progress dialog shown.
     */
    public void restartApp(Context context, boolean shouldSignout) {
        restartApp(context, shouldSignout, true);
    }

    /**
     * Optionally shows a non-cancelable session-expired dialog. It then deletes agenda files,
     * disconnects the attendee socket, posts the invalid-token event, clears the init cache
     * between cache-cleared STARTED and ENDED events, and finally resets the fragment stack or
     * finishes the top-level activity.
     */
    public void restartApp(Context context, boolean shouldSignout, boolean doLogout) {
        if (doLogout) {
            mProgressDialog = new CompatProgressDialog(context).newInstance();
            mProgressDialog.setMessage(getResources().getString(R.string.session_expired));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        MyAgendaV4ModuleProvider.getInstance().deleteMyAgendaDirectoryFiles();
        new AttendeeDirectoryModuleProvider().disconnectSocketAndRemoveFiles();
        EventBus.getDefault().post(new onInvalidTokenEvent(Application.getInstance().getEventId(), true));
        EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.STARTED));

        InitProvider.getInstance().removeCache(Application.getInstance().getEventId());

        EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.ENDED));

        if (getActivity() instanceof GEMainActivity) {
            GEMainActivity activity = (GEMainActivity) getTopParentFragment().getActivity();
            activity.resetFragmentsStack();
        } else {
            getTopParentFragment().getActivity().finish();
        }
    }

    /**
     * EventBus calls this on the main thread; only updates for this fragment's event ID rerun the
     * GDPR and update flow.
     */
    public void onEventMainThread(UpdateSuccessEvent event) {
        if (event.getEventId() == getEventID()) {
            launchUpdateIfNeeded();
        }
    }

    /**
     * While a module update runs, a non-cancelable progress dialog shows its module name. Once
     * complete, the dialog closes after 500 ms and screens other than home reset the fragment
     * stack or close the activity.
     */
    public void onEventMainThread(NotifyUpdateModuleEvent event) {
        if ("https://api.example/v1.2".contains("eventapp360")) {
            if (mProgressDialog == null)
                mProgressDialog = new CompatProgressDialog(getContext()).newInstance();

            if (event.updateCompleted) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();

                        if (!(GEBasicFragment.this instanceof HomeFragment)) {
                            if (getActivity() instanceof GEMainActivity) {
                                GEMainActivity activity = (GEMainActivity) getTopParentFragment().getActivity();
                                activity.resetFragmentsStack();
                            } else if (getTopParentFragment().getActivity() != null)
                                getTopParentFragment().getActivity().finish();
                        }
                    }
                }, 500);
            } else {
                mProgressDialog.setCancelable(false);
                mProgressDialog.setTitle(getResources().getString(R.string.update_in_progress));
                mProgressDialog.setMessage(event.moduleName);
                mProgressDialog.show();
            }
        }
    }

    /**
     * Reloads adverts only after a successful advert update for this event.
     */
    public void onEventMainThread(AdvertsUpdateEnded event) {
        if (event.getEventId() == getEventID() && event.isSuccess())
            refreshAdverts();
    }

    /**
     * Saves the current search query and whether the search view is visible; addListeners reads
     * the query back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSearchView != null) {
            outState.putString("bundle_current_search", String.valueOf(mSearchView.getQuery()));
            outState.putBoolean("bundle_search_bar_visible", mSearchView.getVisibility() == View.VISIBLE);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the GDPR fragment once the user validates, which reruns the check and lets a
     * pending database update go ahead.
     */
    @Override
    public void validateGDPR() {
        launchUpdateIfNeeded();
    }

    /**
     * Runs on the UI thread so callers on any thread can show the GDPR screen; it registers this
     * fragment for the validation callback first.
     */
    private void initGDPR() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGDPRFragment != null) {
                    mGDPRFragment.setValidateGDPRListener(GEBasicFragment.this);
                    mGDPRFragment.initGDPR(getActivity(), getEventID(), GDPRFragment.From.HOME);
                    mGDPRFragment.showGDPR(getEventID());
                }
            }
        });
    }

    /**
     * Refreshes the background only when the decor view has a non-zero size that differs from the
     * last one seen. Starting from 0 makes the first real layout refresh it; a rotation from
     * 1080x1920 to 1920x1080 refreshes again, while repeated layouts at the same size do not.
     */
    class BackgroundLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {

        private int mCurrentHeight = 0;
        private int mCurrentWidth = 0;

        @Override
        public void onGlobalLayout() {
            int height = mContentView.getHeight();
            int width = mContentView.getWidth();

            if (height != 0 && width != 0 && (height != mCurrentHeight || width != mCurrentWidth)) {
                mCurrentHeight = height;
                mCurrentWidth = width;
                refreshBackground();
            }
        }
    }
}
