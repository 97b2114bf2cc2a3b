/*
 * Builds the home screen for one event and delegates layout and button display to a HomeDesign
 * chosen from the design provider's menu template. initViews starts loaders for the home buttons
 * and, when there is no top bar, the top buttons; the unread-notification loader starts on each
 * resume, and each loader's result is pushed into the design. Button clicks come back through
 * HomeDesign.Callbacks and GEMainActivity dispatches them as modules. After the first home buttons
 * arrive, a permission and GPS check may run, coordinated with onRequestPermissionsResult and
 * onActivityResult through the checkingPermission flag.
 */
package com.alsadex.modules.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.beacon.GEBeaconManager;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.exceptions.OptionNotAvailableException;
import de.greenrobot.event.EventBus;
import com.alsadex.loaders.HomeButtonsLoader;
import com.alsadex.loaders.HomeTopButtonsLoader;
import com.alsadex.loaders.NotificationsUnreadLoader;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.designs.HomeDesign;
import com.alsadex.modules.home.designs.HomeDesignFactory;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;

import java.util.List;

import timber.log.Timber;

public class HomeFragment extends GEBasicFragment<HomeProvider,HomeDesignProvider>
        implements AdapterView.OnItemClickListener, GEBeaconManager.Callbacks, HomeDesign.Callbacks {

    /**
     * Created lazily by getHomeDesign; initDesignProvider clears it when the background must be
     * refreshed, so the next call rebuilds it.
     */
    private HomeDesign mHomeDesign;
    private Activity mActivity;
    /**
     * Set once the first home-button delivery has run the permission check, so later deliveries
     * skip it.
     */
    private boolean isInitialized;
    /**
     * Set in onDestroy before the loaders are destroyed, so the onLoaderReset callbacks neither
     * clear the buttons nor restart the top-button loader while the fragment is going away.
     */
    private boolean preventLoadReset;


    /**
     * initViews finishes the activity when the event ID stored here is below 1.
     */
    public static HomeFragment newInstance(long eventID, boolean isPrelaunch) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putLong("key_event_id", eventID);
        args.putBoolean("isPrelaunch", isPrelaunch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Restores resize-mode soft input when the fragment stops, undoing the pan mode that a
        // click on the search top button sets.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public int getFragmentLayoutResource() {
        // The layout comes from the design, so getHomeDesign can be called before any views exist.
        return getHomeDesign().getLayoutResourceId();
    }

    /**
     * Uses double-checked creation under the fragment's monitor. The design gets this fragment as
     * its callbacks, and the base class's hasTopBar value is fixed into the design when it is
     * built.
     */
    public HomeDesign getHomeDesign() {
        if (this.mHomeDesign == null) {
            synchronized (this) {
                if (this.mHomeDesign == null) {
                    this.mHomeDesign = HomeDesignFactory.buildHomeDesign(this.getActivity(), this.getDesignProvider().getMenuTemplateType(),hasTopBar);
                    this.mHomeDesign.setCallbacks(this);
                }
            }
        }
        return this.mHomeDesign;
    }

    @Override
    protected void initViews(){
        // A missing or non-positive event ID finishes the activity, so no loaders start and the
        // base initViews is skipped.
        if(getArguments().getLong("key_event_id",0)<1){
            getActivity().finish();
        }
        else{
            // forceLoad makes the loader fetch again even when initLoader reuses an existing
            // loader that already holds data.
            getLoaderManager().initLoader(R.id.loader_home_buttons, null, mHomeButtonsLoaderCallbacks).forceLoad();
            // Top buttons come from their own loader only when there is no top bar, and only then
            // is the home bar made visible.
            if(!hasTopBar){
                getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, mHomeTopButtonsLoaderCallbacks).forceLoad();
            }
            super.initViews();
            if(mHomeBar!=null && !hasTopBar){
                mHomeBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected int getBackIconVisibility() {
        // Shows the back icon only when Application returns a nonzero previous event ID for this
        // event.
        return Application.getInstance().getPrevEventId(getEventID())==0L?View.GONE :View.VISIBLE;
    }

    @Override
    protected int getHomeIconVisibility() {
        return View.GONE;
    }

    @Override
    protected void preLoadData(){
        super.preLoadData();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        return super.doInBackgroundLoadData();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // After the base load finishes, the beacon manager may ask for Bluetooth and reports back
        // through askBluetooth.
        Application.getInstance().getGEBeaconManager().askForBluetoothIfNeeded(getTopParentFragment().getActivity(), this);
    }

    @Override
    public HomeDesignProvider initDesignProvider() {
        // When Application flags a background refresh, both design-provider singletons are reset
        // and the cached design is dropped, so the next getHomeDesign call rebuilds it.
        // ModuleDesignProvider is recreated right away, a notifications refresh is launched, and
        // the flag is cleared so this runs once for each request.
        if(Application.getInstance().shouldRefreshBackground()){
            mHomeDesign = null;
            HomeDesignProvider.resetSingleton();
            ModuleDesignProvider.resetSingleton();
            ModuleDesignProvider.getInstance();
            RefreshNotificationsService.launchService(getActivity(), getEventID(), true);
            Application.getInstance().setRefreshBackground(false);
        }
        return HomeDesignProvider.getInstance();
    }

    @Override
    public HomeProvider initProvider() {
        return HomeProvider.getInstance();
    }

    @Override
    protected AdapterView getCurrentListView() {
        // Returns null until the design exists and does not force its creation.
        return mHomeDesign != null ? mHomeDesign.getCurrentListView() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any fixed orientation that was requested earlier.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Reloads the unread counts on every resume.
        getLoaderManager().initLoader(R.id.loader_notifications_unread, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
    }

    @Override
    public void onDestroy(){
        // Set before destroyLoader because destroyLoader can call onLoaderReset immediately.
        preventLoadReset = true;
        getLoaderManager().destroyLoader(R.id.loader_home_buttons);
        getLoaderManager().destroyLoader(R.id.loader_home_top_buttons);
        getLoaderManager().destroyLoader(R.id.loader_notifications_unread);
        super.onDestroy();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // Refreshes the background only when the activity is not in the middle of changing
        // modules.
        if(!((GEMainActivity)getActivity()).isChangingModule()){
            refreshDesignBackground();
        }

    }

    private void refreshDesignBackground(){
        getHomeDesign().refreshBackground();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        getHomeDesign().setupViews(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The design receives the new configuration before the background is redrawn.
        getHomeDesign().onConfigurationChanged(newConfig);
        refreshDesignBackground();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int arg2, long arg3) {
        // arg2 is the clicked position in the adapter, and the item there is cast to HomeButton.
        HomeButton item = (HomeButton) adapter.getAdapter().getItem(arg2);
        ((GEMainActivity)getActivity()).tryDispatchModule(item.getModule(), item.getModuleId(), item.getExtras(),true);
    }

    private LoaderManager.LoaderCallbacks<List<HomeButton>> mHomeButtonsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<HomeButton>>() {
        @Override
        public Loader<List<HomeButton>> onCreateLoader(int id, Bundle args) {
            return new HomeButtonsLoader(getActivity(), getEventID());
        }

        @Override
        public void onLoadFinished(Loader<List<HomeButton>> loader,
                                   List<HomeButton> homeButtons) {
            // On the first delivery the permission check is posted to run after this callback
            // returns. isInitialized is set only inside the posted runnable, so a second delivery
            // before it runs posts another check, and checkingPermission makes that one do
            // nothing.
            getHomeDesign().setHomeButtons(homeButtons, HomeFragment.this);
            if(!BooleanUtils.falseIfNull(isInitialized)){
                new Handler().post(new Runnable(){
                    @Override
                    public void run() {
                        checkPermissionRenvoTia();
                        isInitialized = true;
                    }
                });

            }

        }

        @Override
        public void onLoaderReset(Loader<List<HomeButton>> loader) {
            // A reset clears the buttons unless the fragment is being destroyed.
            if(!BooleanUtils.falseIfNull(preventLoadReset)){
                getHomeDesign().setHomeButtons(null, HomeFragment.this);
            }
        }
    };


    private LoaderManager.LoaderCallbacks<List<HomeTopButton>> mHomeTopButtonsLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<HomeTopButton>>() {
        @Override
        public Loader<List<HomeTopButton>> onCreateLoader(int id, Bundle args) {
            return new HomeTopButtonsLoader(getActivity(),getEventID());
        }

        @Override
        public void onLoadFinished(Loader<List<HomeTopButton>> loader, List<HomeTopButton> homeTopButtons) {
            Timber.d("HomeTopButtonsLoader loadFinished");
            getHomeDesign().setHomeTopButtons(homeTopButtons);
        }

        @Override
        public void onLoaderReset(Loader<List<HomeTopButton>> loader) {
            // A reset of the top-button loader starts it again instead of clearing, unless the
            // fragment is being destroyed.
            if(!BooleanUtils.falseIfNull(preventLoadReset)){
                getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, mHomeTopButtonsLoaderCallbacks).forceLoad();
            }
        }
    };


    private LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen> mNotificationsUnreadLoaderCallbacks = new LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen>() {
        @Override
        public Loader<NotificationsUnreadUnseen> onCreateLoader(int id, Bundle args) {
            return new NotificationsUnreadLoader(getActivity(), getEventID());
        }

        @Override
        public void onLoadFinished(Loader<NotificationsUnreadUnseen> loader, NotificationsUnreadUnseen data) {
            Timber.d("NotificationsUnreadLoader loadFinished");
            getHomeDesign().setNotificationsUnreadunseen(data);
        }

        @Override
        public void onLoaderReset(Loader<NotificationsUnreadUnseen> loader) {

        }
    };

    @Override
    public void refreshBackground() {
        getHomeDesign().refreshBackground();
        // Redraws the design's background first, then applies the provider's background to the
        // content view.
        getDesignProvider().setBackgroundDrawable(mContentView, getActivity(), this);
    }

    @Override
    public void refreshFragment(){
        // Asks the activity to install a fresh instance that shares this fragment's argument
        // Bundle.
        HomeFragment newFragment = new HomeFragment();
        newFragment.setArguments(getArguments());
        ((GEMainActivity)getActivity()).setHomeFragment(newFragment,"home");
    }

    @Override
    public void onHomeButtonClick(HomeButton homeButton) {

        // A button whose display is "lock" opens the profile screen for its module instead of the
        // module. The leads module does the same when leads need a profile connection and this
        // event's profile is not connected. Every other button is dispatched directly.
        if(!TextUtils.isEmpty(homeButton.getDisplay()) && homeButton.getDisplay().equals("lock")){
            ((GEMainActivity)getActivity()).launchProfileFragment(homeButton.getModule(), false, true);
        }
        else if(homeButton.getModule().equals("leads") && LeadsModule.isConnectedToProfile() && !ProfileModuleProvider.getInstance(getEventID()).isConnected()){
            ((GEMainActivity)getActivity()).launchProfileFragment(homeButton.getModule(), false, true);
        }
        else{
            ((GEMainActivity)getActivity()).tryDispatchModule(homeButton.getModule(), homeButton.getModuleId(), homeButton.getExtras(),true);
        }

    }

    @Override
    public void onHomeTopButtonClick(HomeTopButton homeTopButton) {
        // Search switches the soft input to pan mode, and onStop switches it back.
        if(homeTopButton.getModule().equals("search")){
            HomeFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        ((GEMainActivity)getActivity()).tryDispatchModule(homeTopButton.getModule(), homeTopButton.getModuleId(), null,true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnNotificationsChangedEvent event) {
        // Reacts only to changes for this fragment's event.
        if(event.eventID==getEventID()){
            getLoaderManager().initLoader(R.id.loader_notifications_unread, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
        }
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationsUnreadUnseen notificationsUnreadUnseen) {
        // A NotificationsUnreadUnseen posted on the bus reloads the top buttons (when there is no
        // top bar) and the unread counts; its own content is not used.
        if(!hasTopBar){
            getLoaderManager().initLoader(R.id.loader_home_top_buttons, null, mHomeTopButtonsLoaderCallbacks).forceLoad();
        }
        getLoaderManager().initLoader(R.id.loader_notifications_unread, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
    }

    @Override
    public boolean onBackPressed(){
       try{
           // Cancels the base class's running task and posts an InitUpdateEndedEvent for this
           // event. Any exception here is swallowed, so the back press still reaches the base
           // class.
           if(mTask != null){
                mTask.cancel(true);
                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(),false,null, true));
            }
        }catch (Exception e){}
            return super.onBackPressed();
    }

    @Override
    public void askBluetooth(AppMsg appMsg){
        // The message is shown only while the fragment is resumed, after it is attached to the
        // design's container.
        if(isResumed()) {
            appMsg.setParent(getHomeDesign().getAppMsgContainer());
            appMsg.getView();
            appMsg.show();
        }
    }

    /**
     * Set from the start of a check until a permission or activity result arrives, and blocks
     * checks that would overlap.
     */
    boolean checkingPermission = false;

    /**
     * Acts only when MapViewerFragment.geolocType is "PLANET_INTUS". If all five permissions are
     * already granted it goes on to the GPS check; otherwise it requests the whole set with the
     * shared request code. The flag stays set when the type differs, so later calls do nothing
     * until a result callback clears it.
     */
    public void checkPermissionRenvoTia(){
        if(!checkingPermission){
            checkingPermission = true;
            if(  MapViewerFragment.geolocType.equals("PLANET_INTUS")){
                String[] permissions = new String[]{  Manifest.permission.BLUETOOTH,   Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                boolean permitted = true;
                // Stops at the first missing permission, because one missing permission is enough
                // to request the whole set.
                for(String p : permissions){
                    if(ContextCompat.checkSelfPermission(getActivity(), p)!=PackageManager.PERMISSION_GRANTED){
                        permitted = false;
                        break;
                    }
                }
                if(permitted){
                    checkGPSEnabled();
                }
                else{
                    requestPermissions(permissions, GEMainActivity.MY_PERMISSIONS_REQUEST_PLANET_INTUS);
                }

            }
        }
    }

    private void checkGPSEnabled(){
        // Below API 23 the GPS check is skipped and the activity's listeners are added directly.
        // On 23 and above, fine GPS being off shows a dialog whose OK button opens location
        // settings, and GPS being on adds the listeners.
        if(Build.VERSION.SDK_INT>=23){
            try {
                if(!InformationsContent.isFineGPSEnabled()){
                    CustomDialog dialog = CustomDialog.newInstance(null, getString(R.string.gps_request));
                    dialog.setCancelable(true);
                    dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton(getString(R.string.ok), new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            dialog.dismiss();
                            // Starts the settings screen with request code 1; onActivityResult
                            // reruns the check only for the code in R.integer.requestcode_gps.
                            startActivityForResult(intent, 1);
                        }
                    });
                    dialog.show(getFragmentManager(), "requestgpsdialog");
                }
                else{
                    ((GEMainActivity)getActivity()).addPISListeners();
                }
            } catch (OptionNotAvailableException e) {
                // When the GPS state cannot be read, an error is shown and no listeners are added.
                showError(null, getString(R.string.gps_unavailable));           }
        }
        else{
            ((GEMainActivity)getActivity()).addPISListeners();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Clears the flag for any result so a new check can start, but only the GPS request code
        // starts one.
        checkingPermission = false;
        if(requestCode == getResources().getInteger(R.integer.requestcode_gps)){
            checkPermissionRenvoTia();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkingPermission = false;
        switch (requestCode) {
            case GEMainActivity.MY_PERMISSIONS_REQUEST_PLANET_INTUS:{
                // Every result must be granted. An empty grantResults array leaves canGo true, so
                // the check reruns, finds permissions still missing and requests them again.
                boolean canGo = true;
                for(int g : grantResults){
                    if(g!=PackageManager.PERMISSION_GRANTED){
                        canGo = false;
                        break;
                    }
                }
                if(canGo){
                    // Posted so the check runs after this callback returns; with every permission
                    // now granted it moves straight on to the GPS check.
                    new Handler().post(new Runnable(){
                        @Override
                        public void run() {
                            checkPermissionRenvoTia();
                        }
                    });

                }
                return;
            }
        }
    }

}
