/*
 * Base for a top-bar item record that can be filled from JSON and persisted through a
 * greenDAO-style session. The display fields and two foreign-key ids are plain state. The TopBar
 * and Redirect objects are loaded lazily from those ids and cached together with the key they were
 * loaded for. A session must be attached through __setDaoSession before the relation getters or
 * delete, update and refresh work; otherwise they throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TopBarItemDao;

import de.greenrobot.dao.DaoException;

/**
 * JSON keys that match no property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class TopBarItemBase {
    protected Long id;
    @JsonProperty("bg")    protected String bg;
    @JsonProperty("bgSel")    protected String bgSel;
    @JsonProperty("icon")    protected String icon;
    @JsonProperty("selIcon")    protected String selIcon;
    @JsonProperty("tp")    protected Integer tp;
    @JsonProperty("fg")    protected String fg;
    protected Long idRedirect;
    protected Long idTopBar;
    /**
     * Transient and excluded from JSON, so a deserialized or freshly constructed item starts
     * detached with a null session.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient TopBarItemDao myDao;
    @JsonIgnore
    protected TopBar topBar;
    /**
     * Holds the idTopBar value the cached topBar was loaded for, so a later change to idTopBar is
     * noticed and triggers a reload.
     */
    @JsonIgnore
    protected Long topBar__resolvedKey;
    @JsonIgnore
    protected Redirect redirect;
    @JsonIgnore
    protected Long redirect__resolvedKey;

    public TopBarItemBase() {
    }

    public TopBarItemBase(Long id) {
        this.id = id;
    }

    public TopBarItemBase(Long id, String bg, String bgSel, String icon, String selIcon, Integer tp, String fg, Long idRedirect, Long idTopBar) {
        this.id = id;
        this.bg = bg;
        this.bgSel = bgSel;
        this.icon = icon;
        this.selIcon = selIcon;
        this.tp = tp;
        this.fg = fg;
        this.idRedirect = idRedirect;
        this.idTopBar = idTopBar;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the persistence calls below throw again rather than
        // using a stale DAO.
        myDao = daoSession != null ? daoSession.getTopBarItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getBgSel() {
        return bgSel;
    }

    public void setBgSel(String bgSel) {
        this.bgSel = bgSel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(String selIcon) {
        this.selIcon = selIcon;
    }

    public Integer getTp() {
        return tp;
    }

    public void setTp(Integer tp) {
        this.tp = tp;
    }

    public String getFg() {
        return fg;
    }

    public void setFg(String fg) {
        this.fg = fg;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    public Long getIdTopBar() {
        return idTopBar;
    }

    public void setIdTopBar(Long idTopBar) {
        this.idTopBar = idTopBar;
    }

    /** To-one relationship, resolved on first access. */
    public TopBar getTopBar() {
        // The cache is reused only when the resolved key equals the current id. For example, after
        // a load with idTopBar 5 followed by setIdTopBar(7), the keys differ and TopBar 7 is
        // loaded. While the resolved key is null, every call goes to the DAO.
        if (topBar__resolvedKey == null || !topBar__resolvedKey.equals(idTopBar)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            topBar = daoSession.getTopBarDao().load(idTopBar);
            topBar__resolvedKey = idTopBar;
        }
        return topBar;
    }

    public void setTopBar(TopBar topBar) {
        this.topBar = topBar;
        // Sets the id and the resolved key together, so the next getTopBar returns this object
        // without a load, even on a detached entity.
        idTopBar = topBar == null ? null : topBar.getId();
        topBar__resolvedKey = idTopBar;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getRedirect() {
        if (redirect__resolvedKey == null || !redirect__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            redirect = daoSession.getRedirectDao().load(idRedirect);
            redirect__resolvedKey = idRedirect;
        }
        return redirect;
    }

    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
        // The same pairing as setTopBar: passing null clears both the id and the resolved key.
        idRedirect = redirect == null ? null : redirect.getId();
        redirect__resolvedKey = idRedirect;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        //noinspection unchecked
        myDao.delete((TopBarItem)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        //noinspection unchecked
        myDao.update((TopBarItem)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        //noinspection unchecked
        myDao.refresh((TopBarItem)this);
    }
    /**
     * Merges e into this object, where null in e means keep the current value. A merge with itself
     * does nothing. The relation objects are applied last through the setters, so their ids win.
     * For example, if e.idTopBar is 3 but e.topBar has id 4, the result is idTopBar 4 with topBar
     * cached.
     */
    public void updateNotNull(TopBarItem e) {
        if (this != e) {
            if (e.id != null) {
                this.id = e.id;
            }
            if (e.bg != null) {
                this.bg = e.bg;
            }
            if (e.bgSel != null) {
                this.bgSel = e.bgSel;
            }
            if (e.icon != null) {
                this.icon = e.icon;
            }
            if (e.selIcon != null) {
                this.selIcon = e.selIcon;
            }
            if (e.tp != null) {
                this.tp = e.tp;
            }
            if (e.fg != null) {
                this.fg = e.fg;
            }
            if (e.idRedirect != null) {
                this.idRedirect = e.idRedirect;
            }
            if (e.idTopBar != null) {
                this.idTopBar = e.idTopBar;
            }
            if (e.topBar != null) {
                this.setTopBar(e.topBar);
            }
            if (e.redirect != null) {
                this.setRedirect(e.redirect);
            }
        }
    }
    /**
     * Does nothing here and nothing in this class calls it; subclasses may override it.
     */
    public void onBeforeSave() {
    }
}
