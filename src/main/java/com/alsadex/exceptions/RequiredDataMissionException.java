/*
 * Unchecked exception carrying optional JSON parameters, which the no-argument form leaves null.
 */
package com.alsadex.exceptions;

import com.fasterxml.jackson.databind.JsonNode;

public class RequiredDataMissionException extends RuntimeException {
    private JsonNode params;

    public JsonNode getParams() {
        return params;
    }

    public RequiredDataMissionException(){
    }

    public RequiredDataMissionException(JsonNode pParams){
        this.params = pParams;
    }
}
