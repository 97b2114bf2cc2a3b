// Stand-in for the RenvoTia positioning SDK's tracking store (no registry serves the SDK): keeps in memory the tracking entries the stand-in locator records.
package com.renvotia.CoreEngine.DataManager.database;

import android.content.Context;

import java.util.ArrayList;

import unnamed.TrackingEntry;

public class PISTrackingDB {

    private static final PISTrackingDB INSTANCE = new PISTrackingDB();

    private final ArrayList<TrackingEntry> entries = new ArrayList<>();
    private Context context;

    public static PISTrackingDB getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public synchronized void add(TrackingEntry entry) {
        entries.add(entry);
    }

    /**
     * The last target entries, oldest first; all of them when target is 0 or less.
     */
    public synchronized ArrayList<TrackingEntry> getArrListTracking(int target) {
        int from = target > 0 ? Math.max(0, entries.size() - target) : 0;
        return new ArrayList<>(entries.subList(from, entries.size()));
    }
}
