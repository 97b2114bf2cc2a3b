/*
 * Gson-mapped filter entry holding an id, a shown flag and an integer type, plus two static string
 * keys.
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

import com.google.gson.annotations.SerializedName;

public class FilterItem {

    /**
     * Static but not final, so these values can be reassigned at runtime.
     */
    public static String CareerPopint ="filtering_career_points";
    public static String Bookmarks ="filtering_bookmarks";
    @SerializedName("id")
    public String id;
    @SerializedName("isShown")
    public boolean isShown;
    @SerializedName("type")
    public int type;

    public FilterItem(String id, boolean isShown, int type) {
        this.id = id;
        this.isShown = isShown;
        this.type = type;
    }
}
