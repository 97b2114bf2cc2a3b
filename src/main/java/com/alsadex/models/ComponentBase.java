/*
 * Holds one component row as a Jackson-mapped object that also acts as an active database entity.
 * Scalar columns and foreign-key ids are plain fields, while the related Container, Redirect,
 * ComponentHeader, ComponentFooter and ComponentData rows are loaded lazily through the DaoSession
 * given to __setDaoSession. Each to-one getter caches the loaded object together with the key it
 * was loaded for, and reloads when that foreign-key id changes; each setter updates object, id and
 * cached key together. The to-many list stays cached until resetComponentDataList. delete, update
 * and refresh forward to the session's ComponentDao, and updateNotNull merges another entity's
 * non-null values into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so payloads may carry keys
 * this class does not map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentBase {

    /**
     * Primary key, null until assigned; getComponentDataList queries by its current value.
     */
    protected Long id;
    /** Nullable. */
    @JsonProperty("mg")

    protected String margin;
    /** Nullable. */
    @JsonProperty("w")

    protected String width;
    /** Nullable. */
    @JsonProperty("bdr")

    protected String border;
    /** Nullable. */
    @JsonProperty("bdrCol")

    protected String border_color;
    /** Nullable. */
    @JsonProperty("tp")

    protected Integer type;
    /** Nullable. */
    @JsonProperty("rot")

    protected Integer rotation;
    /**
     * As with the fields above, the JSON key differs from the field name, so payloads carry
     * dataDisp rather than data_display.
     */
    @JsonProperty("dataDisp")

    protected Integer data_display;

    /**
     * Foreign key read by getContainer; changing it, directly or through updateNotNull, makes the
     * next getContainer reload.
     */
    protected Long idContainer;

    protected Long idRedirect;

    protected Long idComponentHeader;

    protected Long idComponentFooter;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ComponentDao myDao;

    /**
     * Cached related Container, valid only while container__resolvedKey equals idContainer; the
     * redirect, header and footer below follow the same cache-plus-key pattern.
     */
    @JsonIgnore
    protected Container container;
    @JsonIgnore
    protected Long container__resolvedKey;

    @JsonIgnore
    protected Redirect componentRedirect;
    @JsonIgnore
    protected Long componentRedirect__resolvedKey;

    @JsonIgnore
    protected ComponentHeader componentHeader;
    @JsonIgnore
    protected Long componentHeader__resolvedKey;

    @JsonIgnore
    protected ComponentFooter componentFooter;
    @JsonIgnore
    protected Long componentFooter__resolvedKey;

    /**
     * Null means not yet loaded or just reset; once getComponentDataList fills it, the list stays
     * even if id later changes.
     */
    @JsonIgnore
    protected List<ComponentData> componentDataList;

    public ComponentBase() {
    }

    public ComponentBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column but leaves daoSession and all relation caches empty, so relation
     * getters throw until __setDaoSession is called.
     */
    public ComponentBase(Long id, String margin, String width, String border, String border_color, Integer type, Integer rotation, Integer data_display, Long idContainer, Long idRedirect, Long idComponentHeader, Long idComponentFooter) {
        this.id = id;
        this.margin = margin;
        this.width = width;
        this.border = border;
        this.border_color = border_color;
        this.type = type;
        this.rotation = rotation;
        this.data_display = data_display;
        this.idContainer = idContainer;
        this.idRedirect = idRedirect;
        this.idComponentHeader = idComponentHeader;
        this.idComponentFooter = idComponentFooter;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getComponentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Nullable. */
    public String getMargin() {
        return margin;
    }

    /** Nullable. */
    public void setMargin(String margin) {
        this.margin = margin;
    }

    /** Nullable. */
    public String getWidth() {
        return width;
    }

    /** Nullable. */
    public void setWidth(String width) {
        this.width = width;
    }

    /** Nullable. */
    public String getBorder() {
        return border;
    }

    /** Nullable. */
    public void setBorder(String border) {
        this.border = border;
    }

    /** Nullable. */
    public String getBorder_color() {
        return border_color;
    }

    /** Nullable. */
    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    /** Nullable. */
    public Integer getType() {
        return type;
    }

    /** Nullable. */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    /** Nullable. */
    public Integer getData_display() {
        return data_display;
    }

    /** Nullable. */
    public void setData_display(Integer data_display) {
        this.data_display = data_display;
    }

    public Long getIdContainer() {
        return idContainer;
    }

    public void setIdContainer(Long idContainer) {
        this.idContainer = idContainer;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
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

    /** To-one relationship, resolved on first access. */
    public Container getContainer() {
        // Reloads when nothing is cached yet or idContainer changed since the last load; for
        // example, after resolving key 3, setIdContainer(5) makes this call load key 5. While
        // idContainer is null the cached key also stays null, so every call goes back to the DAO.
        if (container__resolvedKey == null || !container__resolvedKey.equals(idContainer)) {
            // The session check sits inside the reload branch, so a detached entity can still
            // return an object cached earlier or given to setContainer.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            container = daoSession.getContainerDao().load(idContainer);
            container__resolvedKey = idContainer;
        }
        return container;
    }

    public void setContainer(Container container) {
            // Keeps object, id and cached key in step so the next getContainer returns this object
            // without a load; a container with id 7 sets idContainer and the key to 7, while one
            // with a null id leaves the key null and the next get reloads.
            this.container = container;
            idContainer = container == null ? null : container.getId();
            container__resolvedKey = idContainer;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentHeader getComponentHeader() {
        // Same lazy rule as getContainer, keyed on idComponentHeader.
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
            // Same bookkeeping as setContainer; null clears idComponentHeader.
            this.componentHeader = componentHeader;
            idComponentHeader = componentHeader == null ? null : componentHeader.getId();
            componentHeader__resolvedKey = idComponentHeader;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentFooter getComponentFooter() {
        // Same lazy rule as getContainer, keyed on idComponentFooter.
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
            // Same bookkeeping as setContainer; null clears idComponentFooter.
            this.componentFooter = componentFooter;
            idComponentFooter = componentFooter == null ? null : componentFooter.getId();
            componentFooter__resolvedKey = idComponentFooter;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getComponentRedirect() {
        // Keyed on idRedirect, the foreign key whose name differs from this relation's name.
        if (componentRedirect__resolvedKey == null || !componentRedirect__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentRedirect = daoSession.getRedirectDao().load(idRedirect);
            componentRedirect__resolvedKey = idRedirect;
        }
        return componentRedirect;
    }

    public void setComponentRedirect(Redirect componentRedirect) {
            // Writing this relation also rewrites idRedirect and its cached key.
            this.componentRedirect = componentRedirect;
            idRedirect = componentRedirect == null ? null : componentRedirect.getId();
            componentRedirect__resolvedKey = idRedirect;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ComponentData> getComponentDataList() {
        // Unlike the to-one getters, this cache ignores id changes and is cleared only by
        // resetComponentDataList; synchronized keeps two threads from both running the query and
        // swapping the list.
        if (componentDataList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentDataList = daoSession.getComponentDataDao()._queryComponent_ComponentDataList(id);
        }
        return componentDataList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetComponentDataList() {
        componentDataList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checks myDao rather than daoSession, but __setDaoSession sets both together.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a Component; any other subclass fails here
        // with ClassCastException.
        myDao.delete((Component) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Component) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Component) this);
    }

    public void onBeforeSave(){

    }

    /**
     * Update only not null properties
     *
     * @param other entity whose non-null values are copied
     * */
    public void updateNotNull(Component other){
        // Merging an entity into itself is a no-op.
        if(this == other){
            return;
        }

        // Only non-null values overwrite, so nulls in other never erase data; for example,
        // this.width "10" with other.width null stays "10", and the id itself is replaced whenever
        // other has one.
        if(other.id != null) {
            this.id = other.id;
        }
        if(other.margin != null) {
            this.margin = other.margin;
        }
        if(other.width != null) {
            this.width = other.width;
        }
        if(other.border != null) {
            this.border = other.border;
        }
        if(other.border_color != null) {
            this.border_color = other.border_color;
        }
        if(other.type != null) {
            this.type = other.type;
        }
        if(other.rotation != null) {
            this.rotation = other.rotation;
        }
        if(other.data_display != null) {
            this.data_display = other.data_display;
        }
        if(other.idContainer != null) {
            this.idContainer = other.idContainer;
        }
        if(other.idRedirect != null) {
            this.idRedirect = other.idRedirect;
        }
        if(other.idComponentHeader != null) {
            this.idComponentHeader = other.idComponentHeader;
        }
        if(other.idComponentFooter != null) {
            this.idComponentFooter = other.idComponentFooter;
        }

        // Other must be able to resolve its relations: each getter throws DaoException when other
        // has no session and no cache matching its key, and each is called once for the test and
        // once for the value. Because the setters rewrite the id fields, a resolved relation
        // overrides the id copied above.
        if(other.getContainer() != null) {
            setContainer(other.getContainer());
        }
        if(other.getComponentHeader() != null) {
            setComponentHeader(other.getComponentHeader());
        }
        if(other.getComponentFooter() != null) {
            setComponentFooter(other.getComponentFooter());
        }
        if(other.getComponentRedirect() != null) {
            setComponentRedirect(other.getComponentRedirect());
        }
        // Shares other's list object instead of copying it, so later changes through either entity
        // show in both.
        if(other.getComponentDataList() != null) {
            this.componentDataList = other.getComponentDataList();
        }
    }

}
