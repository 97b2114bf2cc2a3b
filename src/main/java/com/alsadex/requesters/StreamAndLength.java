package com.alsadex.requesters;

import java.io.InputStream;

/**
 * A response body still to be read, with its announced length (-1 when unknown).
 */
public class StreamAndLength {
    private InputStream mStream;
    /**
     * 0 until setLength is called, not -1.
     */
    private long mLength;

    public InputStream getStream() {
        return mStream;
    }

    public void setStream(InputStream stream) {
        mStream = stream;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }
}
