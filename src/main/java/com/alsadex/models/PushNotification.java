/*
 * Adds Android Parcelable support to the generated PushNotificationBase so a notification can
 * travel in a Parcel. writeToParcel writes the nine columns with writeValue, and the Parcel
 * constructor reads them back in the same order; CREATOR calls that constructor. The DAO session
 * is not written, so an unparceled copy is detached.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotification extends PushNotificationBase implements Parcelable {

    public PushNotification() {
    }

    public PushNotification(String id) {
        super(id);
    }

    public PushNotification(String id, String title, String message, String module, String submodule, String target, Integer status, Integer pushCode, Date date) {
        super(id, title, message, module, submodule, target, status, pushCode, date);
    }

    protected PushNotification(Parcel in) {
        // Reads must follow the order of writeToParcel exactly; a value written as null reads back
        // as null.
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        module = (String) in.readValue(String.class.getClassLoader());
        submodule = (String) in.readValue(String.class.getClassLoader());
        target = (String) in.readValue(String.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        pushCode = (Integer) in.readValue(Integer.class.getClassLoader());
        date = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(module);
        dest.writeValue(submodule);
        dest.writeValue(target);
        dest.writeValue(status);
        dest.writeValue(pushCode);
        // The Date goes through writeValue's Serializable handling.
        dest.writeValue(date);
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

}
