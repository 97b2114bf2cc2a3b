/*
 * Wraps one connector string, set at construction and read back through getConnector.
 */
package com.alsadex.common.busevents.profile;

public class onSocialNetworkConnectionSelected {

    private String mConnector;

    public onSocialNetworkConnectionSelected(String connector) {
        mConnector = connector;
    }

    public String getConnector() {
        return mConnector;
    }

}
