/*
 * Holds the stored columns of an entity row and resolves its related rows through an attached DAO
 * session. The sheet design, the module, the footer redirect and the profile settings are cached
 * to-one links; the entity-category link rows and the field rows are to-many lists. Each to-one
 * getter reloads when its foreign key differs from the key it last resolved, and each setter
 * updates the object, the key and the resolved key under the object's lock. The to-many lists load
 * on first access and stay until their reset method clears them. Relation getters and delete,
 * update and refresh throw DaoException until __setDaoSession supplies a session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.LnsFieldDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsEntityBase {
    /**
     * This id is the key that both to-many queries use to find their rows.
     */
    protected String id;
    protected String name;
    protected String name2;
    protected Boolean principal;
    protected String badge;
    protected String description;
    protected String description2;
    protected String icon;
    /**
     * LnsEntity.getDates formats startDate and endDate; a null startDate there yields no dates at
     * all, whatever endDate holds.
     */
    protected java.util.Date startDate;
    protected java.util.Date endDate;
    protected Boolean highlighted;
    protected String headerImage;
    protected Integer likeCount;
    protected Integer CheckInCount;
    protected Integer lightStatus;
    /**
     * getMarkers and setMarkers pass the same list object through without copying, so changes a
     * caller makes to it show up in the entity.
     */
    protected List<String> markers;
    protected String redirect;
    protected Boolean isInFooter;
    protected Boolean isInHeader;
    protected String footerImg;
    protected String footerTitle;
    protected String footerTitle2;
    /**
     * Long foreign key for getDesignSheetLns. Changing it directly makes the next getter call
     * reload.
     */
    protected Long idSheetLnsDesign;
    /**
     * Long foreign key for getFooterRedirect.
     */
    protected Long idFooterRedirect;
    /**
     * String foreign key for getLnsModule.
     */
    protected String idModule;
    protected String structure_id;
    protected Boolean ismyprofile;
    protected String unik;
    protected String login;
    protected String footer;
    protected String footer2;
    protected String footer3;
    protected String status;
    protected String availability;
    protected String lastActivity;
    /**
     * Long foreign key for getProfileSettings.
     */
    protected Long idProfileSettings;
    /**
     * Transient and JSON-ignored, so a serialized or deserialized copy has no session and behaves
     * as detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsEntityDao myDao;
    @JsonIgnore
    protected DesignSheetLns designSheetLns;
    /**
     * Resolved keys of Long-keyed relations are compared with equals, so a different Long object
     * holding the same value still counts as resolved.
     */
    @JsonIgnore
    protected Long designSheetLns__resolvedKey;
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;
    @JsonIgnore
    protected Redirect footerRedirect;
    @JsonIgnore
    protected Long footerRedirect__resolvedKey;
    @JsonIgnore
    protected ProfileSettings profileSettings;
    @JsonIgnore
    protected Long profileSettings__resolvedKey;
    /**
     * Both lists are null until first loaded, and their reset methods set them back to null.
     */
    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;
    @JsonIgnore
    protected List<LnsField> lnsFieldList;

    public LnsEntityBase() {
    }

    public LnsEntityBase(String id) {
        this.id = id;
    }

    public LnsEntityBase(String id, String name, String name2, Boolean principal, String badge, String description, String description2, String icon, java.util.Date startDate, java.util.Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, Integer lightStatus, List<String> markers, String redirect, Boolean isInFooter, Boolean isInHeader, String footerImg, String footerTitle, String footerTitle2, Long idSheetLnsDesign, Long idFooterRedirect, String idModule, String structure_id, Boolean ismyprofile, String unik, String login, String footer, String footer2, String footer3, String status, String availability, String lastActivity, Long idProfileSettings) {
        this.id = id;
        this.name = name;
        this.name2 = name2;
        this.principal = principal;
        this.badge = badge;
        this.description = description;
        this.description2 = description2;
        this.icon = icon;
        this.startDate = startDate;
        this.endDate = endDate;
        this.highlighted = highlighted;
        this.headerImage = headerImage;
        this.likeCount = likeCount;
        this.CheckInCount = CheckInCount;
        this.lightStatus = lightStatus;
        this.markers = markers;
        this.redirect = redirect;
        this.isInFooter = isInFooter;
        this.isInHeader = isInHeader;
        this.footerImg = footerImg;
        this.footerTitle = footerTitle;
        this.footerTitle2 = footerTitle2;
        this.idSheetLnsDesign = idSheetLnsDesign;
        this.idFooterRedirect = idFooterRedirect;
        this.idModule = idModule;
        this.structure_id = structure_id;
        this.ismyprofile = ismyprofile;
        this.unik = unik;
        this.login = login;
        this.footer = footer;
        this.footer2 = footer2;
        this.footer3 = footer3;
        this.status = status;
        this.availability = availability;
        this.lastActivity = lastActivity;
        this.idProfileSettings = idProfileSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so delete, update and refresh throw DaoException
        // afterwards.
        myDao = daoSession != null ? daoSession.getLnsEntityDao() : null;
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

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public Boolean getPrincipal() {
        return principal;
    }

    public void setPrincipal(Boolean principal) {
        this.principal = principal;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(Integer CheckInCount) {
        this.CheckInCount = CheckInCount;
    }

    public Integer getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Integer lightStatus) {
        this.lightStatus = lightStatus;
    }

    public List<String> getMarkers() {
        return markers;
    }

    public void setMarkers(List<String> markers) {
        this.markers = markers;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public Boolean getIsInFooter() {
        return isInFooter;
    }

    public void setIsInFooter(Boolean isInFooter) {
        this.isInFooter = isInFooter;
    }

    public Boolean getIsInHeader() {
        return isInHeader;
    }

    public void setIsInHeader(Boolean isInHeader) {
        this.isInHeader = isInHeader;
    }

    public String getFooterImg() {
        return footerImg;
    }

    public void setFooterImg(String footerImg) {
        this.footerImg = footerImg;
    }

    public String getFooterTitle() {
        return footerTitle;
    }

    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    public String getFooterTitle2() {
        return footerTitle2;
    }

    public void setFooterTitle2(String footerTitle2) {
        this.footerTitle2 = footerTitle2;
    }

    public Long getIdSheetLnsDesign() {
        return idSheetLnsDesign;
    }

    public void setIdSheetLnsDesign(Long idSheetLnsDesign) {
        this.idSheetLnsDesign = idSheetLnsDesign;
    }

    public Long getIdFooterRedirect() {
        return idFooterRedirect;
    }

    public void setIdFooterRedirect(Long idFooterRedirect) {
        this.idFooterRedirect = idFooterRedirect;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getStructure_id() {
        return structure_id;
    }

    public void setStructure_id(String structure_id) {
        this.structure_id = structure_id;
    }

    public Boolean getIsmyprofile() {
        return ismyprofile;
    }

    public void setIsmyprofile(Boolean ismyprofile) {
        this.ismyprofile = ismyprofile;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter2() {
        return footer2;
    }

    public void setFooter2(String footer2) {
        this.footer2 = footer2;
    }

    public String getFooter3() {
        return footer3;
    }

    public void setFooter3(String footer3) {
        this.footer3 = footer3;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Long getIdProfileSettings() {
        return idProfileSettings;
    }

    public void setIdProfileSettings(Long idProfileSettings) {
        this.idProfileSettings = idProfileSettings;
    }

    /** To-one relationship, resolved on first access. */
    public DesignSheetLns getDesignSheetLns() {
        // Reads the current key. For example, if the design was resolved for 7 and
        // idSheetLnsDesign is now 8, then 7.equals(8) is false and design 8 is loaded.
        Long __key = this.idSheetLnsDesign;
        // When idSheetLnsDesign is null, the resolved key stays null after loading, so each call
        // loads again.
        if (designSheetLns__resolvedKey == null || !designSheetLns__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load is outside the lock; concurrent callers may both load, and the last
            // assignment wins.
            DesignSheetLns designSheetLnsNew = daoSession.getDesignSheetLnsDao().load(__key);
            synchronized (this) {
                designSheetLns = designSheetLnsNew;
            	designSheetLns__resolvedKey = __key;
            }
        }
        return designSheetLns;
    }

    public void setDesignSheetLns(DesignSheetLns designSheetLns) {
        synchronized (this) {
            this.designSheetLns = designSheetLns;
            // The foreign key follows the object, and passing null clears both. The next
            // getDesignSheetLns returns this object without a load.
            idSheetLnsDesign = designSheetLns == null ? null : designSheetLns.getId();
            designSheetLns__resolvedKey = idSheetLnsDesign;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // String-keyed version of the same check, driven by idModule.
        if (lnsModule__resolvedKey == null || !lnsModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModule lnsModuleNew = daoSession.getLnsModuleDao().load(__key);
            synchronized (this) {
                lnsModule = lnsModuleNew;
            	lnsModule__resolvedKey = __key;
            }
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        synchronized (this) {
            this.lnsModule = lnsModule;
            // Rewrites idModule from the given module and marks it resolved.
            idModule = lnsModule == null ? null : lnsModule.getId();
            lnsModule__resolvedKey = idModule;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getFooterRedirect() {
        Long __key = this.idFooterRedirect;
        // Reloads when idFooterRedirect differs from the key last resolved, or when it was never
        // resolved.
        if (footerRedirect__resolvedKey == null || !footerRedirect__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Redirect footerRedirectNew = daoSession.getRedirectDao().load(__key);
            synchronized (this) {
                footerRedirect = footerRedirectNew;
            	footerRedirect__resolvedKey = __key;
            }
        }
        return footerRedirect;
    }

    public void setFooterRedirect(Redirect footerRedirect) {
        synchronized (this) {
            this.footerRedirect = footerRedirect;
            // Keeps idFooterRedirect in step with the object so the getter skips the next load.
            idFooterRedirect = footerRedirect == null ? null : footerRedirect.getId();
            footerRedirect__resolvedKey = idFooterRedirect;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProfileSettings getProfileSettings() {
        Long __key = this.idProfileSettings;
        // Reloads when idProfileSettings changed or was never resolved; a null key reloads on
        // every call.
        if (profileSettings__resolvedKey == null || !profileSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProfileSettings profileSettingsNew = daoSession.getProfileSettingsDao().load(__key);
            synchronized (this) {
                profileSettings = profileSettingsNew;
            	profileSettings__resolvedKey = __key;
            }
        }
        return profileSettings;
    }

    public void setProfileSettings(ProfileSettings profileSettings) {
        synchronized (this) {
            this.profileSettings = profileSettings;
            // Keeps idProfileSettings in step with the object and marks it resolved.
            idProfileSettings = profileSettings == null ? null : profileSettings.getId();
            profileSettings__resolvedKey = idProfileSettings;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ALnsEntityCategory> getALnsEntityCategoryList() {
        // Queries only while the list is null. Later calls return the same list object until
        // resetALnsEntityCategoryList is called.
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ALnsEntityCategoryDao targetDao = daoSession.getALnsEntityCategoryDao();
            // Link rows are queried by this entity's id, and the result list is cached as
            // returned.
            List<ALnsEntityCategory> aLnsEntityCategoryListNew = targetDao._queryLnsEntity_ALnsEntityCategoryList(id);
            synchronized (this) {
                // Rechecked under the lock so that a list stored by another thread meanwhile is
                // kept and this result is dropped.
                if(aLnsEntityCategoryList == null) {
                    aLnsEntityCategoryList = aLnsEntityCategoryListNew;
                }
            }
        }
        return aLnsEntityCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetALnsEntityCategoryList() {
        // The next getALnsEntityCategoryList call queries the database again.
        aLnsEntityCategoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsField> getLnsFieldList() {
        // Same lazy pattern for field rows: the query runs only while the cached list is null.
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDao targetDao = daoSession.getLnsFieldDao();
            // Field rows are queried by this entity's id.
            List<LnsField> lnsFieldListNew = targetDao._queryLnsEntity_LnsFieldList(id);
            synchronized (this) {
                // Rechecked under the lock; the first list stored wins.
                if(lnsFieldList == null) {
                    lnsFieldList = lnsFieldListNew;
                }
            }
        }
        return lnsFieldList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldList() {
        // The next getLnsFieldList call queries again.
        lnsFieldList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the concrete object to be an LnsEntity; the same holds for update and
        // refresh.
        myDao.delete((LnsEntity)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsEntity)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsEntity)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
