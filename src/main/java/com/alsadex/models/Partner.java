/*
 * Adds Android Parcelable support to the partner entity from PartnerBase. writeToParcel writes the
 * eight column fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. The DAO session is not carried, so a partner rebuilt from a Parcel
 * is detached until a session is attached again.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Partner extends PartnerBase implements Parcelable {

    public Partner() {
    }

    public Partner(Long id) {
        super(id);
    }

    public Partner(Long id, Long evt_id, String name, String desc, String icon, String tel, String mail, String web) {
        super(id, evt_id, name, desc, icon, tel, mail, web);
    }

    /**
     * Reads must follow the writeToParcel order; readValue restores null fields because writeValue
     * stores a type tag.
     */
    protected Partner(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        evt_id = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        desc = (String) in.readValue(String.class.getClassLoader());
        icon = (String) in.readValue(String.class.getClassLoader());
        tel = (String) in.readValue(String.class.getClassLoader());
        mail = (String) in.readValue(String.class.getClassLoader());
        web = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be matched in the Parcel constructor.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(name);
        dest.writeValue(desc);
        dest.writeValue(icon);
        dest.writeValue(tel);
        dest.writeValue(mail);
        dest.writeValue(web);
    }

    /**
     * Android uses this static field to rebuild partners from a Parcel.
     */
    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

}
