/*
 * Opens the map that holds a booth named in the link params. The booth id is looked up in the
 * local MapLocation table to find its module and map. When the booth is unknown, fire falls back
 * to the first map of the first map module, while tryDispatch gives up and returns false. A
 * dispatch is attempted only once both a module id and a map id are known.
 */
package com.alsadex.guri;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class MapLocationHandler extends GUriHandler<MapLocationHandler.Json> {

    @Override
    protected MapLocationHandler.Json mapObject(ObjectMapper objectMapper, JsonNode paramsNode)
            throws JsonProcessingException {
        return objectMapper.treeToValue(paramsNode, MapLocationHandler.Json.class);
    }


    @Override
    public boolean fire(Context context) {
        String moduleId = null;
        String mapId = null;
        String boothId = null;

        MapLocation mapLocation = getMapLocation();

        if (mapLocation == null) {
            // Fall back to the first map of the first map module
            List<MapModule> mapModules = Application.getInstance().getCurrentDaoSession().getMapModuleDao().queryBuilder().list();
            if (!CollectionsUtils.isEmpty(mapModules)) {
                moduleId = mapModules.get(0).getId();
                if (!CollectionsUtils.isEmpty(mapModules.get(0).getMaps())) {
                    mapId = mapModules.get(0).getMaps().get(0).getId();
                }
            }
        } else {
            moduleId = mapLocation.getModuleId();
            mapId = mapLocation.getMapId();
            boothId = mapLocation.getBoothId();
        }

        boolean success = false;

        // Example: if booth B7 has no location and the first module has no maps, mapId stays null,
        // so nothing is dispatched and false is returned. If that module does have a map, the
        // dispatch runs with boothId null.
        if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(mapId)) {

            MapModuleDispatcher mapModuleDispatcher = new MapModuleDispatcher(context, eventId);
            mapModuleDispatcher.setModuleID(moduleId);

            success = mapModuleDispatcher.dispatch(mapId, boothId);
        }


        return success;
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        MapLocation mapLocation = getMapLocation();

        // There is no fallback here: an unknown booth means the callback is not called at all.
        if (mapLocation == null) {
            return false;
        } else {
            return callbacks.dispatchMapLocation(getEventId(),
                    mapLocation.getModuleId(),
                    mapLocation.getMapId(),
                    mapLocation.getBoothId());
        }
    }

    private MapLocation getMapLocation() {
        // Queries the database on every call, so fire and tryDispatch each query again. When
        // several rows share the booth id, the first row the query returns is used.
        List<MapLocation> mapLocations = Application.getInstance().getCurrentDaoSession().getMapLocationDao().queryBuilder()
                .where(MapLocationDao.Properties.BoothId.eq(getJsonObject().boothId)).list();
        return !CollectionsUtils.isEmpty(mapLocations) ? mapLocations.get(0) : null;
    }

    public interface Callback {

        boolean dispatchMapLocation(long eventId, String moduleId, String mapId, String boothId);
    }


    @JsonIgnoreProperties
    public static class Json {
        /**
         * The only param; the module and map ids come from the database row, not from the link.
         */
        @JsonProperty("boothId")
        String boothId;

        Json() {

        }

        @Override
        public String toString() {
            return "Json{" +
                    "boothId='" + boothId + '\'' +
                    '}';
        }

    }
}
