/*
 * One leg of a route, joining a start and an end PathFindingPoint. Both points are nested in the
 * parcel with writeParcelable, start first, and are restored with the PathFindingPoint class
 * loader.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PathFindingStep extends AbstractPojo {

    protected PathFindingPoint mStart;
    protected PathFindingPoint mEnd;

    /**
     * Leaves both ends null until setStart and setEnd are called.
     */
    public PathFindingStep() {
    }

    public void setStart(PathFindingPoint pStart) {
        mStart = pStart;
    }

    public void setEnd(PathFindingPoint pEnd) {
        mEnd = pEnd;
    }

    public PathFindingPoint getStart() {
        return mStart;
    }

    public PathFindingPoint getEnd() {
        return mEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each point's class name before its fields, and a null point is
        // written and read back as null.
        dest.writeParcelable(mStart, flags);
        dest.writeParcelable(mEnd, flags);
    }

    private PathFindingStep(Parcel in) {
        mStart = in.readParcelable(PathFindingPoint.class.getClassLoader());
        mEnd = in.readParcelable(PathFindingPoint.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PathFindingStep> CREATOR = new Parcelable.Creator<PathFindingStep>() {
        @Override
        public PathFindingStep createFromParcel(Parcel in) {
            return new PathFindingStep(in);
        }

        @Override
        public PathFindingStep[] newArray(int size) {
            return new PathFindingStep[size];
        }
    };
}
