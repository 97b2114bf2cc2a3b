// Stand-in for the HDM map engine's asset registry (com.hdm_i, no registry serves it): maps resource names to the files uploaded for them.
package com.hdm_i.dm.android.mapcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AssetsManager {

    private final Context context;
    private final Map<String, String> resources = new HashMap<>();

    public AssetsManager(Context context) {
        this.context = context;
    }

    public synchronized void uploadResource(String name, String path) {
        resources.put(name, path);
    }

    /** The file uploaded for the name, or "" when none was. */
    public synchronized String getResourcePath(String name) {
        String path = resources.get(name);
        return path != null ? path : "";
    }
}
