/*
 * Point of interest with map x and y, floor and title. The SerializedName keys map floor to the
 * JSON key "level" and the ids to "geo_id" and "legacy_id".
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

import com.google.gson.annotations.SerializedName;

public class GeoItem {

    @SerializedName("geo_id")
    public long geoID;
    @SerializedName("legacy_id")
    public String legacyID;
    @SerializedName("level")
    public int floor;
    @SerializedName("title")
    public String title;
    @SerializedName("x")
    public double x;
    @SerializedName("y")
    public double y;

    /**
     * Coordinates arrive as floats and are widened to doubles. The argument order puts title
     * before x and y, with floor last.
     */
    public GeoItem(long id, String legacy_id, String title, float x, float y, int floor) {
        this.geoID = id;
        this.legacyID = legacy_id;
        this.floor = floor;
        this.title = title;
        this.x = x;
        this.y = y;
    }
}
