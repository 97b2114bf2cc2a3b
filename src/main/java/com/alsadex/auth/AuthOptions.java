/*
 * Carries the event id and the login and password hints for one authentication request, and can be
 * written to and rebuilt from a Parcel.
 */
package com.alsadex.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthOptions implements Parcelable {
    private long mEventId;
    private String mHintLogin;
    private String mHintPassword;

    public AuthOptions(long eventId, String hintLogin, String hintPassword) {
        mEventId = eventId;
        mHintLogin = hintLogin;
        mHintPassword = hintPassword;
    }

    public long getEventId() {
        return mEventId;
    }

    public String getHintLogin() {
        return mHintLogin;
    }

    public String getHintPassword() {
        return mHintPassword;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, a long and then two strings;
     * changing one side without the other shifts every later field.
     */
    protected AuthOptions(Parcel in) {
        mEventId = in.readLong();
        mHintLogin = in.readString();
        mHintPassword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mEventId);
        dest.writeString(mHintLogin);
        dest.writeString(mHintPassword);
    }

    /**
     * Android finds this static CREATOR by reflection to unparcel AuthOptions, so it must stay
     * public and keep this name.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AuthOptions> CREATOR = new Parcelable.Creator<AuthOptions>() {
        @Override
        public AuthOptions createFromParcel(Parcel in) {
            return new AuthOptions(in);
        }

        @Override
        public AuthOptions[] newArray(int size) {
            return new AuthOptions[size];
        }
    };
}
