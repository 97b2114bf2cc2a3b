package com.alsadex.models;

import android.graphics.PointF;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wall extends WallBase {

    public Wall() {
    }

    public Wall(Long id) {
        super(id);
    }

    public Wall(Long id, String mapId, Integer shapeType, String shapeValues) {
        super(id, mapId, shapeType, shapeValues);
    }

    /**
     * Corners of the wall line: points are separated by the 0x1d character and the x and y of a
     * point by 0x1e, the layout the map view reads booth shapes with.
     */
    public PointF[] getPoints() {
        if (shapeValues == null || shapeValues.isEmpty()) {
            return null;
        }
        String[] pointStrings = shapeValues.split(String.valueOf((char) 0x1d));
        PointF[] points = new PointF[pointStrings.length];
        for (int i = 0; i < pointStrings.length; i++) {
            String[] xy = pointStrings[i].split(String.valueOf((char) 0x1e));
            points[i] = new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        }
        return points;
    }

}
