package com.alsadex.requesters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Error body of the v4 server, either wrapped ({"error": {...}}) or bare ({"code": ...}).
 * Unknown properties are ignored so a bare body read as the wrapped form leaves error null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerError {
    /**
     * Also null when the body has no "error" property.
     */
    private Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Error {
        /**
         * 0 when the body gives no code, so a missing code reads as 0.
         */
        private int code;
        private String devMsge;
        private String usrMsge;
        /**
         * Kept as an unparsed JSON tree for the caller to read.
         */
        private JsonNode params;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDevMsge() {
            return devMsge;
        }

        public void setDevMsge(String devMsge) {
            this.devMsge = devMsge;
        }

        public String getUsrMsge() {
            return usrMsge;
        }

        public void setUsrMsge(String usrMsge) {
            this.usrMsge = usrMsge;
        }

        public JsonNode getParams() {
            return params;
        }

        public void setParams(JsonNode params) {
            this.params = params;
        }
    }
}
