// Stand-in for the RenvoTia positioning SDK's favourite spot (no registry serves the SDK): one spot kept in the app's preferences.
package com.renvotia.CoreEngine.DataManager.bo;

import android.content.Context;
import android.content.SharedPreferences;

public class PISFavoriteSpot {

    private static final String PREFERENCES = "pis_favorite_spot";

    private final double x;
    private final double y;
    private final int floor;

    private PISFavoriteSpot(double x, double y, int floor) {
        this.x = x;
        this.y = y;
        this.floor = floor;
    }

    /** The stored spot, or null when none is stored. */
    public static PISFavoriteSpot getFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.contains("x") || !preferences.contains("y")) {
            return null;
        }
        return new PISFavoriteSpot(Double.longBitsToDouble(preferences.getLong("x", 0)),
                Double.longBitsToDouble(preferences.getLong("y", 0)), preferences.getInt("floor", 0));
    }

    public static void reset(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public int getFloor() { return floor; }
}
