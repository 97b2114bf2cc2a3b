/*
 * Turns the decoded params of an attendee-messages link into a room id and opens that room. GUri
 * builds the handler and calls setQuery, which fills jsonObject and eventId. A caller then either
 * passes the room to a HandlerCallbacks implementation through tryDispatch or lets fire start the
 * module dispatcher itself.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatchers.modules.AttendeeMessagesDispatcher;

public class AttendeeMessagesHandler extends GUriHandler<AttendeeMessagesHandler.Json> {

    @Override
    protected AttendeeMessagesHandler.Json mapObject(ObjectMapper objectMapper, JsonNode paramsNode)
            throws JsonProcessingException {
        // Binds the params object to Json, from which only roomId is ever read.
        return objectMapper.treeToValue(paramsNode, AttendeeMessagesHandler.Json.class);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        // jsonObject stays null when setQuery was never called or failed before mapping, so no
        // callback is made in that case.
        if (jsonObject == null) {
            return false;
        }
        return callbacks.dispatchAttendeeMessages(getEventId(), jsonObject.roomId);
    }


    @Override
    public boolean fire(Context context) {
        // Opens the room through the module dispatcher; the result of dispatchToRoom is returned
        // unchanged. Without decoded params nothing is opened and false is returned.
        if (getJsonObject() == null) {
            return false;
        }
        AttendeeMessagesDispatcher dispatcher = new AttendeeMessagesDispatcher(context, eventId);
        return dispatcher.dispatchToRoom(getJsonObject().roomId);
    }

    public interface Callback {

        boolean dispatchAttendeeMessages(long eventId, String roomId);
    }

    @JsonIgnoreProperties
    static class Json {
        @JsonProperty("roomId")
        String roomId;

        @Override
        public String toString() {
            return "Json{" +
                    "roomId='" + roomId + '\'' +
                    '}';
        }
    }
}
