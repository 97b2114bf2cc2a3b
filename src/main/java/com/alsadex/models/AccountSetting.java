package com.alsadex.models;

/**
 * Profile settings sent to the server by the preferences screen.
 */
public class AccountSetting {

    /**
     * Created with the object and never replaced, so getSettings never returns null and callers
     * change it in place.
     */
    private ProfileSettings settings = new ProfileSettings();

    public ProfileSettings getSettings() {
        return settings;
    }

}
