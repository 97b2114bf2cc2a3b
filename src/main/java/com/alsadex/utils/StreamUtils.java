package com.alsadex.utils;

import com.alsadex.libs.compressors.CompressorInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

public class StreamUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Looks at the first bytes of the stream: a gzip stream (1f 8b) or a zip archive ("PK\3\4",
     * whose first entry is read) comes back decompressed, as a CompressorInputStream counting the
     * uncompressed bytes; any other stream comes back unchanged in content.
     */
    public static InputStream decompressIfNeeded(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        // mark/reset needs a stream that supports it, so a BufferedInputStream lets the peeked
        // bytes be read again. From here on, only the returned stream may be read, never the one
        // passed in.
        final InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        in.mark(4);
        final byte[] magic = new byte[4];
        int n = 0;
        // A read may return fewer bytes than asked for, so loop until four bytes or the end; for
        // input shorter than four bytes, n stays below 4.
        while (n < magic.length) {
            int r = in.read(magic, n, magic.length - n);
            if (r == -1) {
                break;
            }
            n += r;
        }
        // Rewind so the decompressor, or the caller, sees the magic bytes again.
        in.reset();

        // Gzip needs only two bytes, so a two- or three-byte stream can still match. The & 0xff is
        // needed because bytes are signed (0x8b reads as -117).
        if (n >= 2 && (magic[0] & 0xff) == 0x1f && (magic[1] & 0xff) == 0x8b) {
            return new CountingStream(new GZIPInputStream(in, BUFFER_SIZE));
        }
        if (n == 4 && magic[0] == 'P' && magic[1] == 'K' && magic[2] == 3 && magic[3] == 4) {
            ZipInputStream zis = new ZipInputStream(in);
            ZipEntry entry = zis.getNextEntry();
            // Directory entries have no content. Only the first file entry is ever read.
            while (entry != null && entry.isDirectory()) {
                entry = zis.getNextEntry();
            }
            // The archive has no entries, or only directories.
            if (entry == null) {
                throw new IOException("Empty zip stream");
            }
            return new CountingStream(zis);
        }
        // An uncompressed stream comes back as is, possibly wrapped, and its bytes are not
        // counted.
        return in;
    }

    /**
     * Reads the whole stream, decompressed if needed, as UTF-8 text. Returns what could be read
     * (null if nothing) when reading fails; the stream is closed.
     */
    public static String getInflatedString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // On failure, whatever was already copied into out is kept and returned.
            copyStream(decompressIfNeeded(inputStream), out);
        } catch (IOException e) {
            Timber.e(e, "Error while reading stream");
            if (out.size() == 0) {
                return null;
            }
        } finally {
            // The stream passed in is closed on every path, including failure.
            closeQuietly(inputStream);
        }
        try {
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return out.toString();
        }
    }

    /**
     * Copies everything left in the input to the output; neither stream is closed.
     */
    public static long copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        // The total is a long, so copies over 2 GB are still counted.
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
            total += read;
        }
        os.flush();
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Each read reports to count() what the wrapped stream returned: the bytes read, or -1 at the
     * end.
     */
    private static class CountingStream extends CompressorInputStream {

        private final InputStream mIn;

        CountingStream(InputStream in) {
            mIn = in;
        }

        @Override
        public int read() throws IOException {
            int b = mIn.read();
            // A single-byte read counts 1, or passes -1 at the end, like the bulk read does.
            count(b == -1 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int r = mIn.read(b, off, len);
            count(r);
            return r;
        }

        @Override
        public int available() throws IOException {
            return mIn.available();
        }

        @Override
        public void close() throws IOException {
            mIn.close();
        }
    }
}
