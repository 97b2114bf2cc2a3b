/*
 * Opens a map module centred on a "you are here" point. mapObject parses the module id, map id and
 * x and y coordinates into Json. fire builds a MapModuleDispatcher for the inherited eventId,
 * gives it the module id, and dispatches the map id and coordinates. tryDispatch instead passes
 * the event id and the same four values to the callbacks' dispatchYouAreHere.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;

class YouAreHereHandler extends GUriHandler<YouAreHereHandler.Json> {

    /**
     * The method that tryDispatch calls on HandlerCallbacks, with the event id followed by the
     * parsed values.
     */
    public static interface Callback {
        boolean dispatchYouAreHere(long eventID, String moduleID, String mapID, float x, float y);
    }

    @Override
    public boolean fire(Context context) {
        MapModuleDispatcher dispatcher = new MapModuleDispatcher(context, eventId);
        // The module id is set before dispatch so the dispatcher has it when the map is opened.
        dispatcher.setModuleID(getJsonObject().moduleId);
        // The handler's result is the dispatcher's result.
        return dispatcher.dispatch(getJsonObject().mapId, getJsonObject().x, getJsonObject().y);
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        return objectMapper.treeToValue(root, Json.class);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks handlerCallbacks) {
        // Receives the same values as fire, plus getEventId(), so both paths target the same map
        // point.
        return handlerCallbacks.dispatchYouAreHere(getEventId(), jsonObject.moduleId,jsonObject.mapId,jsonObject.x,jsonObject.y);
    }

    /**
     * Holds the position to show. moduleId and mapId are null when absent. x and y are primitive
     * floats, so a missing coordinate reads 0.0 and looks the same as an explicit zero.
     */
    @JsonIgnoreProperties
    public static class Json {
        @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
        @JsonProperty("moduleId")
        String moduleId;

        @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
        @JsonProperty("mapId")
        String mapId;

        @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
        @JsonProperty("x")
        float x;

        @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
        @JsonProperty("y")
        float y;

        Json() {
        }

        @Override
        public String toString() {
            return "Json{" +
                    "moduleId='" + moduleId + '\'' +
                    ", mapId='" + mapId + '\'' +
                    ", x='" + x + '\'' +
                    ", y='" + y + '\'' +
                    '}';
        }
    }
}
