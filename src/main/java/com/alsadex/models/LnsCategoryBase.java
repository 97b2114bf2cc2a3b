/*
 * Holds the stored columns of a category and resolves its related rows through an attached DAO
 * session. The module, the parent category and the default sort are to-one links, and the child
 * categories are a to-many list. Each to-one getter caches its object together with the foreign
 * key it was loaded for and reloads when that key changes; each setter writes the object, the key
 * and the resolved key together. The children list is loaded once and kept until
 * resetCategoriesChildren clears it. All relation getters and the delete, update and refresh
 * helpers need a session given through __setDaoSession and throw DaoException without one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;

import java.util.List;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsCategoryBase {
    protected String id;
    protected String bgImg;
    protected Integer color;
    protected Integer count;
    protected String defaultSortId;
    protected String display;
    protected String icon;
    protected String idCategoryParent;
    protected String idFieldDescription;
    protected String idModule;
    protected String name;
    protected String target;
    protected String type;
    protected String filterOperator;
    protected Long prio;
    /**
     * Transient and JSON-ignored, so neither serialization path carries the session; a
     * deserialized category starts detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsCategoryDao myDao;
    /**
     * Each cached relation is paired with the key it was resolved for. A null resolved key means
     * not yet resolved, or resolved while the foreign key was null.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;
    @JsonIgnore
    protected LnsCategory categoryParent;
    @JsonIgnore
    protected String categoryParent__resolvedKey;
    @JsonIgnore
    protected LnsSort defaultSort;
    @JsonIgnore
    protected String defaultSort__resolvedKey;
    /**
     * Null means not loaded yet. getCategoriesChildren fills it and resetCategoriesChildren clears
     * it.
     */
    @JsonIgnore
    protected List<LnsCategory> categoriesChildren;

    public LnsCategoryBase() {
    }

    public LnsCategoryBase(String id) {
        this.id = id;
    }

    public LnsCategoryBase(String id, String bgImg, Integer color, Integer count, String defaultSortId, String display, String icon, String idCategoryParent, String idFieldDescription, String idModule, String name, String target, String type, String filterOperator, Long prio) {
        this.id = id;
        this.bgImg = bgImg;
        this.color = color;
        this.count = count;
        this.defaultSortId = defaultSortId;
        this.display = display;
        this.icon = icon;
        this.idCategoryParent = idCategoryParent;
        this.idFieldDescription = idFieldDescription;
        this.idModule = idModule;
        this.name = name;
        this.target = target;
        this.type = type;
        this.filterOperator = filterOperator;
        this.prio = prio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so the persistence helpers throw instead of acting
        // through an earlier DAO.
        myDao = daoSession != null ? daoSession.getLnsCategoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getDefaultSortId() {
        return defaultSortId;
    }

    public void setDefaultSortId(String defaultSortId) {
        this.defaultSortId = defaultSortId;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdCategoryParent() {
        return idCategoryParent;
    }

    public void setIdCategoryParent(String idCategoryParent) {
        this.idCategoryParent = idCategoryParent;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(String filterOperator) {
        this.filterOperator = filterOperator;
    }

    public Long getPrio() {
        return prio;
    }

    public void setPrio(Long prio) {
        this.prio = prio;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // Reloads when the module was never resolved or when idModule changed since. For example,
        // after setIdModule("m2"), a module cached for "m1" is replaced by a fresh load. A null
        // idModule leaves the resolved key null, so every such call loads again.
        if (lnsModule__resolvedKey == null || !lnsModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load happens outside the lock, so two concurrent callers may both load, and the
            // later assignment wins.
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
            // Setting an object also rewrites idModule, so the foreign key column follows the
            // relation; passing null clears both. The resolved key then matches, and the next
            // getter call returns this object without loading.
            idModule = lnsModule == null ? null : lnsModule.getId();
            lnsModule__resolvedKey = idModule;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsCategory getCategoryParent() {
        String __key = this.idCategoryParent;
        // Same pattern as the module, keyed by idCategoryParent and loaded through the same
        // category DAO that this entity belongs to.
        if (categoryParent__resolvedKey == null || !categoryParent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsCategory categoryParentNew = daoSession.getLnsCategoryDao().load(__key);
            synchronized (this) {
                categoryParent = categoryParentNew;
            	categoryParent__resolvedKey = __key;
            }
        }
        return categoryParent;
    }

    public void setCategoryParent(LnsCategory categoryParent) {
        synchronized (this) {
            this.categoryParent = categoryParent;
            idCategoryParent = categoryParent == null ? null : categoryParent.getId();
            categoryParent__resolvedKey = idCategoryParent;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LnsSort getDefaultSort() {
        String __key = this.defaultSortId;
        // Keyed by defaultSortId. Changing that id directly through setDefaultSortId invalidates
        // the cached sort on the next call.
        if (defaultSort__resolvedKey == null || !defaultSort__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSort defaultSortNew = daoSession.getLnsSortDao().load(__key);
            synchronized (this) {
                defaultSort = defaultSortNew;
            	defaultSort__resolvedKey = __key;
            }
        }
        return defaultSort;
    }

    public void setDefaultSort(LnsSort defaultSort) {
        synchronized (this) {
            this.defaultSort = defaultSort;
            // Keeps defaultSortId and the cached sort consistent, so a later getDefaultSort
            // returns this object rather than querying.
            defaultSortId = defaultSort == null ? null : defaultSort.getId();
            defaultSort__resolvedKey = defaultSortId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LnsCategory> getCategoriesChildren() {
        // Only the first access, or the first after a reset, runs the query. Later calls return
        // the same list object, which does not reflect children added or removed in the database
        // until resetCategoriesChildren is called.
        if (categoriesChildren == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
            // The query is keyed by this category's own id.
            List<LnsCategory> categoriesChildrenNew = targetDao._queryLnsCategory_CategoriesChildren(id);
            synchronized (this) {
                // Rechecked under the lock: if another thread stored a list in the meantime, that
                // list is kept and this query's result is discarded.
                if(categoriesChildren == null) {
                    categoriesChildren = categoriesChildrenNew;
                }
            }
        }
        return categoriesChildren;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategoriesChildren() {
        // Takes the same lock the getter uses to store its list; the next getCategoriesChildren
        // call queries again.
        categoriesChildren = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the concrete object to be an LnsCategory; the same holds for update
        // and refresh.
        myDao.delete((LnsCategory)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsCategory)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsCategory)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
