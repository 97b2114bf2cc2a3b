// Stand-in for com.google.android.gms.maps.CameraUpdate (only an AndroidX play-services-maps is served): a camera move, worked out against the map's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
    }

    private final Move mMove;

    CameraUpdate(Move move) {
        mMove = move;
    }

    CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
        return mMove.apply(current, widthPx, heightPx, density);
    }
}
