/*
 * Parcelable pair of a Date and an integer count, written date first, then count.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScheduleDate extends AbstractPojo {

    private Date date;

    private int nbItem;

    public ScheduleDate() {
        // no implementation
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue stores the Date as a Serializable and boxes the count to Integer, which the
        // reader unboxes with a cast.
        parcel.writeValue(date);
        parcel.writeValue(nbItem);
    }

    /**
     * Must read in the write order. A null date survives the trip, and the count is always present
     * because it was written from an int.
     */
    private ScheduleDate(Parcel in) {
        date = (Date) in.readValue(getClass().getClassLoader());
        nbItem = (Integer) in.readValue(getClass().getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ScheduleDate> CREATOR = new Parcelable.Creator<ScheduleDate>() {
        @Override
        public ScheduleDate createFromParcel(Parcel in) {
            return new ScheduleDate(in);
        }

        @Override
        public ScheduleDate[] newArray(int size) {
            return new ScheduleDate[size];
        }
    };
}
