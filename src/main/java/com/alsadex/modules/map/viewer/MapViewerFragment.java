/*
 * Shows one event map plan on an OpenGL surface and drives the viewer's features on it: POI
 * toggles, text search, routing between a start and a destination, geolocation with a compass, a
 * 2D/3D switch, and lists for jumping to another plan or picking a colour category. The hosting
 * activity must implement GEMapListener; it keeps the route's start, destination and path-finding
 * steps, and POI states, and this fragment reads and updates them. Work runs in a fixed order:
 * onAttach reads the map id, onCreateView binds the views, and initViews loads the plan and sets
 * up geolocation. The surface's init-end callback then runs path finding, places pins and checks
 * geolocation permission, and the booth-drawn EventBus event turns on tap selection. Static fields
 * (provider, geoloc state and type, locate and colour-plan flags) are shared by every instance and
 * are set by the factory methods and lifecycle code.
 */
package com.alsadex.modules.map.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.geoloc.maps.GeolocProvider;
import com.alsadex.common.geoloc.maps.GeolocProvider.LocationPoint;
import com.alsadex.common.geoloc.maps.GeolocProviderFactory;
import com.alsadex.common.geoloc.maps.RenvoTiaGeolocProvider;
import com.alsadex.common.hardware.CompassManager;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.entities.PathFindingStep;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.flipimageview.FlipImageView.OnFlipListener;
import com.alsadex.models.Booth;
import com.alsadex.models.GEBooth;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.dialog.ChooseBoothFromDialog;
import com.alsadex.modules.map.dialog.SearchBoothDialog;
import com.alsadex.modules.map.dialog.SearchBoothDialog.OnGEBoothChooseListener;
import com.alsadex.modules.map.gl.GLBooth;
import com.alsadex.modules.map.gl.GLPosition;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapGLSurfaceView.OnSelectableItemSelectedListener;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem.ItemType;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.modules.map.pathfinding.PFTask;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.dao.query.Query;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Every call to getActivity() here is cast to GEMapListener, so the host activity must implement
 * that interface or those calls throw ClassCastException.
 */
public class MapViewerFragment extends BasicMapViewerFragment<MapModuleProvider, MapModuleDesignProvider> implements
		MenuItemCompat.OnActionExpandListener, SearchView.OnCloseListener, SearchView.OnQueryTextListener, GeolocProvider.GeolocListener, CompassManager.OnCompassDirectionChangedListener, ChooseBoothFromDialog.OnChooseBoothFromListener, BasicMapViewerFragment.MapListeners {

	/**
	 * Static, so it outlives this instance. initViews replaces it only when the plan has a lat/lon
	 * box; otherwise the provider from an earlier fragment stays in place.
	 */
	public static GeolocProvider mGeolocProvider;
	/**
	 * Pixel sizes are computed once, when the class loads, from density-independent values: the
	 * padding around each POI icon and the square side of each icon.
	 */
	private static final int PADDING = MeasuresUtils.DpToPx(4);
	private static final int POI_SIZE = MeasuresUtils.DpToPx(48);

	/**
	 * ACTIVATED records that the user wants geolocation. onPause stops the provider but restores
	 * this value, so onResume can start it again.
	 */
	public enum GeolocState {
		NONE, ACTIVATED
	};

    public static GeolocState mGeolocState;
	/**
	 * Static override for the map's own geoloc type. When it holds the special value tested in
	 * initViews and checkGeolocPermission, that provider type and the permission check that goes
	 * with it are used.
	 */
	public static String geolocType = "";

	private MapGLSurfaceView mSurfaceView;
	private Plan mMap;
	private String mMapId;
	/**
	 * Set to true only by the surface's init-end callback, and only when the plan has geolocation.
	 * onResume restarts geolocation only after this is true.
	 */
	boolean onInitializeEnd = false;
	/**
	 * Raised once by checkPermissionRenvoTia when the RenvoTiaGeolocProvider is active with all
	 * its permissions granted.
	 */
	boolean onPISInitializeEnd = false;
	private boolean mIsRouteLayoutVisible, mIsRouteVisible, mIsWayPointLayoutVisible, mIsPOIButtonToggle;
	private int mSelectedColor, mNormalColor;
	private List<Plan> mMaps;
	private boolean mHasVecto;
	/**
	 * The last item passed to updateWaypointLayout. onActivityResult refreshes its booth when a
	 * screen it launched returns result code 2.
	 */
	private SelectableItem mLastSelectableItem;

	private MenuItem mSearchItem;

	private boolean mShouldSelectAllPOIs = false;

	private LatLonBox mLatLonBox;

	/**
	 * Static. withLns sets it to true and onDestroyView clears it. The init-end callback reads it
	 * to centre the view on the requested entities in 3D mode.
	 */
	private static boolean mFromLocateOnMap = false;
	/**
	 * Static, so it keeps the value from whichever factory method ran last: only
	 * withLnsFromHasColorPlan sets it to true. bindViews passes it to the surface, and notifyPins
	 * skips its own pins while it is true.
	 */
	private static boolean mFromHasColorPlan = false;
	/**
	 * The current-position item built from geolocation fixes. It serves as the route start when
	 * the start label still shows the placeholder, and desactivateGeoloc clears it.
	 */
	private SelectableItem mGlStartPosition;
	private LoadingDialog mLoadingDialog;
	private CompassManager mCompassManager;

	public String mModuleId;

	/**
	 * Posted on the default EventBus after a simulated path has been computed. The one post in
	 * this class sends a null module id.
	 */
	public static class ComputePFEndedEvent {
		private String mMapModuleId;

		public ComputePFEndedEvent(String mapModuleId) {
			mMapModuleId = mapModuleId;
		}

		public String getMapModuleId() {
			return mMapModuleId;
		}
	}

	/**
	 * Uses the given bundle as the arguments and clears the static colour-plan flag, so a previous
	 * colour-plan launch does not leak into this one.
	 */
	public static Fragment newInstance(Bundle bundle) {
		MapViewerFragment fragment = new MapViewerFragment();
		fragment.setArguments(bundle);
		mFromHasColorPlan = false;
		return fragment;
	}

	/**
	 * Stores the entity ids under "mv_exh_ids" for notifyPins and the 3D centring, and raises the
	 * static locate flag.
	 */
	public static Fragment withLns(String moduleId, String mapId, String... lnsId) {
		final Fragment f = MapViewerFragment.newInstance(moduleId, mapId);
		f.getArguments().putStringArray("mv_exh_ids", lnsId);
		mFromLocateOnMap = true;
		return f;
	}

	/**
	 * Like withLns, but also stores the category colour; bindViews reads it with a default of 0.
	 * The static flag set here must be raised after newInstance, because newInstance clears it.
	 */
	public static Fragment withLnsFromHasColorPlan(String moduleId, String mapId, int color, String... lnsId) {
		final Fragment f = MapViewerFragment.newInstance(moduleId, mapId);
		Bundle args = f.getArguments();
		args.putInt("key_lns_category_color", color);
		args.putStringArray("mv_exh_ids", lnsId);
		mFromHasColorPlan = true;
		return f;
	}

	/**
	 * When moduleId is null, it is looked up from the current event and the map id. The map id
	 * goes under "module_key", which onAttach later reads back as mMapId.
	 */
	public static MapViewerFragment newInstance(String moduleId, String mapId) {

		MapViewerFragment fragment = new MapViewerFragment();
		if (moduleId == null) {
			moduleId = MapModuleProvider.getModuleIdForMap(Application.getInstance().getEventId(), mapId);
		}
		Bundle args = new Bundle();
		args.putString("module_key", mapId);
		args.putString("key_dispatch_module_id", moduleId);
		fragment.setArguments(args);
		mFromHasColorPlan = false;
		return fragment;
	}

	/**
	 * SOFT_INPUT_ADJUST_PAN makes the window pan instead of resize when the keyboard opens, so the
	 * search field does not shrink the map surface. The inflated root is passed to super as the
	 * container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(getFragmentLayoutResource(), container, false);
		addSurfaceView(R.layout.map_surfaceview);
		bindViews(root);
		hideViews();
		setHasOptionsMenu(true);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		return super.onCreateView(inflater, root, savedInstanceState);
	}

	/**
	 * The map id must be available before initViews, which loads the plan with it, so it is read
	 * here from the "module_key" argument.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMapId = getArguments().getString("module_key");
	}

	/**
	 * The surface acts as its own renderer and redraws only when asked. It receives the
	 * colour-plan flag, the entity ids (possibly null) and the colour (0 when absent). The actions
	 * container is raised so the buttons draw above the GL view.
	 */
	@Override
	public void bindViews(View container) {
		mSurfaceView = (MapGLSurfaceView) container.findViewById(R.id.tileMapView1);
		mSurfaceView.setRenderer(mSurfaceView);

		mSurfaceView.setRenderMode(MapGLSurfaceView.RENDERMODE_WHEN_DIRTY);
		String[] mLnsId = this.getArguments().getStringArray("mv_exh_ids");
		int color = this.getArguments().getInt("key_lns_category_color", 0);
		mSurfaceView.setFromColorPlan(mFromHasColorPlan, mLnsId, color);
		container.findViewById(R.id.actions_container).bringToFront();
		super.bindViews(container);
	}
	
	/**
	 * Without a top bar, an indeterminate progress indicator shows in the action bar; the
	 * surface's init-end callback hides it again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!hasTopBar)
			((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Loads the plan, derives feature flags from it, and sets up geolocation when the plan has a
	 * lat/lon box. A progress dialog that cannot be cancelled stays up until the surface reports
	 * that initialization has ended.
	 */
	@Override
	public void initViews() {
		super.initViews();
		mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
		mProgressDialog.setMessage(getResources().getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		if (mWalkTimeMap == null) {
			mWalkTimeMap = new HashMap<String, Integer>();
		}

		mMap = getProvider().loadMap(mMapId);
		// Search is offered only when the plan has at least one location.
		mCanSearch = mMap.getLocations() != null && mMap.getLocations().size() > 0;
		mIsRouteLayoutVisible = false;
		mIsRouteVisible = false;
		mIsWayPointLayoutVisible = false;
		mIsPOIButtonToggle = false;
		mHas3D = mMap.getWallHeight() != null && mMap.getWallHeight() > 0;
		mNormalColor = getActivity().getResources().getColor(R.color.quasi_white);
		mSelectedColor = getActivity().getResources().getColor(R.color.holo_blue_light);
		mHasVecto = getProvider().hasBoothsForMap(getEventID(), mMapId);
		mHasRouting = mMap.hasPF();

		mSurfaceView.setOnMapMovedListener(new OnSurfaceViewMoved());
		mSurfaceView.setOnInitializeEndListener(new OnInitializeEnd());
		mSurfaceView.setMap(mMap);
		notifyConfigurationChanged();
		// 3D turns on only if the plan has walls higher than 0, 3D is its default, and the
		// activity extra (which defaults to that same value) is true. For example, if the user
		// switched to 2D earlier, on3DClicked wrote false into the extra, and the map reopens in
		// 2D.
		boolean mode3dDefault = mHas3D && BooleanUtils.isTrue(mMap.getIs3dDefaultEnabled());
		final boolean previousMode3D = getActivity().getIntent().getBooleanExtra("key_3d_current", mode3dDefault);
		boolean mode3dToSet = mode3dDefault && previousMode3D;
		mSurfaceView.setMode3D(mode3dToSet);

		initPOIs();
		
		// A null box means the plan cannot be geolocated; the provider and compass are then not
		// created, and mHasGeoloc stays false.
		mLatLonBox = LatLonBox.buildLatLonBox(mMap);
		
		mHasGeoloc = false;
		if (mLatLonBox != null) {
			if(geolocType.equals("PLANET_INTUS")){	
				mGeolocProvider = GeolocProviderFactory.createGeolocProvider(getActivity(), this, "PLANET_INTUS", mLatLonBox);				
			} else {
				mGeolocProvider = GeolocProviderFactory.createGeolocProvider(getActivity(), this, mMap.getGeolocType(), mLatLonBox);
			}
			mCompassManager = new CompassManager(getActivity());
			mHasGeoloc = true;
		}

		// Each fresh init starts with geolocation off. It becomes ACTIVATED only through a
		// permission grant, the geoloc button or the activation dialog.
		mGeolocState = GeolocState.NONE;

		update3DButton(mode3dToSet);

		updateButtonsVisibility();
		mMaps = getProvider().getPlans();
		// The jump-to button is shown only when the event has more than one plan.
		mHasManyMaps = mMaps.size() > 1;

		mHasMapPin = getProvider().hasPinMap(getEventID());
	}

	/**
	 * Button colours come from the action bar colours, and they must be set before super applies
	 * the design.
	 */
	@Override
	public void setDesign() {
		mButtonColor = MapModuleDesignProvider.getInstance().getActionBarBackgroundColor();
		mButtonIconColor = MapModuleDesignProvider.getInstance().getActionBarTitleColor();
		super.setDesign();
	}

	/**
	 * Builds one flip icon for each non-null POI. Its initial state comes from the host, and the
	 * surface gets the same state. Two background loads fill in the normal and the selected
	 * bitmaps.
	 */
	public void initPOIs() {
		List<Poi> pois = getProvider().getPois(mMapId);
		mHasPOIs = !CollectionsUtils.isEmpty(pois);
		if (mHasPOIs) {
			for (Poi poi : pois) {
				if (poi != null) {
					FlipImageView imageView = new FlipImageView(getActivity());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.height = POI_SIZE;
					lp.width = POI_SIZE;
					lp.weight = 1;
					imageView.setLayoutParams(lp);
					imageView.setTag(poi);

					boolean isEnabled = ((GEMapListener) getActivity()).isPOIEnabled(poi.getId());
					imageView.setFlipped(isEnabled, mShouldSelectAllPOIs);
					mSurfaceView.setPOIEnabled(poi, isEnabled);
					imageView.setOnFlipListener(new OnPOIFlipListener(poi));
					imageView.setDuration(500);
					imageView.setRotationZEnabled(true);
					imageView.setRotationXEnabled(false);
					imageView.setRotationYEnabled(false);
					imageView.setInterpolator(new BounceInterpolator());
					imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
					new LoadPOIDrawableTask(false, imageView).goomeoExecute(poi.getIcon());
					new LoadPOIDrawableTask(true, imageView).goomeoExecute(poi.getIconSelected());

					mActionPOISContent.addView(imageView);
				}
			}
		}
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Adds a filler view when the POI icons don't span the screen width
		if (((mActionPOISContent.getChildCount() - 1) * (POI_SIZE + MeasuresUtils.DpToPx(1)) + POI_SIZE) < size.x) {
			mActionPOISContent.addView(new View(getActivity()));
		}
	}

	@Override
	protected String getActionBarTitle() {
		// Uses the plan's name as the title, or the default title when the name is empty.
		final String planName = MapModuleProvider.getPlanName(mMap);
		return TextUtils.isEmpty(planName) ? super.getActionBarTitle() : planName;
	}

	/**
	 * Copies the host's start and destination into the route labels. The surface also gets them
	 * only when setInSurface is true; notifyPFFound passes false when a path-finding step has
	 * already given them to the surface.
	 */
	private void initStartEnd(boolean setInSurface) {

		final SelectableItem start = ((GEMapListener) getActivity()).getStart();
		final SelectableItem destination = ((GEMapListener) getActivity()).getDestination();

		if (start != null) {
			if (setInSurface)
				mSurfaceView.setStart(start);
			// The label updates are posted to the UI thread, because notifyPFFound calls this from
			// the surface's init-end callback, which itself posts its view work to that thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The start marker is drawn only when the start is the user's current position
					// and geolocation has produced such a position.
					if (start.getItemType().equals(SelectableItem.ItemType.CURRENT_POS) && mGlStartPosition != null) {
						mSurfaceView.setDrawStartPosition(true);
					}
					final String startTitle = start.getPrincipalLnsName();
					setRoutingText(mWayPointStart, startTitle);
				}
			});

		}

		if (destination != null) {
			if (setInSurface)
				mSurfaceView.setDestination(destination);
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					final String startTitle = destination.getPrincipalLnsName();
					setRoutingText(mWayPointEnd, startTitle);
				}
			});
		}
	}

	@Override
	public void updateButtonsVisibility() {
		super.updateButtonsVisibility();
		// With a top bar, search goes through the bar's search view (see getSearchViewVisibility),
		// so the floating search button is hidden.
		if (mCanSearch && !hasTopBar)
			mButtonSearch.setVisibility(View.VISIBLE);
		else
			mButtonSearch.setVisibility(View.GONE);

		if (mHas3D)
			mButton3D.setVisibility(View.VISIBLE);
		else
			mButton3D.setVisibility(View.GONE);

		if (mHasManyMaps)
			mButtonJumpTo.setVisibility(View.VISIBLE);
		else
			mButtonJumpTo.setVisibility(View.GONE);
		if (mHasPOIs)
			mButtonPOIS.setVisibility(View.VISIBLE);
		else
			mButtonPOIS.setVisibility(View.GONE);
		if (mHasRouting)
			mButtonDirection.setVisibility(View.VISIBLE);
		else
			mButtonDirection.setVisibility(View.GONE);
		// The geoloc button also needs the stored preference flag; it stays hidden when the flag
		// is missing, because the default is false.
		if (mHasGeoloc) {
			final SharedPreferences sharedPref = Application.getInstance().getPreferences();
			boolean foreverForegrounded = sharedPref.getBoolean("key_preferences_settings_geoloc_%s", false);
			if (foreverForegrounded)
				mButtonGeoloc.setVisibility(View.VISIBLE);
			else
				mButtonGeoloc.setVisibility(View.GONE);
		} else
			mButtonGeoloc.setVisibility(View.GONE);
		if (mHasMapPin)
			mButtonMapPin.setVisibility(View.VISIBLE);
		else
			mButtonMapPin.setVisibility(View.GONE);

		updateMenuButtonVisibility();
	}

	@Override
	protected int getSearchViewVisibility() {
		return (mCanSearch && hasTopBar) ? View.VISIBLE : View.GONE;
	}

	@Override
	protected String getSearchBarPlaceholder() {
		return getActionBarTitle();
	}

	/**
	 * The walk-time panel is shown only while a route with a scale is displayed.
	 */
	public void showWalkTime() {
		if (mIsRouteVisible)
			mFLWalkTime.setVisibility(View.VISIBLE);
		else
			mFLWalkTime.setVisibility(View.GONE);
	}

	@Override
	public MapModuleDesignProvider initDesignProvider() {
		return new MapModuleDesignProvider(getModuleId());
	}

	@Override
	public MapModuleProvider initProvider() {
		return new MapModuleProvider(getEventID(), getModuleId());
	}

	/**
	 * Reads the module id from the arguments on first use and caches it.
	 */
	protected String getModuleId() {
		if (mModuleId == null) {
			mModuleId = this.getArguments().getString("key_dispatch_module_id");
		}
		return mModuleId;
	}

	@Override
	protected boolean shouldLaunchBgTask() {
		// On ne lance pas l'update en tache de fond pour la map
		return false;
	}

    @Override
    public void onPause() {
        super.onPause();


		// The Bluetooth receiver is registered in onResume only for this provider type, so it is
		// unregistered only under the same condition.
		if (mHasGeoloc) {
			if(mGeolocProvider instanceof RenvoTiaGeolocProvider){
				getActivity().unregisterReceiver(mReceiver);
			}
		}

		// Geoloc and the compass are always stopped on pause, but the state is kept. onResume
		// restarts them only if the state was ACTIVATED and init had finished.
		GeolocState geolocState = mGeolocState;
		desactivateGeoloc();
		mGeolocState = geolocState;
        // The surface is paused and its textures reset after geolocation has stopped.
        mSurfaceView.onPause();
        mSurfaceView.resetTextures();
    }

    @Override
    public void onResume() {
        super.onResume();

    	// The "draw_pf" flag is consumed once: it is cleared before the host refreshes start and
    	// end, so later resumes do not refresh again.
    	if (getArguments().getBoolean("draw_pf", false)) {
    		getArguments().putBoolean("draw_pf", false);
    		((GEMapListener) getActivity()).refreshStartEnd();
    	}

        mSurfaceView.onResume();

        // Geolocation restarts through the permission check only if it was wanted before the pause
        // and surface initialization has ended.
        if ((mGeolocState == GeolocState.ACTIVATED) && onInitializeEnd) {
            checkGeolocPermission();
        }

        if (mHasGeoloc) {
        	if(mGeolocProvider instanceof RenvoTiaGeolocProvider){
        		// Listens for Bluetooth state changes so that mReceiver can stop geolocation when
        		// Bluetooth is turning off.
        		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
	            getActivity().registerReceiver(mReceiver, filter);
      		}
		}
        
        // Rechecks permission on resume once granted when geoloc is wanted but init has not
        // finished. Activation may still need a GPS or Bluetooth prompt.
        if (permissionsAllowed && mGeolocState == GeolocState.ACTIVATED && !onInitializeEnd) {
        	checkGeolocPermission();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
		Application.getInstance().resetLocationManager();
		// The state is set to NONE before stopping. If the route starts at the current position,
		// the route is then reset, because geolocation has just stopped.
		mGeolocState = GeolocState.NONE;
		desactivateGeoloc();
		if (((GEMapListener) getActivity()).getStart() != null) {
			if (((GEMapListener) getActivity()).getStart().getItemType()
					.equals(SelectableItem.ItemType.CURRENT_POS)) {
				onResetSelectedBoothsClicked();
			}
		}
        // Detaching the tap listener and stopping booth drawing keeps the surface from calling
        // back into a fragment whose view is gone.
        mSurfaceView.setOnSelectableItemSelectedListener(null);
		mSurfaceView.setDrawBooths(false);
		// Only the locate flag is reset here. mFromHasColorPlan is reset by the factory methods.
		mFromLocateOnMap = false;
    }

	@Override
	protected void statsAction() {
		super.statsAction();

		// Records a map-view statistic for this event and plan on top of the base statistics.
		StatsManager.getInstance().saveMapDetails(getEventID(), mMapId);
	}

	@Override
	public void onStop() {
		super.onStop(); 
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		notifyConfigurationChanged();
	}
	
	/**
	 * Passes the current frame rotation to the surface. initViews also calls it so the first
	 * layout matches the orientation.
	 */
	public void notifyConfigurationChanged() {
		mSurfaceView.notifyConfigurationChanged(InformationsContent.getFrameRotation(getActivity()));
	}

	public void removeNextPrevStart() {
		mSurfaceView.removePrevNextStart();
	}

	public void removeNextPrevDest() {
		mSurfaceView.removePrevNextDest();
	}

	/**
	 * Places the you-are-here pin first, then pins for the entity ids in the arguments. In
	 * colour-plan mode those pins are skipped, because bindViews already gave the ids to the
	 * surface.
	 */
	public void notifyPins() {
		notifyYouAreHerePin();

		String[] lnsId = this.getArguments().getStringArray("mv_exh_ids");
		if (!CollectionsUtils.isEmpty(lnsId)) {
			List<MapLocation> mapLocations = getProvider().getMapLocationsForLnsList(mMapId, lnsId);
			if (!CollectionsUtils.isEmpty(mapLocations)) {
				if (!mFromHasColorPlan) {
					mSurfaceView.notifyPins(mapLocations);
				}
			}
		}
	}

	/**
	 * The "location" argument has the form "x;y". For example, "120.5;300" becomes PointF(120.5,
	 * 300). Parts after the second are ignored, fewer than two parts places no pin, and a
	 * non-numeric part makes Float.parseFloat throw NumberFormatException.
	 */
	private void notifyYouAreHerePin() {
		final String coords = this.getArguments().getString("location");
		if(!TextUtils.isEmpty(coords)){
			final String[] splitted = coords.split(";");
			if (splitted.length >= 2) {
				final float x = Float.parseFloat(splitted[0]);
				final float y = Float.parseFloat(splitted[1]);
				mSurfaceView.notifyYouAreHere(new PointF(x, y));
			}
		}
	}

	/**
	 * Set by notifyPFFound and read by PFListener.onPFEnd to choose between simulating the path
	 * and drawing it directly.
	 */
	boolean mSimulatePF;

	/**
	 * When the host holds a path-finding step for this map, the step goes to the surface and a
	 * path search starts. Otherwise only the start and destination markers are placed.
	 */
	public void notifyPFFound(boolean simulate) {
		mSimulatePF = simulate;
		PathFindingStep newPFStep = ((GEMapListener) getActivity()).getPathFindingStep(mMapId);

		if (newPFStep != null) {
			mSurfaceView.setPathFindingStep(newPFStep);
			computeAStar(newPFStep);
			initStartEnd(false);
		} else {
			initStartEnd(true);
		}
	}

    /**
     * Centres the view on the booth whose id is in the "booth_id" argument and lets the surface
     * highlight it. It runs once booths are drawn, so the booth's tap box is available.
     */
    public void notifyGURIMapLocation() {
        String boothId = getArguments().getString("booth_id");

        if (!TextUtils.isEmpty(boothId)) {
            Booth booth = getProvider().getBooth(boothId);
            if (booth != null) {
                GLBooth glBooth = new GLBooth(mSurfaceView, booth, false, null, 0);
                locateOnMapScale(glBooth);
                mSurfaceView.notifyGURIMapLocation(booth);
            }
        }
    }

    /**
     * Drawing pauses while the path is computed. The dialog cannot be cancelled, so the user waits
     * for one of the PFListener callbacks, which all call hideLoading.
     */
    private void showLoading() {
		mSurfaceView.setDrawOnPause();
		mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show(getFragmentManager(), "loadingDialogPF");
	}

	/**
	 * Drawing resumes before the dialog is dismissed.
	 */
	private void hideLoading() {
		mSurfaceView.setDrawOnResume();
		try {
			// State loss is allowed since path finding may end after the fragment state is
			// saved. Errors from a dialog that never showed are ignored.
			mLoadingDialog.dismissAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * The loading dialog is shown before the task starts, so any PFListener callback can hide it.
	 * The task gets the plan's path-finding scale and grid origin together with the start and end
	 * coordinates.
	 */
	private void computeAStar(PathFindingStep pathFindingStep) {
		showLoading();
		PFTask task = new PFTask(mSurfaceView, mMap.getPathfindingScale(), pathFindingStep.getStart().getCoords(),
				pathFindingStep.getEnd().getCoords(), mMap.getPathfindingX(), mMap.getPathfindingY(), 0);
		task.setOnPFListener(new PFListener());
		task.start();
	}

	/**
	 * Every outcome hides the loading dialog. Start or destination problems (outside the grid, in
	 * a wall, or the same point) share one message, and unknown errors share the not-found
	 * message.
	 */
	class PFListener implements PFTask.OnPFListener {
		@Override
		public void onPFErrorUnknown() {
			showInfoMessage(getString(R.string.pathfinding_not_found));
			hideLoading();
		}

		@Override
		public void onPFErrorStartOut() {
			showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
			hideLoading();
		}

		@Override
		public void onPFErrorDestinationOut() {
			showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
			hideLoading();
		}

		@Override
		public void onPFErrorStartWall() {
			showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
			hideLoading();
		}

		@Override
		public void onPFErrorDestinationWall() {
			showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
			hideLoading();
		}

		@Override
		public void onPFErrorStartSameDestination() {
			hideLoading();
			showInfoMessage(getString(R.string.pathfinding_wrong_departure_arrival));
		}

		@Override
		public void onPFNotFound() {
			showInfoMessage(getString(R.string.pathfinding_not_found));
			hideLoading();
		}

		/**
		 * A simulated run is computed step by step, and the end event is posted only when the plan
		 * has a scale above 0. In every other case the path is drawn at once. The walk time is
		 * always updated on the UI thread, but its panel is shown only for a run that is not
		 * simulated.
		 */
		@Override
		public void onPFEnd(ArrayList<PFNode> path) {
			hideLoading();
			if (mSimulatePF && NumberUtils.zeroIfNull(mMap.getEchelle()) > 0) {
				mSurfaceView.computePathFinding(path);
				EventBus.getDefault().post(new ComputePFEndedEvent(null));
			} else {
				mSurfaceView.setPathFinding(path);
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// getTimeToArrival divides by the scale, so the walk time is computed only
					// when the scale is above 0.
					if (NumberUtils.zeroIfNull(mMap.getEchelle()) > 0) {
						mIsRouteVisible = true;
						mWalkTime.setText(String.format(getString(R.string.time_to_arrival),
								getTimeToArrival(mSurfaceView.getPathLength())));
						if (!mSimulatePF)
							showWalkTime();
					}
				}
			});
		}
	};

	/**
	 * Cancels any running list task before starting a new one, so an older adapter cannot
	 * overwrite the list for the newly tapped item.
	 */
	public void updateWaypointLayout(final SelectableItem sItem) {
		mLastSelectableItem = sItem;
		stopAllAsyncTasks();
		mWATask = new WaypointAdapterTask();
		mWATask.execute(sItem);
	}

	/**
	 * Result code 2 reloads the last tapped booth, so its data is current, and the result goes no
	 * further. Every other result code goes to super.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 2){
        	if (mLastSelectableItem != null && mLastSelectableItem instanceof GLBooth) {
				((GLBooth) mLastSelectableItem).getBooth().refresh();
        	}
        } else{
        	super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public boolean onBackPressed() {
		// Back is consumed while the waypoint or route panel flag is set, and the fragment stays.
		if (mIsWayPointLayoutVisible || mIsRouteLayoutVisible)
			return true;
		return super.onBackPressed();
	}

	/**
	 * Moves the location marker and may adopt the position as the route start. It can also record
	 * the previous position in the statistics. Callbacks that arrive after the fragment is
	 * detached are ignored.
	 */
	@Override
	public void onLocationChanged(LocationPoint location) {
		Timber.d("Location changed, new position => %s", location.toString());
		if (!isAdded()) {
			return;
		}

		// The position before the update is captured first, because the statistics below record
		// that previous position, not the new one.
		GLPosition oldGlPosition = mSurfaceView.getGLPosition();
		mSurfaceView.setNewRelativePosition(location);
		if (!mSurfaceView.getDrawStartPosition() && oldGlPosition != null) {

			SelectableItem glPosition = mSurfaceView.getGLStartPosition();
			mGlStartPosition = glPosition;
		}
		// The current position becomes the start only while the start label still shows the
		// placeholder text, so a start the user picked is never replaced.
		if (mWayPointStart.getText().equals(getString(R.string.departure)) && mGlStartPosition != null) {
			((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(mGlStartPosition);
			final String startTitle = mGlStartPosition.getName();
			setRoutingText(mWayPointStart, startTitle);
		}

		LnsEntity profile = ProfileModuleProvider.getInstance(getEventID()).getProfile();
		String lnsId = profile == null ? "" : profile.getId();
		// A position is saved only for a signed-in profile, and only when it lies within the plan
		// image.
		if (ProfileModuleProvider.getInstance(getEventID()).getProfile() != null
				&& isOnTheMap(oldGlPosition)) {

			StatsManager.getInstance().saveGeolocPosition(getEventID(), oldGlPosition, mMap.getModuleId(), mMapId,
					lnsId);
		}

	}

    @Override
    public void onLocationFailed() {

    }

	/**
	 * The bounds are inclusive. For an image 2000 wide and 1500 high, (2000, 1500) counts as on
	 * the map, while (2000, -1) does not, because y is below 0.
	 */
	public boolean isOnTheMap(GLPosition oldGlPosition) {
		return oldGlPosition != null && (oldGlPosition.getNewPosition() != null &&
				oldGlPosition.getNewPosition().x <= mMap.getImageWidth() &&
				oldGlPosition.getNewPosition().x >= 0 &&
				oldGlPosition.getNewPosition().y <= mMap.getImageHeight() &&
				oldGlPosition.getNewPosition().y >= 0);
	}

	@Override
	public void onCompassDirectionChanged(float direction) {
		// The compass value in radians is converted to degrees with its sign flipped, then offset
		// by the box rotation. For example, π/2 gives -90, and with a rotation of 15 the result is
		// -75.
		float degreeDirection = -(float) Math.toDegrees(direction);
		degreeDirection = (float) (mLatLonBox.rotation + degreeDirection);

		mSurfaceView.setNewLocationDirection(degreeDirection);
	}

	/**
	 * Nothing changes unless the provider reports that fine GPS is enabled. Then the state becomes
	 * ACTIVATED, the button is highlighted, and fixes and compass updates start.
	 */
	private void activateGeoloc() {

		if (mGeolocProvider.isFineGPSEnabled(this)) {
			mGeolocState = GeolocState.ACTIVATED;
			setButtonsBackgroundColor(mButtonGeoloc, mButtonHighlightColor);
			if (mGeolocProvider != null) {
				mGeolocProvider.startLocalizing();
			}
			if (mCompassManager != null) {
				mCompassManager.registerListener(this);
			}
		}

	}

	/**
	 * Always sets the state to NONE. onPause saves the state before calling this and restores it
	 * afterwards.
	 */
	private void desactivateGeoloc() {
		mGeolocState = GeolocState.NONE;
		setButtonsBackgroundColor(mButtonGeoloc, mButtonColor);
		if (mGeolocProvider != null) {
			mGeolocProvider.stopLocalizing();
			mGlStartPosition = null;
		}
		// On enleve le listener au compass
		if (mCompassManager != null) {
			mCompassManager.unregisterListener();
		}
	}

	/**
	 * The dialog cannot be cancelled. OK marks geolocation as wanted and opens the given intent
	 * action, so the next onResume can restart geolocation. Cancel turns it off.
	 */
	public void requestGpsActivation(final String serviceToActivate, final String message) {
		final CustomDialog customDialog = CustomDialog.newInstance(null, message);
		customDialog.setCancelable(false);
		customDialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				mGeolocState = GeolocState.NONE;
				dialog.dismiss();
			}
		});
		customDialog.setPositiveButton(getString(R.string.ok), new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				mGeolocState = GeolocState.ACTIVATED;
				Intent intentBT = new Intent(serviceToActivate);
				startActivity(intentBT);
				dialog.dismiss();
			}
		});
		customDialog.show(getFragmentManager(), "requestgpsdialog");
	}
	
	@Override
	public void onQRCodeClicked() {
		
	}

	@Override
	public void onActiveBoothClicked(boolean isChecked) {

	}


	@Override
	public void onClickOnMapClicked(boolean isChecked) {
	}

    /**
     * The same booth search dialog serves both ends of the route; only the listener it reports to
     * differs.
     */
    @Override
	public void onExhibitorListClicked(boolean isStart) {
		SearchBoothDialog searchBooth = SearchBoothDialog.newInstance(getEventID(), getModuleId(), mMapId);
		searchBooth.setCancelable(true);
		if(isStart)
			searchBooth.setOnGEBoothChooseListener(new OnStartDialogChosen());
		else
			searchBooth.setOnGEBoothChooseListener(new OnDestinationDialogChosen());
		searchBooth.show(getFragmentManager(), "searchBoothDialog");
	}

	/**
	 * Centres the view on the bounding box of the entities' map locations, with -1 marking a bound
	 * not yet set. For (100,50) and (300,250), the centre is (200,150). An empty result leaves
	 * every bound at -1, so the view moves to (-1,-1).
	 */
	private void locateOnMapScale(String[] listLnsId) {
		if (!CollectionsUtils.isEmpty(listLnsId)) {
			List<MapLocation> mapLocations = getProvider().getMapLocationsForLnsList(mMapId, listLnsId);
			int xMin = -1;
			int yMin = -1;
			int xMax = -1;
			int yMax = -1;
			for (int i = 0; i < mapLocations.size(); i++) {
				int x = mapLocations.get(i).getCoords(getEventID()).x;
				int y = mapLocations.get(i).getCoords(getEventID()).y;
				if (xMin < 0)
					xMin = x;
				if (x < xMin)
					xMin = x;
				if (xMax < 0)
					xMax = x;
				if (xMax < x)
					xMax = x;
				if (yMin < 0)
					yMin = y;
				if (y < yMin)
					yMin = y;
				if (yMax < 0)
					yMax = y;
				if (yMax < y)
					yMax = y;

			}
			int xCenter = (xMin + xMax) / 2;
			int yCenter = (yMin + yMax) / 2;

			mSurfaceView.moveToLocatedBooth(new PointF(xCenter, yCenter), false);
		}
	}

	/**
	 * Booths without a tap box are not moved to.
	 */
	private void locateOnMapScale(GLBooth glBooth) {
		if (glBooth.getTapBox() != null)
			mSurfaceView.moveToLocatedBooth(new PointF(glBooth.getTapBox().centerX(), glBooth.getTapBox().centerY()), true);
	}

	/**
	 * The 2D or 3D icon is tinted with the button icon colour before it is set.
	 */
	private void update3DButton(boolean mode3D) {
		Drawable buttonDrawable = null;
		if (mode3D) {			
			buttonDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_3d);
		} else {
			buttonDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_map_2d);
		}
		if (buttonDrawable != null) {
			ColorUtils.setColorToDrawable(buttonDrawable, mButtonIconColor);
			mButton3D.setImageDrawable(buttonDrawable);
		}
	}

	/**
	 * Converts the path length into a walk time. The formatting below treats it as seconds, and
	 * the times stored for the other maps are added to it. For length 50 and scale 20: 50/0.25*10
	 * = 2000, then /20 = 100, then /0.8333333 = 120, shown as "2mn". A total of 45 shows "0min
	 * 45s", and 3725 shows "1h 2mn".
	 */
	private String getTimeToArrival(float length) {
		int timeToArrival = 0;

		timeToArrival = (int) ((((length / (0.25f)) * 10) / mMap.getEchelle()) / 0.8333333f);
		// stocker le nouveau temps de trajet pour cette carte dans
		// la map
		mWalkTimeMap.put(mMapId, timeToArrival);
		// Calculer la somme des temps de trajet des autres cartes
		for (String key : mWalkTimeMap.keySet()) {
			if (!key.equals(mMapId))
				timeToArrival += mWalkTimeMap.get(key);
		}

		int hours = timeToArrival / 3600;
		int minutes = (timeToArrival % 3600) / 60;
		int sec = (timeToArrival % 3600) % 60;
		if (hours == 0 && minutes > 0) {
			return minutes + "mn";
		} else if (hours == 0 && minutes == 0) {
			return minutes + "min " + sec + "s";
		} else {
			return hours + "h " + minutes + "mn";
		}
	}

	/**
	 * Sets every stored walk time to 0 but keeps the keys. Each change of start or destination
	 * calls it, so old legs do not add to a new route.
	 */
	private void clearWalkingTime() {
		for (String key : mWalkTimeMap.keySet()) {
			mWalkTimeMap.put(key, 0);
		}
	}

	/**
	 * Runs through EventBus once the surface has drawn the booths. Taps are handled only from then
	 * on, and the booth from the arguments is centred then.
	 */
	public void onEvent(MapGLSurfaceView.OnDrawBoothEnded ode) {
		mSurfaceView.setOnSelectableItemSelectedListener(new OnSelectableItemClickListener());
		notifyGURIMapLocation();
	}

	/**
	 * The map button listeners are set before the base class wires its own listeners.
	 */
	@Override
	public void setListeners() {
		setMapListeners(this);
		super.setListeners();
	}

    /**
     * Loads a POI icon with Picasso's blocking get() in the background. The view is held only
     * through a WeakReference, so the task does not keep a removed icon alive. An IOException
     * gives a null bitmap, and the icon is then left unchanged.
     */
    class LoadPOIDrawableTask extends GoomeoAsyncTask<String, Void, Bitmap> {
		private WeakReference<FlipImageView> mFlipImageViewWeakReference;
		private boolean mFlipped;

		public LoadPOIDrawableTask(boolean flipped, FlipImageView flipImageView) {
			mFlipped = flipped;
			mFlipImageViewWeakReference = new WeakReference<FlipImageView>(flipImageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap myBitmap = null;
			String uri = params[0];

			try {
				myBitmap = GEPicasso.with(getActivity()).load(uri).get();
			} catch (IOException e) {
			}
			return myBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				if (mFlipImageViewWeakReference != null && mFlipImageViewWeakReference.get() != null) {
					// mFlipped chooses which face gets the bitmap: the selected icon for the
					// flipped state, the normal icon otherwise.
					if (mFlipped) {
                        mFlipImageViewWeakReference.get().setFlippedBitmap(bitmap);
					} else {
                        mFlipImageViewWeakReference.get().setNonFlippedBitmap(bitmap);
					}

				}
			}
		}
	}

	/**
	 * Booth drawing stops first. A plan row asks the host to switch maps, and an entity row opens
	 * that entity's screen.
	 */
	@Override
	public void onWaypointAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
		mSurfaceView.setDrawBooths(false);
		Object plan = parent.getItemAtPosition(position);
		if (plan instanceof Plan) {
			((GEMapListener) getActivity()).onMapChanged(getModuleId(), ((Plan) plan).getId());
		} else if (plan instanceof LnsEntity) {
			LnsModuleDispatcher dispatcher = new LnsModuleDispatcher(getActivity(), getEventID());
			dispatcher.tryDispatch(((LnsEntity) plan).getId());
		}
	}

	class OnPOIFlipListener implements OnFlipListener {
		private Poi mPoi;

		public OnPOIFlipListener(Poi poi) {
			mPoi = poi;
		}

		@Override
		public void onFlipStart() {

		}

		@Override
		public void onFlipEnd() {

		}

		/**
		 * Both the surface and the host are updated. The host's copy is what initPOIs reads when
		 * the view is built again.
		 */
		@Override
		public void onClick(boolean isFlipped) {

			mSurfaceView.setPOIEnabled(mPoi, isFlipped);

			((GEMapListener) getActivity()).onPOIStatusChanged(mPoi.getId(), isFlipped);
		}
	}

	/**
	 * Runs once the surface has loaded the plan. The order is: dismiss the progress dialog, set up
	 * path finding, place pins, then update the views on the UI thread.
	 */
	class OnInitializeEnd implements MapGLSurfaceView.OnInitializeEndListener {
		@Override
		public void onInitializeEnd() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			notifyPFFound(false);
			notifyPins();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mButtonMenu.setVisibility(View.VISIBLE);
					showHideMenuButton(false);
					updateButtonsVisibility();
					try {
						if (!hasTopBar) {
							((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
						}
						mSurfaceView.invalidate();
					} catch (Exception e) {
					}
					// Permission is checked only if it was not yet allowed. onInitializeEnd is set
					// here, and only for geolocated plans, which lets onResume restart geolocation
					// from then on.
					if (mHasGeoloc) {
						if (!permissionsAllowed) {
							checkGeolocPermission();
						}
						onInitializeEnd = true;
					}
					// Centring on the requested entities happens only in 3D mode.
					if (mFromLocateOnMap && mSurfaceView.isMode3D()) {
						locateOnMapScale(getArguments().getStringArray("mv_exh_ids"));
					}
				}
			});
		}
	}

	class OnSurfaceViewMoved implements MapGLSurfaceView.OnMapMovedListener {
		@Override
		public void onMapMoved() {
		}
	}

	/**
	 * The adapters are built in the background tasks and set on their lists in onPostExecute.
	 * stopAllAsyncTasks cancels the waypoint and multi-map tasks.
	 */
	MultiMapAdapterTask mMMTask;
	MultiMapAdapter mMMAdapter;

	WaypointAdapter mWAAdapter;
	WaypointAdapterTask mWATask;

	ColorPlanAdapter mCPAdapter;
	ColorPlanAdapterTask mCPATask;

	/**
	 * Rows list the item's other plans first, then its entities. With 2 plans and 3 entities,
	 * positions 0–1 are plans and positions 2–4 are entities 0–2. Type 0 is a principal entity
	 * shown in bold; every other row is type 1.
	 */
	class WaypointAdapter extends BaseAdapter implements ListAdapter {
		private List<LnsEntity> mLnsData;
		private List<Plan> mPlansData;

		/**
		 * The adapter declares no mContext, so this assignment writes the enclosing fragment's
		 * field.
		 */
		private WaypointAdapter(Context context, SelectableItem selectableItem) {
			mContext = context;
			mLnsData = selectableItem.getLnsList();
			mPlansData = selectableItem.getPlansWithoutCurrentMapId(selectableItem.getMapId());
		}

		@Override
		public int getCount() {
			int count = 0;
			if (!CollectionsUtils.isEmpty(mLnsData)) {
				count += mLnsData.size();
			}
			if (!CollectionsUtils.isEmpty(mPlansData)) {
				count += mPlansData.size();
			}
			return count;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			final Object item = getItem(position);
			return item instanceof LnsEntity && BooleanUtils.falseIfNull(((LnsEntity) getItem(position)).getPrincipal()) ? 0
					: 1;
		}

		@Override
		public Object getItem(int position) {
			// Positions below the plan count map to plans. The rest map to entities after
			// subtracting the plan count, and a null plan list counts as 0.
			return mPlansData != null && position < mPlansData.size() ? mPlansData.get(position) : mLnsData.get(position
					- (mPlansData == null ? 0 : mPlansData.size()));
		}

		/**
		 * Rows are built in code and reused through a ViewHolder stored in the tag. Plans show
		 * their name, and entities show their title, in bold when they are principal.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			Object object = getItem(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = new ItemFrameLayout(mContext);
				viewHolder.itemLayout = (ItemFrameLayout) convertView;
				viewHolder.textView = new ItemTextView(mContext);

				viewHolder.imageViewArrow = new ArrowImageView(mContext);

				viewHolder.itemLayout.addView(viewHolder.textView);
				viewHolder.itemLayout.addView(viewHolder.imageViewArrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (object instanceof Plan) {
				viewHolder.textView.setText(((Plan) object).getName());
			} else {
				viewHolder.textView.setText(((LnsEntity) object).getTitle());
				int type = getItemViewType(position);
				if (type == 0) {
					viewHolder.textView.setTypeface(viewHolder.textView.getTypeface(), Typeface.BOLD);
				}
			}

			return convertView;
		}

	}

	/**
	 * Builds the adapter off the main thread and applies it on the main thread. With an empty
	 * list, a path-findable item shows only the direction bar, and the panel hides when routing is
	 * off or the item cannot be routed to. A non-empty list shows the rows together with the
	 * direction bar.
	 */
	private class WaypointAdapterTask extends AsyncTask<SelectableItem, Void, Void> {
		SelectableItem selectableItem;
		String boothName;

		@Override
		protected Void doInBackground(SelectableItem... params) {
			selectableItem = params[0];
			mWAAdapter = new WaypointAdapter(mContext, selectableItem);
			boothName = selectableItem.getTitle();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mEntityPlanListView.setAdapter(mWAAdapter);

			if (mEntityPlanListView.getAdapter().getCount() == 0) {
				if (mHasRouting) {
					if (selectableItem.isPathFindable()) {
						updateActionContainer(boothName, mDirectionBottomBar);
						showRouting(true);
						mDirectionStartButton.setOnClickListener(new OnWaypointStartListener(selectableItem));
						mDirectionEndButton.setOnClickListener(new OnWaypointEndListener(selectableItem));
					} else {
						hideViews();
					}
				} else {
					hideViews();
				}
			} else {
				showWalkTime();
				updateActionContainer(boothName, mEntityPlanListView, mDirectionBottomBar);
				mDirectionStartButton.setOnClickListener(new OnWaypointStartListener(selectableItem));
				mDirectionEndButton.setOnClickListener(new OnWaypointEndListener(selectableItem));
			}
		}
	}

	/**
	 * Makes the item the route start in the host, updates the label and switches to the route
	 * panel. Walk times are cleared first because the route changes.
	 */
	class OnWaypointStartListener implements View.OnClickListener {
		private SelectableItem mSelectableItem;

		public OnWaypointStartListener(SelectableItem sItem) {
			mSelectableItem = sItem;
		}

		@Override
		public void onClick(View v) {
			clearWalkingTime();
			((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(mSelectableItem);
			final String startTitle = mSelectableItem.getPrincipalLnsName();
			setRoutingText(mWayPointStart, startTitle);
			showWalkTime();
			updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
		}

	}

	/**
	 * The same steps as the start listener, applied to the destination.
	 */
	class OnWaypointEndListener implements View.OnClickListener {
		private SelectableItem mSelectableItem;

		public OnWaypointEndListener(SelectableItem sItem) {
			mSelectableItem = sItem;
		}

		@Override
		public void onClick(View v) {
			clearWalkingTime();
			((GEMapListener) getActivity()).onSelectableItemSelectedAsDestination(mSelectableItem);
			final String startTitle = mSelectableItem.getPrincipalLnsName();
			setRoutingText(mWayPointEnd, startTitle);
			showWalkTime();
			updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
		}
	}

	class OnSelectableItemClickListener implements OnSelectableItemSelectedListener {

		@Override
		public void onSelectableItemSelected(final SelectableItem item) {
			// NEXT and PREVIOUS markers step along a multi-map route through the host. Any other
			// tap opens the item's waypoint panel.
			SelectableItem.SelectType selectType = item.getSelectType();
			if (selectType == SelectableItem.SelectType.NEXT) {
				((GEMapListener) getActivity()).onNextRouteClick(item);
			} else if (selectType == SelectableItem.SelectType.PREVIOUS) {
				((GEMapListener) getActivity()).onPrevRouteClick(item);
			} else {
				updateWaypointLayout(item);

			}
			// Click statistics are recorded for every tap, whatever the select type. The booth
			// statistic casts the item to GLBooth, so every BOOTH item must be one.
			if (item.getItemType().equals(ItemType.POI)) {
				StatsManager.getInstance().savePOIClick(getEventID(), item.getRefId().toString(), mMapId, mModuleId);
			}
			if (item.getItemType().equals(ItemType.BOOTH)) {
				StatsManager.getInstance().saveStandClick(getEventID(), mMapId, mModuleId,
						((GLBooth) item).getBooth().getLink());
			}
		}

		@Override
		public void onLnsBubbleClick(LnsEntity lns) {
			if (lns != null) {
				LnsModuleDispatcher dispatcher = new LnsModuleDispatcher(getActivity(), getEventID());
				dispatcher.tryDispatch(lns.getId());
			}
		}

		@Override
		public void onClearSelection() {
			if (mIsWayPointLayoutVisible) {
			}
			if (mIsRouteLayoutVisible) {
			}
		}

		@Override
		public void changeMap(String mapId) {
			((GEMapListener) getActivity()).onMapChanged(getModuleId(), mapId);
		}
	}

	/**
	 * mSearchItem exists only when onCreateOptionsMenu ran without a top bar, which is also the
	 * only case where the search button is visible.
	 */
	@Override
	public void onSearchClicked() {
		mSearchItem.setVisible(true);
		mSearchItem.setEnabled(true);
		MenuItemCompat.expandActionView(mSearchItem);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Without a top bar, a search view is built into the options menu, styled and kept hidden
		// until onSearchClicked.
		if (!hasTopBar) {
			mSearchView = new SearchView(getActivity());
			mSearchView.setIconifiedByDefault(true);
			mSearchView.setOnQueryTextListener(this);
			mSearchView.setOnCloseListener(this);
			mSearchItem = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.search).setActionView(mSearchView)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light));
			MenuItemCompat.setOnActionExpandListener(mSearchItem, this);
			EditText searchEditText = (EditText) (mSearchItem.getActionView()).findViewById(R.id.search_src_text);
			searchEditText.setHintTextColor(getDesignProvider().getActionBarTitleColor());
			searchEditText.setTextColor(getDesignProvider().getActionBarTitleColor());

			try {
				// Setting TextView's private mCursorDrawableRes to 0 makes the cursor draw in the
				// text colour. The reflection fails quietly when the field is missing.
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
				f.setAccessible(true);
				f.set(searchEditText, 0);
			} catch (Exception ignored) {
			}

			ImageView iconCustom = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
			if (iconCustom != null)
				iconCustom.setImageResource(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_cancel_holo_dark, R.drawable.ic_action_cancel_holo_light));

			AutoCompleteTextView searchTextView = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
			// The hint is three spaces plus the search text. An ImageSpan over index 1 to 2
			// replaces the middle space with the icon, drawn at 1.25 times the text size; for 32
			// px text the icon is 40×40.
			SpannableStringBuilder ssb = new SpannableStringBuilder("   ");

            ssb.append(getResources().getString(R.string.search));

            Drawable searchIcon = ContextCompat.getDrawable(getActivity(),((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_search_holo_dark, R.drawable.ic_action_search_holo_light));

			int textSize = (int) (searchTextView.getTextSize() * 1.25);
			searchIcon.setBounds(0, 0, textSize, textSize);
			ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Set the new hint text
			searchTextView.setHint(ssb);

			mSearchItem.setVisible(false);
			mSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT
					| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
	}

	/**
	 * A query saved in the instance state under "bundle_current_search" is restored with submit
	 * set to false, so no search runs.
	 */
	@Override
	public void addListeners(SearchView searchView) {
		mSearchView = searchView;

		if (mSaveInstanceState != null
				&& !TextUtils.isEmpty(mSaveInstanceState.getString("bundle_current_search", null))) {
			mSearchView.setQuery(mSaveInstanceState.getString("bundle_current_search", null), false);
		}
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setOnCloseListener(this);
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	/**
	 * Hides and disables the item again, closes the keyboard and resets the button colours,
	 * matching onClose.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		mSearchItem.setVisible(false);
		mSearchItem.setEnabled(false);
		closeKeyboard();

		resetButtonsColor();
		return true;
	}

	@Override
	public boolean onClose() {
		if (mSearchItem != null) {
			mSearchItem.setVisible(false);
			mSearchItem.setEnabled(false);
		}
		closeKeyboard();

		resetButtonsColor();
		return true;
	}

	/**
	 * Queries shorter than two characters only clear the bubbles. Longer ones run only if some
	 * action of type "mapLoc" exists. They match booth names and both entity names with LIKE on
	 * "%query%", and the matching ids are shown as pins.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		mSurfaceView.removeBubbles();
		if (query.length() > 1) {
			List<LnsAction> lnsList = Application.getInstance().getDaoSession(getEventID()).getLnsActionDao()
					.queryBuilder().where(LnsActionDao.Properties.Type.eq("mapLoc")).build().list();
			if (lnsList != null && !lnsList.isEmpty()) {

				List<String> modulesList = new ArrayList<String>();

				for (LnsAction lnsAction : lnsList) {
					if (lnsAction.getLnsStructure() != null
							&& !TextUtils.isEmpty(lnsAction.getLnsStructure().getIdModule()))
						modulesList.add(lnsAction.getLnsStructure().getIdModule());
				}

				StringBuilder sqlBuilder = new StringBuilder();
				List<Object> listParams = new ArrayList<Object>();

				// Entities are left-joined to their map locations and on to booths. DISTINCT on
				// the entity id limits each entity to one row when it has several locations.
				sqlBuilder
						.append("SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS  FROM LNS_ENTITY T ");
				sqlBuilder.append(" LEFT OUTER JOIN ").append("MAP_LOCATION").append(" m");
				sqlBuilder.append(" ON T.").append(LnsEntityDao.Properties.Id.columnName).append("=m.")
						.append(MapLocationDao.Properties.TargetId.columnName);
				sqlBuilder.append(" LEFT OUTER JOIN ").append("BOOTH").append(" b");
				sqlBuilder.append(" ON m.").append(MapLocationDao.Properties.BoothId.columnName).append("=b.")
						.append(BoothDao.Properties.Link.columnName);

				sqlBuilder.append(" WHERE b.").append(BoothDao.Properties.Name.columnName).append(" LIKE ? ");
				sqlBuilder.append(" OR T.").append(LnsEntityDao.Properties.Name.columnName).append(" LIKE ? ");
				sqlBuilder.append(" OR T.").append(LnsEntityDao.Properties.Name2.columnName).append(" LIKE ? ");
				
				sqlBuilder.append(" ;");

				// The query is bound three times, once for each LIKE placeholder, with the same
				// wildcard-wrapped value. For "food" each becomes "%food%".
				listParams.add("%" + query + "%");
				listParams.add("%" + query + "%");
				listParams.add("%" + query + "%");

				List<LnsEntity> listLnsEntity = Query.internalCreate(
						Application.getInstance().getDaoSession(getEventID()).getLnsEntityDao(),
						sqlBuilder.toString(), listParams.toArray()).listLazy();

				String[] mLnsId = new String[listLnsEntity.size()];
				for (int i = 0; i < listLnsEntity.size(); i++) {
					mLnsId[i] = listLnsEntity.get(i).getId();
				}
				// The results replace "mv_exh_ids", so later calls to notifyPins or
				// locateOnMapScale use the search results.
				this.getArguments().putStringArray("mv_exh_ids", mLnsId);
				final List<MapLocation> finalResult = getProvider().getMapLocationsForLnsList(
						mMapId, mLnsId);

				if (!CollectionsUtils.isEmpty(finalResult)) {
					// The work runs on the GL thread through queueEvent: the pins are set, the
					// view reset, and in 3D the scale set to 0.3 around the screen centre.
					mSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							mSurfaceView.notifyPins(finalResult);
							mSurfaceView.resetView(mSurfaceView.getScreenWidth(), mSurfaceView.getScreenHeight());
							if (mSurfaceView.isMode3D()) {
								PointF centerPoint = new PointF(mSurfaceView.getScreenWidth() / 2.0f,
										mSurfaceView.getScreenHeight() / 2.0f);
								mSurfaceView.setScale(centerPoint, 0.3f);
							}
						}
					});

				}
			}
		}
		mSearchView.clearFocus();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return true;
	}

	/**
	 * Switches the mode and stores it in the activity's intent, so the next initViews in that
	 * activity starts in the same mode.
	 */
	@Override
	public void on3DClicked() {
		if (mSurfaceView.isMode3D())
			mSurfaceView.setMode3D(false);
		else
			mSurfaceView.setMode3D(true);
		update3DButton(mSurfaceView.isMode3D());
		getActivity().getIntent().putExtra("key_3d_current", mSurfaceView.isMode3D());
	}

	/**
	 * Lists every plan with a multi-floor icon, and the current plan in bold. The icon and text
	 * use the button icon colour when its luminescence is below 0.95, and the button colour
	 * otherwise.
	 */
	class MultiMapAdapter extends BaseAdapter {
		private List<Plan> mPlansData;

		private MultiMapAdapter(Context context, List<Plan> plansData) {
			mContext = context;
			mPlansData = plansData;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (!CollectionsUtils.isEmpty(mPlansData)) {
				count += mPlansData.size();
			}
			return count;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mPlansData != null && position < mPlansData.size() ? mPlansData.get(position) : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			Object object = getItem(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = new ItemFrameLayout(mContext);
				viewHolder.itemLayout = (ItemFrameLayout) convertView;

				if (ColorUtils.getLuminescence(mButtonIconColor) < 0.95) {
					viewHolder.textView = new ItemTextView(mContext, R.drawable.ic_map_multifloor, mButtonIconColor);
					viewHolder.textView.setTextColor(mButtonIconColor);
				} else {
					viewHolder.textView = new ItemTextView(mContext, R.drawable.ic_map_multifloor, mButtonColor);
					viewHolder.textView.setTextColor(mButtonColor);
				}

				if (((Plan) object).getId().equals(mMapId)) {
					viewHolder.textView.setTypeface(viewHolder.textView.getTypeface(), Typeface.BOLD);
				}

				viewHolder.imageViewArrow = new ArrowImageView(mContext);
				viewHolder.itemLayout.addView(viewHolder.textView);
				viewHolder.itemLayout.addView(viewHolder.imageViewArrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (object instanceof Plan) {
				viewHolder.textView.setText(((Plan) object).getName());
			}
			return convertView;
		}
	}

	/**
	 * Builds the plan adapter in the background. An empty list hides the panel; otherwise the
	 * "choose map" panel opens.
	 */
	private class MultiMapAdapterTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			mMMAdapter = new MultiMapAdapter(mContext, mMaps);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mMultiMapListView.setAdapter(mMMAdapter);
			if (mMultiMapListView.getAdapter().getCount() == 0) {
				hideViews();
			} else {
				updateActionContainer(getResources().getString(R.string.choose_map), mMultiMapListView);
			}
		}
	}

	/**
	 * Picking the plan already shown does nothing.
	 */
	@Override
	public void onMapChangeAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
		Plan plan = (Plan) parent.getItemAtPosition(position);
		if (!plan.getId().equals(mMapId)) {
			((GEMapListener) getActivity()).onMapChanged(getModuleId(), plan.getId());
		}
	}

	@Override
	public void onColorPlanAdapterClicked(AdapterView<?> parent, View view, int position, long id) {
		LnsCategory color = (LnsCategory) parent.getItemAtPosition(position);
		if (color != null) {
			((GEMapListener) getActivity()).onColorPlanChanged(color);
		}
	}

	/**
	 * One row for each colour category, with its name and an icon that Picasso loads
	 * asynchronously and adds to the text view.
	 */
	class ColorPlanAdapter extends BaseAdapter {
		private List<LnsCategory> mLnsCategories;

		private ColorPlanAdapter(Context context, List<LnsCategory> categories) {
			mContext = context;
			mLnsCategories = categories;

		}

		@Override
		public int getCount() {
			return mLnsCategories.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mLnsCategories != null && position < mLnsCategories.size() ? mLnsCategories.get(position) : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			Object object = getItem(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = new ItemFrameLayout(mContext);
				viewHolder.itemLayout = (ItemFrameLayout) convertView;
				viewHolder.imageViewArrow = new ArrowImageView(mContext);
				viewHolder.textView = new ItemTextView(mContext);
				viewHolder.itemLayout.addView(viewHolder.textView);
				viewHolder.itemLayout.addView(viewHolder.imageViewArrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (object instanceof LnsCategory) {
				viewHolder.textView.setTextColor(mButtonColor);
				viewHolder.textView.setText(((LnsCategory) object).getName());
				final ViewHolder finalHolder = viewHolder;
				GEPicasso.with(getContext()).load(((LnsCategory) object).getIcon()).into(new Target() {

					@Override
					public void onPrepareLoad(Drawable drawable) {
					}

					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						BitmapDrawable iconDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
						finalHolder.textView.addIcon(iconDrawable);
					}

					@Override
					public void onBitmapFailed(Drawable drawable) {
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Categories come from the first LNS module with the colour plan enabled, and the list stays
	 * empty when there is none. An empty adapter hides the panel; otherwise the first module's
	 * colour-plan label becomes the title.
	 */
	private class ColorPlanAdapterTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			List<LnsCategory> categories = new ArrayList<LnsCategory>();
			LnsModuleProvider lnsProvider = new LnsModuleProvider(getEventID(), null);
			List<LnsModule> modulesWithColorPlan = lnsProvider.getAllModulesWithColorPlanEnabled();
			if (!CollectionsUtils.isEmpty(modulesWithColorPlan)) {
				categories = lnsProvider.getAllCategoriesWithColor(modulesWithColorPlan.get(0));
			}
			mCPAdapter = new ColorPlanAdapter(mContext, categories);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mColorPlanListView.setAdapter(mCPAdapter);
			if (mColorPlanListView.getAdapter().getCount() == 0) {
				hideViews();
			} else {
				List<LnsModule> lnsModules = new LnsModuleProvider().getAllModulesWithColorPlanEnabled();
				String fragmentTitle = lnsModules.get(0).getLnsSettings().getColorPlanLabel();
				updateActionContainer(fragmentTitle, mColorPlanListView);
			}

		}
	}

	// region ButtonListener
	@Override
	public void onFloorLevelClicked() {
	}

	@Override
	public void onJumpToClicked() {
		// Cancels running list tasks first, so only the plan list fills the panel.
		stopAllAsyncTasks();
		mMMTask = new MultiMapAdapterTask();
		mMMTask.execute();
	}

	@Override
	public void onJumpToAdapterClicked(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Clears the current map selection, then opens the route panel showing any walk time.
	 */
	@Override
	public void onDirectionClicked() {
		mSurfaceView.clearSelection(false, false, false);
		stopAllAsyncTasks();
		showWalkTime();
		updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
	}

	@Override
	public void onPOISClicked() {
		stopAllAsyncTasks();
		updateActionContainer(getResources().getString(R.string.map_poi), mActionPOISHSVContent);

	}

	@Override
	public void onTourClicked() {
		stopAllAsyncTasks();
	}

	@Override
	public void onFilterClicked() {

	}

	@Override
	public void onFilterCheckedChanged(CompoundButton buttonView, boolean isChecked, FilterItem filterItem, int position) {

	}

	/**
	 * Works as a toggle: with geolocation off it runs the permission path, and with it on it stops
	 * geolocation and lets the surface remove the marker.
	 */
	@Override
	public void onGeolocClicked() {
		if (mGeolocState == GeolocState.NONE) {
			checkGeolocPermission();
		} else if (mGeolocState == GeolocState.ACTIVATED) {
			desactivateGeoloc();
			mSurfaceView.notifyGeolocStopped();
		}
	}

	@Override
	public void onMapPinClicked() {
		// Opens the colour category list built by ColorPlanAdapterTask.
		stopAllAsyncTasks();
		mCPATask = new ColorPlanAdapterTask();
		mCPATask.execute();
	}

	@Override
	public void onActionCloseClicked() {

	}

	/**
	 * Opens the booth search for the route start; the destination version below differs only in
	 * its listener.
	 */
	@Override
	public void onWayStartOpenDialogClicked() {
		SearchBoothDialog searchBooth = SearchBoothDialog.newInstance(getEventID(), getModuleId(), mMapId);
		searchBooth.setCancelable(true);
		searchBooth.setOnGEBoothChooseListener(new OnStartDialogChosen());
		searchBooth.show(getFragmentManager(), "searchBoothDialog");
	}

	@Override
	public void onWayEndOpenDialogClicked() {
		SearchBoothDialog searchBooth = SearchBoothDialog.newInstance(getEventID(), getModuleId(), mMapId);
		searchBooth.setCancelable(true);
		searchBooth.setOnGEBoothChooseListener(new OnDestinationDialogChosen());
		searchBooth.show(getFragmentManager(), "searchBoothDialog");
	}

	/**
	 * After the host, the labels and the panel are updated, the surface gets the booth too, so its
	 * marker appears without waiting for a refresh.
	 */
	class OnDestinationDialogChosen implements OnGEBoothChooseListener {
		@Override
		public void onGEBoothChoose(GEBooth booth) {
			clearWalkingTime();
			((GEMapListener) getActivity()).onSelectableItemSelectedAsDestination(booth);
			String title = booth.getBoothName();
			setRoutingText(mWayPointEnd, title);
			showWalkTime();
			updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
			mSurfaceView.setDestination(booth);
		}
	}

	class OnStartDialogChosen implements OnGEBoothChooseListener {
		@Override
		public void onGEBoothChoose(GEBooth booth) {
			clearWalkingTime();
			((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(booth);
			String title = booth.getBoothName();
			setRoutingText(mWayPointStart, title);
			showWalkTime();
			updateActionContainer(getResources().getString(R.string.map_route), mWayPointContent, mDirectionBottomBar);
			mSurfaceView.setStart(booth);
		}
	}

	/**
	 * Resets the route: walk times, the start marker, the selection and path on the surface, and
	 * the start and destination held by the host.
	 */
	@Override
	public void onResetSelectedBoothsClicked() {
		clearWalkingTime();
		mSurfaceView.setDrawStartPosition(false);
		mSurfaceView.clearSelectionAndPF();
		mIsRouteVisible = false;
		((GEMapListener) getActivity()).onSelectableItemSelectedAsStart(null);
		((GEMapListener) getActivity()).onSelectableItemSelectedAsDestination(null);
	}

	// endregion

	@Override
	public void stopAllAsyncTasks() {
		// Only RUNNING tasks are cancelled, with interruption; tasks that are pending or finished
		// are left alone.
		if (mWATask != null && mWATask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			mWATask.cancel(true);

		}
		if (mMMTask != null && mMMTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			mMMTask.cancel(true);

		}
	}

	/**
	 * Contract for the host activity. It keeps the route start and destination, path-finding steps
	 * per map id and POI states across fragment instances, and it handles map switches and
	 * colour-plan choices.
	 */
	public static interface GEMapListener {
		public void onSelectableItemSelectedAsStart(SelectableItem item);

		public void onSelectableItemSelectedAsDestination(SelectableItem item);

		public void onNextRouteClick(SelectableItem item);

		public void onPrevRouteClick(SelectableItem item);

		public boolean isPOIEnabled(String poiId);

		public void onPOIStatusChanged(String poiId, boolean status);

		public SelectableItem getStart();

		public SelectableItem getDestination();

		public PathFindingStep getPathFindingStep(String modId);

		public void refreshStartEnd();

		public void onMapChanged(String moduleId, String mapId);

		public void onColorPlanChanged(LnsCategory category);
	}

	/**
	 * The special geolocType value uses the multi-permission check; every other type uses the
	 * fine-location request.
	 */
	private void checkGeolocPermission() {
		if (geolocType.equals("PLANET_INTUS")) {
			checkPermissionRenvoTia();
		} else {
			checkPermissionToEnableGPS();
		}
	}

	/**
	 * permissionsDeclined is set only when a request is refused, and it stays set for the
	 * fragment's life, which stops checkPermissionToEnableGPS from asking again or activating.
	 */
	boolean permissionsAllowed = false;
	boolean permissionsDeclined = false;

	/**
	 * Checks the five permissions, stopping at the first one missing, but never requests them.
	 * Geolocation is activated only when all five are granted.
	 */
	private void checkPermissionRenvoTia() {
		boolean currentVersionGranted = true;
		String[] PERMISSIONS = new String[] {
				Manifest.permission.BLUETOOTH,
				Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				currentVersionGranted = false;
				break;
			}
		}

		permissionsAllowed = currentVersionGranted;

		if (permissionsAllowed) {
			if (mHasGeoloc) {
				if(geolocType.equals("PLANET_INTUS")){
					if (mGeolocProvider instanceof RenvoTiaGeolocProvider && !onPISInitializeEnd) {
						onPISInitializeEnd = true;						
					}
				}
	        }

			activateGeoloc();
		}
	}

	/**
	 * Three cases: not declined and not granted sends a request, whose result comes back in
	 * onRequestPermissionsResult. Not declined and granted starts the location manager and
	 * activates geolocation. Declined does nothing.
	 */
	private void checkPermissionToEnableGPS() {
		if (!permissionsDeclined && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The request code must match the case in onRequestPermissionsResult.
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GEMainActivity.MY_PERMISSIONS_REQUEST_GPS);
		} else if(!permissionsDeclined) {
			permissionsAllowed = true;
			Application.getInstance().initLocationManager();
			activateGeoloc();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		// An empty result array, as when the request is cancelled, counts as declined. Other
		// request codes are ignored.
		case GEMainActivity.MY_PERMISSIONS_REQUEST_GPS: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// A grant sets the flag and marks geoloc as wanted. Geoloc starts on the next
				// onResume check.
				permissionsAllowed = true;
				mGeolocState = GeolocState.ACTIVATED;
			} else {
				permissionsDeclined = true;
			}
			return;
		}
        }
    }

    /**
     * Stops geolocation as Bluetooth is turning off. Other states, including turning back on,
     * change nothing, and reactivation needs the geoloc button or a resume.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
	                case BluetoothAdapter.STATE_TURNING_OFF:
	                    desactivateGeoloc();
	                    break;
	                default:
	                    break;
                }
	        }
	    }
    };

}
