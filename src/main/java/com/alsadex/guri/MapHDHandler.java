/*
 * Opens an HD map module at a geo position named in the link params. Both fire and tryDispatch
 * read a static flag from QrCodeActivity at call time. They pass that flag along with moduleId and
 * geoId.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatchers.modules.MapHDModuleDispatcher;
import com.alsadex.modules.qrcode.QrCodeActivity;

public class MapHDHandler  extends GUriHandler<MapHDHandler.Json> {

    /**
     * Holds the flag from the most recent fire or tryDispatch call; nothing else in this class
     * reads it.
     */
    boolean mFromMapHD;

    @Override
    protected MapHDHandler.Json mapObject(ObjectMapper objectMapper, JsonNode paramsNode)
            throws JsonProcessingException {
        return objectMapper.treeToValue(paramsNode, MapHDHandler.Json.class);
    }


    @Override
    public boolean fire(Context context) {
        MapHDModuleDispatcher mapHDModuleDispatcher = new MapHDModuleDispatcher(context, eventId);
        mapHDModuleDispatcher.setModuleID(getJsonObject().moduleId);
        // The flag is read here and again in tryDispatch, so both paths see the current value.
        mFromMapHD = QrCodeActivity.getFromMapHD();
        return mapHDModuleDispatcher.dispatch(getJsonObject().geoId, mFromMapHD);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        mFromMapHD = QrCodeActivity.getFromMapHD();
        // geoId is passed as a long, unlike the string ids the other handlers pass.
        return callbacks.dispatchMapHD(getEventId(),
                jsonObject.moduleId,
                jsonObject.geoId, mFromMapHD);
    }

    public interface Callback {

        boolean dispatchMapHD(long eventId, String moduleId, long geoId, boolean isFromMapHD);
    }


    @JsonIgnoreProperties
    public static class Json {
        @JsonProperty("moduleId")
        String moduleId;

        /**
         * This is a primitive, so a params object without geoId maps to 0 rather than null.
         */
        @JsonProperty("geoId")
        long geoId;

        /**
         * No-argument constructor that Jackson uses when binding the params.
         */
        Json() {

        }
        @Override
        public String toString() {
            return "Json{" +
                    "moduleId='" + moduleId + '\'' +
                    ", geoId='" + geoId + '\'' +
                    '}';
        }
    }
}
