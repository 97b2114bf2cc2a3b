/*
 * Holds one AgendaDesign row as greenDAO entity state, plus its Jackson JSON mapping. The scalar
 * fields carry explicit JSON names, while the session, the DAO and the cached ComponentData are
 * left out of JSON. A DaoSession must be attached through __setDaoSession before delete, update,
 * refresh or a first getComponentData call, or each of them throws DaoException. The to-one link
 * to ComponentData is kept as idComponentData, a cached object and the key it was resolved for, so
 * changing the id makes the next getter call reload. updateNotNull merges another instance field
 * by field and skips its nulls.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AgendaDesignDao;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AgendaDesignBase {

    protected Long id;
    /**
     * Foreign key of the related ComponentData. getComponentData compares it with
     * componentData__resolvedKey to decide whether to load again.
     */
    protected Long idComponentData;
    /**
     * The explicit names fix each JSON key to the field name, whatever Jackson would derive from
     * getters such as getRDate.
     */
    @JsonProperty("bgCoreCol")
    protected String bgCoreCol;
    @JsonProperty("bgEvenCol")
    protected String bgEvenCol;
    @JsonProperty("txtEvenCol")
    protected String txtEvenCol;
    @JsonProperty("bgOddCol")
    protected String bgOddCol;
    @JsonProperty("txtOddCol")
    protected String txtOddCol;
    @JsonProperty("txtEvenDate")
    protected String txtEvenDate;
    @JsonProperty("txtOddDate")
    protected String txtOddDate;
    @JsonProperty("dispDate")
    protected Boolean dispDate;
    @JsonProperty("rDate")
    protected Boolean rDate;
    @JsonIgnore
    protected ComponentData componentData;
    /**
     * The idComponentData value that componentData was last loaded or set for. Null means nothing
     * is cached, so the next getComponentData call goes to the DAO.
     */
    @JsonIgnore
    protected Long componentData__resolvedKey;
    @JsonIgnore
    /** Used to resolve relations */
    protected transient DaoSession daoSession;
    @JsonIgnore
    /** Used for active entity operations. */
    protected transient AgendaDesignDao myDao;

    public AgendaDesignBase() {
    }

    public AgendaDesignBase(Long id) {
        this.id = id;
    }

    /**
     * Copies every scalar column but leaves componentData and its resolved key null, so the
     * relation is loaded lazily from idComponentData.
     */
    public AgendaDesignBase(Long id, Long idComponentData, String bgCoreCol, String bgEvenCol, String txtEvenCol, String bgOddCol, String txtOddCol, String txtEvenDate, String txtOddDate, Boolean dispDate, Boolean rDate) {
        this.id = id;
        this.idComponentData = idComponentData;
        this.bgCoreCol = bgCoreCol;
        this.bgEvenCol = bgEvenCol;
        this.txtEvenCol = txtEvenCol;
        this.bgOddCol = bgOddCol;
        this.txtOddCol = txtOddCol;
        this.txtEvenDate = txtEvenDate;
        this.txtOddDate = txtOddDate;
        this.dispDate = dispDate;
        this.rDate = rDate;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both daoSession and myDao become null, and later
        // delete, update or refresh calls throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAgendaDesignDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdComponentData() {
        return idComponentData;
    }

    public void setIdComponentData(Long idComponentData) {
        this.idComponentData = idComponentData;
    }

    public String getBgCoreCol() {
        return bgCoreCol;
    }

    public void setBgCoreCol(String bgCoreCol) {
        this.bgCoreCol = bgCoreCol;
    }

    public String getBgEvenCol() {
        return bgEvenCol;
    }

    public void setBgEvenCol(String bgEvenCol) {
        this.bgEvenCol = bgEvenCol;
    }

    public String getTxtEvenCol() {
        return txtEvenCol;
    }

    public void setTxtEvenCol(String txtEvenCol) {
        this.txtEvenCol = txtEvenCol;
    }

    public String getBgOddCol() {
        return bgOddCol;
    }

    public void setBgOddCol(String bgOddCol) {
        this.bgOddCol = bgOddCol;
    }

    public String getTxtOddCol() {
        return txtOddCol;
    }

    public void setTxtOddCol(String txtOddCol) {
        this.txtOddCol = txtOddCol;
    }

    public String getTxtEvenDate() {
        return txtEvenDate;
    }

    public void setTxtEvenDate(String txtEvenDate) {
        this.txtEvenDate = txtEvenDate;
    }

    public String getTxtOddDate() {
        return txtOddDate;
    }

    public void setTxtOddDate(String txtOddDate) {
        this.txtOddDate = txtOddDate;
    }

    public Boolean getDispDate() {
        return dispDate;
    }

    public void setDispDate(Boolean dispDate) {
        this.dispDate = dispDate;
    }

    public Boolean getRDate() {
        return rDate;
    }

    public void setRDate(Boolean rDate) {
        this.rDate = rDate;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ComponentData getComponentData() {
        // Loads again when nothing is cached or idComponentData has changed since the last
        // resolve. For example, after setIdComponentData(7) on an entity resolved for 5, the next
        // call loads key 7. While idComponentData is null the resolved key stays null too, so
        // every call takes this branch and needs a session.
        if (componentData__resolvedKey == null || !componentData__resolvedKey.equals(idComponentData)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ComponentDataDao targetDao = daoSession.getComponentDataDao();
            componentData = targetDao.load(idComponentData);
            componentData__resolvedKey = idComponentData;
        }
        return componentData;
    }

    public void setComponentData(ComponentData componentData) {
        // Keeps the key and the cache in step: the foreign key becomes the object's id, or null
        // for a null object, and is marked resolved. getComponentData then returns this object
        // without a load.
        this.componentData = componentData;
        idComponentData = componentData == null ? null : componentData.getId();
        componentData__resolvedKey = idComponentData;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed to AgendaDesign, so this cast throws ClassCastException for any other
        // subclass of this base; update and refresh cast the same way.
        myDao.delete((AgendaDesign) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AgendaDesign) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AgendaDesign) this);
    }

    /**
     * Update non null properties by source object
     *
     * @param source nonnullable source object
     */
    public void updateNotNull(AgendaDesign source) {
        // Returns early for a merge into itself, and a null source throws NullPointerException on
        // the next line. The relationship step calls source.getComponentData(), which throws
        // DaoException if source has no session and no matching resolved key. When it does copy,
        // setComponentData replaces the idComponentData copied above with the related object's id.
        if (this == source)
            return;
        if (source.id != null)
            this.id = source.id;
        if (source.idComponentData != null)
            this.idComponentData = source.idComponentData;
        if (source.bgCoreCol != null)
            this.bgCoreCol = source.bgCoreCol;
        if (source.bgEvenCol != null)
            this.bgEvenCol = source.bgEvenCol;
        if (source.txtEvenCol != null)
            this.txtEvenCol = source.txtEvenCol;
        if (source.bgOddCol != null)
            this.bgOddCol = source.bgOddCol;
        if (source.txtOddCol != null)
            this.txtOddCol = source.txtOddCol;
        if (source.txtEvenDate != null)
            this.txtEvenDate = source.txtEvenDate;
        if (source.txtOddDate != null)
            this.txtOddDate = source.txtOddDate;
        if (source.dispDate != null)
            this.dispDate = source.dispDate;
        if (source.rDate != null)
            this.rDate = source.rDate;
        // relationships
        if (source.getComponentData() != null)
            this.setComponentData(source.getComponentData());
    }

    /**
     * Empty in this class, and AgendaDesign does not override it.
     */
    public void onBeforeSave() {
    }
}
