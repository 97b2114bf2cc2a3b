// Stand-in for the HDM map engine's saved view state (com.hdm_i, no registry serves it): camera centre, scale and level.
package com.hdm_i.dm.android.mapcore;

import android.os.Parcel;
import android.os.Parcelable;

public class MapViewState implements Parcelable {

    final float centerX, centerY, scale;
    final int level;
    private boolean disposed;

    MapViewState(float centerX, float centerY, float scale, int level) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.level = level;
    }

    protected MapViewState(Parcel in) {
        centerX = in.readFloat();
        centerY = in.readFloat();
        scale = in.readFloat();
        level = in.readInt();
    }

    public void dispose() {
        disposed = true;
    }

    boolean isDisposed() {
        return disposed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(scale);
        dest.writeInt(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapViewState> CREATOR = new Creator<MapViewState>() {
        @Override
        public MapViewState createFromParcel(Parcel in) {
            return new MapViewState(in);
        }

        @Override
        public MapViewState[] newArray(int size) {
            return new MapViewState[size];
        }
    };

    @Override
    public String toString() {
        return "MapViewState{" + centerX + ", " + centerY + ", scale " + scale + ", level " + level + "}";
    }
}
