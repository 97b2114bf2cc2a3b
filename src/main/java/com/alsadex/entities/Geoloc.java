/*
 * Parcelable located item with a title, an x/y position, a description and the type inherited from
 * AbstractGeoloc. The parcel layout is x, y, title, description, then the type's enum name.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Geoloc extends AbstractGeoloc implements Parcelable, Serializable {

    private String title;
    private float x;
    private float y;
    private String description;

    /**
     * Must read in writeToParcel's order. The type comes back through Type.valueOf, so a null name
     * stays null and an unknown name throws IllegalArgumentException.
     */
    public Geoloc(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        setTitle(in.readString());
        description = in.readString();
        String t = in.readString();
        type = t == null ? null : Type.valueOf(t);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(x);
        parcel.writeFloat(y);
        parcel.writeString(title);
        parcel.writeString(description);
        // Stored as its name rather than as the enum, so a missing type is written as a null
        // string.
        parcel.writeString(type == null ? null : type.name());
    }

    public static final Creator<Geoloc> CREATOR = new Creator<Geoloc>() {
        @Override
        public Geoloc createFromParcel(Parcel in) {
            return new Geoloc(in);
        }

        @Override
        public Geoloc[] newArray(int size) {
            return new Geoloc[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }
}
