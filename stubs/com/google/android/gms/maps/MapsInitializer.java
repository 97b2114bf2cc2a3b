// Stand-in for com.google.android.gms.maps.MapsInitializer (only an AndroidX play-services-maps is served): the maps classes here need no set-up.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * The stand-in maps have no renderer to load, so they are always ready.
     */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
