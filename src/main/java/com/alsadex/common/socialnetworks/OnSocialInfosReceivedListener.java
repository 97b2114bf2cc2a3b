package com.alsadex.common.socialnetworks;

/**
 * Receives the person obtained from a social network login, or the failure of that login.
 */
public interface OnSocialInfosReceivedListener {

    void onSocialInfosReceived(SocialPerson socialPerson);

    /**
     * No cause or message is passed.
     */
    void onError();
}
