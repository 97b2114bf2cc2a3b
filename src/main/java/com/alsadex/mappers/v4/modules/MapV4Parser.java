/*
 * Streams a map module's JSON object through Jackson's token parser and stores it through the DAO
 * session: the module row, its plans with their booths and walls, POIs, waypoints, and location
 * and link rows. parse walks the top-level keys and hands the parser, sitting on each value's
 * first token, to a helper that consumes exactly that value, so the outer loop resumes at the next
 * key. With the update flag set, most helpers first delete the rows they are about to rewrite, and
 * module and plan rows use insertOrReplace instead of insert. The helpers that clear old rows
 * filter by module.getId() or the plan's id, so they rely on "_id" having been read earlier in the
 * same object. The shared mCurrentName field is overwritten by every nested loop and only holds
 * the key currently being handled.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.common.shapes.ShapeUtils;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WallDao;
import com.alsadex.dao.WaypointDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Booth;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;

import java.io.IOException;
import java.util.Iterator;

import timber.log.Timber;

public class MapV4Parser extends V4Parser {

	public MapV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
		super(totalLength, daoSession, eventId, update);
	}

	@Override
	public MapModule parse(JsonParser parser) throws MapperException {
		Timber.d("Parsing Map module...");
		MapModule module = new MapModule();
		
		try {
			// Each pass reads one token. For a known key the branch advances onto the value and
			// lets the helper consume it. For an unknown key, skipChildren does nothing on the
			// FIELD_NAME token; the next pass lands on the value, which still reports the same
			// name, and skipChildren then skips a nested object or array.
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				mCurrentName = parser.getCurrentName();

				if (mCurrentName != null) {
					if ("_id".equals(mCurrentName)) {
						parser.nextToken();
						module.setId(parser.getValueAsString());
					} else if ("name".equals(mCurrentName)) {
						parser.nextToken();
						module.setName(parser.getValueAsString());
						// Posts the module name on the event bus while updating, using the value
						// token just read.
						if (mUpdate)
							EventBus.getDefault().post(
									new NotifyUpdateModuleEvent(mEventId,
											parser.getValueAsString(), false));
					} else if ("isAvailable".equals(mCurrentName)) {
						parser.nextToken();
						module.setIsEnabled(parser.getValueAsBoolean());
					} else if ("pois".equals(mCurrentName)) {
						parser.nextToken();
						parsePOIs(module, parser);
					} else if ("locations".equals(mCurrentName)) {
						parser.nextToken();
						parseLocations(module, parser);
					} else if ("links".equals(mCurrentName)) {
						parser.nextToken();
						parseLinks(module, parser);
					} else if ("waypoints".equals(mCurrentName)) {
						parser.nextToken();
						parseWaypoints(module, parser);
					} else if ("elements".equals(mCurrentName)) {
						parser.nextToken();
						parseElements(module, parser);
					} else {
						parser.skipChildren();
					}
					notifyProgress(parser);
				}
			}

			// The module row is written only after the whole object has been read, so child rows
			// such as plans and POIs are already stored before it.
			if (mUpdate) {
				mDaoSession.getMapModuleDao().insertOrReplace(module);
			} else {
				mDaoSession.getMapModuleDao().insert(module);
			}

		} catch (IOException e) {
			// Jackson I/O and parse errors surface to callers wrapped in MapperException.
			throw new MapperException(e);
		}
		Timber.d("Map module parsed successfully");

		return module;
	}

	/**
	 * Parse elements
	 * 
	 * @param module
	 * @param parser
	 */
	private void parseElements(MapModule module, JsonParser parser) throws IOException {
		// Both "delete" and "list" are optional; any other key's value is skipped whole with
		// skipChildren so the loop stays aligned on this object's END_OBJECT.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			// The parser sits on this object's START_OBJECT when called; the loop ends on the
			// matching END_OBJECT.
			mCurrentName = parser.getCurrentName();

			if (mCurrentName != null) {
				if ("delete".equals(mCurrentName)) {
					parser.nextToken();
					deleteElements(module, parser);
				} else if ("list".equals(mCurrentName)) {
					parser.nextToken();
					parseElementsArray(module, parser);
				} else {
					parser.skipChildren();
				}
			}
		}
	}

	private void parseElementsArray(MapModule module, JsonParser parser) throws IOException {
		// Each pass starts on a plan's START_OBJECT; the inner loop then reads that plan's keys
		// until its END_OBJECT.
		while (parser.nextToken() != JsonToken.END_ARRAY) {
			Plan plan = new Plan();
			plan.setModule(module);
			
			// Default values
			plan.setWallHeight(0f);
			plan.setIs3dDefaultEnabled(false);
			plan.setPathfindingScale(0.25f);

			while (parser.nextToken() != JsonToken.END_OBJECT) {
				mCurrentName = parser.getCurrentName();

				if (mCurrentName != null) {
					// A plan's id may arrive under either "_id" or "id"; if both are present, the
					// later one wins.
					if ("_id".equals(mCurrentName) || "id".equals(mCurrentName)) {
						parser.nextToken();
						plan.setId(parser.getValueAsString());
					} else if ("name".equals(mCurrentName)) {
						parser.nextToken();
						plan.setName(parser.getValueAsString());
					} else if ("type".equals(mCurrentName)) {
						parser.nextToken();
						plan.setType(parser.getValueAsString());
					} else if ("is3dDefaultEnabled".equals(mCurrentName)) {
						parser.nextToken();
						plan.setIs3dDefaultEnabled(parser.getValueAsBoolean());
					} else if ("wallHeight".equals(mCurrentName)) {
						parser.nextToken();
						plan.setWallHeight((float) parser.getValueAsDouble());
					} else if ("echelle".equals(mCurrentName)) {
						parser.nextToken();
						plan.setEchelle((float) parser.getValueAsDouble());
					} else if ("hall".equals(mCurrentName)) {
						parser.nextToken();
						plan.setHall(parser.getValueAsString());
					} else if ("sort".equals(mCurrentName)) {
						parser.nextToken();
						// A value that cannot be read as an int gives a sort of 0.
						plan.setSort(parser.getValueAsInt(0));
					} else if ("thumb".equals(mCurrentName)) {
						parser.nextToken();
						plan.setThumbUrl(parser.getValueAsString());
					} else if ("img".equals(mCurrentName)) {
						parser.nextToken();
						// readValueAsTree consumes the whole nested object and leaves the parser
						// on its END_OBJECT, so the plan loop carries on with the next key.
						JsonNode node = parser.readValueAsTree();
						if (node.hasNonNull("url")) {
							plan.setImageUrl(node.get("url")
									.textValue());
						}
						if (node.hasNonNull("w")) {
							plan.setImageWidth(node.get("w")
									.asInt(0));
						}
						if (node.hasNonNull("h")) {
							plan.setImageHeight(node.get("h")
									.asInt(0));
						}
						if (node.hasNonNull("lod")) {
							// lod falls back to 1 when the value cannot be read as an int.
							plan.setLod(node.get("lod").asInt(1));
						}
					} else if ("colors".equals(mCurrentName)) {
						parser.nextToken();
						JsonNode node = parser.readValueAsTree();
						// All four groups and their fill, stroke and text keys are read without
						// presence checks, since get returns null for an absent key. Text colours
						// go through parseColorWithOpacityCheck, fills and strokes through
						// parseColor.
						JsonNode global = node.get("global");
						JsonNode hover = node.get("hover");
						JsonNode highlight = node.get("highlight");
						JsonNode fav = node.get("fav");

						plan.setColorGlobalFill(ColorUtils.parseColor(
								global.get("fill").textValue(), 0));
						plan.setColorGlobalStroke(ColorUtils.parseColor(
								global.get("stroke").textValue(), 0));
						plan.setColorGlobalText(ColorUtils
								.parseColorWithOpacityCheck(
										global.get("text").textValue(),
										0));
						plan.setColorHoverFill(ColorUtils.parseColor(
								hover.get("fill").textValue(), 0));
						plan.setColorHoverStroke(ColorUtils.parseColor(
								hover.get("stroke").textValue(), 0));
						plan.setColorHoverText(ColorUtils
								.parseColorWithOpacityCheck(
										hover.get("text").textValue(),
										0));
						plan.setColorHighlightFill(ColorUtils.parseColor(
								highlight.get("fill").textValue(), 0));
						plan.setColorHighlightStroke(ColorUtils.parseColor(
								highlight.get("stroke").textValue(), 0));
						plan.setColorHighlightText(ColorUtils
								.parseColorWithOpacityCheck(
										highlight.get("text")
												.textValue(), 0));
						plan.setColorFavoriteFill(ColorUtils.parseColor(
								fav.get("fill").textValue(), 0));
						plan.setColorFavoriteStroke(ColorUtils.parseColor(
								fav.get("stroke").textValue(), 0));
						plan.setColorFavoriteText(ColorUtils
								.parseColorWithOpacityCheck(
										fav.get("text").textValue(), 0));
					} else if ("geoloc".equals(mCurrentName)) {
						parser.nextToken();
						JsonNode node = parser.readValueAsTree();
						// All six box keys are read without presence checks; asDouble(0) turns a
						// non-numeric value into 0.
						plan.setLatLonBoxNorth(node.get("north")
								.asDouble(0));
						plan.setLatLonBoxSouth(node.get("south")
								.asDouble(0));
						plan.setLatLonBoxWest(node.get("west")
								.asDouble(0));
						plan.setLatLonBoxEast(node.get("east")
								.asDouble(0));
						plan.setLatLonBoxAltitude(node.get("altitude")
								.asDouble(0));
						plan.setLatLonBoxRotation(node.get("rotation")
								.asDouble(0));
						if (node.hasNonNull("type")) {
							plan.setGeolocType(node.get("type")
									.textValue());
							// The type is also copied into a static field on the viewer fragment,
							// so across plans the last plan that carries a type decides its value.
							MapViewerFragment.geolocType = plan.getGeolocType();
						}
					} else if ("pf".equals(mCurrentName)) {
						parser.nextToken();
						JsonNode node = parser.readValueAsTree();
						// Only the keys present override values; a missing scale keeps the 0.25
						// default.
						if (node.hasNonNull("scale")) {
							plan.setPathfindingScale((float) node.get(
									"scale").asDouble(0));
						}
						if (node.hasNonNull("height")) {
							plan.setPathfindingHeight(node.get(
									"height").asInt(0));
						}
						if (node.hasNonNull("width")) {
							plan.setPathfindingWidth(node
									.get("width").asInt(0));
						}
						if (node.hasNonNull("x")) {
							plan.setPathfindingX(node.get("x").asInt(0));
						}
						if (node.hasNonNull("y")) {
							plan.setPathfindingY(node.get("y").asInt(0));
						}
					} else if ("booths".equals(mCurrentName)) {
						// The parser is left on the array's START_ARRAY; parseBooths reads each
						// element.
						parser.nextToken();
						parseBooths(plan, parser);
					} else if ("walls".equals(mCurrentName)) {
						parser.nextToken();
						parseWalls(plan, parser);
					} else {
						parser.skipChildren();
					}
				}
			}

			// Booths and walls were inserted during the loop above, so they are stored before
			// their plan row.
			if (mUpdate) {
				mDaoSession.getPlanDao().insertOrReplace(plan);
			} else {
				mDaoSession.getPlanDao().insert(plan);
			}

			notifyProgress(parser);
		}
	}
	
	/**
	 * Walls have no update path of their own: on update every wall of the plan is deleted, then
	 * all walls in the array are inserted again.
	 */
	private void parseWalls(Plan plan, JsonParser parser) throws IOException {
		
		if (mUpdate) {
			mDaoSession.getWallDao().queryBuilder()
				.where(WallDao.Properties.MapId.eq(plan.getId()))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		
		// Reads the whole array at once; each element becomes one wall.
		JsonNode node = parser.readValueAsTree();
		Iterator<JsonNode> it = node.elements();

		int shapeType;
		String shapeValues;
		
		Wall wall;
		while (it.hasNext()) {
			wall = new Wall();
			wall.setMap(plan);

			JsonNode wallNode = it.next();
			// Every wall is stored as a polyline, with the entire element node handed to
			// ShapeUtils.format.
			shapeType = ShapeUtils.getShapeType("polyline");
			shapeValues = ShapeUtils.format(shapeType, wallNode);

			wall.setShapeType(shapeType);
			wall.setShapeValues(shapeValues);
			
			mDaoSession.getWallDao().insert(wall);
		}
	}

	private void parseBooths(Plan plan, JsonParser parser) throws IOException {
		
		if (mUpdate) {
			mDaoSession.getBoothDao().queryBuilder()
				.where(BoothDao.Properties.MapId.eq(plan.getId()))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		
		// Starting from START_ARRAY, each nextToken lands on a booth's START_OBJECT, which
		// readValueAsTree then consumes whole.
		while (parser.nextToken() != JsonToken.END_ARRAY) {
			JsonNode node = parser.readValueAsTree();

			Booth booth = new Booth();
			booth.setMap(plan);
			
			if (node.hasNonNull("link")) {
				booth.setLink(node.get("link").textValue());
			}
			if (node.hasNonNull("stroke")) {
				booth.setColorStroke(ColorUtils.parseColor(node.get("stroke").textValue(),
						0));
			}
			if (node.hasNonNull("fill")) {
				booth.setColorFill(ColorUtils.parseColor(node.get("fill").textValue(),
						0));
			}
			if (node.hasNonNull("name")) {
				booth.setName(node.get("name").textValue());
			}
			// The inner box is always formatted as a rectangle, whatever the booth's own shape
			// type.
			if (node.hasNonNull("innerBox")) {
				booth.setInnerBox(ShapeUtils.format(ShapeUtils.TYPE_RECT,
						node.get("innerBox")));
			}

			int shapeType;
			String shapeValues;

			// A booth without "type" is stored with no shape type or shape values.
			if (node.hasNonNull("type")) {
				
				shapeType = ShapeUtils.getShapeType(node.get("type").textValue());
				
				// Shape types 1 and 2 keep their coordinates under "points"
				JsonNode shapeNode = (shapeType == ShapeUtils.TYPE_POLYGON || shapeType == ShapeUtils.TYPE_POLYLINE) 
						? node.get("points")
						: node;
				shapeValues = ShapeUtils.format(shapeType, shapeNode);

				booth.setShapeType(shapeType);
				booth.setShapeValues(shapeValues);
			}
			
			mDaoSession.getBoothDao().insert(booth);
			
			notifyProgress(parser);
		}
	}

	/**
	 * Remove map elements
	 * 
	 * @param module
	 * @param parser
	 */
	private void deleteElements(MapModule module, JsonParser parser) throws IOException {
		// The id array is read even when not updating, so the parser moves past it in both modes.
		String[] ids = parser.readValueAs(String[].class);
		
		if (mUpdate) {
			// For each plan id, its walls and booths are removed before the plan row itself.
			for (String id : ids) {
				mDaoSession.getWallDao().queryBuilder()
					.where(WallDao.Properties.MapId.eq(id))
					.buildDelete().executeDeleteWithoutDetachingEntities();
	
				mDaoSession.getBoothDao().queryBuilder()
					.where(BoothDao.Properties.MapId.eq(id))
					.buildDelete().executeDeleteWithoutDetachingEntities();
	
				mDaoSession.getPlanDao().queryBuilder()
					.where(PlanDao.Properties.Id.eq(id))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			}
		}
	}

	private void parseWaypoints(MapModule module, JsonParser parser) throws IOException {
		
		if (mUpdate) {
			mDaoSession.getWaypointDao().queryBuilder()
				.where(WaypointDao.Properties.ModuleId.eq(module.getId()))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		
		// Jackson binds the array straight into Waypoint objects; the module link is set
		// afterwards.
		Waypoint[] waypoints = parser.readValueAs(Waypoint[].class);
		
		for (Waypoint waypoint : waypoints) {
			waypoint.setModule(module);
		}
		
		// An empty array skips the insert.
		if (!CollectionsUtils.isEmpty(waypoints)) {
			mDaoSession.getWaypointDao().insertInTx(waypoints);
		}
	}

	private void parseLinks(MapModule module, JsonParser parser) throws IOException {
		
		if (mUpdate) {
			// Only rows with target type "map" are cleared, leaving the "poi" and "lns" rows
			// written by parseLocations.
			mDaoSession.getMapLocationDao().queryBuilder()
				.where(MapLocationDao.Properties.ModuleId.eq(module.getId()),
						MapLocationDao.Properties.TargetType.eq("map"))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		
		while (parser.nextToken() != JsonToken.END_ARRAY) {
			JsonNode node = parser.readValueAsTree();

			// "map_id" is read without a presence check.
			String targetMapId = node.get("map_id").textValue();
			String targetBoothId = null;

			if (node.hasNonNull("booth_id")) {
				targetBoothId = node.get("booth_id").textValue();
			}

			MapLocation link = new MapLocation();
			link.setModule(module);
			link.setBoothId(targetBoothId);
			link.setTargetType("map");
			// The id joins target map and booth, so map "A" with booth "B" gives "A.B", and
			// without a booth Java string concatenation gives "A.null".
			link.setId(targetMapId + "." + targetBoothId);
			link.setTargetId(targetMapId);

			// "booth_map_id" is read only when "booth_id" is present.
			if (node.hasNonNull("booth_id")) {
				link.setMapId(node.get("booth_map_id").textValue());
			}
			if (node.hasNonNull("x")) {
				link.setX(node.get("x").floatValue());
			}
			if (node.hasNonNull("y")) {
				link.setY(node.get("y").floatValue());
			}

			mDaoSession.getMapLocationDao().insert(link);
		}
	}

	/**
	 * Parse all locations of a map. A location can target a POI or a list item
	 * 
	 * @param module
	 * @param parser
	 */
	private void parseLocations(MapModule module, JsonParser parser) throws IOException {

		if (mUpdate) {
			// Clears "lns" and "poi" rows; parseLinks handles the "map" rows separately.
			mDaoSession.getMapLocationDao().queryBuilder()
				.where(MapLocationDao.Properties.ModuleId.eq(module.getId()),
						MapLocationDao.Properties.TargetType.in("lns", "poi"))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		}

		while (parser.nextToken() != JsonToken.END_ARRAY) {
			JsonNode node = parser.readValueAsTree();

			MapLocation link = new MapLocation();
			link.setModule(module);
			
			// "_id" and "map_id" are read without presence checks.
			link.setId(node.get("_id").textValue());
			link.setMapId(node.get("map_id").textValue());
			if (node.hasNonNull("booth_id")) {
				link.setBoothId(node.get("booth_id").textValue());
			}
			
			// A POI target wins over a list-item target; with neither key present, the target type
			// and target id stay unset.
			if (node.hasNonNull("poi_id")) {
				link.setTargetType("poi");
				link.setTargetId(node.get("poi_id").textValue());
				
			} else if (node.hasNonNull("lns_id")) {
				link.setTargetType("lns");
				link.setTargetId(node.get("lns_id").textValue());
			}
			
			if (node.hasNonNull("x")) {
				link.setX(node.get("x").floatValue());
			}
			if (node.hasNonNull("y")) {
				link.setY(node.get("y").floatValue());
			}
			mDaoSession.getMapLocationDao().insert(link);

			notifyProgress(parser);
		}
	}

	/**
	 * Parse POIs
	 * 
	 * @param module
	 * @param parser
	 */
	private void parsePOIs(MapModule module, JsonParser parser) throws IOException {
		
		if (mUpdate) {
			mDaoSession.getPoiDao().queryBuilder()
				.where(PoiDao.Properties.ModuleId.eq(module.getId()))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		
		// Binds the whole array straight into Poi objects and inserts them in one transaction.
		Poi[] pois = parser.readValueAs(Poi[].class);

		mDaoSession.getPoiDao().insertInTx(pois);
	}
}
