package com.alsadex.modules.profile;

/**
 * Posted by SocialCompleteService when the profile has been completed from a social network.
 */
public class OnSocialCompleteServiceEnded {
    private boolean mSuccess;

    public OnSocialCompleteServiceEnded(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        // Only the outcome is carried, not the completed profile.
        return mSuccess;
    }
}
