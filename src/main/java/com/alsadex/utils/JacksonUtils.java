package com.alsadex.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtils {

    /**
     * The mapper used for server payloads and stored JSON: fields the models don't declare are
     * skipped, so new server fields don't break reading.
     */
    public static ObjectMapper buildObjectMapper() {
        // Each call builds a separate mapper; a caller that wants to share one keeps it.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }
}
