package com.alsadex.libs.compressors;

import java.io.InputStream;

/**
 * A decompressing stream that counts the uncompressed bytes it has handed out, so parse progress
 * can be measured on them.
 */
public abstract class CompressorInputStream extends InputStream {

    /**
     * Uncompressed bytes, not compressed input: reads returning 512, 512, then -1 give 1024.
     */
    private long mBytesRead = 0;

    /**
     * Adds the bytes just read; -1 (end of stream) adds nothing.
     */
    protected void count(int read) {
        // Widened so both overloads share the one -1 check.
        count((long) read);
    }

    protected void count(long read) {
        if (read != -1) {
            mBytesRead += read;
        }
    }

    public long getBytesRead() {
        return mBytesRead;
    }
}
