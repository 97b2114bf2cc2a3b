/*
 * Copies the live section's news and twitter settings into shared preferences under keys prefixed
 * by the event id. Every edit goes through one editor, which is applied once after the whole
 * object has been read. The wall part is walked only to keep the parser in step.
 */
package com.alsadex.mappers.v3.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import lombok.SneakyThrows;

public class LiveMapper extends AbstractJsonPartsMapper {

    public LiveMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize) {
        super(mapper, evtId, session, isUpdate, inputSize, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {

        SharedPreferences.Editor e = Application.getInstance().getPreferences().edit();

        // Tokens with no current name are skipped. Unrecognised fields are stepped over one token
        // at a time, so their values must be scalars.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName() != null) {
                if (jp.getCurrentName().equals("news")) {
                    jp.nextToken();
                    parseNewsInfos(jp, e);
                } else if (jp.getCurrentName().equals("twitter")) {
                    jp.nextToken();
                    parseTwitterInfos(jp, e);
                } else if (jp.getCurrentName().equals("wall")) {
                    jp.nextToken();
                    parseWallInfos(jp, e);
                }
            }
        }

        e.apply();
    }

    @SneakyThrows
    private void parseTwitterInfos(JsonParser jp, SharedPreferences.Editor editor) {

        // readTree consumes the whole object and leaves the parser on its END_OBJECT, so the
        // caller's next nextToken moves to the following field.
        JsonNode node = mMapper.readTree(jp);

        if (node.has("name")) {
            // Example: event 42 stores "42_twitter_name" and "42_twitter_order"; a missing field
            // leaves the old value in place.
            editor.putString(mEvtId + "_twitter_name", node.get("name").textValue());
        }

        if (node.has("order")) {
            editor.putInt(mEvtId + "_twitter_order", node.get("order").intValue());
        }
    }

    @SneakyThrows
    private void parseNewsInfos(JsonParser jp, SharedPreferences.Editor editor) {

        JsonNode node = mMapper.readTree(jp);

        if (node.has("name")) {
            // Same key pattern as twitter, e.g. "42_news_name" and "42_news_order" for event 42.
            editor.putString(mEvtId + "_news_name", node.get("name").textValue());
        }

        if (node.has("order")) {
            editor.putInt(mEvtId + "_news_order", node.get("order").intValue());
        }
    }

    // Wall settings are read past without being stored.
    @SneakyThrows
    private void parseWallInfos(JsonParser jp, SharedPreferences.Editor e) {

        // Each matched name is followed by one nextToken onto its value and nothing is kept, so
        // these values must be scalars for the loop to stop at this object's end.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName() != null) {
                if (jp.getCurrentName().equals("auth")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("moderate")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("wallweb")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("twittertag")) {
                    jp.nextToken();
                }
            }
        }
    }
}
