/*
 * Reads a v4 error payload with the app's ObjectMapper into V4ServerException. It checks that
 * code, devMsge and usrMsge reach their getters, while the unknown "newField" array and the params
 * object do not make the read fail.
 */
package com.alsadex.utils;

import com.alsadex.mappers.exception.V4ServerException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JacksonUtilsTest {

    @Test
    public void v4ErrorPayloadIsMappedAndUnknownFieldsAreSkipped() throws Exception {
        String payload = "{\"code\":404,\"devMsge\":\"unknown_event\",\"usrMsge\":\"This event does not exist\","
                + "\"params\":{\"id\":7},\"newField\":[1,2]}";

        V4ServerException e = JacksonUtils.buildObjectMapper().readValue(payload, V4ServerException.class);

        assertEquals(404, e.getCode());
        assertEquals("unknown_event", e.getDevMessage());
        assertEquals("This event does not exist", e.getUserMessage());
    }
}
