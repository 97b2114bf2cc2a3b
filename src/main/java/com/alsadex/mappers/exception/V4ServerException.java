package com.alsadex.mappers.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "error" object of a v4 response, read by ErrorV4Parser and thrown to abort the parse:
 * {"code": 404, "devMsge": "unknown_event", "usrMsge": "..."}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class V4ServerException extends RuntimeException {

    @JsonProperty("code")
    private int mCode;

    @JsonProperty("devMsge")
    private String mDevMessage;

    @JsonProperty("usrMsge")
    private String mUserMessage;

    /**
     * No-arg constructor for Jackson, which fills the three fields through their annotations.
     * Until then the code reads 0 and the messages are null.
     */
    public V4ServerException() {
        super();
    }

    public int getCode() {
        return mCode;
    }

    public String getDevMessage() {
        return mDevMessage;
    }

    public String getUserMessage() {
        return mUserMessage;
    }

    @Override
    public String getMessage() {
        // Built from the fields, e.g. "404 unknown_event". The user message is left out.
        return mCode + " " + mDevMessage;
    }
}
