/*
 * Calls GEErrorFactory.build with an HTTP status, an error code, a message and a fourth argument
 * left null, then checks which exception type comes back, or that none does.
 */
package com.alsadex.exceptions;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GEErrorFactoryTest {

    @Test
    public void tokenErrorsGiveTheirExceptions() {
        // All three 401 codes share one status, so the code string alone picks the exception.
        assertTrue(GEErrorFactory.build(401, "expired_token", null, null) instanceof ExpiredTokenException);
        assertTrue(GEErrorFactory.build(401, "missing_token", null, null) instanceof MissingTokenException);
        assertTrue(GEErrorFactory.build(401, "invalid_event_or_credentials", null, null) instanceof WrongCredentialsException);
    }

    @Test
    public void leadsErrorsKeepTheServerMessage() {
        // The message passed in is kept as the exception's message.
        Throwable t = GEErrorFactory.build(403, "leads_disabled", "Leads are off", null);
        assertTrue(t instanceof LeadsDisabledException);
        assertEquals("Leads are off", t.getMessage());
        assertTrue(GEErrorFactory.build(403, "leads_licence_used", "used", null) instanceof LeadsLicenceUsedException);
    }

    @Test
    public void unknownEventAndUnknownCodes() {
        assertTrue(GEErrorFactory.build(404, "unknown_event", null, null) instanceof UnknownEventException);
        // The spelling with a space maps to the same exception as unknown_event.
        assertTrue(GEErrorFactory.build(404, "unknown event", null, null) instanceof UnknownEventException);
        // An unknown code, and a null code, give null instead of a generic exception.
        assertNull(GEErrorFactory.build(500, "something_else", null, null));
        assertNull(GEErrorFactory.build(500, null, null, null));
    }
}
