/*
 * Hosts a map module's 3D map and drives it from the fragment arguments and the map buttons.
 * Creation reads the module id and the start-geo-id flag. Binding attaches a label overlay over
 * the map container. Once the map is ready, enableMapControl decides which buttons show, and
 * showPopup puts up bubbles for the requested geo ids, the tour stops or the bookmarks. Taps on
 * the map, on a bubble or on a search result all end in onGeoIdTap, which shows the booth name of
 * an object that has a bubble. Floor choice, the 3D toggle and the bookmark toggle arrive through
 * the MapListeners callbacks; the other callbacks do nothing.
 */
package com.alsadex.modules.maphdm.viewer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.BasicMapViewerFragment;
import com.alsadex.modules.maphdm.dialog.SearchHDMBoothDialog;
import com.alsadex.modules.maphdm.fragment.MasterMapFragment;
import com.alsadex.modules.maphdm.map.ExternalStorageMapUtil;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.datamanager.model.LnsEntityItem;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.providers.designproviders.moduledesignproviders.MapHDMobilModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Screen of a MapHD module: its 3D map, with bubbles over the objects it was opened for (the geo
 * ids of a location, the numbered stops of a tour, or the visitor's bookmarks), a 2D/3D button, a
 * floor list when the map has several levels, and a button showing or hiding the bookmarks.
 */
public class MapHDMViewerFragment extends MasterMapFragment implements BasicMapViewerFragment.MapListeners {

    private static final String KEY_MODULE_ID = "key_dispatch_module_id";
    private static final String KEY_ENABLE_BOOKMARK = "key_enable_bookmark";
    private static final String KEY_GEO_IDS = "key_hdm_geo_ids";
    private static final String KEY_TOUR = "key_hdm_tour";

    /**
     * Name of a map shipped inside the app. Null (the usual case) means the module's map is
     * downloaded and its database opened, see MapView.
     */
    public static String mBundle;

    /**
     * Whether the bookmark bubbles are up. Only showBookmarks sets it, and onMapPinClicked reads
     * it to flip the state.
     */
    private boolean mBookmarksShown;

    public static MapHDMViewerFragment newInstance(Bundle args) {
        return newInstance(args, null, false);
    }

    public static MapHDMViewerFragment newInstance(Bundle args, List<String> geoIds) {
        return newInstance(args, geoIds, false);
    }

    /**
     * The geo ids are shown as bubbles once the map is ready, numbered in order for a tour.
     */
    public static MapHDMViewerFragment newInstance(Bundle args, List<String> geoIds, boolean tour) {
        // The caller's bundle is copied, so the keys added here never land in it; a null bundle
        // gives an empty one.
        Bundle arguments = args != null ? new Bundle(args) : new Bundle();
        if (geoIds != null) {
            // Copied into an ArrayList because the bundle stores string lists of that type. With
            // null ids the key stays absent and showPopup finds no ids.
            arguments.putStringArrayList(KEY_GEO_IDS, new ArrayList<String>(geoIds));
        }
        // Written even when false, so a tour flag carried over in the caller's bundle is
        // overwritten.
        arguments.putBoolean(KEY_TOUR, tour);
        MapHDMViewerFragment fragment = new MapHDMViewerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getOrCreateArguments();
        // These values are filled before super.onCreate, so they are in place for whatever the
        // superclass runs during creation; initProvider reads mModuleId.
        mModuleId = args.getString(KEY_MODULE_ID);
        // the map's files are looked up under the module's own folder
        ExternalStorageMapUtil.moduleId = mModuleId;
        mUseStartGeoId = args.getBoolean(GEMainActivity.KEY_USE_START_GEO_ID, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MapHDMobilModuleProvider initProvider() {
        return new MapHDMobilModuleProvider(getEventID(), mModuleId);
    }

    @Override
    protected MapHDMobilModuleDesignProvider initDesignProvider() {
        return MapHDMobilModuleDesignProvider.getInstance();
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    public void bindViews(View container) {
        super.bindViews(container);
        ViewGroup mapContainer = (ViewGroup) container.findViewById(R.id.content_dimensions_map_layout);
        // The overlay is created once and kept, so a later bindViews for a recreated view reuses
        // it.
        if (mapLabelOverlayLayout == null) {
            mapLabelOverlayLayout = new MapLabelOverlayLayout(container.getContext());
        }
        // A view can have only one parent, so an overlay still held by an old container is removed
        // before it is added to the new one. If it is already in this container, nothing changes.
        if (mapLabelOverlayLayout.getParent() != mapContainer) {
            if (mapLabelOverlayLayout.getParent() != null) {
                ((ViewGroup) mapLabelOverlayLayout.getParent()).removeView(mapLabelOverlayLayout);
            }
            // Appended after the map's own children, so it is drawn on top of them and fills the
            // container.
            mapContainer.addView(mapLabelOverlayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        initMapView(root, R.id.content_dimensions_map_layout, mSaveInstanceState);
        // Set after the map view exists and before updateButtonsVisibility, which reads it to show
        // the 2D/3D button.
        mHas3D = true;
        updateButtonsVisibility();
    }

    @Override
    public void setListeners() {
        setMapListeners(this);
        super.setListeners();
    }

    @Override
    public void setDesign() {
        // The colours are taken from the action bar design and stored before super.setDesign, so
        // they are in place when it runs.
        mButtonColor = MapHDMobilModuleDesignProvider.getInstance().getActionBarBackgroundColor();
        mButtonIconColor = MapHDMobilModuleDesignProvider.getInstance().getActionBarTitleColor();
        super.setDesign();
    }

    @Override
    public void updateButtonsVisibility() {
        // The superclass's choice runs first and is then overridden: search always shows, while
        // POIs, directions and geolocation never do. The 3D, floor and pin buttons follow their
        // flags.
        super.updateButtonsVisibility();
        mButtonSearch.setVisibility(View.VISIBLE);
        mButtonPOIS.setVisibility(View.GONE);
        mButtonDirection.setVisibility(View.GONE);
        mButtonGeoloc.setVisibility(View.GONE);
        mButton3D.setVisibility(mHas3D ? View.VISIBLE : View.GONE);
        mButtonJumpTo.setVisibility(mHasManyMaps ? View.VISIBLE : View.GONE);
        mButtonMapPin.setVisibility(mHasMapPin ? View.VISIBLE : View.GONE);
        updateMenuButtonVisibility();
    }

    @Override
    protected void enableMapControl() {
        // The floor button appears only with more than one level. A max level of 1 hides it; a max
        // level of 3 shows it with floors 0, 1 and 2.
        mHasManyMaps = getMaxLevel() > 1;
        // The pin button shows when bookmarks were enabled in the arguments or when
        // hasFilterButton() is true.
        mHasMapPin = getArguments().getBoolean(KEY_ENABLE_BOOKMARK, false) || hasFilterButton();
        updateButtonsVisibility();
    }

    /**
     * Once the map is ready: the tour stops as numbered bubbles, or the given geo ids as bubbles
     * with the first one highlighted and centred, or the bookmarks when asked for.
     */
    @Override
    protected void showPopup() {
        Bundle args = getArguments();
        // Ids that do not resolve are dropped, so the list can be shorter than the ids given, or
        // empty even when ids were passed.
        List<GeoItem> items = geoItems(args.getStringArrayList(KEY_GEO_IDS));
        if (!items.isEmpty()) {
            if (args.getBoolean(KEY_TOUR, false)) {
                // The tour branch passes 8 to both the clear call and the show call, while group
                // bubbles pass 3.
                overlayManager.clearBubblesPins(8);
                for (GeoItem item : items) {
                    overlayManager.addTourBubble(item);
                }
                overlayManager.showBubblePins(8);
            } else {
                showGroupBubbles(items);
            }
            // In both branches the first resolved item is centred and highlighted. It need not be
            // the first id given.
            getMapView().moveToObject(items.get(0).geoID);
            getMapView().setSingleObjectHighlighted(items.get(0).geoID);
        } else if (args.getBoolean(KEY_ENABLE_BOOKMARK, false)) {
            // Reached only when no id resolved, so passed ids take precedence over the bookmark
            // flag.
            showBookmarks(true);
        }
    }

    private List<GeoItem> geoItems(List<String> geoIds) {
        List<GeoItem> items = new ArrayList<GeoItem>();
        // Returns an empty list, never null, when the ids are null or the map has no database
        // helper yet; showPopup then falls through to the bookmarks.
        if (geoIds != null && getMapView().getDatabaseHelper() != null) {
            for (String geoId : geoIds) {
                try {
                    GeoItem item = getProvider().getGeoItemByGeoId(getMapView(), geoId);
                    if (item != null) {
                        items.add(item);
                    }
                } catch (NumberFormatException e) {
                    // An id that raises NumberFormatException is logged and skipped, so one bad id
                    // does not stop the rest. Example: for ids "12", "x", "40", where "x" raises,
                    // at most the items for 12 and 40 are returned.
                    Timber.e("Bad geo id %s", geoId);
                }
            }
        }
        return items;
    }

    private void showGroupBubbles(List<GeoItem> items) {
        // Group pins are cleared first, so each call replaces the earlier set instead of adding to
        // it. Located geo ids and bookmarks share this set.
        overlayManager.clearGroupPins();
        for (GeoItem item : items) {
            overlayManager.addGroupBubble(item);
        }
        overlayManager.showBubblePins(3);
    }

    private void showBookmarks(boolean show) {
        mBookmarksShown = show;
        if (show) {
            // The bookmarked ids come from the event's provider instance and go through the same
            // lookup as passed ids, so bookmarks that do not resolve are left out.
            showGroupBubbles(geoItems(MapHDMobilModuleProvider.getInstance(getEventID()).getBookmarkedGeoIds()));
        } else {
            overlayManager.clearGroupPins();
        }
    }

    /**
     * Highlights the tapped object and tells its booth name.
     */
    @Override
    public void onGeoIdTap(long id) {
        // The superclass handles the tap first. The booth name is looked up only when the database
        // is open and the object has a bubble, so taps on objects without a bubble show no
        // message; an empty name shows none either.
        super.onGeoIdTap(id);
        if (getMapView().getDatabaseHelper() != null && getMapView().getBubble(id) != null) {
            String boothName = getProvider().getBoothNameByGeoId(getMapView(), id);
            if (!TextUtils.isEmpty(boothName)) {
                showInfoMessage(boothName);
            }
        }
    }

    @Override
    public void onBubbleClick(GeoItem item) {
        // Centres on the bubble's object, then runs the same path as a direct tap.
        getMapView().moveToObject(item.geoID);
        onGeoIdTap(item.geoID);
    }

    // region MapListeners

    @Override
    public void on3DClicked() {
        // Flips to the opposite of the current mode.
        set3DMode(!get3DMode());
    }

    /**
     * Lists the floors; picking one shows it.
     */
    @Override
    public void onJumpToClicked() {
        List<String> floors = new ArrayList<String>();
        // Floors are labelled by their level number starting at 0, so a list position equals the
        // level that onMapChangeAdapterClicked passes to setLevel.
        for (int level = 0; level < getMaxLevel(); level++) {
            floors.add(String.valueOf(level));
        }
        mMultiMapListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, floors));
        updateActionContainer(getString(R.string.choose_map), mMultiMapListView);
    }

    @Override
    public void onMapChangeAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
        setLevel(position);
        // Closes the floor list once the level has changed.
        hideViews();
    }

    @Override
    public void onMapPinClicked() {
        // The first press shows the bookmarks. The next press clears the group bubbles, including
        // located geo ids shown there.
        showBookmarks(!mBookmarksShown);
    }

    @Override
    public void onFloorLevelClicked() {
        onJumpToClicked();
    }

    @Override
    public void onJumpToAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
        onMapChangeAdapterClicked(parent, view, position, id);
    }

    @Override
    public void onActionCloseClicked() {
        hideViews();
    }

    /**
     * Lists the booths of the event's entities; the chosen one is centred and tapped.
     */
    @Override
    public void onSearchClicked() {
        SearchHDMBoothDialog searchBooth = SearchHDMBoothDialog.newInstance(getMapView(), getEventID(), mModuleId, false);
        searchBooth.setCancelable(true);
        searchBooth.setOnHDMStandChooseListener(new SearchHDMBoothDialog.OnHDMBoothChooseListener() {
            @Override
            public void onHDMBoothChoose(LnsEntityItem stand) {
                // The stand's geo id is a string; it is trimmed and parsed as a long before
                // centring, and then the tap path shows the booth name as for a map tap.
                long geoId = Long.parseLong(stand.getGeoID().trim());
                getMapView().moveToObject(geoId);
                onGeoIdTap(geoId);
            }
        });
        searchBooth.show(getFragmentManager(), "searchHDMBoothDialog");
    }

    @Override
    public void stopAllAsyncTasks() {
        // The screen starts no task of its own.
    }

    // The buttons below are not offered on this map (they stay hidden).

    @Override
    public void onQRCodeClicked() {
    }

    @Override
    public void onActiveBoothClicked(boolean isChecked) {
    }

    @Override
    public void onClickOnMapClicked(boolean isChecked) {
    }

    @Override
    public void onExhibitorListClicked(boolean isStart) {
    }

    @Override
    public void onWaypointAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onColorPlanAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDirectionClicked() {
    }

    @Override
    public void onPOISClicked() {
    }

    @Override
    public void onTourClicked() {
    }

    @Override
    public void onFilterClicked() {
    }

    @Override
    public void onFilterCheckedChanged(CompoundButton buttonView, boolean isChecked, FilterItem filterItem, int position) {
    }

    @Override
    public void onGeolocClicked() {
    }

    @Override
    public void onWayStartOpenDialogClicked() {
    }

    @Override
    public void onWayEndOpenDialogClicked() {
    }

    @Override
    public void onResetSelectedBoothsClicked() {
    }

    // endregion
}
