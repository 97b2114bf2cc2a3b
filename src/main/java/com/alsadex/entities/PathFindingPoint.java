/*
 * Map point for path finding: a float position in a PointF, the id of its map, display texts, a
 * POI or booth kind and a reference id of any type. It is passed between components as a
 * Parcelable, and the private parcel constructor reads the fields back in the exact order
 * writeToParcel writes them.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.common.graphics.PointF;

public class PathFindingPoint extends AbstractGeoloc {

    /**
     * Distinguishes a point of interest from a booth.
     */
    public enum TypePoint {
        POI,
        BOOTH
    }

    protected Object mRefID;
    protected PointF coords;
    protected String name;
    protected String title;
    protected String mapId;
    protected String description;
    protected TypePoint mTypePoint;

    public PathFindingPoint(float pX, float pY, String pMapId) {
        coords = new PointF(pX, pY);
        mapId = pMapId;
    }

    public PointF getCoords() {
        return coords;
    }

    public Object getRefID() {
        return mRefID;
    }

    public void setRefID(final Object pRefID) {
        mRefID = pRefID;
    }

    public TypePoint getTypePoint() {
        return mTypePoint;
    }

    public void setTypePoint(final TypePoint pTypePoint) {
        mTypePoint = pTypePoint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMapId() { return mapId; }

    /**
     * Boxes the float coordinate into a Float for the caller.
     */
    public Float getX() {
        return coords.x;
    }

    public Float getY() { return coords.y; }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is coords, name, title, inherited type, mapId, description, point kind,
     * reference id. writeValue stores the enum kind as a Serializable value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(coords, flags);
        dest.writeValue(name);
        dest.writeValue(title);
        dest.writeSerializable(type);
        dest.writeValue(mapId);
        dest.writeValue(description);
        dest.writeValue(mTypePoint);
        dest.writeValue(mRefID);

    }

    /**
     * The reference id is cast to Long, so it is restored only when it was written as a Long or
     * null; any other type fails with ClassCastException.
     */
    private PathFindingPoint(Parcel in) {
        ClassLoader classLoader = this.getClass().getClassLoader();

        coords = in.readParcelable(PointF.class.getClassLoader());
        name = (String) in.readValue(classLoader);
        title = (String) in.readValue(classLoader);
        type = (Type) in.readSerializable();
        mapId = (String) in.readValue(classLoader);
        description = (String) in.readValue(classLoader);
        mTypePoint = (TypePoint) in.readValue(classLoader);
        mRefID = (Long) in.readValue(classLoader);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PathFindingPoint> CREATOR = new Parcelable.Creator<PathFindingPoint>() {
        @Override
        public PathFindingPoint createFromParcel(Parcel in) {
            return new PathFindingPoint(in);
        }

        @Override
        public PathFindingPoint[] newArray(int size) {
            return new PathFindingPoint[size];
        }
    };
}
