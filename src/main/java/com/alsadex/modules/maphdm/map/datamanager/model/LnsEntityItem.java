/*
 * Plain holder of an entity's id, geo id, entity name, booth name and floor, all kept as strings,
 * with getters for every field except id.
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

public class LnsEntityItem {
    public String id;
    /**
     * A string here, unlike the long geoID of GeoItem, so comparing the two needs a conversion.
     */
    public String geoID;
    public String entityName;
    public String boothName;
    public String floor;

    public LnsEntityItem(String id, String geoID, String entityName, String boothName, String floor) {
        this.id = id;
        this.geoID = geoID;
        this.entityName = entityName;
        this.boothName = boothName;
        this.floor = floor;
    }

    public String getGeoID() {
        return geoID;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getBoothName() {
        return boothName;
    }

    public String getFloor() {
        return floor;
    }
}
