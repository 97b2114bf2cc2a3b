package com.alsadex.modules.profile;

/**
 * Posted when the LinkedIn authorization code has been exchanged; the token is null on failure.
 */
public class OnLinkedInConnectedEvent {
    private String mAccessToken;

    public OnLinkedInConnectedEvent(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        // Null when the exchange failed or the answer held no access_token.
        return mAccessToken;
    }
}
