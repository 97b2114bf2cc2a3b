/*
 * Turns the error object of a server response into a V4ServerException using a fresh ObjectMapper,
 * and hands it back for the caller to throw.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;

import java.io.IOException;

public class ErrorV4Parser extends V4Parser {

    public ErrorV4Parser() {
        // Zero counts, a null session and no event are passed because this parser writes nothing
        // to the database.
        super(0, null, 0, false);
    }

    @Override
    public V4ServerException parse(JsonParser jsonParser) throws MapperException {
        try {
            ObjectMapper om = new ObjectMapper();
            return om.readValue(jsonParser, V4ServerException.class);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

}
