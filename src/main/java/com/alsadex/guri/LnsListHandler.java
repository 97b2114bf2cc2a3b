/*
 * Opens a module's list view for a category and a sort key taken from the link params. It does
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

class LnsListHandler extends GUriHandler<LnsListHandler.Json> {

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode paramsNode) throws JsonProcessingException {
        return objectMapper.treeToValue(paramsNode, LnsListHandler.Json.class);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        // Passes all three params as strings, and any key absent from the params arrives as null.
        return callbacks.dispatchLnsList(getEventId(),
                jsonObject.moduleId,
                jsonObject.categoryId,
                jsonObject.sortId);
    }

    @Override
    public boolean fire(Context context) {
        LnsModuleDispatcher lnsModuleDispatcher = new LnsModuleDispatcher(context, eventId);
        // The module is given through a setter before dispatchToList runs; dispatchToList itself
        // receives only the category and the sort key.
        lnsModuleDispatcher.setModuleID(getJsonObject().moduleId);
        return lnsModuleDispatcher.dispatchToList(getJsonObject().categoryId, getJsonObject().sortId);
    }

    public interface Callback {

        boolean dispatchLnsList(long eventId, String moduleId, String categoryId, String sortId);
    }

    @JsonIgnoreProperties
    static class Json {
        @JsonProperty("moduleId")
        String moduleId;

        @JsonProperty("categoryId")
        String categoryId;

        /**
         * The JSON key is sort, not sortId, and renaming it here would leave sortId null.
         */
        @JsonProperty("sort")
        String sortId;
    }
}
