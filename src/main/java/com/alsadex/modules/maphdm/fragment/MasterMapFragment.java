/*
 * Hosts a map view inside a retained fragment and ties the view's life to the fragment's.
 * initMapView builds or reuses the view, wires its tap, ready and camera callbacks, restores its
 * state and adds it to a container; onMapReady then positions the camera or restores the stored
 * state. onStop and onResume detach and reattach the view, and onDestroyView disposes its scene.
 * Static flags shared by every instance steer the first camera move. The nested visibility
 * delegate keeps lock-guarded per-type tables that decide, for each queried object, whether it is
 * drawn, from floor level, type, subtype and the squared camera height offset.
 */
package com.alsadex.modules.maphdm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.models.ListElement;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.BasicMapViewerFragment;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.mapoverlay.OverlayContainer;
import com.alsadex.modules.maphdm.views.BubbleView;
import com.alsadex.providers.designproviders.moduledesignproviders.MapHDMobilModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;
import com.hdm_i.dm.android.mapcore.MapViewState;
import com.hdm_i.dm.android.mapcore.Scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

/**
 * Base fragment hosting the map view of the map module.
 */
public abstract class MasterMapFragment extends
		BasicMapViewerFragment<MapHDMobilModuleProvider, MapHDMobilModuleDesignProvider>
		implements MapView.SimpleMapTapListener, BubbleView.BubbleClickListener {
	private final static String TAG = MasterMapFragment.class.getSimpleName();

	/**
	 * Static, so these values are shared by every instance of every subclass, not per fragment.
	 */
	public static String mModuleId;
	/**
	 * Set to true in onCreateView and again after each default-scale move; moveToPositionAtScale
	 * only centres the map at the default zoom while it is true.
	 */
	public static boolean defaultScale = false;
	/**
	 * When true and the module has a non-empty start geo id, moveToPositionAtScale jumps to that
	 * object instead of centring the map.
	 */
	public static boolean mUseStartGeoId;
	public OverlayContainer overlayManager;
	/**
	 * layout displaying the labels over the map
	 */
	public MapLabelOverlayLayout mapLabelOverlayLayout;
	/**
	 * These three lists are loaded from the provider once, in initMapView, and only while still
	 * null, so a retained instance keeps them across view recreation.
	 */
	public List<ListElement> mJumpToList;
	public List<LnsEntity> mLnsEntityList;
	public List<LnsField> mLnsFieldList;
	/**
	 * Reused across view recreation because the instance is retained; it is created lazily in
	 * initMapView.
	 */
	private MapView mapview;
	/**
	 * state kept to restore the map when the map becomes ready again
	 */
	private MapViewState mapViewState;
	/**
	 * Set only when the host activity is a GEMainActivity and cleared on detach, so it is null
	 * outside that window.
	 */
	protected GEMainActivity mainActivity;
	public TypeVisibilityDelegate visibilityDelegate = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof GEMainActivity) {
			mainActivity = (GEMainActivity) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mainActivity = null;
	}

	/**
	 * inflate the controller into the root view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The superclass call must come first because root, used below, is the view it prepares.
		super.onCreateView(inflater, container, savedInstanceState);
		inflateController(root);
		// Re-arms the default zoom so the next moveToPositionAtScale call recentres the map.
		defaultScale = true;
		return root;
	}

	/**
	 * hook for subclasses to add their controls
	 * 
	 * @param view
	 */
	protected void inflateController(ViewGroup view) {

	}

	/**
	 * add button in container the function can be overrides for a personalize
	 * view
	 * 
	 * @param view
	 */
	public void addControlView(View view) {
		((LinearLayout) root
				.findViewById(R.id.linearlayout_map_action_content))
				.addView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, which is why mapview, mapViewState and
		// the lists survive and are reused instead of rebuilt.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only acts when the map view has no parent, as after onStop removed it; it is then added
		// to the content layout again.
		if (mapview != null && mapview.getParent() == null) {
			final ViewParent parent = mapview.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mapview);
			}
			View layout = root
					.findViewById(R.id.content_dimensions_map_layout);
			if (layout != null && layout instanceof ViewGroup) {
				((ViewGroup) layout).addView(mapview);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaching the map view here lets onResume reattach the same view to a fresh layout.
		if (mapview != null) {
			final ViewParent parent = mapview.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mapview);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// The view is detached before disposal so the reused instance can be attached to a new
		// parent later.
		final ViewParent parent = mapview.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mapview);
		}
		Log.i(TAG, "Disposing...");

		// Resets the level and drops every delegate so no callback reaches this fragment after its
		// view is gone.
		mapview.setLevel(0);
		mapview.setTapDelegate(null);
		mapview.setCameraDelegate(null);
		mapview.setLoadDelegate(null);

		// The scene is read before setScene(null) so it can still be disposed after detaching.
		final Scene scene = mapview.getScene();
		mapview.setScene(null);
		if (scene != null) {
			scene.dispose();
		}

		Log.i(TAG, "Disposed.");
		super.onDestroyView();
	}

	/**
	 * init map view and the data
	 * 
	 * @param view
	 * @param mapId
	 * @param savedInstanceState
	 */
	protected void initMapView(View view, int mapId, Bundle savedInstanceState) {
		if (mapview == null) {
			mapview = new MapView(getActivity());
		}
		// Runs on every call, including for a reused view, and a new OverlayContainer replaces the
		// previous one each time.
		mapview.init();
		overlayManager = new OverlayContainer(getActivity(), mapview,
				mapLabelOverlayLayout);
		if (mLnsFieldList == null)
			mLnsFieldList = getProvider().getLnsFieldList();
		if (mLnsEntityList == null)
			mLnsEntityList = getProvider().getLnsEntityList(mLnsFieldList);
		if (mJumpToList == null)
			mJumpToList = getProvider().getJumpToList();

		mapview.setMapTapListener(this);
		mapview.setReadyDelegate(new MapView.ReadyDelegate() {

			@Override
			public void onReady() {
				MasterMapFragment.this.onMapReady();
			}
		});
		mapview.setCameraDelegate(new com.hdm_i.dm.android.mapcore.MapView.CameraDelegate() {
			@Override
			public void onCameraChanged() {
				MasterMapFragment.this.onMapCameraChanged();
			}
		});
		// A saved bundle takes precedence; otherwise the state held by this retained instance is
		// reapplied, which is null before the first onMapReady.
		if (savedInstanceState != null) {
			MapViewState state = (MapViewState) savedInstanceState
					.getParcelable("mapViewState");
			Log.i(TAG, "Restored state: " + state);
			mapview.setState(state);
		} else {
			mapview.setState(mapViewState);
		}

		final View content = view.findViewById(mapId);
		// Inserted at index 0 so the map sits beneath any sibling controls already in that
		// container.
		if (content != null && content instanceof ViewGroup) {
			((ViewGroup) content).addView(mapview, 0);
		}
	}

	protected void onMapReady() {
		// On the first ready event the current state is captured and the camera is moved to its
		// start position; on later ready events the captured state is restored instead.
		if (mapViewState == null) {
			mapViewState = mapview.getState();
			moveToPositionAtScale();
		} else {
			mapview.setState(mapViewState);
		}
		enableMapControl();
		showPopup();
	}

	protected abstract void showPopup();

	/**
	 * move map to architect point at default scale or a start position, if
	 * startGeoid is set in server
	 */
	public void moveToPositionAtScale() {
		// Bounds are read on each call but used only by the centring branch below.
		final MapView.MapBounds bounds = mapview.getDatabaseHelper().mapDao
				.getMapBounds();
		String startGeoId = getProvider().getModule().getStartGeoId();
		if (mUseStartGeoId && StringUtils.isNotNullOrEmpty(startGeoId)) {
			// Any exception, whether from parsing a non-numeric id or from moving to it, is logged
			// and the camera stays where it is.
			try {
				mapview.moveToObject(Long.parseLong(startGeoId));
			} catch (Exception e) {
				Timber.e("Cannot parse startGeoID");
			}
		} else {
			// With a provider zoom of, say, 2.5 the map centres on the bounds at scale 2.5;
			// without one it falls back to 1.67.
			if (BooleanUtils.trueIfNull(defaultScale)) {
				Float zoom = getProvider().getZoom();
				if (zoom != null) {
					mapview.moveToPositionAtScale(bounds.getCenterPoint(),
							zoom.floatValue(), false);
				} else {
					mapview.moveToPositionAtScale(bounds.getCenterPoint(),
							1.67f, false);
				}
			}
			defaultScale = true;
		}
	}

	protected void onMapCameraChanged() {
		// Keeps bubble pins aligned with the camera; the check covers camera events that arrive
		// before initMapView has created the overlay container.
		if (overlayManager != null) {
			overlayManager.updateBubblePins();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapview != null) {
			MapViewState state = mapview.getState();
			Log.i(TAG, "Saving map view state: " + state);
			// Stored under the same key that initMapView reads back.
			outState.putParcelable("mapViewState", state);
		}
	}

	/**
	 * hook called once the map is ready
	 */
	protected void enableMapControl() {
	}

	protected void set3DMode(boolean enable) {
		if (mapview != null) {
			mapview.set3DMode(enable);
		}
	}

	protected boolean get3DMode() {
		return mapview != null ? mapview.is3DMode() : false;
	}

	protected int getMaxLevel() {
		return mapview != null ? mapview.getLevelCount() : 0;
	}

	protected int getCurrentLevel() {
		return mapview != null ? mapview.getLevel() : 0;
	}

	protected boolean getAnimationMode() {
		return mapview != null ? mapview.isAnimated() : false;
	}

	protected void setLevel(int level) {
		if (mapview != null) {
			mapview.setLevel(level);
		}
	}

	public boolean hasFilterButton() {
		// True when filter items exist or the event has bookmarked geo ids.
		return !CollectionsUtils.isEmpty(getFilterList())
				|| !CollectionsUtils.isEmpty(MapHDMobilModuleProvider
						.getInstance(getEventID()).getBookmarkedGeoIds());
	}

	protected List<FilterItem> getFilterList() {
		// Each item is inserted at index 0, so when both apply, Bookmarks comes first and the
		// career point filter second. Returns null rather than an empty list when there is no map
		// view.
		List<FilterItem> filterItemList = new ArrayList<FilterItem>();
		if (mapview != null) {
			if (getProvider().hasCareerPointFilter()) {
				filterItemList.add(0, new FilterItem(FilterItem.CareerPopint,
						true, 7));
			}
			// Bookmarks are offered when the visit module needs no authentication, or when the
			// profile is connected.
			if (!BooleanUtils.falseIfNull(MyVisitModuleProvider.getInstance()
					.needAuthent())
					|| BooleanUtils.falseIfNull(ProfileModuleProvider
							.getInstance(Application.getInstance().getEventId())
							.isConnected())) {
				filterItemList.add(0,
						new FilterItem(FilterItem.Bookmarks, true, -1));
			}
		} else {
			filterItemList = null;
		}
		return filterItemList;
	}

	public void invalidateMap() {
		if (mapview != null) {
			mapview.invalidateVisibility();
		}
	}

	@Override
	public void onSingleTap(long[] ids, long[] id2,
			com.hdm_i.dm.android.mapcore.MapView.Vec3[] points) {
		// Assumes points has at least as many entries as ids, since both arrays are indexed by i.
		for (int i = 0; i < ids.length; i++) {
			final long id = ids[i];
			final com.hdm_i.dm.android.mapcore.MapView.Vec3 point = points[i];
			Log.i(TAG, "On tap id: " + id + " point: " + point);
		}
		for (final long id : id2) {
			Log.d(TAG, "On tap visible id: " + id);
		}
		// The first tapped point is traced and converted to WGS84 and back only to log the
		// results; nothing here changes map state.
		if (points.length > 0 && mapview != null) {
			final com.hdm_i.dm.android.mapcore.MapView.Vec3 point = points[0];
			final Scene.PointInfo[] info = mapview.getScene()
					.traceVerticalRay(point.getX(), point.getY());
			Log.i(TAG, "Info: " + Arrays.toString(info));
			final com.hdm_i.dm.android.mapcore.MapView.Vec2 gps = mapview.transformToWGS84(point.getXY());
			Log.i(TAG, "GPS: " + gps);
			final com.hdm_i.dm.android.mapcore.MapView.Vec2 utm = mapview.transformFromWGS84(gps);
			Log.i(TAG, "UTM: " + utm);
		}
		if (id2.length > 0 && mapview != null) {
			// Only the first clickable object among the visible tapped ids is selected. The
			// previous selection is unhighlighted before the last geo id is replaced, so exactly
			// one object stays highlighted.
			long[] clickable = mapview.getDatabaseHelper().poiDao
					.getClickableList(id2);
			if (clickable != null && clickable.length > 0) {
				Log.i(TAG, "Select id: " + clickable[0]);
				mapview.setObjectHighlighted(mapview.getLastGeoId(), false);
				mapview.setLastGeoId(clickable[0]);
				mapview.setObjectHighlighted(mapview.getLastGeoId(), true);
				onGeoIdTap(mapview.getLastGeoId());
				mapview.selectObject(mapview.getLastGeoId());
			}
		}
	}

	/**
	 * override with a view action when user touch map
	 * 
	 * @param id
	 */
	public void onGeoIdTap(long id) {
		if (mapview.getBubble(id) != null) {
		}
		// Highlights only this object, clearing other highlights.
		mapview.setSingleObjectHighlighted(id);
	}

	public MapView getMapView() {
		return mapview;
	}

	public void diposeMapViewState() {
		if (mapViewState != null) {
			mapViewState.dispose();
		}
	}

	public void diposeProjection() {
		if (mapview.getProjection() != null) {
			mapview.getProjection().dispose();
		}
	}

	public MapView.DataInitTask getDataInitTask() {
		return getMapView().getDataInitTask();
	}

	public MapView.InitDatabaseTask getInitDatabaseTask() {
		return getMapView().getInitDatabaseTask();
	}

	public MapView.DataUpdateTask getDataUpdateTask() {
		return getMapView().getDataUpdateTask();
	}

	public class TypeVisibilityDelegate
			implements
				com.hdm_i.dm.android.mapcore.Visibility.Delegate {
		/**
		 * Squared vertical distance between the camera eye and the queried world level, recomputed
		 * in beforeStart and compared against the squared ranges in the tables below.
		 */
		protected float levelDistance = 0.0f;
		/**
		 * Indexed by object type, so types 0 to 511 are valid; a true entry hides that type in
		 * process.
		 */
		protected final boolean[] _types = new boolean[512];
		protected final float[] _labels = new float[512];
		protected final float[] _type_distances_far = new float[512];
		protected final float[] _type_distances_near = new float[512];
		/**
		 * Type and subtype pairs that process hides outright.
		 */
		protected final Set<Pair<Short, Short>> _blackList = new HashSet<Pair<Short, Short>>();

		/**
		 * Per type and subtype pair, the min and max squared distance within which the object is
		 * visible; when present it overrides the per-type range.
		 */
		protected final HashMap<Pair<Short, Short>, Pair<Float, Float>> _distanceList = new HashMap<Pair<Short, Short>, Pair<Float, Float>>();

		/**
		 * Guards the visibility tables
		 */
		protected final ReentrantLock _typesLock = new ReentrantLock();

		/**
		 * A single subtype shared by every hidden type: once set, a type flagged in _types hides
		 * only objects of this subtype.
		 */
		Integer mSubtype;

		MapView mapView;
		public TypeVisibilityDelegate(MapView mapView) {
			this.mapView = mapView;
			// Runs the configuration at construction, so the tables are filled before any query.
			configureVisibility(mapView.getMapViewMapVisibilityConfig());
		}

		public void configureVisibility(final MapView.MapVisibilityConfig mapVisibilityConfig) {
			// A null config or any runtime failure, such as a feature type outside 0 to 511, falls
			// back to the built-in defaults.
			if (mapVisibilityConfig == null) {
				configureVisibilityDefault();
				return;
			}
			try {
				_typesLock.lock();

				short i = 0;
				for (; i < 512; ++i) {
					_type_distances_near[i] = mapVisibilityConfig.default_min;
					_type_distances_far[i] = mapVisibilityConfig.default_max;
					_labels[i] = Float.MIN_VALUE;
				}

				for (final MapView.MapVisibilityConfig.FeatureType ft : mapVisibilityConfig.types) {
					_type_distances_near[ft.type] = ft.type_min;
					_type_distances_far[ft.type] = ft.type_max;
					for (final MapView.MapVisibilityConfig.FeatureSubType fs : ft.subtypes) {
						final Pair<Short, Short> key = new Pair<Short, Short>((short) ft.type, (short) fs.subtype);
						final Pair<Float, Float> value = new Pair<Float, Float>(fs.subtype_min, fs.subtype_max);
						// Entries with the same key replace earlier ones; keys absent from the new
						// config keep their previous ranges.
						_distanceList.put(key, value);
					}
				}

			} catch (final RuntimeException e) {
				_distanceList.clear();
				configureVisibilityDefault();
			} finally {
				_typesLock.unlock();
			}
		}

		private void configureVisibilityDefault() {
			try {
				_typesLock.lock();

				short i = 0;
				// Defaults make every type visible at any distance except the two capped below.
				for (; i < 512; ++i) {
					_type_distances_far[i] = Float.MAX_VALUE;
					_type_distances_near[i] = 0.0f;
					_labels[i] = 0;
				}

				// 150*150 = 22500 squared units; with a camera height offset of 200 (levelDistance
				// 40000) types 6 and 7 are hidden, at 100 (10000) they are shown.
				float distanceLimit = 150*150;
				_type_distances_far[6] = distanceLimit;
				_type_distances_far[7] = distanceLimit;

				_labels[2] = distanceLimit;
				_labels[0] = distanceLimit;
			} finally {
				_typesLock.unlock();
			}
		}


		@Override
		public void beforeStart(com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			// For an eye height of 50 at world level 2, offset is 50 - 20 = 30 and levelDistance
			// is 900.
			final float height = (mapView == null) ? 0.0f : mapView.getCamera().getEye().getZ();
			final float offset = height - query.world.level * 10;
			levelDistance = offset * offset;
			// The lock taken here is held through process and released in afterFinish, so the
			// tables cannot change during a pass.
			_typesLock.lock();
		}

		@Override
		public void afterFinish(com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			// Unlocks only if this thread holds the lock, so a finish without a matching start
			// does not throw.
			if (_typesLock.isHeldByCurrentThread()) {
				_typesLock.unlock();
			}
		}

		@Override
		public void process(com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			final int level = query.world.level;
			final int count = query.objects.count;
			final long[] ids = query.objects.id;
			final int[] levels = query.objects.level;
			final short[] types = query.objects.type;
			final short[] subtypes = query.objects.subtype;
			final float[] distances = query.objects.distanceSqr;
			final int[] visibilities = query.objects.visibility;

			// Objects fail the first applicable check: level, the two floor rules, the hidden-type
			// flag, the type distance range, the blacklist, then the subtype range, which can
			// overturn the type range result.
			int old = 0;
			for (int i = 0; i < count; ++i) {

				// Objects of type 0 and subtype 11 are shown one level lower.
				if (types[i] == (short) 0 && subtypes[i] == (short) 11){
					// Writes into the query's level array, so the lowered level holds for later
					// checks in this pass.
					levels[i] -= 1;
				}
				// Check level.
				if (level < levels[i]) {
					visibilities[i] = 0;
					continue;
				}

				// Check level super floor.
				if (level >= 2 && types[i] == (short) 1 && subtypes[i] == (short) 11) {
					visibilities[i] = 0;
					continue;
				}

				// Check level super floor for type 1 below level 2.
				if (level >= 2 && levels[i] < 2 && types[i] == (short) 1) {
					visibilities[i] = 0;
					continue;
				}

				old = visibilities[i];
				visibilities[i] = 31;

				// Check type.
				if (_types[types[i]] && (mSubtype == null || subtypes[i] == mSubtype.intValue())){
				    visibilities[i] = 0;
				}else{
                    if (levelDistance < _type_distances_near[types[i]] || levelDistance > _type_distances_far[types[i]]) {
                        visibilities[i] = 0;
                    } else {
                        visibilities[i] = 31;
                    }

                    // Check subtype black list.
                    final Pair<Short, Short> key = new Pair<Short, Short>(types[i], subtypes[i]);
                    if (_blackList.contains(key)) {
                        visibilities[i] = 0;
                        continue;
                    }

                    // Check level distance config.
                    if (_distanceList.containsKey(key)) {
                        final Pair<Float, Float> lengthPair = _distanceList.get(key);
                        if (levelDistance < lengthPair.first|| levelDistance > lengthPair.second) {
                            visibilities[i] = 0;
                        } else {
                            visibilities[i] = 31;
                        }
                    }
                }
			}
		}

		/**
		 * Despite the parameter name, passing true hides the type in process and false shows it
		 * again.
		 */
		public void setTypeHidden(int i, boolean visible) {
			try {
				_typesLock.lock();

				_types[i] = visible;
			} finally {
				_typesLock.unlock();
			}
		}

		public void setTypeHidden(int i, int subtype, boolean visible) {
			// Overwrites the shared subtype for every type, and is set outside the lock. Passing
			// true adds the pair to the blacklist, which hides it; false removes it.
			mSubtype = subtype;
			final Pair<Short, Short> key = new Pair<Short, Short>((short) i, (short) subtype);
			try {
				_typesLock.lock();

				if (visible) {
					_blackList.add(key);
				} else {
					_blackList.remove(key);
				}
			} finally {
				_typesLock.unlock();
			}
		}
	}

}
