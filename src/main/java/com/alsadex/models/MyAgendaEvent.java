/*
 * Adds an hour count and Android Parcelable support to the agenda event entity from
 * MyAgendaEventBase. writeToParcel writes the eleven column fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The DAO session
 * is not written, so an event rebuilt from a Parcel is detached until a session is attached again.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaEvent extends MyAgendaEventBase implements Parcelable {

    public MyAgendaEvent() {
    }

    public MyAgendaEvent(Long id) {
        super(id);
    }

    public MyAgendaEvent(Long id, Long nameId, String name, String desc, String location, String company, String user, String target, String targettype, Date startDate, Date endDate) {
        super(id, nameId, name, desc, location, company, user, target, targettype, startDate, endDate);
    }

    /** Length of the event in hours, as a fraction; 0 when a date is missing. */
    public float getNbHours() {
        if (startDate == null || endDate == null) {
            return 0f;
        }
        // Millisecond gap divided by 3,600,000 ms per hour, e.g. 10:00 to 11:30 is 5,400,000 ms,
        // giving 1.5f; an end before the start gives a negative value.
        return (endDate.getTime() - startDate.getTime()) / 3600000f;
    }

    /**
     * Reads must follow the exact order of writeToParcel; readValue restores nulls because
     * writeValue stores a type tag for each value.
     */
    protected MyAgendaEvent(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        nameId = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        desc = (String) in.readValue(String.class.getClassLoader());
        location = (String) in.readValue(String.class.getClassLoader());
        company = (String) in.readValue(String.class.getClassLoader());
        user = (String) in.readValue(String.class.getClassLoader());
        target = (String) in.readValue(String.class.getClassLoader());
        targettype = (String) in.readValue(String.class.getClassLoader());
        // Date is Serializable, so writeValue and readValue carry it as a serialized object.
        startDate = (Date) in.readValue(Date.class.getClassLoader());
        endDate = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor, or fields will
        // be read into the wrong members.
        dest.writeValue(id);
        dest.writeValue(nameId);
        dest.writeValue(name);
        dest.writeValue(desc);
        dest.writeValue(location);
        dest.writeValue(company);
        dest.writeValue(user);
        dest.writeValue(target);
        dest.writeValue(targettype);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
    }

    /**
     * Android uses this static field to rebuild events and event arrays from a Parcel.
     */
    public static final Creator<MyAgendaEvent> CREATOR = new Creator<MyAgendaEvent>() {
        @Override
        public MyAgendaEvent createFromParcel(Parcel in) {
            return new MyAgendaEvent(in);
        }

        @Override
        public MyAgendaEvent[] newArray(int size) {
            return new MyAgendaEvent[size];
        }
    };

}
