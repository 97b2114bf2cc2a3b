package com.alsadex.common.graphics;

import android.os.Parcel;

/**
 * A point with float coordinates that can be put in a Parcel, usable wherever Android's PointF is.
 */
public class PointF extends android.graphics.PointF {

    public PointF(float x, float y) {
        super(x, y);
    }

    /**
     * Reads x then y, the order in which android.graphics.PointF writes them. This CREATOR hides
     * the parent's, so unparceling gives back this class.
     */
    public static final Creator<PointF> CREATOR = new Creator<PointF>() {
        @Override
        public PointF createFromParcel(Parcel in) {
            return new PointF(in.readFloat(), in.readFloat());
        }

        @Override
        public PointF[] newArray(int size) {
            return new PointF[size];
        }
    };
}
