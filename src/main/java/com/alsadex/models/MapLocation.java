package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import android.graphics.Point;
import android.graphics.RectF;
import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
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
     * Centre of the booth this location sits in, on its plan, read from the given event's
     * database; null when the location has no booth or the booth is not found.
     */
    public Point getCoords(long eventId) {
        if (boothId == null) {
            return null;
        }
        List<Booth> booths = Application.getInstance().getDaoSession(eventId).getBoothDao().queryBuilder()
                .where(BoothDao.Properties.Link.eq(boothId), BoothDao.Properties.MapId.eq(mapId)).limit(1).list();
        if (booths.isEmpty()) {
            return null;
        }
        RectF box = booths.get(0).getBoundingBox();
        return box == null ? null : new Point((int) box.centerX(), (int) box.centerY());
    }

}
