/*
 * Carries the splash data of a link as four values, tap, complete, time and url, each read through
 * a getter. fire always returns false and does nothing, so reading these values is left to whoever
 * holds the parsed Json. mapObject converts the JSON tree into Json and passes any
 * JsonProcessingException on to its caller.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Guri handler carrying the splash data; firing it does nothing
 */
public class SplashHandler extends GUriHandler<SplashHandler.Json> {

    @Override
    public boolean fire(Context context) {
        // Always false, because firing a splash link has no action.
        return false;
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        return objectMapper.treeToValue(root, Json.class);
    }


    /**
     * Holds the splash values. The strings are null when their keys are absent. time is a
     * primitive int, so it reads 0 when "time" is missing, which cannot be told apart from an
     * explicit 0.
     */
    @JsonIgnoreProperties
    public static class Json {
        @SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
        @JsonProperty("tap")
        String tap;

        @SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
        @JsonProperty("complete")
        String complete;

        @SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
        @JsonProperty("time")
        int time;

        @SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
        @JsonProperty("url")
        String url;

        /**
         * A no-argument constructor that Jackson can use to build the object before filling its
         * fields.
         */
        Json() {
        }

        public String getTap() {
            return tap;
        }

        public String getComplete() {
            return complete;
        }

        public int getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "Json{" +
                    "tap='" + tap + '\'' +
                    ", complete='" + complete + '\'' +
                    ", time=" + time +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
