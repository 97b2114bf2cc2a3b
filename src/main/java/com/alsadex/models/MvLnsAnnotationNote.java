/*
 * Makes the annotation-note entity Parcelable so it can pass between Android components:
 * writeToParcel writes the ten column fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Relation state (session, DAO, cached visit)
 * is not written, so an unparcelled note is detached until __setDaoSession is called on it.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAnnotationNote extends MvLnsAnnotationNoteBase implements Parcelable {

    public MvLnsAnnotationNote() {
    }

    public MvLnsAnnotationNote(String id) {
        super(id);
    }

    public MvLnsAnnotationNote(String id, Long visitId, Long fieldId, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long timestamp, Boolean isDeleted) {
        super(id, visitId, fieldId, note, text, offsetStart, length, stabilo, timestamp, isDeleted);
    }

    /**
     * Each readValue must match the writeValue at the same position in writeToParcel; adding or
     * reordering a field in one place but not the other shifts every later value and breaks the
     * casts.
     */
    protected MvLnsAnnotationNote(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        visitId = (Long) in.readValue(Long.class.getClassLoader());
        fieldId = (Long) in.readValue(Long.class.getClassLoader());
        note = (String) in.readValue(String.class.getClassLoader());
        text = (String) in.readValue(String.class.getClassLoader());
        offsetStart = (Integer) in.readValue(Integer.class.getClassLoader());
        length = (Integer) in.readValue(Integer.class.getClassLoader());
        stabilo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null columns survive the round trip.
        dest.writeValue(id);
        dest.writeValue(visitId);
        dest.writeValue(fieldId);
        dest.writeValue(note);
        dest.writeValue(text);
        dest.writeValue(offsetStart);
        dest.writeValue(length);
        dest.writeValue(stabilo);
        dest.writeValue(timestamp);
        dest.writeValue(isDeleted);
    }

    public static final Creator<MvLnsAnnotationNote> CREATOR = new Creator<MvLnsAnnotationNote>() {
        @Override
        public MvLnsAnnotationNote createFromParcel(Parcel in) {
            return new MvLnsAnnotationNote(in);
        }

        @Override
        public MvLnsAnnotationNote[] newArray(int size) {
            return new MvLnsAnnotationNote[size];
        }
    };

}
