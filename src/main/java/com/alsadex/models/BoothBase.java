/*
 * Holds one booth record: name, number and description, integer left, top, right and bottom
 * values, shape and colour data, and mapId, a string key to a Plan. With a session set through
 * __setDaoSession, getMap loads the Plan lazily and caches it with the key it came from. delete,
 * update and refresh forward to this entity's DAO, and all four throw DaoException when detached.
 * Jackson binds the plain fields, while the session, DAO and cached Plan stay out of JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.BoothDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class BoothBase {
    protected Long id;
    protected String name;
    protected String number;
    protected String description;
    /**
     * The four edges are independent nullable Integers; no code here relates them to one another.
     */
    protected Integer left;
    protected Integer top;
    protected Integer right;
    protected Integer bottom;
    protected String shape;
    protected String color;
    protected Boolean visible;
    /**
     * plan is a plain string column separate from mapId; only mapId drives getMap.
     */
    protected String plan;
    /**
     * colorFill, colorStroke and colorText are Integers kept apart from the color string, and no
     * constructor sets them.
     */
    protected Integer colorFill;
    protected Integer colorStroke;
    protected Integer colorText;
    protected String iboValues;
    protected Boolean isTriangulateSuccess;
    protected String link;
    protected String mapId;
    protected String shapeValues;
    protected Integer shapeType;
    protected String innerBox;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient BoothDao myDao;
    /**
     * Cached Plan for mapId. It is JSON-ignored, so serializing never triggers getMap and its
     * session check.
     */
    @JsonIgnore
    protected Plan map;
    /**
     * mapId value the cache was filled for; it is compared on every getMap call.
     */
    @JsonIgnore
    protected String map__resolvedKey;

    public BoothBase() {
    }

    public BoothBase(Long id) {
        this.id = id;
    }

    /**
     * Fills only the first twelve fields. colorFill through innerBox, mapId included, stay null
     * until set, so getMap on such an object queries on every call.
     */
    public BoothBase(Long id, String name, String number, String description, Integer left, Integer top, Integer right, Integer bottom, String shape, String color, Boolean visible, String plan) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.description = description;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.shape = shape;
        this.color = color;
        this.visible = visible;
        this.plan = plan;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and every DAO-backed call here
        // throws.
        myDao = daoSession != null ? daoSession.getBoothDao() : null;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Integer getRight() {
        return right;
    }

    public void setRight(Integer right) {
        this.right = right;
    }

    public Integer getBottom() {
        return bottom;
    }

    public void setBottom(Integer bottom) {
        this.bottom = bottom;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public Integer getColorFill() {
        return colorFill;
    }

    public void setColorFill(Integer colorFill) {
        this.colorFill = colorFill;
    }

    public Integer getColorStroke() {
        return colorStroke;
    }

    public void setColorStroke(Integer colorStroke) {
        this.colorStroke = colorStroke;
    }

    public Integer getColorText() {
        return colorText;
    }

    public void setColorText(Integer colorText) {
        this.colorText = colorText;
    }

    public String getIboValues() {
        return iboValues;
    }

    public void setIboValues(String iboValues) {
        this.iboValues = iboValues;
    }

    public Boolean getIsTriangulateSuccess() {
        return isTriangulateSuccess;
    }

    public void setIsTriangulateSuccess(Boolean isTriangulateSuccess) {
        this.isTriangulateSuccess = isTriangulateSuccess;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getShapeValues() {
        return shapeValues;
    }

    public void setShapeValues(String shapeValues) {
        this.shapeValues = shapeValues;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public String getInnerBox() {
        return innerBox;
    }

    public void setInnerBox(String innerBox) {
        this.innerBox = innerBox;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        String __key = this.mapId;
        // Reloads when the cache is empty or mapId has changed. For example, with "p1" cached,
        // setMapId("p2") leaves "p1" as the resolved key, the keys differ, and the next call loads
        // "p2". A null mapId keeps the resolved key null, so every call queries.
        if (map__resolvedKey == null || !map__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load goes through the PlanDao, not this entity's own DAO. The lock below only
            // guards storing the result together with its key.
            Plan mapNew = daoSession.getPlanDao().load(__key);
            synchronized (this) {
                map = mapNew;
            	map__resolvedKey = __key;
            }
        }
        return map;
    }

    public void setMap(Plan map) {
        synchronized (this) {
            this.map = map;
            // Derives mapId from the given Plan and marks it resolved, so the next getMap returns
            // this object directly. Passing null clears mapId and forces a query on the next get.
            mapId = map == null ? null : map.getId();
            map__resolvedKey = mapId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh share this guard and cast this object to Booth, which throws
        // ClassCastException for any other subclass.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Booth)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Booth)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // If a refresh changes mapId, the next getMap sees the key mismatch and reloads the Plan.
        myDao.refresh((Booth)this);
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
