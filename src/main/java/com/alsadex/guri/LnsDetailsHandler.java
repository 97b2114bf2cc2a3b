/*
 * Opens a single entity of a module from a link whose params give moduleId and entityId. It does
 * this either through the host's callback or through the module dispatcher.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;

class LnsDetailsHandler extends GUriHandler<LnsDetailsHandler.Json> {

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode paramsNode) throws JsonProcessingException {
        return objectMapper.treeToValue(paramsNode, LnsDetailsHandler.Json.class);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        // Reads jsonObject directly, so it relies on setQuery having mapped the params first.
        return callbacks.dispatchLnsDetails(getEventId(), jsonObject.moduleId, jsonObject.entityId);
    }

    @Override
    public boolean fire(Context context) {
        // eventId here is the one decoded from the query, not the one GUri was constructed with.
        LnsModuleDispatcher lnsModuleDispatcher = new LnsModuleDispatcher(context, eventId);
        return lnsModuleDispatcher.dispatchToLnsEntity(getJsonObject().moduleId, getJsonObject().entityId);
    }

    public interface Callback {

        boolean dispatchLnsDetails(long eventId, String moduleId, String entityId);
    }

    @JsonIgnoreProperties
    static class Json {
        /**
         * Both ids stay strings and are passed through to the dispatcher unchanged.
         */
        @JsonProperty("moduleId")
        String moduleId;

        @JsonProperty("entityId")
        String entityId;

        @Override
        public String toString() {
            return "Json{" +
                    "moduleId='" + moduleId + '\'' +
                    ", entityId='" + entityId + '\'' +
                    '}';
        }
    }
}
