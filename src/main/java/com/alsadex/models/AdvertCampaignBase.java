/*
 * Plain campaign row keyed by a String id, holding name, src, target and targetType with getters
 * and setters. It has no session, DAO or relationship fields, so it has no delete, update or
 * refresh of its own. Adverts reach it through AdvertBase.getCampaign, which loads it by
 * campaignId.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AdvertCampaignBase {
    /**
     * String key; AdvertBase.campaignId refers to it, and AdvertBase.setCampaign copies it from
     * getId.
     */
    protected String id;
    protected String name;
    protected String src;
    protected String target;
    protected String targetType;

    public AdvertCampaignBase() {
    }

    public AdvertCampaignBase(String id) {
        this.id = id;
    }

    public AdvertCampaignBase(String id, String name, String src, String target, String targetType) {
        this.id = id;
        this.name = name;
        this.src = src;
        this.target = target;
        this.targetType = targetType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
