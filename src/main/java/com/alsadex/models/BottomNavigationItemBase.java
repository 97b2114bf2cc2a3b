/*
 * Holds one navigation item row: name fields, icon, lock and hierarchy flags, normal and selected
 * colour strings, and foreign keys to a Redirect and an owning BottomNavigation. After
 * __setDaoSession attaches a greenDAO DaoSession, getBottomNavigation and getRedirect load those
 * targets on demand and cache each one beside the key it was loaded for. delete, update and
 * refresh forward to the session's BottomNavigationItemDao and cast this to BottomNavigationItem,
 * so that must be the runtime type. The session references carry JsonIgnore and transient, so
 * neither JSON nor Java serialization includes them.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BottomNavigationItemDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BottomNavigationItemBase {

    /**
     * Stays null until __setDaoSession; both relation getters throw DaoException while it is null.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Assigned together with daoSession; delete, update and refresh throw DaoException while it is
     * null.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient BottomNavigationItemDao myDao;

    protected Long id;
    protected String name;
    protected Integer displayName;
    protected String name2;
    protected Integer displayName2;
    protected String icon;
    protected Boolean isLocked;
    /**
     * The JSON key txtColor maps to this field; the other annotated colour and border fields map
     * their own short keys the same way.
     */
    @JsonProperty("txtColor")
    protected String textColor;
    @JsonProperty("bgColor")
    protected String backgroundColor;
    @JsonProperty("bdrColor")
    protected String borderColor;
    @JsonProperty("bdrThcknss")
    protected String borderThickness;
    protected String iconSelect;
    @JsonProperty("bgSelcol")
    protected String backgroundSelectColor;
    @JsonProperty("txtSelcol")
    protected String textSelectColor;
    @JsonProperty("bdrSelcol")
    protected String borderSelectColor;
    /**
     * Nullable Boolean like hasChildren; a null is skipped by updateNotNull instead of being
     * copied.
     */
    protected Boolean isChild;
    protected Boolean hasChildren;
    /**
     * Foreign key to Redirect; a change makes the next getRedirect reload.
     */
    protected Long idRedirect;
    /**
     * Foreign key to the owning BottomNavigation, checked against bottomNavigation__resolvedKey.
     */
    protected Long idBottomNavigation;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected BottomNavigation bottomNavigation;
    /**
     * The idBottomNavigation value the cached bottomNavigation was loaded for; each get compares
     * the two to detect a changed key.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long bottomNavigation__resolvedKey;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Redirect redirect;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long redirect__resolvedKey;


    public BottomNavigationItemBase() {
    }

    public BottomNavigationItemBase(Long id) {
        this.id = id;
    }

    /**
     * Full-row constructor; it sets only the columns, so the session and both relation caches stay
     * null until the entity is attached.
     */
    public BottomNavigationItemBase(Long id, String name, Integer displayName, String name2, Integer displayName2, String icon,
            Boolean isLocked, String textColor, String backgroundColor, String borderColor, String borderThickness,
            String iconSelect, String backgroundSelectColor, String textSelectColor, String borderSelectColor, Boolean isChild,
            Boolean hasChildren, Long idRedirect, Long idBottomNavigation) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.name2 = name2;
        this.displayName2 = displayName2;
        this.icon = icon;
        this.isLocked = isLocked;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderThickness = borderThickness;
        this.iconSelect = iconSelect;
        this.backgroundSelectColor = backgroundSelectColor;
        this.textSelectColor = textSelectColor;
        this.borderSelectColor = borderSelectColor;
        this.isChild = isChild;
        this.hasChildren = hasChildren;
        this.idRedirect = idRedirect;
        this.idBottomNavigation = idBottomNavigation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, because myDao becomes null as well.
        myDao = daoSession != null ? daoSession.getBottomNavigationItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Integer displayName) {
        this.displayName = displayName;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public Integer getDisplayName2() {
        return displayName2;
    }

    public void setDisplayName2(Integer displayName2) {
        this.displayName2 = displayName2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(String borderThickness) {
        this.borderThickness = borderThickness;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getBackgroundSelectColor() {
        return backgroundSelectColor;
    }

    public void setBackgroundSelectColor(String backgroundSelectColor) {
        this.backgroundSelectColor = backgroundSelectColor;
    }

    public String getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(String textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public String getBorderSelectColor() {
        return borderSelectColor;
    }

    public void setBorderSelectColor(String borderSelectColor) {
        this.borderSelectColor = borderSelectColor;
    }

    public Boolean getIsChild() {
        return isChild;
    }

    public void setIsChild(Boolean isChild) {
        this.isChild = isChild;
    }

    public Boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    public Long getIdBottomNavigation() {
        return idBottomNavigation;
    }

    public void setIdBottomNavigation(Long idBottomNavigation) {
        this.idBottomNavigation = idBottomNavigation;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getBottomNavigation() {
        // Reloads when no key is cached or idBottomNavigation has changed; e.g. cached key 3 with
        // idBottomNavigation now 4 runs load(4). While the key is null the first test stays true,
        // so every call queries again.
        if (bottomNavigation__resolvedKey == null || !bottomNavigation__resolvedKey.equals(idBottomNavigation)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            bottomNavigation = daoSession.getBottomNavigationDao().load(idBottomNavigation);
            // The key is stored even when load returns null, so a missing row is remembered until
            // the key changes.
            bottomNavigation__resolvedKey = idBottomNavigation;
        }
        return bottomNavigation;
    }

    /**
     * Rewrites the foreign key and the resolved key from the object's id; a BottomNavigation with
     * no id yet leaves both null, so the next get reloads and discards the object set here.
     */
    public void setBottomNavigation(BottomNavigation bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
        idBottomNavigation = bottomNavigation == null ? null : bottomNavigation.getId();
        bottomNavigation__resolvedKey = idBottomNavigation;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getRedirect() {
        // Same cache rule as getBottomNavigation, comparing idRedirect against
        // redirect__resolvedKey.
        if (redirect__resolvedKey == null || !redirect__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            redirect = daoSession.getRedirectDao().load(idRedirect);
            redirect__resolvedKey = idRedirect;
        }
        return redirect;
    }

    /**
     * Keeps redirect, idRedirect and redirect__resolvedKey in step; passing null clears all three.
     */
    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
        idRedirect = redirect == null ? null : redirect.getId();
        redirect__resolvedKey = idRedirect;
    }

    /**
     * Empty here; any work has to come from a subclass override.
     */
    public void onBeforeSave() {}

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Guarded on myDao, which __setDaoSession assigns along with daoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Fails with ClassCastException unless the runtime type is BottomNavigationItem.
        myDao.delete((BottomNavigationItem) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((BottomNavigationItem) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((BottomNavigationItem) this);
    }

    /**
     * Update a entity with only property not null.
     * Entity must attached to an entity context.
     */
    public void updateNotNull(BottomNavigationItem bottomNavigationItem) {
        // Does nothing when merging into itself. Each field is copied only when the source's value
        // is non-null, so a null never clears a value here; e.g. a source with only name set
        // changes just name.
        if(this != bottomNavigationItem) {
            if (bottomNavigationItem.id != null) {
                this.id = bottomNavigationItem.id;
            }
            if (bottomNavigationItem.name != null) {
                this.name = bottomNavigationItem.name;
            }
            if (bottomNavigationItem.displayName != null) {
                this.displayName = bottomNavigationItem.displayName;
            }
            if (bottomNavigationItem.name2 != null) {
                this.name2 = bottomNavigationItem.name2;
            }
            if (bottomNavigationItem.displayName2 != null) {
                this.displayName2 = bottomNavigationItem.displayName2;
            }
            if (bottomNavigationItem.icon != null) {
                this.icon = bottomNavigationItem.icon;
            }
            if (bottomNavigationItem.isLocked != null) {
                this.isLocked = bottomNavigationItem.isLocked;
            }
            if (bottomNavigationItem.textColor != null) {
                this.textColor = bottomNavigationItem.textColor;
            }
            if (bottomNavigationItem.backgroundColor != null) {
                this.backgroundColor = bottomNavigationItem.backgroundColor;
            }
            if (bottomNavigationItem.borderColor != null) {
                this.borderColor = bottomNavigationItem.borderColor;
            }
            if (bottomNavigationItem.borderThickness != null) {
                this.borderThickness = bottomNavigationItem.borderThickness;
            }
            if (bottomNavigationItem.iconSelect != null) {
                this.iconSelect = bottomNavigationItem.iconSelect;
            }
            if (bottomNavigationItem.backgroundSelectColor != null) {
                this.backgroundSelectColor = bottomNavigationItem.backgroundSelectColor;
            }
            if (bottomNavigationItem.textSelectColor != null) {
                this.textSelectColor = bottomNavigationItem.textSelectColor;
            }
            if (bottomNavigationItem.borderSelectColor != null) {
                this.borderSelectColor = bottomNavigationItem.borderSelectColor;
            }
            if (bottomNavigationItem.isChild != null) {
                this.isChild = bottomNavigationItem.isChild;
            }
            if (bottomNavigationItem.hasChildren != null) {
                this.hasChildren = bottomNavigationItem.hasChildren;
            }
            if (bottomNavigationItem.idRedirect != null) {
                this.idRedirect = bottomNavigationItem.idRedirect;
            }
            if (bottomNavigationItem.idBottomNavigation != null) {
                this.idBottomNavigation = bottomNavigationItem.idBottomNavigation;
            }
            // Unlike the field copies, these branches call the source's lazy getters. A detached
            // source throws DaoException unless a non-null resolved key already equals its foreign
            // key, and an attached source may query the database.
            if (bottomNavigationItem.getBottomNavigation() != null) {
                // setBottomNavigation then rewrites idBottomNavigation and its resolved key from
                // the loaded object's id.
                this.setBottomNavigation(bottomNavigationItem.getBottomNavigation());
            }
            if (bottomNavigationItem.getRedirect() != null) {
                // Same for the redirect: setRedirect rewrites idRedirect and its resolved key from
                // the loaded object.
                this.setRedirect(bottomNavigationItem.getRedirect());
            }
        }
    }

}
