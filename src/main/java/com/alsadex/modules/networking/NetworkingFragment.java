/*
 * Shows the networking home list and sends each row tap to the login screen, a web view, the
 * encounters list or the user's visit card. The data load builds a NetworkingAdapter from the
 * provider's items and attaches it in postLoadData. Each resume starts RefreshItemsCountTask,
 * which stores per-type counts in the provider and then asks the adapter to reread them. Taps on
 * network rows first check whether a login is needed. The "whothere" type may also need a single
 * GPS fix before its web view opens, and the location manager for that fix follows the fragment's
 * resume and destroy.
 */
package com.alsadex.modules.networking;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.geoloc.gps.GESingleLocationManager;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.adapters.NetworkingAdapter;
import com.alsadex.modules.networking.adapters.NetworkingListElement;
import com.alsadex.modules.networking.encounters.NetworkingEncountersFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.networking.webview.NetworkingWebFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.NetworkItemsCountRequester;
import com.alsadex.sforl.R;

import java.io.InputStream;
import java.util.List;

public class NetworkingFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
        implements AdapterView.OnItemClickListener, GESingleLocationManager.OnGELocationListener {

    /**
     * Built in doInBackgroundLoadData and null until then; onResume, onDestroy and the count task
     * all check it for null before use.
     */
    private NetworkingAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Null until the first "whothere" tap that needs GPS; each such tap replaces it with a new
     * manager.
     */
    private GESingleLocationManager mLocationManager;
    private boolean mResumeClickedGPS;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listView_list);
        // The android.R.id.empty view from the layout, handed to the list in postLoadData so it
        // shows while the list has no adapter.
        mEmptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    protected void initViews() {
        mResumeClickedGPS = false;
        // Registered here so onItemClick receives taps; it reads rows from mAdapter, which is only
        // attached to the list after the load.
        mListView.setOnItemClickListener(this);
        super.initViews();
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
    protected void preLoadData() {
        super.preLoadData();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        List<NetworkItem> items = getProvider().getItems();
        // The adapter is kept in the field and the method returns null, so postLoadData works from
        // mAdapter rather than its data argument. The adapter puts the visit card, encounters and
        // messages rows ahead of the provider items.
        mAdapter = new NetworkingAdapter(getActivity(), items, getDesignProvider());
        return null;
    }

    @Override
    protected void postLoadData(Object data) {
        super.postLoadData(data);
        // The adapter constructor always adds three fixed rows, so after a load the count is at
        // least three; with no adapter set, the list shows mEmptyView.
        if (mAdapter.getCount() > 0)
            mListView.setAdapter(mAdapter);

        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public void onResume() {
        // The count refresh starts on every resume, including before the first load has built
        // mAdapter. RefreshItemsCountTask.onPostExecute skips the adapter refresh while mAdapter
        // is still null.
        refreshItemsCount();

        // Resumes the GPS lookup only if a "whothere" tap has started one.
        if (mLocationManager != null) {
            mLocationManager.onResume();
        }

        // The adapter's notifyDataSetChanged override rereads the encounter count from the
        // provider into the second row, so a count changed on another screen shows on return.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops a pending GPS lookup before the fragment is torn down, so the lookup does not keep
        // running with this fragment as its listener.
        if (mLocationManager != null) {
            mLocationManager.stopLocalizing();
        }

        super.onDestroy();

        // Passing null drops the adapter's rows; getCount then reports 0 and its
        // notifyDataSetChanged skips the encounter update.
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
    }

    /**
     * Returns true only when it has started the login screen: no visit card is stored, and the
     * connection types are non-empty and are not exactly the single entry "guest". Example: types
     * {"guest"} with no card return false, so the row opens at once; types {"guest","mail"} with
     * no card open login and return true; a stored card always returns false.
     */
    private boolean checkRelaunchConnection() {
        boolean goingToConnect = true;
        if (NetworkingModuleProvider.getInstance().getMyVisitCard() == null) {
            String[] connectionTypes = NetworkingModuleProvider.getInstance().getConnectionTypes();

            if (connectionTypes != null && connectionTypes.length != 0 && (connectionTypes.length != 1 || connectionTypes[0] == null || !connectionTypes[0].equals("guest"))) {
                relaunchConnection();
            } else {
                goingToConnect = false;
            }
        } else {
            goingToConnect = false;
        }

        return goingToConnect;
    }

    private void relaunchConnection() {
        // Must go to login screen
        NetworkingConnectionGlobalFragment fragment = NetworkingConnectionGlobalFragment.newInstance(false);
        ((GEMainActivity) getActivity()).addFragmentToFirstLevel(fragment, "net_log");
    }

    private void launchNetworkingWebview(String url, String type) {
        NetworkingWebFragment networkingWebFragment = NetworkingWebFragment.newInstance(url, type);
        ((GEMainActivity) getActivity()).addFragment(networkingWebFragment, "net_web");
    }

    private void launchEncounters() {
        NetworkingEncountersFragment encountersFragment = new NetworkingEncountersFragment();
        ((GEMainActivity) getActivity()).addFragment(encountersFragment, "net_enc");
    }

    private void launchMCard() {
        Encounter myVisitCard = NetworkingModuleProvider.getInstance().getMyVisitCard();
        if (myVisitCard == null) {
            relaunchConnection();
        } else {
            EncounterDetailsFragment fragment = EncounterDetailsFragment.newInstance(myVisitCard.getId());
            ((GEMainActivity) getActivity()).addFragment(fragment, "enc_det");
        }
    }

    /**
     * Clears the stored visit card first, so checkRelaunchConnection and launchMCard see no card
     * afterwards; the last fragment is removed before login is added.
     */
    private void logout() {
        NetworkingModuleProvider.getInstance().clearMyVisitCard();
        ((GEMainActivity) getActivity()).removeLastFragment();
        relaunchConnection();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row order comes from the adapter: 0 is the visit card, 1 encounters, 2 messages, then
        // one NetworkElement per provider item.
        NetworkingListElement element = mAdapter.getItem(position);

        if (element instanceof NetworkingListElement.NetworkElement) {
            // Nothing more happens here when login was started. Otherwise the row's type picks the
            // web view, and an empty type or any type other than "whothere" and "whogo" does
            // nothing.
            if (!checkRelaunchConnection()) {
                String type = ((NetworkingListElement.NetworkElement) element).getType();
                String path = Application.getApiV3Host();

                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("whothere")) {
                        String url = path + "/webview/networking/whothere";
                        // When the provider requires GPS, the web view opens later from
                        // onLocationEnd after a successful fix, which builds the same URL again.
                        if (NetworkingModuleProvider.getInstance().gpsMustBeActivated()) {
                            checkGPSLocation();
                        } else {
                            launchNetworkingWebview(url, type);
                        }
                    } else if (type.equals("whogo")) {
                        launchNetworkingWebview(path + "/webview/networking/whogo", type);
                    }
                }
            }
        } else if (element instanceof NetworkingListElement.EncounterElement) {
            launchEncounters();
        } else if (element instanceof NetworkingListElement.MCardElement) {
            launchMCard();
        } else if (element instanceof NetworkingListElement.MessageElement) {
            // Messages skip the login check and open the web view with type "msge", the same type
            // whose count the messages row shows.
            launchNetworkingWebview(Application.getApiV3Host() + "/webview/networking/msge", "msge");
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        StatsManager.getInstance().saveNetworking(getEventID());
        XitiManager.getInstance(getActivity()).sendPage("3", "Accueil_Networking");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu_logout is handled in onOptionsItemSelected; SHOW_AS_ACTION_NEVER keeps it in the
        // overflow menu.
        menu.add(Menu.NONE, R.id.menu_logout, Menu.NONE, R.string.sign_out).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;

        // Logout is consumed here by returning true; every other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.menu_logout:
                logout();
                response = true;
                break;

            default:
                response = super.onOptionsItemSelected(item);
                break;
        }

        return response;
    }

    /**
     * Runs on every onResume; each call starts a new RefreshItemsCountTask and hands it to the
     * base class through addTask.
     */
    private void refreshItemsCount() {
        RefreshItemsCountTask asyncTask = new RefreshItemsCountTask();
        asyncTask.goomeoExecute();
        addTask(asyncTask);
    }

    private void checkGPSLocation() {
        // Each call builds a fresh manager using the provider's GPS radius, with this fragment as
        // listener; the result arrives in onLocationEnd, onGPSDisabled or onErrorGPSNotSupported.
        mLocationManager = new GESingleLocationManager(getActivity(), getFragmentManager(), NetworkingModuleProvider.getInstance().getGpsRadius(), 50f, 100f);
        mLocationManager.setOnGELocationListener(this);
        mLocationManager.startLocalizing();
    }

    @Override
    public void onLocationEnd(boolean found) {
        // A successful fix opens the "whothere" web view; a failed one shows the
        // networking_gps_too_far message instead.
        if (found) {
            String path = Application.getApiV3Host();
            String url = path + "/webview/networking/whothere";
            launchNetworkingWebview(url, "whothere");
        } else {
            showError(null, getString(R.string.networking_gps_too_far));
        }
    }

    @Override
    public void onGPSDisabled() {
        // Only a toast is shown and no web view opens; mLocationManager stays set, so onResume and
        // onDestroy still act on it.
        Toast.makeText(getActivity(), R.string.gps_disabled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorGPSNotSupported() {
        showError(null, getString(R.string.gps_unavailable));
    }

    /**
     * An inner class, so onPostExecute can read the fragment's mAdapter field.
     */
    class RefreshItemsCountTask extends GoomeoAsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays null only if saveItemsCount itself returns null; onPostExecute treats null
            // like false.
            Boolean result = null;
            try {
                NetworkItemsCountRequester requester = new NetworkItemsCountRequester();
                InputStream inputStream = requester.request(Application.getInstance().getEventId());
                NetworkingModuleProvider provider = NetworkingModuleProvider.getInstance();
                result = provider.saveItemsCount(inputStream);
            } catch (RequesterException | NetworkException | GoomeoException e) {
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result && mAdapter != null) {
                // Runs on the UI thread after doInBackground. It only refreshes once mAdapter has
                // been built by the data load.
                mAdapter.refreshItemsCount();
            }
        }
    }
}
