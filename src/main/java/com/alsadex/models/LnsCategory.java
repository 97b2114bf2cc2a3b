/*
 * Makes a category parcelable by writing its fifteen column values to a Parcel and reading them
 * back by position. Only the columns travel: the session, the DAO and the cached relations stay
 * null. A category rebuilt from a Parcel therefore throws DaoException from its relation getters
 * and persistence helpers until it is attached again.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LnsCategory extends LnsCategoryBase implements Parcelable {

    public LnsCategory() {
    }

    public LnsCategory(String id) {
        super(id);
    }

    public LnsCategory(String id, String bgImg, Integer color, Integer count, String defaultSortId, String display, String icon, String idCategoryParent, String idFieldDescription, String idModule, String name, String target, String type, String filterOperator, Long prio) {
        super(id, bgImg, color, count, defaultSortId, display, icon, idCategoryParent, idFieldDescription, idModule, name, target, type, filterOperator, prio);
    }

    /** Copies the column values of another category; the copy is not attached to a session. */
    public LnsCategory(LnsCategory other) {
        // The relation caches and the session are not carried over, so relation getters on the
        // copy throw DaoException until a session is set.
        this(other.id, other.bgImg, other.color, other.count, other.defaultSortId, other.display, other.icon, other.idCategoryParent, other.idFieldDescription, other.idModule, other.name, other.target, other.type, other.filterOperator, other.prio);
    }

    protected LnsCategory(Parcel in) {
        // Reads the values in exactly the order writeToParcel wrote them, and each cast must match
        // the type written at that position. Inserting or reordering a field in only one of the
        // two places shifts the values and throws ClassCastException.
        this((String) in.readValue(null), (String) in.readValue(null), (Integer) in.readValue(null), (Integer) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (String) in.readValue(null), (Long) in.readValue(null));
    }

    /**
     * Required by Parcelable; Android calls it to rebuild single categories and arrays of them
     * from a Parcel.
     */
    public static final Creator<LnsCategory> CREATOR = new Creator<LnsCategory>() {
        @Override
        public LnsCategory createFromParcel(Parcel in) {
            return new LnsCategory(in);
        }

        @Override
        public LnsCategory[] newArray(int size) {
            return new LnsCategory[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /** Same value order as the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null columns come back as null rather than
        // as defaults.
        dest.writeValue(id);
        dest.writeValue(bgImg);
        dest.writeValue(color);
        dest.writeValue(count);
        dest.writeValue(defaultSortId);
        dest.writeValue(display);
        dest.writeValue(icon);
        dest.writeValue(idCategoryParent);
        dest.writeValue(idFieldDescription);
        dest.writeValue(idModule);
        dest.writeValue(name);
        dest.writeValue(target);
        dest.writeValue(type);
        dest.writeValue(filterOperator);
        dest.writeValue(prio);
    }

}
