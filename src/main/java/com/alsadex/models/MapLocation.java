package com.alsadex.models;

import android.graphics.Point;
import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BoothDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLocation extends MapLocationBase {

    public MapLocation() {
    }

    public MapLocation(String id) {
        super(id);
    }

    public MapLocation(String id, String moduleId, String mapId, String boothId, String targetType, String targetId, Float x, Float y) {
        super(id, moduleId, mapId, boothId, targetType, targetId, x, y);
    }

    /**
     * Centre of the booth this location sits in, on its plan; null when the location has no booth
     * or the booth is not found. The booth is read from the database of the session that loaded
     * this location, which is the given event's.
     */
    public Point getCoords(long eventId) {
        // Returns before the session check, so a detached location with no booth yields null
        // instead of throwing.
        if (boothId == null) {
            return null;
        }
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        List<Booth> booths = daoSession.getBoothDao().queryBuilder()
                .where(BoothDao.Properties.Link.eq(boothId), BoothDao.Properties.MapId.eq(mapId)).limit(1).list();
        if (booths.isEmpty()) {
            return null;
        }
        RectF box = booths.get(0).getBoundingBox();
        // The int casts truncate, so a centre of (10.7, 3.2) becomes (10, 3).
        return box == null ? null : new Point((int) box.centerX(), (int) box.centerY());
    }

}
