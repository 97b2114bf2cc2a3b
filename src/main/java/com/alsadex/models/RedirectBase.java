/*
 * Persistent redirect record whose plain columns map to JSON through short keys and which is
 * stored through a greenDAO DAO reached from an attached DaoSession. Every column is a boxed
 * value, so any of them may be null. Each of the seven foreign keys is paired with a cached
 * related object and the key that object was loaded for, and each lazy getter queries only when
 * that resolved key is null or no longer matches. __setDaoSession must run before any lazy getter,
 * delete, update or refresh; on a detached instance they throw DaoException. updateNotNull merges
 * another Redirect into this one, copying non-null columns first and related objects after.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;

import de.greenrobot.dao.DaoException;

/**
 * JSON keys with no mapped property are skipped instead of failing deserialization, so a payload
 * may carry extra fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class RedirectBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient RedirectDao myDao;

    protected Long id;

    /**
     * Each column from here through from is read and written under the short key in its
     * annotation; for example, JSON "t":3 sets type to 3, and JSON "id" fills idElem, not the
     * primary key.
     */
    @JsonProperty("t")
    protected Integer type;
    @JsonProperty("m")
    protected String moduleId;
    @JsonProperty("id")
    protected String idElem;
    @JsonProperty("mt")
    protected Integer moduleType;
    @JsonProperty("url")
    protected String url;
    @JsonProperty("extUrl")
    protected Boolean extUrl;
    @JsonProperty("pci")
    protected String parentCategoryId;
    @JsonProperty("dl")
    protected Boolean displayList;
    @JsonProperty("s")
    protected String stat;
    @JsonProperty("isStartup")
    protected Boolean isStartup;
    @JsonProperty("from")
    protected Integer from;

    /**
     * Foreign keys that drive the lazy getters below; changing one without its setter makes the
     * next getter call reload the related object for the new key.
     */
    protected Long idTopBarItem;
    protected Long idBottomNavigationItem;
    /**
     * This key is a String, while the other foreign keys are Long.
     */
    protected String idLnsEntity;
    protected Long idComponent;
    protected Long idComponentHeader;
    protected Long idComponentFooter;
    protected Long idComponentData;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected TopBarItem topBarItem;
    /**
     * Holds the key that topBarItem was loaded or set for; getTopBarItem compares it with
     * idTopBarItem to decide whether its cache is still valid.
     */
    @JsonIgnore
    protected Long topBarItem__resolvedKey;

    @JsonIgnore
    protected BottomNavigationItem bottomNavigationItem;
    @JsonIgnore
    protected Long bottomNavigationItem__resolvedKey;

    @JsonIgnore
    protected LnsEntity lnsEntity;
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    @JsonIgnore
    protected Component component;
    @JsonIgnore
    protected Long component__resolvedKey;

    @JsonIgnore
    protected ComponentHeader componentHeader;
    @JsonIgnore
    protected Long componentHeader__resolvedKey;

    @JsonIgnore
    protected ComponentFooter componentFooter;
    @JsonIgnore
    protected Long componentFooter__resolvedKey;

    @JsonIgnore
    protected ComponentData componentData;
    @JsonIgnore
    protected Long componentData__resolvedKey;

    /**
     * Leaves every field null, including the session, so nothing lazy works until __setDaoSession
     * attaches one.
     */
    public RedirectBase() {
    }

    public RedirectBase(Long id) {
        this.id = id;
    }

    /**
     * Fills only the columns; every resolved key stays null, so each relation getter queries on
     * its first call.
     */
    public RedirectBase(Long id, Integer type, String moduleId, String idElem, Integer moduleType, String url, Boolean extUrl, String parentCategoryId, Boolean displayList, String stat, Boolean isStartup, Integer from, Long idTopBarItem, Long idBottomNavigationItem, String idLnsEntity, Long idComponent, Long idComponentHeader, Long idComponentFooter, Long idComponentData) {
        this.id = id;
        this.type = type;
        this.moduleId = moduleId;
        this.idElem = idElem;
        this.moduleType = moduleType;
        this.url = url;
        this.extUrl = extUrl;
        this.parentCategoryId = parentCategoryId;
        this.displayList = displayList;
        this.stat = stat;
        this.isStartup = isStartup;
        this.from = from;
        this.idTopBarItem = idTopBarItem;
        this.idBottomNavigationItem = idBottomNavigationItem;
        this.idLnsEntity = idLnsEntity;
        this.idComponent = idComponent;
        this.idComponentHeader = idComponentHeader;
        this.idComponentFooter = idComponentFooter;
        this.idComponentData = idComponentData;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the instance: both references become null, and later active calls
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getRedirectDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getIdElem() {
        return idElem;
    }

    public void setIdElem(String idElem) {
        this.idElem = idElem;
    }

    public Integer getModuleType() {
        return moduleType;
    }

    public void setModuleType(Integer moduleType) {
        this.moduleType = moduleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(Boolean extUrl) {
        this.extUrl = extUrl;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public Boolean getDisplayList() {
        return displayList;
    }

    public void setDisplayList(Boolean displayList) {
        this.displayList = displayList;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public Boolean getIsStartup() {
        return isStartup;
    }

    public void setIsStartup(Boolean isStartup) {
        this.isStartup = isStartup;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Long getIdTopBarItem() {
        return idTopBarItem;
    }

    public void setIdTopBarItem(Long idTopBarItem) {
        this.idTopBarItem = idTopBarItem;
    }

    public Long getIdBottomNavigationItem() {
        return idBottomNavigationItem;
    }

    public void setIdBottomNavigationItem(Long idBottomNavigationItem) {
        this.idBottomNavigationItem = idBottomNavigationItem;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public Long getIdComponent() {
        return idComponent;
    }

    public void setIdComponent(Long idComponent) {
        this.idComponent = idComponent;
    }

    public Long getIdComponentHeader() {
        return idComponentHeader;
    }

    public void setIdComponentHeader(Long idComponentHeader) {
        this.idComponentHeader = idComponentHeader;
    }

    public Long getIdComponentFooter() {
        return idComponentFooter;
    }

    public void setIdComponentFooter(Long idComponentFooter) {
        this.idComponentFooter = idComponentFooter;
    }

    public Long getIdComponentData() {
        return idComponentData;
    }

    public void setIdComponentData(Long idComponentData) {
        this.idComponentData = idComponentData;
    }

    /** To-one relationship, resolved on first access. */
    public TopBarItem getTopBarItem() {
        // Reloads when nothing is cached yet or the key has changed; for example, with resolved
        // key 3 and idTopBarItem set to 5, the next call loads item 5. When idTopBarItem is null
        // the resolved key is also stored as null, so every call repeats the load.
        if (topBarItem__resolvedKey == null || !topBarItem__resolvedKey.equals(idTopBarItem)) {
            if (daoSession == null) {
                // The detached check comes only after a cache miss, so an instance whose cache
                // still matches returns its object even without a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            topBarItem = daoSession.getTopBarItemDao().load(idTopBarItem);
            topBarItem__resolvedKey = idTopBarItem;
        }
        return topBarItem;
    }

    public void setTopBarItem(TopBarItem topBarItem) {
        this.topBarItem = topBarItem;
        // Takes the key from the given object and marks it resolved, so the next getter call
        // returns this object without a query; if the object's id is null, the resolved key is
        // null too and the next call queries again instead.
        idTopBarItem = topBarItem == null ? null : topBarItem.getId();
        topBarItem__resolvedKey = idTopBarItem;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigationItem getBottomNavigationItem() {
        // Same cache rule as getTopBarItem, keyed by idBottomNavigationItem.
        if (bottomNavigationItem__resolvedKey == null || !bottomNavigationItem__resolvedKey.equals(idBottomNavigationItem)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            bottomNavigationItem = daoSession.getBottomNavigationItemDao().load(idBottomNavigationItem);
            bottomNavigationItem__resolvedKey = idBottomNavigationItem;
        }
        return bottomNavigationItem;
    }

    public void setBottomNavigationItem(BottomNavigationItem bottomNavigationItem) {
        this.bottomNavigationItem = bottomNavigationItem;
        idBottomNavigationItem = bottomNavigationItem == null ? null : bottomNavigationItem.getId();
        bottomNavigationItem__resolvedKey = idBottomNavigationItem;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != idLnsEntity) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads by the String key idLnsEntity, then records that key as resolved.
            lnsEntity = daoSession.getLnsEntityDao().load(idLnsEntity);
            lnsEntity__resolvedKey = idLnsEntity;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        // Copies the String id of the given entity into idLnsEntity, or null when the entity is
        // null.
        idLnsEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = idLnsEntity;
    }

    /** To-one relationship, resolved on first access. */
    public Component getComponent() {
        // Same cache rule as getTopBarItem, keyed by idComponent.
        if (component__resolvedKey == null || !component__resolvedKey.equals(idComponent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            component = daoSession.getComponentDao().load(idComponent);
            component__resolvedKey = idComponent;
        }
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentHeader getComponentHeader() {
        // Same cache rule as getTopBarItem, keyed by idComponentHeader.
        if (componentHeader__resolvedKey == null || !componentHeader__resolvedKey.equals(idComponentHeader)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentHeader = daoSession.getComponentHeaderDao().load(idComponentHeader);
            componentHeader__resolvedKey = idComponentHeader;
        }
        return componentHeader;
    }

    public void setComponentHeader(ComponentHeader componentHeader) {
        this.componentHeader = componentHeader;
        idComponentHeader = componentHeader == null ? null : componentHeader.getId();
        componentHeader__resolvedKey = idComponentHeader;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentFooter getComponentFooter() {
        // Same cache rule as getTopBarItem, keyed by idComponentFooter.
        if (componentFooter__resolvedKey == null || !componentFooter__resolvedKey.equals(idComponentFooter)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentFooter = daoSession.getComponentFooterDao().load(idComponentFooter);
            componentFooter__resolvedKey = idComponentFooter;
        }
        return componentFooter;
    }

    public void setComponentFooter(ComponentFooter componentFooter) {
        this.componentFooter = componentFooter;
        idComponentFooter = componentFooter == null ? null : componentFooter.getId();
        componentFooter__resolvedKey = idComponentFooter;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentData getComponentData() {
        // Same cache rule as getTopBarItem, keyed by idComponentData.
        if (componentData__resolvedKey == null || !componentData__resolvedKey.equals(idComponentData)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentData = daoSession.getComponentDataDao().load(idComponentData);
            componentData__resolvedKey = idComponentData;
        }
        return componentData;
    }

    public void setComponentData(ComponentData componentData) {
        this.componentData = componentData;
        idComponentData = componentData == null ? null : componentData.getId();
        componentData__resolvedKey = idComponentData;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires the runtime class to be Redirect; any other subclass fails with
        // ClassCastException before the DAO is reached.
        myDao.delete((Redirect) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes this instance's current columns through the DAO; the row is chosen by the DAO
        // from this entity's key.
        myDao.update((Redirect) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Re-reads this instance's columns from the database through the DAO.
        myDao.refresh((Redirect) this);
    }

    /**
     * Merges newObject into this one: a null field in newObject never clears a value here, so with
     * url "a" here and null in newObject, url stays "a". A null newObject throws
     * NullPointerException at the first field read.
     */
    public void updateNotNull(Redirect newObject) {
        // Merging an instance into itself would change nothing, and returning here also skips the
        // relation getters and any queries they could start.
        if (this == newObject)
            return;
        // The primary key is copied too, so this instance can take on newObject's row identity.
        if (newObject.id != null)
            this.id = newObject.id;
        if (newObject.type != null)
            this.type = newObject.type;
        if (newObject.moduleId != null)
            this.moduleId = newObject.moduleId;
        if (newObject.idElem != null)
            this.idElem = newObject.idElem;
        if (newObject.moduleType != null)
            this.moduleType = newObject.moduleType;
        if (newObject.url != null)
            this.url = newObject.url;
        if (newObject.extUrl != null)
            this.extUrl = newObject.extUrl;
        if (newObject.parentCategoryId != null)
            this.parentCategoryId = newObject.parentCategoryId;
        if (newObject.displayList != null)
            this.displayList = newObject.displayList;
        if (newObject.stat != null)
            this.stat = newObject.stat;
        if (newObject.isStartup != null)
            this.isStartup = newObject.isStartup;
        if (newObject.from != null)
            this.from = newObject.from;
        // Foreign keys are copied before the relation block below, which may replace them again
        // with the ids of related objects.
        if (newObject.idTopBarItem != null)
            this.idTopBarItem = newObject.idTopBarItem;
        if (newObject.idBottomNavigationItem != null)
            this.idBottomNavigationItem = newObject.idBottomNavigationItem;
        if (newObject.idLnsEntity != null)
            this.idLnsEntity = newObject.idLnsEntity;
        if (newObject.idComponent != null)
            this.idComponent = newObject.idComponent;
        if (newObject.idComponentHeader != null)
            this.idComponentHeader = newObject.idComponentHeader;
        if (newObject.idComponentFooter != null)
            this.idComponentFooter = newObject.idComponentFooter;
        if (newObject.idComponentData != null)
            this.idComponentData = newObject.idComponentData;
        // With a session, calls newObject's lazy getters, which may query the database once per
        // relation; without one, only relation objects already held by newObject are used. Any
        // relation found replaces this one's object and foreign key, overriding the key copied above.
        if ((newObject.daoSession != null ? newObject.getTopBarItem() : newObject.topBarItem) != null)
            this.setTopBarItem(newObject.daoSession != null ? newObject.getTopBarItem() : newObject.topBarItem);
        // Each relation expression is evaluated twice, once for the null test and once for the
        // argument; a relation missing from newObject leaves this instance's object and key as
        // they were.
        if ((newObject.daoSession != null ? newObject.getBottomNavigationItem() : newObject.bottomNavigationItem) != null)
            this.setBottomNavigationItem(newObject.daoSession != null ? newObject.getBottomNavigationItem() : newObject.bottomNavigationItem);
        if ((newObject.daoSession != null ? newObject.getLnsEntity() : newObject.lnsEntity) != null)
            this.setLnsEntity(newObject.daoSession != null ? newObject.getLnsEntity() : newObject.lnsEntity);
        if ((newObject.daoSession != null ? newObject.getComponent() : newObject.component) != null)
            this.setComponent(newObject.daoSession != null ? newObject.getComponent() : newObject.component);
        if ((newObject.daoSession != null ? newObject.getComponentHeader() : newObject.componentHeader) != null)
            this.setComponentHeader(newObject.daoSession != null ? newObject.getComponentHeader() : newObject.componentHeader);
        if ((newObject.daoSession != null ? newObject.getComponentFooter() : newObject.componentFooter) != null)
            this.setComponentFooter(newObject.daoSession != null ? newObject.getComponentFooter() : newObject.componentFooter);
        if ((newObject.daoSession != null ? newObject.getComponentData() : newObject.componentData) != null)
            this.setComponentData(newObject.daoSession != null ? newObject.getComponentData() : newObject.componentData);
    }

    /**
     * Empty here; a subclass can override it to adjust fields.
     */
    public void onBeforeSave() {}
}
