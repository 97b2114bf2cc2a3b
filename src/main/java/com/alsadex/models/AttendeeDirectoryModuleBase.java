/*
 * A module record, bound from JSON with unknown keys ignored, that links to one
 * AttendeeDirectorySettings through the idSettings foreign key. After __setDaoSession attaches a
 * session, the linked settings are loaded on demand and cached with the key they were loaded for.
 * A changed idSettings then causes a fresh load. delete, update and refresh forward to the
 * session's module DAO and throw DaoException while no DAO is set. Jackson skips the session, DAO
 * and cached relation fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.AttendeeDirectoryModuleDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AttendeeDirectoryModuleBase {
    protected String id;
    protected String name;
    protected String type;
    protected Boolean isAvailable;
    protected String webapp;
    /**
     * Foreign key of the linked settings; the getter reloads whenever it differs from
     * attendeeDirectorySettings__resolvedKey.
     */
    protected Long idSettings;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient AttendeeDirectoryModuleDao myDao;
    /**
     * Cached settings object, valid only while attendeeDirectorySettings__resolvedKey equals
     * idSettings.
     */
    @JsonIgnore
    protected AttendeeDirectorySettings attendeeDirectorySettings;
    /**
     * Key the cached settings were loaded or set with; null means nothing is resolved yet and
     * forces a query on the next get.
     */
    @JsonIgnore
    protected Long attendeeDirectorySettings__resolvedKey;

    public AttendeeDirectoryModuleBase() {
    }

    public AttendeeDirectoryModuleBase(String id) {
        this.id = id;
    }

    public AttendeeDirectoryModuleBase(String id, String name, String type, Boolean isAvailable, String webapp, Long idSettings) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isAvailable = isAvailable;
        this.webapp = webapp;
        this.idSettings = idSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getAttendeeDirectoryModuleDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getWebapp() {
        return webapp;
    }

    public void setWebapp(String webapp) {
        this.webapp = webapp;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public AttendeeDirectorySettings getAttendeeDirectorySettings() {
        // The key is read once, so the load and the recorded resolved key use the same value.
        Long __key = this.idSettings;
        // Loads when nothing is resolved or the key changed; for example resolved key 3 with
        // idSettings now 5 loads 5. While both are null, every call queries again.
        if (attendeeDirectorySettings__resolvedKey == null || !attendeeDirectorySettings__resolvedKey.equals(__key)) {
            // Checked only when a query is needed, so a cached object is still returned while
            // detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttendeeDirectorySettings attendeeDirectorySettingsNew = daoSession.getAttendeeDirectorySettingsDao().load(__key);
            // Object and key are written together on the same monitor that
            // setAttendeeDirectorySettings locks, so the two writes cannot interleave with it.
            synchronized (this) {
                attendeeDirectorySettings = attendeeDirectorySettingsNew;
            	attendeeDirectorySettings__resolvedKey = __key;
            }
        }
        return attendeeDirectorySettings;
    }

    public void setAttendeeDirectorySettings(AttendeeDirectorySettings attendeeDirectorySettings) {
        synchronized (this) {
            this.attendeeDirectorySettings = attendeeDirectorySettings;
            // Keeps the foreign key in step with the object; a null object clears idSettings.
            idSettings = attendeeDirectorySettings == null ? null : attendeeDirectorySettings.getId();
            // Marks the relation resolved so the next get returns this object without a query;
            // after a null set both are null, so the next get queries again.
            attendeeDirectorySettings__resolvedKey = idSettings;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be an AttendeeDirectoryModule, the type the DAO
        // accepts.
        myDao.delete((AttendeeDirectoryModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AttendeeDirectoryModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AttendeeDirectoryModule)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
