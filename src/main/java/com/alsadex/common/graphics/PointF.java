package com.alsadex.common.graphics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point with float coordinates that can be put in a Parcel.
 */
public class PointF implements Parcelable {

    public float x;
    public float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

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
