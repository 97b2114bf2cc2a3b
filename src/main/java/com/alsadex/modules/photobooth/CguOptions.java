/*
 * Holds the photobooth terms-of-use flag and its text, and carries them across a Parcel so they
 * can travel in an Intent or a Bundle. writeToParcel and the Parcel constructor must keep the same
 * order: the flag as one byte, then the text.
 */
package com.alsadex.modules.photobooth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the photobooth asks for its terms of use to be accepted, and their text (HTML).
 */
public class CguOptions implements Parcelable {
    private boolean mCgu;
    private String mCguText;

    public CguOptions(boolean cgu, String cguText) {
        mCgu = cgu;
        mCguText = cguText;
    }

    protected CguOptions(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        mCgu = in.readByte() != 0;
        mCguText = in.readString();
    }

    public boolean isCgu() {
        return mCgu;
    }

    public String getCguText() {
        return mCguText;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mCgu ? 1 : 0));
        dest.writeString(mCguText);
    }

    public static final Creator<CguOptions> CREATOR = new Creator<CguOptions>() {
        @Override
        public CguOptions createFromParcel(Parcel in) {
            return new CguOptions(in);
        }

        @Override
        public CguOptions[] newArray(int size) {
            return new CguOptions[size];
        }
    };
}
