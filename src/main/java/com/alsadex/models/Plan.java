/*
 * Plan extends the generated PlanBase with a per-plan booth list, a test for the global plan type
 * and a check that a pathfinding grid is defined. Booths are queried through the attached
 * DaoSession by matching each booth's MapId to this plan's id. They are then cached in mBooths
 * until resetBooths clears them, so the session must be attached before the first getBooths call.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BoothDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends PlanBase {

    public Plan() {
    }

    public Plan(String id) {
        super(id);
    }

    /**
     * Arguments pass to PlanBase in the same order, so adding a column means changing both
     * signatures together.
     */
    public Plan(String id, String moduleId, String name, String type, String hall, Boolean is3dDefaultEnabled, Integer sort, Float wallHeight, Float echelle, String imageUrl, Integer lod, Integer imageWidth, Integer imageHeight, String thumbUrl, Integer colorGlobalFill, Integer colorGlobalStroke, Integer colorGlobalText, Integer colorHoverFill, Integer colorHoverStroke, Integer colorHoverText, Integer colorHighlightFill, Integer colorHighlightStroke, Integer colorHighlightText, Integer colorFavoriteFill, Integer colorFavoriteStroke, Integer colorFavoriteText, Double latLonBoxNorth, Double latLonBoxSouth, Double latLonBoxEast, Double latLonBoxWest, Double latLonBoxRotation, Double latLonBoxAltitude, Float pathfindingScale, Integer pathfindingX, Integer pathfindingY, Integer pathfindingWidth, Integer pathfindingHeight, String geolocType) {
        super(id, moduleId, name, type, hall, is3dDefaultEnabled, sort, wallHeight, echelle, imageUrl, lod, imageWidth, imageHeight, thumbUrl, colorGlobalFill, colorGlobalStroke, colorGlobalText, colorHoverFill, colorHoverStroke, colorHoverText, colorHighlightFill, colorHighlightStroke, colorHighlightText, colorFavoriteFill, colorFavoriteStroke, colorFavoriteText, latLonBoxNorth, latLonBoxSouth, latLonBoxEast, latLonBoxWest, latLonBoxRotation, latLonBoxAltitude, pathfindingScale, pathfindingX, pathfindingY, pathfindingWidth, pathfindingHeight, geolocType);
    }

    /** Booths drawn on this plan, cached until resetBooths. */
    private List<Booth> mBooths;

    /**
     * Synchronized, so concurrent first calls run a single query; once cached, the list is
     * returned even if the session has since been detached.
     */
    public synchronized List<Booth> getBooths() {
        if (mBooths == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Runs only when nothing is cached; for a plan with id "P1" it lists the booths whose
            // MapId equals "P1".
            mBooths = daoSession.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(id)).list();
        }
        return mBooths;
    }

    public synchronized void resetBooths() {
        mBooths = null;
    }

    /** The global plan is the overview that links to the other plans of the module. */
    public boolean isGlobal() {
        // Compares with the literal first, so a null type gives false.
        return "global".equals(type);
    }

    /** Pathfinding needs a grid of a known size. */
    public boolean hasPF() {
        // Null checks come before the comparisons so a missing size returns false instead of
        // failing on unboxing; for example width 40 and height 0 gives false, width 40 and height
        // 30 gives true.
        return pathfindingWidth != null && pathfindingWidth > 0 && pathfindingHeight != null && pathfindingHeight > 0;
    }

}
