/*
 * Checks that an error object cut out of a server response parses into an exception carrying its
 * code and both messages.
 */
package com.alsadex.mappers.v4;

import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.utils.JacksonUtils;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ErrorV4ParserTest {

    @Test
    public void errorObjectOfAV4ResponseBecomesV4ServerException() throws Exception {
        String payload = "{\"version\":3,\"error\":{\"code\":404,\"devMsge\":\"unknown_event\","
                + "\"usrMsge\":\"This event does not exist\",\"params\":{\"id\":7}}}";
        JsonParser parser = JacksonUtils.buildObjectMapper().getFactory().createParser(payload);
        // Advances until the field name "error"; the version field before it is passed over.
        while (!(parser.nextToken() == JsonToken.FIELD_NAME && "error".equals(parser.getCurrentName()))) {
            // skip to the error object
        }
        // Moves from the field name onto the error object's opening brace, which is where the
        // parse starts.
        parser.nextToken();

        // The params member is in the payload, but nothing about it is checked.
        V4ServerException e = new ErrorV4Parser().parse(parser);

        assertEquals(404, e.getCode());
        assertEquals("unknown_event", e.getDevMessage());
        assertEquals("This event does not exist", e.getUserMessage());
    }
}
