/*
 * Base for the link handlers: it decodes an encrypted query into an event id and a typed params
 * object. It then either opens the URI through an Android VIEW intent or passes the params to a
 * callback. Subclasses that read jsonObject need setQuery to have run before fire or tryDispatch.
 * Subclasses supply mapObject and, where needed, their own fire and tryDispatch.
 */
package com.alsadex.guri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.JacksonUtils;

import java.net.URLDecoder;

import timber.log.Timber;

public abstract class GUriHandler<T> {
    Uri uri;
    T jsonObject;
    long eventId;

    public void setUri(Uri uri){
        this.uri = uri;
    }

    /**
     * Returns false on any failure. Because eventId is assigned before mapObject, a params mapping
     * error can leave eventId updated while jsonObject keeps its old value. A missing eventId key
     * throws inside the try and is reported the same way.
     */
    public boolean setQuery(String query) {
        boolean success = true;
        String decryptedQuery;
        try {
            decryptedQuery = Encrypt.decryptGUri(query);
            if (TextUtils.isEmpty(decryptedQuery)) {
                // Retry with the URL-decoded query
                decryptedQuery = Encrypt.decryptGUri(URLDecoder.decode(query, "UTF-8"));
            }
            JsonNode rootNode = JacksonUtils.buildObjectMapper().readTree(decryptedQuery);

            eventId = rootNode.get("eventId").asLong();
            jsonObject = mapObject(JacksonUtils.buildObjectMapper(),
                    rootNode.get("params"));

        } catch (Exception ex) {
            Timber.e(ex, "Cannot transform query %s into object", query);
            success = false;
        }
        return success;
    }

    protected abstract T mapObject(ObjectMapper mapper, JsonNode query) throws JsonProcessingException;

    public boolean fire(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getUri());
        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // resolveActivity returns null when no app handles the URI, and in that case false is
        // returned without trying to start anything.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception ex) {
                Timber.e(ex, "Cannot launch activity with URI %s", getUri().toString());
            }
        }
        return false;
    }

    /**
     * Default for handlers with no callback route; returning false tells the caller that no
     * callback took the link.
     */
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        return false;
    }

    public interface HandlerCallbacks extends LnsDetailsHandler.Callback,
            LnsListHandler.Callback,
            YouAreHereHandler.Callback,
            ProfileBadgeHandler.Callback,
            ProfileViewHandler.Callback,
            ProfileMenuHandler.Callback,
            ProfileMessageHandler.Callback,
            AttendeeMessagesHandler.Callback,
            MapHDHandler.Callback,
            MapLocationHandler.Callback{

    }

    public Uri getUri() {
        return uri;
    }

    public T getJsonObject(){
        return jsonObject;
    }

    public long getEventId(){
        return eventId;
    }
}
