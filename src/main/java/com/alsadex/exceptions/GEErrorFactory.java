/*
 * Turns a server error code into a matching exception instance, passing along the description or
 * the parameter JSON where that exception takes one. Callers get null when the code is null or not
 * recognised, so they must handle a missing result.
 */
package com.alsadex.exceptions;

import com.fasterxml.jackson.databind.JsonNode;

public class GEErrorFactory {

    /**
     * Matching is exact and case-sensitive. Both "unknown_event" and "unknown event" give
     * UnknownEventException, and invalid_grant, expired_grant and invalid_token all give
     * InvalidTokenException.
     */
    public static Throwable build(int statusCode, String errorCode, String description, JsonNode params) {
        RuntimeException e = null;
        if (errorCode != null) {
            if ("invalid_grant".equals(errorCode)) {
                // Constructing InvalidTokenException deletes the stored profile for the current
                // event, so building this result already has that effect, even if it is never
                // thrown.
                e = new InvalidTokenException();
            } else if ("expired_grant".equals(errorCode)) {
                e = new InvalidTokenException();
            } else if ("locked_user".equals(errorCode)) {
                e = new LockedAccountException();
            } else if ("login_already_used".equals(errorCode)) {
                e = new AlreadyUsedAccountException();
            } else if ("empty_required_data".equals(errorCode)) {
                // Only this case forwards params, which the exception exposes through getParams.
                e = new RequiredDataMissionException(params);
            } else if ("invalid_token".equals(errorCode)) {
                e = new InvalidTokenException();
            } else if ("invalid_event_or_credentials".equals(errorCode)) {
                e = new WrongCredentialsException();
            } else if ("missing_token".equals(errorCode)) {
                e = new MissingTokenException();
            } else if ("expired_token".equals(errorCode)) {
                e = new ExpiredTokenException();
            } else if ("email_not_confirmed".equals(errorCode)) {
                e = new EmailNotConfirmedException();
            }
            else if ("leads_licence_used".equals(errorCode)) {
                e = new LeadsLicenceUsedException(description);
            }
            else if ("leads_auth_error".equals(errorCode)) {
                e = new LeadsAuthErrorException(description);
            }
            else if ("unknown_event".equals(errorCode)) {
                e = new UnknownEventException();
            }
            else if("missing_tracker".equals(errorCode)) {
                System.out.println("GEErrorFactory missing_tracker");
                e = new LeadsMissingTrackerException();
            } else if ("leads_disabled".equals(errorCode)) {
                e = new LeadsDisabledException(description);
            } else if ("server_error".equals(errorCode)) {
                e = new LeadsServerErrorException(description);
            } else if ("leads_mode_unexists".equals(errorCode)) {
                e = new LeadsModeUnexistsException(description);
            } else if ("unknown event".equals(errorCode)) {
                e = new UnknownEventException();
            } else if("custom_error".equals(errorCode)) {
                e = new CustomErrorException(description);
            }
        }

        // Returned as a Throwable, although every branch creates a RuntimeException subtype.
        return e;
    }
}
