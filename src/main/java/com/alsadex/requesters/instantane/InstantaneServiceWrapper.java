/*
 * Binds an InstantaneService to an event id and fills in device details itself before calling the
 * service. Instances come only from the static wrap factory, since the constructor is private.
 */
package com.alsadex.requesters.instantane;

import com.alsadex.utils.InformationsContent;

import java.util.Locale;

import retrofit.client.Response;

public class InstantaneServiceWrapper {
    private InstantaneService mInstantaneService;
    private long mEventId;

    public static InstantaneServiceWrapper wrap(InstantaneService instantaneService, long eventId) {
        return new InstantaneServiceWrapper(instantaneService, eventId);
    }
    private InstantaneServiceWrapper(InstantaneService instantaneService, long eventId) {
        mInstantaneService = instantaneService;
        mEventId = eventId;
    }

    /**
     * The service gets id and token as passed, while phone id, OS and language always come from
     * InformationsContent, the literal "android" and the default locale's language (e.g. "fr"),
     * whatever the matching arguments hold.
     */
    public Response getGuideMeResponse(String id, String token, String phoneId, String os, String lang) {
        return mInstantaneService.getGuideMeResponse(
                id,
                token,
                InformationsContent.getPhoneId(),
                "android",
                Locale.getDefault().getLanguage());
    }
}
