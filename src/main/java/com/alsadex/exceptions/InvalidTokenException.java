/*
 * Unchecked exception whose constructor logs and deletes the profile stored for the current event,
 * so every creation clears that profile.
 */
package com.alsadex.exceptions;

import com.alsadex.Application;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import timber.log.Timber;

public class InvalidTokenException extends RuntimeException {

    public InvalidTokenException(){
        Timber.d("Token is invalid");
        ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).deleteProfileInformationInDatabase();
    }
}
