/*
 * Campaign entity with no members of its own; its constructors pass id, name, src, target and
 * targetType to AdvertCampaignBase.
 */
package com.alsadex.models;

public class AdvertCampaign extends AdvertCampaignBase {

    public AdvertCampaign() {
    }

    public AdvertCampaign(String id) {
        super(id);
    }

    public AdvertCampaign(String id, String name, String src, String target, String targetType) {
        super(id, name, src, target, targetType);
    }

}
