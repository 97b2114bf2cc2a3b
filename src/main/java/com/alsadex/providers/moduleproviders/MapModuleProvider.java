/*
 * Reads map data for one event from the event's greenDAO session: plans, booths, points of
 * interest, waypoints, map locations and the entities placed on them. Instance methods use the
 * event id and module id given to the constructor, and static methods take the event id as an
 * argument. Most lookups go through the DAO query builders, while joins across tables are
 * hand-written SQL, run either as raw cursors or through Query.internalCreate so the DAO turns
 * rows into entities. Nothing is cached, so each call queries the database again.
 */
package com.alsadex.providers.moduleproviders;

import android.database.Cursor;

import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.models.Booth;
import com.alsadex.models.GEBooth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.CursorUtils;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MapModuleProvider extends AllMapsModuleProvider {

  public static String menuId() {
    return "map";
  }

  @Override
  public String getMenuId() {
    return menuId();
  }

  /**
   * Selects waypoints whose source id matches a MAP_LOCATION id, ordered by that location's map,
   * so waypoints come out grouped map by map.
   */
  private final static String REQUEST_WAYPOINT_BY_MAP = "SELECT DISTINCT(T._id)," + " T.SOURCE_ID," + " T.DESTINATION_ID," + " T.MODULE_ID," + " T.DISTANCE "
          + " FROM WAYPOINT T " + " INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.Id.columnName + "=T."
          + WaypointDao.Properties.SourceId.columnName + " ORDER BY ml." + MapLocationDao.Properties.MapId.columnName + ";";

  /**
   * The DAO reads entity rows by column position, so this projection lists the POI columns in
   * entity order; GROUP BY on the id keeps one row per POI even when several locations on the map
   * point to it.
   */
  private final static String REQUEST_POI_FOR_MAP = "SELECT DISTINCT(T.ID)," + " T.MODULE_ID," + " T.NAME," + " T.ICON," + " T.ICON_SELECTED "
          + " FROM POI T " + " INNER JOIN MAP_LOCATION ml " + " ON ml."
          + MapLocationDao.Properties.TargetId.columnName + "=T." + PoiDao.Properties.Id.columnName + " WHERE ml." + MapLocationDao.Properties.MapId.columnName
          + "=? GROUP BY T." + PoiDao.Properties.Id.columnName;

  /**
   * The outer joins keep booths that have no map location or no linked entity, while the inner
   * join to PLAN keeps only booths whose map id matches a plan, so the plan name column is always
   * filled.
   */
  private final static String REQUEST_BOOTH_DIALOG_PROJECTION = " SELECT T." + BoothDao.Properties.Id.columnName + ", T." + BoothDao.Properties.MapId.columnName
          + ", T." + BoothDao.Properties.Name.columnName + ", p." + PlanDao.Properties.Name.columnName + ", T." + BoothDao.Properties.InnerBox.columnName + ", le."
          + LnsEntityDao.Properties.Name.columnName + " FROM BOOTH T " + " LEFT OUTER JOIN MAP_LOCATION ml ON ml."
          + MapLocationDao.Properties.BoothId.columnName + "=T." + BoothDao.Properties.Link.columnName + " LEFT OUTER JOIN LNS_ENTITY le ON le."
          + LnsEntityDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.TargetId.columnName + " INNER JOIN PLAN p ON p."
          + PlanDao.Properties.Id.columnName + "=T." + BoothDao.Properties.MapId.columnName;

  /**
   * Each of the three placeholders takes the same search pattern, so a row matches when the entity
   * name, the booth name or the plan name contains it.
   */
  private final static String REQUEST_BOOTH_DIALOG_SELECTION = " WHERE " + " UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") LIKE ? "
          + " OR UPPER(T." + BoothDao.Properties.Name.columnName + ") LIKE ? " + " OR UPPER(p." + PlanDao.Properties.Name.columnName + ") LIKE ? ";

  /**
   * The middle sort key is a 0/1 test, so within each plan rows with a non-empty entity name (0)
   * sort before rows with a missing or empty one (1); for example, plan "A" with booths "B2"
   * (entity "Zed") and "B1" (no entity) lists B2 first.
   */
  private final static String REQUEST_BOOTH_DIALOG_ORDER_MAP = " ORDER BY UPPER(p." + PlanDao.Properties.Name.columnName + ") ASC, le. "
          + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "='', UPPER(le." + LnsEntityDao.Properties.Name.columnName
          + ") ASC, UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";

  /**
   * Same ordering as the map sort without the plan name key: rows with a named entity first, then
   * by entity name, then by booth name.
   */
  private final static String REQUEST_BOOTH_DIALOG_ORDER_ALPHA = " ORDER BY le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le."
          + LnsEntityDao.Properties.Name.columnName + "='', UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC, UPPER(T." + BoothDao.Properties.Name.columnName
          + ") "
          + "ASC";

  private long mEventId;

  private String mModuleId;

  public MapModuleProvider(long eventId, String moduleId) {
    mEventId = eventId;
    mModuleId = moduleId;
  }

  @Override
  public String getModuleId() {
    return mModuleId;
  }

  public Plan loadMap(String moduleId) {
    return loadMap(mEventId, moduleId);
  }

  /**
   * Loads a plan by its primary key in the given event, so the argument must be a plan id.
   */
  public static Plan loadMap(long eventId, String moduleId) {
    return Application.getInstance().getDaoSession(eventId).getPlanDao().load(moduleId);
  }

  /**
   * Returns a greenDAO lazy list, which keeps a cursor open until the caller closes it; plans are
   * ordered by sort value, then hall, then name.
   */
  public List<Plan> getPlans() {
    return Application.getInstance().getDaoSession(mEventId).getPlanDao().queryBuilder().where(PlanDao.Properties.ModuleId.eq(mModuleId))
            .orderAsc(PlanDao.Properties.Sort, PlanDao.Properties.Hall, PlanDao.Properties.Name).listLazy();
  }

  /**
   * Queries the event passed in, not the one given to the constructor.
   */
  public boolean hasBoothsForMap(long eventId, String mapId) {
    return Application.getInstance().getDaoSession(eventId).getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(mapId)).count() > 0;
  }

  public MapModule getModule() {
    return Application.getInstance().getDaoSession(mEventId).getMapModuleDao().load(mModuleId);
  }

  public List<Poi> getPois(String mapId) {
    return Query.internalCreate(Application.getInstance().getDaoSession(mEventId).getPoiDao(), REQUEST_POI_FOR_MAP, Arrays.asList(new Object[] { mapId }).toArray()).list();
  }

  public Booth getBooth(String boothId) {
    // Booths are matched on their link column, not their primary key; when several share it, only
    // the first row returned is used, and null means none matched.
    List<Booth> booths = Application.getInstance().getDaoSession(mEventId).getBoothDao().queryBuilder().where(BoothDao.Properties.Link.eq(boothId)).build().list();
    return CollectionsUtils.isEmpty(booths) ? null : booths.get(0);
  }

  /**
   * Returns an open raw cursor over the booth projection; the caller owns it and must close it.
   */
  public Cursor getLnsDuplicatedSortedByAlpha(String searchContext) {
    String query = REQUEST_BOOTH_DIALOG_PROJECTION + REQUEST_BOOTH_DIALOG_SELECTION + REQUEST_BOOTH_DIALOG_ORDER_ALPHA + ";";
    // A null search becomes an empty string, so the pattern is "%%", which matches every non-null
    // value.
    if (null == searchContext) {
      searchContext = "";
    }
    // The search text is wrapped in wildcards for a substring match, so "hall" becomes "%hall%",
    // bound once for each of the three LIKE clauses.
    String[] parameters = new String[] { "%" + searchContext + "%", "%" + searchContext + "%", "%" + searchContext + "%" };
    return Application.getInstance().getDaoSession(mEventId).getDatabase().rawQuery(query, parameters);
  }

  /**
   * Same query and parameters as the alphabetical variant, but grouped by plan name first; the
   * caller must close the cursor.
   */
  public Cursor getLnsDuplicatedSortedByMap(String searchContext) {
    String query = REQUEST_BOOTH_DIALOG_PROJECTION + REQUEST_BOOTH_DIALOG_SELECTION + REQUEST_BOOTH_DIALOG_ORDER_MAP;
    if (null == searchContext) {
      searchContext = "";
    }
    String[] parameters = new String[] { "%" + searchContext + "%", "%" + searchContext + "%", "%" + searchContext + "%" };

    return Application.getInstance().getDaoSession(mEventId).getDatabase().rawQuery(query, parameters);
  }

  /**
   * Counts distinct entities that have an "lns" map location inside an enabled map module.
   */
  public static boolean hasActivatedLocatedLns(long eventId) {
    boolean result = false;
    String query = "SELECT COUNT(DISTINCT(le." + LnsEntityDao.Properties.Id.columnName + ")) FROM LNS_ENTITY le  INNER JOIN " +
            "MAP_LOCATION ml ON ml." + MapLocationDao.Properties.TargetId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN " +
            "MAP_MODULE mm ON mm." + MapModuleDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.ModuleId.columnName + " WHERE mm." +
            MapModuleDao.Properties.IsEnabled.columnName + "=1" + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\"";
    Cursor c = null;
    try {
      c = Application.getInstance().getDaoMaster(eventId).getDatabase().rawQuery(query,
              new String[] {});
      // With no row the result stays false.
      if (c != null && c.moveToFirst()) {
        int count = c.getInt(0);
        if (count > 0) {
          result = true;
        }
      }
    } finally {
      // Runs even when the query throws, so the cursor is released on every path.
      CursorUtils.quietClose(c);
    }
    return result;
  }

  /**
   * Returns plans of enabled modules that hold at least one "lns" location whose entity is marked
   * favorite; the favorite flag is bound as the string "1".
   */
  public static List<Plan> getEnabledMapsWithLocatedFavoritedLns(long eventId) {
    String query = "SELECT DISTINCT(T.ID), T.MODULE_ID, T.NAME, T.TYPE, T.HALL, T.IS3D_DEFAULT_ENABLED, T.SORT, T.WALL_HEIGHT, T.ECHELLE, T.IMAGE_URL, T.LOD,"
            + " T.IMAGE_WIDTH, T.IMAGE_HEIGHT, T.THUMB_URL, T.COLOR_GLOBAL_FILL, T.COLOR_GLOBAL_STROKE, T.COLOR_GLOBAL_TEXT, T.COLOR_HOVER_FILL, T.COLOR_HOVER_STROKE,"
            + " T.COLOR_HOVER_TEXT, T.COLOR_HIGHLIGHT_FILL, T.COLOR_HIGHLIGHT_STROKE, T.COLOR_HIGHLIGHT_TEXT, T.COLOR_FAVORITE_FILL, T.COLOR_FAVORITE_STROKE,"
            + " T.COLOR_FAVORITE_TEXT, T.LAT_LON_BOX_NORTH, T.LAT_LON_BOX_SOUTH, T.LAT_LON_BOX_EAST, T.LAT_LON_BOX_WEST, T.LAT_LON_BOX_ROTATION, T.LAT_LON_BOX_ALTITUDE,"
            + " T.PATHFINDING_SCALE, T.PATHFINDING_X, T.PATHFINDING_Y, T.PATHFINDING_WIDTH, T.PATHFINDING_HEIGHT, T.GEOLOC_TYPE "
            + " FROM PLAN T " + " INNER JOIN LNS_ENTITY le ON ml." + MapLocationDao.Properties.TargetId
            .columnName + "=le." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN MV_LNS mv ON mv." + MvLnsDao.Properties.EntId.columnName + "="
            + "le." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN " +
            "MAP_LOCATION ml ON ml." + MapLocationDao.Properties.MapId.columnName + "=T." + PlanDao.Properties.Id.columnName
            + " INNER JOIN MAP_MODULE mm ON mm." + MapModuleDao.Properties.Id.columnName + "=T." + PlanDao.Properties.ModuleId.columnName + " WHERE mm." +
            MapModuleDao.Properties.IsEnabled.columnName + "=1" + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\" AND mv." + MvLnsDao.Properties
            .Favorite.columnName + "=?;";

    List<Object> params = new ArrayList<Object>();
    params.add("1");
    return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getPlanDao(), query, params.toArray()).list();
  }

  /**
   * Returns the ids of favorite entities placed on the given map, with an empty array when none
   * match.
   */
  public static String[] getFavoriteLocatedLnsIdsByMap(long eventId, String mapId) {
    String query = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED,"
            + " T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE,"
            + " T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3,"
            + " T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS "
            + " FROM LNS_ENTITY T " + " INNER JOIN MV_LNS mv ON mv." + MvLnsDao.Properties.EntId.columnName + "="
            + "T." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN " +
            "MAP_LOCATION ml ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + LnsEntityDao.Properties.Id.columnName + " WHERE ml." +
            MapLocationDao.Properties.MapId.columnName + "=?" + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\"" + " AND mv." + MvLnsDao.Properties
            .Favorite.columnName + "=?;";
    List<Object> params = new ArrayList<Object>();
    params.add(mapId);
    params.add("1");
    List<LnsEntity> lns = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getLnsEntityDao(), query, params.toArray()).list();
    // The array is sized from the query result, so each slot is filled exactly once by the loop.
    String[] result = new String[lns.size()];
    int i = 0;
    for (LnsEntity entity : lns) {
      result[i] = entity.getId();
      i++;
    }
    return result;
  }

  /**
   * The category id is bound to a LIKE, so any wildcards in it widen the match; parameters follow
   * placeholder order, the category one in the join before the map one in the WHERE clause.
   */
  public static String[] getLocatedLnsIdsByMapAndByCategory(long eventId, String mapId, String categoryId) {
    String query = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED,"
            + " T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE,"
            + " T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3,"
            + " T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS "
            + " FROM LNS_ENTITY T "
            + " INNER JOIN " +
            "MAP_LOCATION ml ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN " +
            "ALNS_ENTITY_CATEGORY aec ON aec.ID_CATEGORY LIKE ? AND aec.ID_ENTITY = T.ID " + " WHERE ml." + MapLocationDao.Properties.MapId.columnName + "=?"
            + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\"";
    List<Object> params = new ArrayList<Object>();
    params.add(categoryId);
    params.add(mapId);
    List<LnsEntity> lns = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getLnsEntityDao(), query, params.toArray()).list();
    String[] result = new String[lns.size()];
    int i = 0;
    for (LnsEntity entity : lns) {
      result[i] = entity.getId();
      i++;
    }
    return result;
  }

  /**
   * Counts every map module, enabled or not.
   */
  public static boolean hasAtLeastOneMap(long eventId) {

    return !CollectionsUtils.isEmpty(Application.getInstance().getDaoSession(eventId).getMapModuleDao().loadAll());
  }

  /**
   * Scans all entity modules of the given event and stops at the first whose settings report a
   * color plan; modules or settings that are null are skipped.
   */
  public boolean hasPinMap(long eventId) {
    boolean hasPinMap = false;

    List<LnsModule> lnsModules = Application.getInstance().getDaoSession(eventId).getLnsModuleDao().loadAll();
    for (LnsModule module : lnsModules) {
      if (module != null) {
        if (module.getLnsSettings() != null) {
          hasPinMap = BooleanUtils.falseIfNull(module.getLnsSettings().getHasColorPlan());
          if (hasPinMap) {
            break;
          }
        }
      }
    }
    return hasPinMap;
  }

  public static String getModuleIdForMap(long eventId, String mapId) {
    Plan map = Application.getInstance().getDaoSession(eventId).getPlanDao().load(mapId);
    return (map != null) ? map.getModuleId() : null;
  }

  /**
   * Reads the start booth stored in the application bundle; whatever is stored under this key must
   * be a GEBooth, or the cast throws.
   */
  public static GEBooth getExternalStart() {
    return (GEBooth) Application.getBundleMap().getSerializable("key_bundle_start");
  }

  public static GEBooth getExternalDestination() {
    return (GEBooth) Application.getBundleMap().getSerializable("key_bundle_destination");
  }

  /**
   * Takes no parameters, so the empty array binds nothing.
   */
  public static List<Waypoint> getWaypointsOrderedByMap(long eventId) {
    return Query.internalCreate(
            Application.getInstance().getDaoSession(eventId).getWaypointDao(), REQUEST_WAYPOINT_BY_MAP, new ArrayList<Object>().toArray()).list();
  }

  /**
   * The three conditions are combined with AND: locations on the given map, targeting "lns", whose
   * target id is one of the given ids.
   */
  public List<MapLocation> getMapLocationsForLnsList(String mapId, String[] lnsIds) {
    return Application.getInstance().getDaoSession(mEventId).getMapLocationDao().queryBuilder().where(MapLocationDao.Properties.MapId.eq(mapId), MapLocationDao.Properties.TargetType.eq("lns"), MapLocationDao.Properties.TargetId.in(lnsIds)).build().list();
  }

  //util methods

  public static String getPlanName(final Plan plan) {
    // A null plan yields an empty name instead of a null.
    return plan != null ? plan.getName() : "";
  }

}
