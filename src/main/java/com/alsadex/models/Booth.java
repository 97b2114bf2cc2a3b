package com.alsadex.models;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.common.shapes.ShapeUtils;
import com.alsadex.dao.MapLocationDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Booth entity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Booth extends BoothBase {

    // ********************************************************************************************
    //
    // fields
    //
    // ********************************************************************************************
    /**
     * LNS locations, which are normal objects (not "transient")
     */
    private List<MapLocation> mLnsEntitiesLocations;
    /**
     * Maps locations, which are normal objects (not "transient")
     */
    private List<MapLocation> mMapsLocations;

    /**
     * Lists stay null until first queried.
     */
    public Booth() {
    }

    public Booth(Long id) {
        super(id);
    }

    public Booth(Long id, String name, String number, String description, Integer left, Integer top, Integer right, Integer bottom, String shape, String color, Boolean visible, String plan) {
        super(id, name, number, description, left, top, right, bottom, shape, color, visible, plan);
    }
    // ********************************************************************************************
    //
    // getters / setters
    //
    // ********************************************************************************************

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MapLocation> getLnsLocationsList() {
        // Built on first call and cached until resetLnsLocations; later database changes are not
        // seen before a reset.
        if (mLnsEntitiesLocations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            mLnsEntitiesLocations =
                    targetDao.queryBuilder()
                            .where(
                                    MapLocationDao.Properties.BoothId.eq(this.link),
                                    MapLocationDao.Properties.TargetType.eq("lns")
                            )
                            .list();
        }
        return mLnsEntitiesLocations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public void resetLnsLocations() {
        // The next get runs the query again.
        this.mLnsEntitiesLocations = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MapLocation> getMapsLocationsList() {
        // Same lazy query as the LNS list but filtered to target type "map"; it has its own cache
        // and reset.
        if (mMapsLocations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            mMapsLocations =
                    targetDao.queryBuilder()
                            .where(
                                    MapLocationDao.Properties.BoothId.eq(this.link),
                                    MapLocationDao.Properties.TargetType.eq("map")
                            )
                            .list();
        }
        return mMapsLocations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public void resetMapsLocations() {
        // The next get runs the query again.
        this.mMapsLocations = null;
    }

    // ********************************************************************************************
    //
    // BoundingBox
    //
    // ********************************************************************************************

    /**
     * Booth bounding box
     * @return the bounding box
     */
    public RectF getBoundingBox() {
        // Derived from innerBox on each call; nothing is cached.
        return ShapeUtils.getOuterBox(this.innerBox);
    }

}
