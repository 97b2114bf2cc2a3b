/*
 * Every overload ends in the three-argument one, which builds a new wrapper around a fresh REST
 * service on each call, stores it statically and returns it; the defaults are event 0 and debug
 * off.
 */
package com.alsadex.auth;

import com.alsadex.requesters.RestAdapterFactory;

public class AuthServiceFactory {

    private static volatile AuthServiceWrapper sAuthentService = null;


    public static AuthServiceWrapper getInstance() {
        return getInstance(0L);
    }

    public static AuthServiceWrapper getInstance(long eventId) {
        return getInstance(eventId, false);
    }

    public static AuthServiceWrapper getInstance(long eventId, boolean debug) {
        sAuthentService = new AuthServiceWrapper(RestAdapterFactory.buildAuthRestService(eventId, debug));

        return sAuthentService;
    }
}
