/*
 * Extends the core map SDK view with a two-stage asynchronous startup and map-specific helpers.
 * init() runs InitDatabaseTask, which shows a loading dialog and fetches and unpacks the map
 * package in the background. On the main thread it then reads the plist and JSON configs, opens
 * the database, creates the AssetsManager, installs the distance-based visibility delegate and
 * chains DataInitTask. DataInitTask registers resource files with the AssetsManager, then builds
 * the projection and the Scene, and the ready delegate fires once the SDK reports loading
 * finished. The tasks share this instance's fields (assetsManager, mapConfig, mapVisibilityConfig,
 * progressDialog, isDisposed) and the static PROJECTION, so their order matters.
 */
package com.alsadex.modules.maphdm.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.alsadex.Application;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.modules.maphdm.map.datamanager.MapDatabaseHelper;
import com.alsadex.modules.maphdm.map.datamanager.ObjectMapping;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.utilities.Decompress;
import com.alsadex.modules.maphdm.utilities.L;
import com.alsadex.modules.maphdm.utilities.MapDownload;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.sforl.R;
import com.hdm_i.dm.android.geo.Projection;
import com.hdm_i.dm.android.mapcore.AssetsManager;
import com.hdm_i.dm.android.mapcore.Scene;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides main interaction between the application and the core map SDK.
 */
public class MapView extends com.hdm_i.dm.android.mapcore.MapView {
    public static String DEEP_MAP_URL = "";
    public static String DEEP_MAP_FILENAME = "DeepMap.zip";
    /**
     * Built once at class initialisation, so later assignments to DEEP_MAP_FILENAME do not change
     * this value.
     */
    public static final String DEEP_MAP_FILE = Decompress.FILE_ASSETS_PREFIX + DEEP_MAP_FILENAME;

    /**
     * A proj4-style definition (UTM zone 11, WGS84, metres); it only affects PROJECTION when that
     * object is constructed.
     */
    public static String PROJECTION_DEFINITION = "+proj=utm +zone=11 +ellps=WGS84 +datum=WGS84 +units=m +no_defs";

    /**
     * Static, so every MapView shares it; initProjectionDefinition replaces it, and transforms
     * made before that use this default.
     */
    static public Projection PROJECTION = new Projection(PROJECTION_DEFINITION);

    public DataUpdateTask mDataUpdateTask;
    public DataInitTask mDataInitTask;

    public InitDatabaseTask mInitDatabaseTask;

    /**
     * Stays null until initializeDatabase runs with no fragment bundle; getLevelCount and
     * getBubble check for null before use.
     */
    private MapDatabaseHelper databaseHelper;

    /**
     * Filled by initializeDatabase; TypeVisibilityDelegate reads it in its constructor, so it must
     * be set before that delegate is created.
     */
    private MapVisibilityConfig mapVisibilityConfig;
    private MapConfig mapConfig;


    protected String moduleId;
    protected Context context;
    protected boolean is3DMap = true;
    private boolean isAnimated = true;

    /**
     * Set by dispose; DataInitTask.onPostExecute checks it so a view disposed during the
     * background upload never gets a scene.
     */
    private boolean isDisposed = false;
    private int defaultLevel;
    private boolean rotationEnabled = true;
    /**
     * Shared by InitDatabaseTask, the routing dialog helper and every cancel path; it is created
     * in InitDatabaseTask.onPreExecute or setRoutingProgressDialog(true).
     */
    private ProgressDialog progressDialog;

    /**
     * Default used until getLevelCount reads the maximum floor from the database or setLevelCount
     * overrides it.
     */
    protected int levelCount = 1;
    protected int levelHeight = 10;
    private com.hdm_i.dm.android.mapcore.Visibility.Delegate _visibilityDelegate = null;

    private ObjectMapping objectMapping;
    private ReadyDelegate delegateReady;
    private AssetsManager assetsManager = null;

    /**
     * Set in InitDatabaseTask.onPostExecute; in this class it is only logged.
     */
    private long activeTime;
    private Scene scene;

    protected SimpleMapTapListener mapTapListener;

    float start_x = 555078.6f;
    float start_y = 5797401.5f;
    float start_scale = 4.15f;
    /**
     * -1 marks that no object has been highlighted yet; setSingleObjectHighlighted clears this id
     * before highlighting the next one.
     */
    private long lastGeoId = -1;
    private long currentPositionId = -1;

    /**
     * Create Map View instance
     *
     * @param activity where map view would be used
     */
    public MapView(Activity activity) {
        super(activity);
        // Kept for asset access, resource strings, storage paths and dialogs throughout the
        // startup tasks.
        this.context = activity;

    }

    /**
     * Initialize map instance. Should be used once map view created instance pushed on display.
     */
    public void init() {
        // The module id is read from the fragment's static field when init() runs, not at
        // construction, so that field must be set first.
        moduleId = MapHDMViewerFragment.mModuleId;
        // An AsyncTask instance can execute only once, so each init() call creates a new task.
        mInitDatabaseTask = new InitDatabaseTask();
        mInitDatabaseTask.execute();
    }

    /**
     * Called on the main thread after the download step. Both configs are always reloaded, but the
     * database is created and opened only when the fragment bundle is null.
     */
    public void initializeDatabase() {

        // Read map configurations
        mapVisibilityConfig = getMapVisibilityConfig();
        mapConfig = getMapConfig();
        if (MapHDMViewerFragment.mBundle == null) {

            // Uses the database name from the plist, or the MapConfig default when the key is
            // missing or the plist fails to parse.
            databaseHelper = new MapDatabaseHelper(context, mapConfig.database);
            try {
                // Create database from bundle assets.
                getDatabaseHelper().createDatabase();

                // Prepare map database.
                getDatabaseHelper().openDataBase();

            } catch (SQLException e) {
                // Failures are only printed; databaseHelper stays assigned, so later DAO calls go
                // to a helper whose setup did not finish.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check that map has animation used during transitions
     *
     * @return map has animation or not
     */
    public boolean isAnimated() {
        return isAnimated;
    }

    /**
     * Set animation used in map on or off. Animation used during transition between 2D and 3D maps.
     * By default animation used in the map
     *
     * @param isAnimated define the animation state that should be used during transitions
     */
    public void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    /**
     * Store whether map rotation is enabled. By default rotation is enabled.
     *
     * @param rotationEnabled define enable/disable state of the rotation
     */
    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public MapDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public long getLastGeoId() {
        return lastGeoId;
    }

    public void setLastGeoId(long lastGeoId) {
        this.lastGeoId = lastGeoId;
    }

    /**
     * Interface of component that listening for view readiness
     */
    public interface ReadyDelegate {

        /**
         * Method prepared to be used once when map view is ready for interaction.
         */
        void onReady();
    }

    /**
     * SimpleMapTapListener provide a user interaction with the point or geo object.
     * The processing of the user interface interaction is proceed in this component.
     */
    public interface SimpleMapTapListener {

        /**
         * This method recall once user tapped on map object.
         *
         * @param ids       identifiers under the tap
         * @param indices   second identifier array reported for the tap
         * @param positions copies of the tapped points
         */
        void onSingleTap(long[] ids, long[] indices, Vec3[] positions);
    }

    /**
     * Copies the point into a double array, converts it in place with the current static
     * PROJECTION and narrows the result back to float. The result therefore depends on whether
     * initProjectionDefinition has already replaced the default projection.
     */
    public Vec2 transformToWGS84(Vec2 in) {
        double[] point = {in.getX(), in.getY()};
        PROJECTION.transformToWGS84(point);
        return new Vec2((float) point[0], (float) point[1]);
    }

    /**
     * Inverse of transformToWGS84, with the same copy, in-place conversion and float narrowing.
     */
    public Vec2 transformFromWGS84(Vec2 in) {
        double[] point = {in.getX(), in.getY()};
        PROJECTION.transformFromWGS84(point);
        return new Vec2((float) point[0], (float) point[1]);
    }

    /**
     * Set handler notified once map view is ready
     *
     * @param delegate link to the component which listen to readiness
     */
    public void setReadyDelegate(ReadyDelegate delegate) {
        this.delegateReady = delegate;
    }

    /**
     * Returns current ready handler
     */
    public ReadyDelegate getReadyDelegate() {
        return this.delegateReady;
    }

    public AssetsManager getAssetsManager() {
        return assetsManager;
    }

    public ObjectMapping getObjectMapping() {
        return objectMapping;
    }

    /**
     * Release MapView allocated resources. Should be used once application would signal
     * that resources doesn't need any more.
     */
    @Override
    public void dispose() {
        // Releases the SDK view first, then disposes and clears the mapping and scene so a repeat
        // call skips them. The final dismiss expects progressDialog to exist, which init() or
        // setRoutingProgressDialog(true) ensure.
        L.i("demo::MapView", "Disposing...");

        super.dispose();

        if (objectMapping != null) {
            objectMapping.dispose();
            objectMapping = null;
        }

        if (scene != null) {
            scene.dispose();
            scene = null;
        }

        // Set before the dialog is dismissed so a DataInitTask still running sees the view as
        // disposed when it posts its result.
        isDisposed = true;
        progressDialog.dismiss();

        L.i("demo::MapView", "Disposed.");
    }

    /**
     * Releases the current ObjectMapping, if one exists, before the projection and scene are
     * built.
     */
    private void createMapping() {
        if (objectMapping != null) {
            objectMapping.dispose();
        }
    }

    /**
     * Asks the AssetsManager for the path registered for mapdata.sqlite3, so it must run after
     * DataInitTask's uploads. If a path is found, PROJECTION is rebuilt from the definition string
     * plus that database; otherwise the default projection stays.
     */
    private void initProjectionDefinition() {
        String path = assetsManager.getResourcePath(ExternalStorageMapUtil
                .getAssertPath(context, "mapdata.sqlite3"));

        if (!TextUtils.isEmpty(path)) {
            L.i("PROJECTION_DEFINITION default: " + PROJECTION_DEFINITION);

            PROJECTION = new Projection(PROJECTION_DEFINITION, path);

            L.i("PROJECTION_DEFINITION from mapdata: " + PROJECTION_DEFINITION);
        }
    }

    /**
     * Maps every texture name from mapConfig through getAssertPath, then assembles the Scene from
     * the provider's language, the fixed mapdata.sqlite3 and map_extrude.plist, and the materials,
     * icon, font and texture files named in mapConfig. It needs assetsManager and mapConfig to be
     * set already.
     */
    private Scene createScene() {
        List<String> textures = new ArrayList<String>();
        for (String resource : mapConfig.textures) {
            textures.add(ExternalStorageMapUtil.getAssertPath(context, resource));
        }
        return new Scene(assetsManager, new Scene.RawData(MapHDMobilModuleProvider
                .getInstance().getLang(), ExternalStorageMapUtil.getAssertPath(
                context, "mapdata.sqlite3"), ExternalStorageMapUtil
                .getAssertPath(context, "map_extrude.plist")),
                new Scene.Materials(
                        ExternalStorageMapUtil
                                .getAssertPath(context, mapConfig.materials),
                        ExternalStorageMapUtil.getAssertPath(context, mapConfig.icons)),
                new Scene.Font(
                        ExternalStorageMapUtil.getAssertPath(context, mapConfig.font_plist),
                        ExternalStorageMapUtil.getAssertPath(context, mapConfig.font_pvr)),
                new Scene.Textures(ExternalStorageMapUtil.getAssertPath(
                        context, mapConfig.textures_plist),
                        textures.toArray(new String[textures
                                .size()])));
    }

    /**
     * Extract map visibility configuration from the local user storage
     *
     * @return the configuration for the visible layer of the map
     */
    private MapVisibilityConfig getMapVisibilityConfig() {
        // Starts from a default config and falls back to a fresh default on any exception, so
        // callers never get an exception from here. A default has min 0, max infinity and null
        // types.
        MapVisibilityConfig result = new MapVisibilityConfig();

        try {
            InputStream is = ExternalStorageMapUtil.getMapVisibilityConfigIO(context);

            // Registered for boxed Float only, which is the type of every distance field in
            // MapVisibilityConfig.
            Gson gson = new GsonBuilder().registerTypeAdapter(Float.class,
                    new TypeAdapter<Float>() {
                        @Override
                        public void write(JsonWriter out, Float value)
                                throws IOException {
                            // Writes infinity back as JSON null, mirroring read, so an unbounded
                            // distance round-trips as null.
                            if (value == null
                                    || value == Float.POSITIVE_INFINITY) {
                                out.nullValue();
                            } else {
                                out.value(value);
                            }
                        }

                        @Override
                        public Float read(JsonReader in) throws IOException {
                            // A JSON null becomes POSITIVE_INFINITY, which for max_distance means
                            // no far limit; a null min_distance also becomes infinity, and squared
                            // it hides every object at a finite distance.
                            if (in.peek() == JsonToken.NULL) {
                                in.nextNull();
                                return Float.POSITIVE_INFINITY;
                            }
                            // nextString also accepts JSON numbers and returns their text, so both
                            // 300 and "300" parse to 300.0. A non-numeric string such as "far"
                            // yields 0, and a boolean throws, which is caught below and gives the
                            // default config.
                            String stringValue = in.nextString();
                            try {
                                return Float.valueOf(stringValue);
                            } catch (NumberFormatException e) {
                                return 0.0F;
                            }
                        }
                    }).create();

            // The stream is read as UTF-8; any Gson mapping error is handled by the catch below.
            result = gson.fromJson(new JsonReader(new InputStreamReader(is,
                    "UTF-8")), MapVisibilityConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new MapVisibilityConfig();
        }

        return result;
    }

    /**
     * Read map configuration from local storage
     *
     * @return current map configuration for the map view
     */
    private MapConfig getMapConfig() {
        // Each value starts at its MapConfig default and is replaced only when the plist holds the
        // expected type under its key. Any exception, such as a parse error or a root that is not
        // a dictionary, discards partial values and returns all defaults.
        MapConfig config = new MapConfig();
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser
                    .parse(ExternalStorageMapUtil
                            .getMapConfigIO(context));
            // font
            NSObject object = rootDict.get("font");
            if (object instanceof NSString) {
                config.font_plist = ((NSString) object).getContent();
            }
            // database
            object = rootDict.get("dataBase");
            if (object instanceof NSString) {
                config.database = ((NSString) object).getContent();
            }
            // sdk
            object = rootDict.get("androidSdkVersion");
            if (object instanceof NSString) {
                config.sdk_version = ((NSString) object).getContent();
            }
            // icons
            object = rootDict.get("icons");
            if (object instanceof NSString) {
                config.textures_plist = ((NSString) object).getContent();
            }
            // textures
            object = rootDict.get("textures");
            if (object instanceof NSArray) {
                NSArray array = (NSArray) object;
                NSObject[] objects = array.getArray();
                // The array is sized to every entry, but only string entries are stored, packed at
                // the front. For example, ["a.pvr", 5, "b.pvr"] gives {"a.pvr", "b.pvr", null}.
                config.textures = new String[objects.length];
                int i = 0;
                for (NSObject o : objects) {
                    if (o instanceof NSString) {
                        config.textures[i++] = ((NSString) o).getContent();
                    }
                }
            }
            // materials
            object = rootDict.get("materials");
            if (object instanceof NSString) {
                config.materials = ((NSString) object).getContent();
            }
            // types
            object = rootDict.get("iconType");
            if (object instanceof NSString) {
                config.icons = ((NSString) object).getContent();
            }
        } catch (Exception e) {
            config = new MapConfig();
        }
        return config;
    }

    /**
     * Map Config class that contains preferences for map rendering
     */
    protected class MapConfig {
        String font_plist = "map_font.plist";
        String font_pvr = "map_font.pvr";
        String materials = "map_materials.plist";
        String icons = "map_type_icons.plist";
        String textures_plist = "map_icons.plist";
        String[] textures = new String[]{"texture-0.pvr"};

        String sdk_version;

        String database = "mapdata.sqlite3";

        public MapConfig() {
        }
    }

    /**
     * Lists the packaged assets under the module's asset folder and registers each under its bare
     * file name. An IOException is printed, and nothing is registered when the AssetsManager has
     * not been created.
     */
    private void uploadAllResourcesFromAssets() {
        String path = ExternalStorageMapUtil.getAssertPath(context);
        String[] resources;
        try {
            resources = context.getAssets().list(path);
            if (resources != null && assetsManager != null)
                for (String asset : resources) {
                    // The on-disk path given to the AssetsManager is the asset folder joined with
                    // the file name.
                    String assertPath = path + File.separator + asset;
                    assetsManager.uploadResource(asset, assertPath);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers only the top-level files of the directory, keyed by getAssertPath of the file name
     * and pointing at the absolute path. Nothing happens if the directory is missing, unlistable
     * or the AssetsManager is unset.
     */
    private void uploadAllResourcesFromStorage(String path) {
        File dir = new File(path);
        File[] resources;
        if (dir.exists()) {
            resources = dir.listFiles();
            if (resources != null && assetsManager != null)
                for (File file : resources) {
                    String assertPath = file.getAbsolutePath();
                    String fileName = ExternalStorageMapUtil
                            .getAssertPath(context, file.getName());
                    assetsManager.uploadResource(fileName, assertPath);
                }
        }
    }

    /**
     * Same registration as uploadAllResourcesFromStorage, applied to the hdmmap folder on external
     * storage, which DataInitTask scans last.
     */
    private void uploadPlistPvrFromStorage(String path) {
        File dir = new File(path);
        File[] resources;
        if (dir.exists()) {
            resources = dir.listFiles();
            if (resources != null && assetsManager != null)
                for (File file : resources) {
                    String assertPath = file.getAbsolutePath();
                    String fileName = ExternalStorageMapUtil
                            .getAssertPath(context, file.getName());
                    assetsManager.uploadResource(fileName, assertPath);
                }
        }
    }


    /**
     * Install listener onto current map instance
     *
     * @param map            map instance that receives the tap delegate
     * @param mapTapListener that would be used as listener
     */
    protected void setMapTapListener(MapView map, SimpleMapTapListener mapTapListener) {
        // The listener is stored in a field and read again on each tap, so replacing it later
        // takes effect and null stops forwarding. The delegate always forwards to this instance's
        // listener, even when a different map is passed in.
        this.mapTapListener = mapTapListener;

        if (map != null) {
            map.setTapDelegate(new TapDelegate() {
                @Override
                public void onSingleTap(long[] ids, long[] coords, Vec3[] position) {
                    if (MapView.this.mapTapListener != null) {
                        Vec3[] positions;

                        if (position != null) {

                            // Each tapped position is copied into a new Vec3, so the listener
                            // never holds the SDK's own objects; ids and coords are passed through
                            // unchanged.
                            positions = new Vec3[position.length];

                            for (int i = 0; i < position.length; i++) {
                                positions[i] = new Vec3(position[i].getX(),
                                        position[i].getY(), position[i].getZ());
                            }
                        } else {
                            // A null position array reaches the listener as an empty array.
                            positions = new Vec3[0];
                        }

                        MapView.this.mapTapListener.onSingleTap(ids, coords, positions);
                    }
                }
            });
        }
    }

    /**
     * Set map view display mode : 2D or 3D
     *
     * @param bIs3DMap true - 3D mode, false - 2D mode
     */
    public void set3DMode(boolean bIs3DMap) {
        // Stores the mode first so is3DMode reflects it, then applies the tilt using the current
        // animation setting.
        is3DMap = bIs3DMap;
        set3DMap(is3DMap, isAnimated);
    }

    /**
     * Check whether 3D display mode is ON
     *
     * @return true - 3D mode, false - 2D mode
     */
    public boolean is3DMode() {
        return is3DMap;
    }

    /**
     * Set current display state. 2D or 3D
     *
     * @param state   2D or 3D
     * @param animate set on or off animated transition during state transition
     */
    protected void set3DMap(boolean state, boolean animate) {
        set3DMap(this, state, animate);
    }

    /**
     * Configure state of the map view
     *
     * @param map     where state should be configured
     * @param state   2D (false) or 3D (true)
     * @param animate set on or off animation during state transition
     */
    private void set3DMap(MapView map, boolean state, boolean animate) {
        // Top tilt is 0 in both modes; bottom tilt is 0.3π radians (about 0.942, that is 54°) in
        // 3D and 0 in 2D.
        if (map != null) {

            float rotateYTop = getAngleTop(state);
            float rotateYBotom = getAngleBottom(state);

            map.setRotateYTop(rotateYTop, animate);
            map.setRotateYBottom(rotateYBotom, animate);
        }
    }

    private static float getAngleTop(boolean state) {
        return getAngle(state, 0.00f, 0.00f);
    }

    private static float getAngleBottom(boolean state) {
        return getAngle(state, (float) (0.3 * Math.PI), 0);
    }

    /**
     * Returns value3d when is3DMap is true, otherwise value2d.
     */
    private static float getAngle(boolean is3DMap, float value3d, float value2d) {
        return !is3DMap ? value2d : value3d;
    }

    /**
     * Projects a copy held in a one-element array, so the caller's point is not modified, and
     * returns a new Vec3 built from the result. Vec3 here is the same nested type inherited from
     * the SDK view.
     */
    public Vec3 projectionPoint(com.hdm_i.dm.android.mapcore.MapView.Vec3 point) {
        com.hdm_i.dm.android.mapcore.MapView.Vec3[] array = {new com.hdm_i.dm.android.mapcore.MapView.Vec3(
                point.getX(), point.getY(), point.getZ())};
        projectPoints(array);
        com.hdm_i.dm.android.mapcore.MapView.Vec3 result = array[0];
        return new Vec3(result.getX(), result.getY(), result.getZ());

    }

    public void projectionPoints(com.hdm_i.dm.android.mapcore.MapView.Vec3[] array) {
        // Null or empty input returns at once without calling the SDK.
        if (array == null || array.length == 0) {
            return;
        }

        // Projection runs on copies, then fresh Vec3 objects are written back into the caller's
        // slots. The array's contents change, but the original Vec3 objects are left as they were.
        Vec3[] temp = new Vec3[array.length];

        for (int i = 0; i < temp.length; i++) {
            com.hdm_i.dm.android.mapcore.MapView.Vec3 point = array[i];
            temp[i] = new com.hdm_i.dm.android.mapcore.MapView.Vec3(point.getX(),
                    point.getY(), point.getZ());
        }

        projectPoints(temp);

        for (int i = 0; i < array.length; i++) {
            com.hdm_i.dm.android.mapcore.MapView.Vec3 point = temp[i];
            array[i] = new com.hdm_i.dm.android.mapcore.MapView.Vec3(point.getX(),
                    point.getY(), point.getZ());
        }

    }

    public Projection getProjection() {
        return PROJECTION;
    }

    /**
     * Re-queries the maximum floor on every call while a database exists and caches it in
     * levelCount; otherwise it returns the last stored value.
     */
    public int getLevelCount() {
        if (getDatabaseHelper() != null) {
            levelCount = getDatabaseHelper().mapDao.getMaxFloor();
        }
        return levelCount;
    }

    /**
     * Returns null when no database helper exists; otherwise it returns whatever the POI DAO
     * returns for the id.
     */
    public GeoItem getBubble(long id) {
        GeoItem item = null;
        if (getDatabaseHelper() != null) {
            item = getDatabaseHelper().poiDao.getGeoItem(id);
        }
        return item;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public int getDefaultLevel() {
        return this.defaultLevel;
    }

    public int getLevelHeight() {
        return levelHeight;
    }

    public void setLevelHeight(int levelHeight) {
        this.levelHeight = levelHeight;
    }

    /**
     * Decides per frame which map objects are shown, based on type, subtype, level and squared
     * camera height. Arrays are indexed by type (0 to 511) and store squared distances, so they
     * can be compared with the squared levelDistance without a square root. _typesLock is held
     * from beforeStart to afterFinish, so process runs under it.
     */
    protected class TypeVisibilityDelegate implements com.hdm_i.dm.android.mapcore.Visibility.Delegate {
        protected float levelDistance = 0.f;
        protected final boolean[] _types = new boolean[512];
        protected final float[] _labels = new float[512];
        protected final float[] _type_distances_far = new float[512];
        protected final float[] _type_distances_near = new float[512];
        protected final Set<Pair<Short, Short>> _blackList = new HashSet<Pair<Short, Short>>();
        protected final HashMap<Pair<Short, Short>, Pair<Float, Float>> _distanceList = new HashMap<Pair<Short, Short>, Pair<Float, Float>>();
        protected final ReentrantLock _typesLock = new ReentrantLock();

        public TypeVisibilityDelegate() {
            configureVisibility();
        }

        private float pow2(float c) {
            return c * c;
        }

        /**
         * Fills every type with the squared global bounds, then overrides per type and adds
         * squared type/subtype pairs. For example, max_distance 300 becomes 90000, visible while
         * the eye is at most 300 above the level. Squaring Float.MIN_VALUE underflows to 0.
         */
        private void configureVisibility() {
            if (mapVisibilityConfig != null) {
                try {
                    for (short i = 0; i < 512; i++) {
                        _type_distances_near[i] = pow2(mapVisibilityConfig.default_min);
                        _type_distances_far[i] = pow2(mapVisibilityConfig.default_max);
                        _labels[i] = pow2(Float.MIN_VALUE);
                    }
                    // A null types or subtypes array, a null per-type distance or a type outside 0
                    // to 511 throws a RuntimeException. The catch then clears the pairs and
                    // rewrites every array entry with the defaults.
                    for (MapVisibilityConfig.FeatureType type : mapVisibilityConfig.types) {
                        _type_distances_near[type.type] = pow2(type.type_min);
                        _type_distances_far[type.type] = pow2(type.type_max);
                        for (MapVisibilityConfig.FeatureSubType subtype : type.subtypes) {
                            Pair<Short, Short> key = new Pair<Short, Short>((short) type.type,
                                    (short) subtype.subtype);
                            Pair<Float, Float> value = new Pair<Float, Float>(
                                    pow2(subtype.subtype_min), pow2(subtype.subtype_max));
                            _distanceList.put(key, value);
                        }
                    }
                } catch (RuntimeException e) {
                    _distanceList.clear();
                    configureVisibilityDefault();
                }
            } else {
                configureVisibilityDefault();
            }
        }

        /**
         * Shows every type at any distance, except types 6 and 7. Their near bound of 22500 is
         * compared with the squared distance, so they stay hidden while the eye is less than 150
         * above the level.
         */
        private void configureVisibilityDefault() {
            for (short i = 0; i < 512; i++) {
                _type_distances_far[i] = Float.POSITIVE_INFINITY;
                _type_distances_near[i] = 0f;
                _labels[i] = 0f;
            }

            _type_distances_near[6] = 4500 * 5;
            _type_distances_near[7] = 4500 * 5;

            _labels[0] = _labels[2] = 4500 * 5;
        }

        @Override
        public void beforeStart(
                com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
            // Treats each level as 10 units high. For example, eye z 120 on level 2 gives d = 100
            // and levelDistance = 10000. The lock is taken here and released in afterFinish, and
            // ReentrantLock requires both calls on the same thread.
            float d = getCamera().getEye().getZ() - 10
                    * query.world.level;
            _typesLock.lock();
            this.levelDistance = d * d;
        }

        @Override
        public void afterFinish(
                com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
            _typesLock.unlock();
        }

        @Override
        public void process(
                com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
            // Walks every queried object and writes 31 for shown or 0 for hidden into the query's
            // visibility array.
            int level = query.world.level;
            com.hdm_i.dm.android.mapcore.Visibility.Objects objects = query.objects;
            int count = objects.count;
            long[] ids = objects.id;
            int[] level_ids = objects.level;
            short[] types = objects.type;
            short[] subtypes = objects.subtype;
            float[] distances_sqr = objects.distanceSqr;
            int[] visibility = objects.visibility;
            for (int i = 0; i < count; ++i) 
            {
                // Type 0, subtype 11 objects are treated as one level lower. The decrement is
                // written into the query's own level array, so an object on level 2 counts as
                // level 1 for the comparison below.
                if (types[i] == 0 && subtypes[i] == 11) 
                {
                    --level_ids[i];
                }

                // Objects on a level above the current one are always hidden, before any distance
                // rule is checked.
                if (level < level_ids[i]) {
                    visibility[i] = 0;
                    continue;
                }

                // Type 1 objects are hidden on levels above 1 only when the module provider
                // enables hasShadowHack.
                if (types[i] == 1
                        && query.world.level > 1
                        && MapHDMobilModuleProvider.getInstance()
                        .hasShadowHack()) {
                    visibility[i] = 0;
                    continue;
                }

                int newVisible = visibility[i];
                // Objects start as shown; only the rules below can hide them.
                newVisible = 31;

                if (_types[types[i]]) {
                    newVisible = 0;
                }
                else {
                    Pair<Short, Short> typesPair = new Pair<Short, Short>(
							Short.valueOf(types[i]), Short.valueOf(subtypes[i]));
                    // A type/subtype pair rule from _distanceList takes precedence; otherwise the
                    // type-wide near/far bounds decide the result.
                    if (_distanceList.containsKey(typesPair)) {
                        Pair<Float, Float> distance = _distanceList.get(typesPair);
                        if (levelDistance < distance.first
                                || levelDistance > distance.second)
                            newVisible = 0;
                        else
                            newVisible = 31;
                    } else {
                        // Shown only when near ≤ levelDistance ≤ far. With defaults of 0 and
                        // infinity, every object that reaches this check is shown.
                        if (levelDistance < _type_distances_near[types[i]]
                                || levelDistance > _type_distances_far[types[i]])
                            newVisible = 0;
                        else
                            newVisible = 31;
                    }
                }

                // Writes only when the value changes, leaving unchanged entries as they were.
                if (newVisible != visibility[i]) {
                    visibility[i] = newVisible;
                }
            }
        }
    }

    /**
     * Map Visibility configuration used during map rendering
     */
    public class MapVisibilityConfig {
        @SerializedName("min_distance")
        public Float default_min = 0f;
        @SerializedName("max_distance")
        public Float default_max = Float.POSITIVE_INFINITY;
        @SerializedName("types")
        public FeatureType[] types;

        public class FeatureType {
            @SerializedName("min_distance")
            public Float type_min;
            @SerializedName("max_distance")
            public Float type_max;
            @SerializedName("type")
            public int type;
            @SerializedName("subtypes")
            public FeatureSubType[] subtypes;
        }

        public class FeatureSubType {
            @SerializedName("min_distance")
            public Float subtype_min;
            @SerializedName("max_distance")
            public Float subtype_max;
            @SerializedName("subtype")
            public int subtype;
        }

    }

    /**
     * Attaches the listener's tap delegate to this view itself.
     */
    public void setMapTapListener(SimpleMapTapListener listener) {
        setMapTapListener(this, listener);
    }

    /***
     * Do selection of the geo-object on the base of the identifiers
     *
     * @param id identifier of the geo-object to highlight
     */
    public void setSingleObjectHighlighted(long id) {
        // Clears the previous highlight before setting the new one, both animated per isAnimated,
        // then remembers the id. Passing the same id twice clears it and highlights it again.
        setObjectHighlighted(getLastGeoId(), false, isAnimated);
        setObjectHighlighted(id, true, isAnimated);

        setLastGeoId(id);
    }

    /**
     * First startup stage. onPreExecute shows a non-cancelable loading dialog, doInBackground
     * fetches and unpacks map data, and onPostExecute continues setup on the main thread.
     */
    public class InitDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new CompatProgressDialog(context).newInstance();

            progressDialog.setMessage(context.getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // All download and unzip work is skipped when the fragment bundle is set.
            if (MapHDMViewerFragment.mBundle == null) {
                if (MapDownload.getReadyToDL()) {
                    // On API 23 and above, the module's URL is looked up for the current event and
                    // registered before downloadMap runs; on older versions downloadMap runs
                    // without this registration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        long eventId = Application.getInstance().getEventId();

                        String urlMap = Application.getInstance()
                                .getDaoSession(eventId).getMapHDMobilModuleDao()
                                .load(moduleId).getUrl();

                        MapDownload.initFileToDownload(
                                eventId, moduleId, urlMap, true);

                    }

                    MapDownload.downloadMap(moduleId);

                    MapDownload.removeOldFiles();
                }

                // Runs whenever the bundle is null, whether or not a download happened this time.
                MapDownload.unzipDeepMap(moduleId);
            }
            return (Void) null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);
            // Must come before TypeVisibilityDelegate is created below, because its constructor
            // reads the visibility config loaded here.
            MapView.this.initializeDatabase();


            try {
                // Parses a fixed timestamp in the America/Chicago zone; if it fails, the current
                // time is used instead.
                MapView.this.activeTime = ObjectMapping
                        .getTimeFromIsoTimestamp("2015-03-12T00:00:00",
                                "America/Chicago");

            } catch (ParseException e) {
                L.e("demo::MapView", "Error: " + e);
                MapView.this.activeTime = ObjectMapping.getCurrentTime();
            }
            // The UTC and local renderings are built only for the log line.
            Date date = ObjectMapping.getDate(MapView.this.activeTime);
            DateFormat dateFormatUTC = ObjectMapping
                    .getDateFormatForTimeZone("UTC");
            DateFormat dateFormatLocal = ObjectMapping
                    .getDateFormatForTimeZone("America/Chicago");
            String timeUTC = dateFormatUTC.format(date);
            String timeLocal = dateFormatLocal.format(date);

            L.i("demo::MapView", "MAP ACTIVE TIME: " + MapView.this.activeTime + " UTC: "
                    + timeUTC + " LOCAL: " + timeLocal);

            // Created before DataInitTask starts, because its uploads and the later scene build
            // all go through this AssetsManager.
            assetsManager = new AssetsManager(context);
            mDataInitTask = new DataInitTask();
            mDataInitTask.execute();

            MapView.this.setBackgroundColor(0xfff4f3f0);

            _visibilityDelegate = new TypeVisibilityDelegate();
            MapView.this.setVisibilityDelegate(_visibilityDelegate);
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
            super.onCancelled();
        }
    }

    /**
     * Second startup stage. It registers resource files from assets, app storage and the external
     * hdmmap folder in the background. Then, if the view was not disposed meanwhile, it sets the
     * load delegate and builds the projection and the scene on the main thread.
     */
    public class DataInitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            L.i("demo::MapView", "Uploading raw data...");

            uploadAllResourcesFromAssets();
            uploadAllResourcesFromStorage(ExternalStorageMapUtil
                    .getStoragePath(context));
            // Upload PLists and PVRs
            uploadPlistPvrFromStorage(ExternalStorageMapUtil.SDPath
                    + "/hdmmap");

            L.i("demo::MapView", "Raw data uploaded.");

            return (Void) null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            super.onPostExecute(success);

            if (!MapView.this.isDisposed) {

                // The load delegate is installed before setScene so the SDK's finish callback can
                // reach the ready delegate.
                MapView.this.setLoadDelegate(new LoadDelegate() {

                    @Override
                    public void onStartLoad() {
                        L.i("demo::MapView", "Map view started to loading data.");
                    }

                    @Override
                    public void onFinishLoad() {
                        L.i("demo::MapView", "Map view finished loading data.");
                        // delegateReady is read when loading finishes, so a delegate set after
                        // init() is still notified if it was set before loading completed.
                        if (delegateReady != null) {
                            delegateReady.onReady();
                        }
                    }

                    @Override
                    public void onFailLoad(int error) {
                        // Only logs; the ready delegate is not called when loading fails.
                        L.e("demo::MapView", "Error while setting Delegate of MapView");
                    }
                });

                L.i("demo::MapView", "Creating mapping...");

                createMapping();

                L.i("demo::MapView", "Mapping created.");

                L.i("demo::MapView", "Initing ProjectionDefinition...");

                // Runs after the uploads so the database path lookup can succeed, and before the
                // scene is built.
                initProjectionDefinition();

                L.i("demo::MapView", "ProjectionDefinition inited.");

                L.i("demo::MapView", "Creating scene...");

                // The scene is kept in a field so dispose can release it.
                scene = createScene();
                MapView.this.setScene(scene);

                L.i("demo::MapView", "Scene created.");
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
            super.onCancelled();
        }

    }

    /**
     * Bounds of a map area on a given level, with its center point
     */
    public static class MapBounds {
        private double top;
        private double bottom;
        private double left;
        private int level;
        private Vec2 center;

        public MapBounds(double top, double bottom, double left, double right,
                         int level) {
            this.top = top;
            this.bottom = bottom;
            this.left = left;
            this.bottom = bottom;
            this.level = level;
            // The center is the midpoint computed in float. For example, left 10, right 20, top
            // 40, bottom 30 give (15, 35).
            float x = (float) (left + right) / 2;
            float y = (float) (top + bottom) / 2;
            center = new Vec2(x, y);
        }

        public Vec2 getCenterPoint() {
            return center;
        }
    }

    /**
     * @deprecated Performs no work.
     */
    @Deprecated
    public class DataUpdateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onCancelled() {
            // Like the other tasks, a cancel dismisses the shared dialog.
            progressDialog.dismiss();
            super.onCancelled();
        }
    }

    public InitDatabaseTask getInitDatabaseTask() {
        return this.mInitDatabaseTask;
    }

    public DataInitTask getDataInitTask() {
        return this.mDataInitTask;
    }

    public DataUpdateTask getDataUpdateTask() {
        return this.mDataUpdateTask;
    }

    public MapVisibilityConfig getMapViewMapVisibilityConfig() {
        return this.mapVisibilityConfig;
    }

    /**
     * Showing creates the dialog only if none exists; otherwise it just changes the message of the
     * existing one. Hiding calls dismiss on the field, so a dialog must already have been created
     * by init() or a previous show.
     */
    public void setRoutingProgressDialog(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new CompatProgressDialog(context).newInstance();
                progressDialog.setMessage("Initializing routing...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.setMessage("Initializing routing...");
            }
        } else
            progressDialog.dismiss();

    }
}
