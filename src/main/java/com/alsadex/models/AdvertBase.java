/*
 * Stored advert row holding display settings (prio, rotate, time), a configId and a campaignId
 * that links it to an AdvertCampaign. After __setDaoSession attaches a session, getCampaign loads
 * the campaign by campaignId on first use and caches it until that key changes. delete, update and
 * refresh go through the Advert DAO, and on a detached instance they throw DaoException. Jackson
 * ignores unknown properties and the session-related fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.AdvertDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AdvertBase {
    protected Long id;
    protected Integer prio;
    protected Integer rotate;
    /**
     * Display time in seconds; Advert.getTimeInMillis multiplies it by 1000 and treats null as 0.
     */
    protected Integer time;
    protected Long configId;
    protected String campaignId;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient AdvertDao myDao;
    /**
     * Cached campaign; it is valid only while campaign__resolvedKey equals campaignId.
     */
    @JsonIgnore
    protected AdvertCampaign campaign;
    /**
     * The campaignId value the cached campaign was loaded for; null means it has not been
     * resolved.
     */
    @JsonIgnore
    protected String campaign__resolvedKey;

    public AdvertBase() {
    }

    public AdvertBase(Long id) {
        this.id = id;
    }

    public AdvertBase(Long id, Integer prio, Integer rotate, Integer time, Long configId, String campaignId) {
        this.id = id;
        this.prio = prio;
        this.rotate = rotate;
        this.time = time;
        this.configId = configId;
        this.campaignId = campaignId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null as well, which makes the convenience methods below
        // throw.
        myDao = daoSession != null ? daoSession.getAdvertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /** To-one relationship, resolved on first access. */
    public AdvertCampaign getCampaign() {
        String __key = this.campaignId;
        // Equal keys skip the database. If the campaign was cached for "c1" and
        // setCampaignId("c2") is called, the keys differ and the next call reloads.
        if (campaign__resolvedKey == null || !campaign__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load happens outside the lock, so only the short paired assignment below holds
            // the monitor.
            AdvertCampaign campaignNew = daoSession.getAdvertCampaignDao().load(__key);
            // The lock is shared with setCampaign, so the cached object and its key are never seen
            // half-updated.
            synchronized (this) {
                campaign = campaignNew;
            	campaign__resolvedKey = __key;
            }
        }
        return campaign;
    }

    public void setCampaign(AdvertCampaign campaign) {
        synchronized (this) {
            this.campaign = campaign;
            // Copying the campaign's id into campaignId keeps the stored foreign key in line with
            // the object and marks it resolved.
            campaignId = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaignId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed on Advert, so this instance must be an Advert.
        myDao.delete((Advert)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Advert)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's fields from the stored row.
        myDao.refresh((Advert)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
