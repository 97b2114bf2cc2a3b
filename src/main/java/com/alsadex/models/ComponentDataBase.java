/*
 * Holds one ComponentData row as a Jackson-mapped active entity: display and ordering columns plus
 * foreign keys to a Component, an AgendaDesign and a Redirect. The to-one relations load lazily
 * through the DaoSession set by __setDaoSession and are cached with the key they were loaded for,
 * reloading when that foreign key changes; setters keep object, id and key in step. delete, update
 * and refresh need that session, and updateNotNull merges non-null values from another entity,
 * pulling relations only when that entity is attached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are ignored rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentDataBase {

    protected Long id;
    /**
     * JSON keys here are short codes distinct from the field names, so payloads must use t, tr,
     * res and so on.
     */
    @JsonProperty("t")

    protected Integer time;
    @JsonProperty("tr")

    protected Integer transition;
    @JsonProperty("res")

    protected String resource;
    @JsonProperty("rp")

    protected Boolean repeat;
    @JsonProperty("rpH")

    protected Integer repeatHeight;
    @JsonProperty("tp")

    protected Integer type;
    /** Nullable. */
    @JsonProperty("tx")

    protected String text;
    /** Nullable. */
    @JsonProperty("sz")

    protected Integer size;
    /** Nullable. */
    @JsonProperty("c")

    protected String textCol;
    /** Nullable. */
    @JsonProperty("modId")

    protected String moduleId;
    /**
     * orderAsc keeps its field name as its JSON key, unlike most columns here.
     */
    @JsonProperty("orderAsc")

    protected Boolean orderAsc;
    @JsonProperty("orderTp")

    protected Integer orderTp;
    /** Nullable. */
    @JsonProperty("d")

    protected Integer displayDate;

    /**
     * Foreign key read by getComponent; changing it makes the next getComponent reload.
     */
    protected Long idComponent;

    protected Long idAgendaDesign;

    /**
     * Foreign key behind getComponentDataRedirect, despite the different name.
     */
    protected Long idRedirect;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ComponentDataDao myDao;

    /**
     * Cached Component, valid only while component__resolvedKey equals idComponent; agendaDesign
     * and componentDataRedirect follow the same pattern.
     */
    @JsonIgnore
    protected Component component;
    /**
     * Null until the first getComponent or setComponent, which is what forces the first load.
     */
    @JsonIgnore
    protected Long component__resolvedKey;

    @JsonIgnore
    protected AgendaDesign agendaDesign;
    @JsonIgnore
    protected Long agendaDesign__resolvedKey;

    @JsonIgnore
    protected Redirect componentDataRedirect;
    @JsonIgnore
    protected Long componentDataRedirect__resolvedKey;

    public ComponentDataBase() {
    }

    /**
     * Sets only the key; every other column stays null.
     */
    public ComponentDataBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns all seventeen columns but no session or relation cache, so relation getters throw
     * until __setDaoSession is called.
     */
    public ComponentDataBase(Long id, Integer time, Integer transition, String resource, Boolean repeat, Integer repeatHeight, Integer type, String text, Integer size, String textCol, String moduleId, Boolean orderAsc, Integer orderTp, Integer displayDate, Long idComponent, Long idAgendaDesign, Long idRedirect) {
        this.id = id;
        this.time = time;
        this.transition = transition;
        this.resource = resource;
        this.repeat = repeat;
        this.repeatHeight = repeatHeight;
        this.type = type;
        this.text = text;
        this.size = size;
        this.textCol = textCol;
        this.moduleId = moduleId;
        this.orderAsc = orderAsc;
        this.orderTp = orderTp;
        this.displayDate = displayDate;
        this.idComponent = idComponent;
        this.idAgendaDesign = idAgendaDesign;
        this.idRedirect = idRedirect;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity and clears myDao, after which delete, update and
        // refresh throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getComponentDataDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getTransition() {
        return transition;
    }

    public void setTransition(Integer transition) {
        this.transition = transition;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Boolean getRepeat() {
        return repeat;
    }

    public void setRepeat(Boolean repeat) {
        this.repeat = repeat;
    }

    public Integer getRepeatHeight() {
        return repeatHeight;
    }

    public void setRepeatHeight(Integer repeatHeight) {
        this.repeatHeight = repeatHeight;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** Nullable. */
    public String getText() {
        return text;
    }

    /** Nullable. */
    public void setText(String text) {
        this.text = text;
    }

    /** Nullable. */
    public Integer getSize() {
        return size;
    }

    /** Nullable. */
    public void setSize(Integer size) {
        this.size = size;
    }

    /** Nullable. */
    public String getTextCol() {
        return textCol;
    }

    /** Nullable. */
    public void setTextCol(String textCol) {
        this.textCol = textCol;
    }

    /** Nullable. */
    public String getModuleId() {
        return moduleId;
    }

    /** Nullable. */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Boolean getOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(Boolean orderAsc) {
        this.orderAsc = orderAsc;
    }

    public Integer getOrderTp() {
        return orderTp;
    }

    public void setOrderTp(Integer orderTp) {
        this.orderTp = orderTp;
    }

    /** Nullable. */
    public Integer getDisplayDate() {
        return displayDate;
    }

    /** Nullable. */
    public void setDisplayDate(Integer displayDate) {
        this.displayDate = displayDate;
    }

    public Long getIdComponent() {
        return idComponent;
    }

    public void setIdComponent(Long idComponent) {
        this.idComponent = idComponent;
    }

    public Long getIdAgendaDesign() {
        return idAgendaDesign;
    }

    public void setIdAgendaDesign(Long idAgendaDesign) {
        this.idAgendaDesign = idAgendaDesign;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    /** To-one relationship, resolved on first access. */
    public Component getComponent() {
        // Reloads when no key is cached or idComponent moved; for example, with the component
        // loaded for key 4, setIdComponent(9) makes this call load key 9. A null idComponent keeps
        // the key null, so each call reaches the DAO.
        if (component__resolvedKey == null || !component__resolvedKey.equals(idComponent)) {
            // Checked only on reload, so a detached entity still returns a Component cached under
            // the current key.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            component = daoSession.getComponentDao().load(idComponent);
            component__resolvedKey = idComponent;
        }
        return component;
    }

    public void setComponent(Component component) {
            // Sets object, id and key together so the next getComponent skips the load; a
            // component with id 12 sets both to 12, while one with a null id clears idComponent
            // and forces a reload next time.
            this.component = component;
            idComponent = component == null ? null : component.getId();
            component__resolvedKey = idComponent;
    }

    /** To-one relationship, resolved on first access. */
    public AgendaDesign getAgendaDesign() {
        // Same lazy rule as getComponent, keyed on idAgendaDesign.
        if (agendaDesign__resolvedKey == null || !agendaDesign__resolvedKey.equals(idAgendaDesign)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            agendaDesign = daoSession.getAgendaDesignDao().load(idAgendaDesign);
            agendaDesign__resolvedKey = idAgendaDesign;
        }
        return agendaDesign;
    }

    public void setAgendaDesign(AgendaDesign agendaDesign) {
            // Same bookkeeping as setComponent; null clears idAgendaDesign.
            this.agendaDesign = agendaDesign;
            idAgendaDesign = agendaDesign == null ? null : agendaDesign.getId();
            agendaDesign__resolvedKey = idAgendaDesign;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getComponentDataRedirect() {
        // Keyed on idRedirect, the foreign key this relation reads.
        if (componentDataRedirect__resolvedKey == null || !componentDataRedirect__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentDataRedirect = daoSession.getRedirectDao().load(idRedirect);
            componentDataRedirect__resolvedKey = idRedirect;
        }
        return componentDataRedirect;
    }

    public void setComponentDataRedirect(Redirect componentDataRedirect) {
            // Writing this relation also rewrites idRedirect and its cached key.
            this.componentDataRedirect = componentDataRedirect;
            idRedirect = componentDataRedirect == null ? null : componentDataRedirect.getId();
            componentDataRedirect__resolvedKey = idRedirect;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao and daoSession are set together, so this check amounts to a session check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Requires the runtime object to be a ComponentData; otherwise the cast throws
        // ClassCastException.
        myDao.delete((ComponentData) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentData) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentData) this);
    }

    public void onBeforeSave(){

    }

    /**
     * Update only not null properties
     *
     * @param other entity whose non-null values are copied
     * */
    public void updateNotNull(ComponentData other){
        // Merging an entity into itself changes nothing.
        if(this == other){
            return;
        }

        // Only non-null values overwrite, so a null in other never clears data; for example,
        // this.size 14 with other.size null stays 14, and other's id replaces this id when set.
        if(other.id != null) {
            this.id = other.id;
        }
        if(other.time != null) {
            this.time = other.time;
        }
        if(other.transition != null) {
            this.transition = other.transition;
        }
        if(other.resource != null) {
            this.resource = other.resource;
        }
        if(other.repeat != null) {
            this.repeat = other.repeat;
        }
        if(other.repeatHeight != null) {
            this.repeatHeight = other.repeatHeight;
        }
        if(other.type != null) {
            this.type = other.type;
        }
        if(other.text != null) {
            this.text = other.text;
        }
        if(other.size != null) {
            this.size = other.size;
        }
        if(other.textCol != null) {
            this.textCol = other.textCol;
        }
        if(other.moduleId != null) {
            this.moduleId = other.moduleId;
        }
        if(other.orderAsc != null) {
            this.orderAsc = other.orderAsc;
        }
        if(other.orderTp != null) {
            this.orderTp = other.orderTp;
        }
        if(other.displayDate != null) {
            this.displayDate = other.displayDate;
        }
        // These id copies can be replaced below, since each relation setter rewrites its id from
        // the loaded object.
        if(other.idComponent != null) {
            this.idComponent = other.idComponent;
        }
        if(other.idAgendaDesign != null) {
            this.idAgendaDesign = other.idAgendaDesign;
        }
        if(other.idRedirect != null) {
            this.idRedirect = other.idRedirect;
        }

        // The relation getters need a session, so they only run when other is attached; each
        // getter runs twice per relation.
        if(other.daoSession != null && other.getComponent() != null) {
            // Copies the resolved object, not just the id, so when that object has an id this
            // entity's cache matches and its next getComponent needs no load.
            setComponent(other.getComponent());
        }
        if(other.daoSession != null && other.getAgendaDesign() != null) {
            setAgendaDesign(other.getAgendaDesign());
        }
        // When other has no session, all three relations are skipped, even ones other has cached,
        // leaving only the id copies made above.
        if(other.daoSession != null && other.getComponentDataRedirect() != null) {
            setComponentDataRedirect(other.getComponentDataRedirect());
        }
    }

}
