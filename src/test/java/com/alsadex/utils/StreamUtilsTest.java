/*
 * Feeds decompressIfNeeded the same JSON payload in three forms: a gzip stream, a zip archive with
 * one entry, and plain bytes. Each result is read back with StreamUtils.copyStream. The gzip
 * result must be a CompressorInputStream whose counter equals the inflated length; the plain
 * result must not be wrapped.
 */
package com.alsadex.utils;

import com.alsadex.libs.compressors.CompressorInputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StreamUtilsTest {

    /**
     * ASCII only, so its String length equals its UTF-8 byte count; the counter check relies on
     * this.
     */
    private static final String PAYLOAD = "{\"event\":{\"id\":42,\"name\":\"Salon\"}}";

    @Test
    public void gzipStreamIsInflatedAndCounted() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(PAYLOAD.getBytes(StandardCharsets.UTF_8));
        // close() writes the gzip trailer; without it the compressed bytes would be incomplete.
        gzip.close();

        InputStream in = StreamUtils.decompressIfNeeded(new ByteArrayInputStream(bytes.toByteArray()));

        assertTrue(in instanceof CompressorInputStream);
        assertEquals(PAYLOAD, read(in));
        // The counter counts inflated bytes, here 34 for the payload, not the compressed size.
        assertEquals(PAYLOAD.length(), ((CompressorInputStream) in).getBytesRead());
    }

    @Test
    public void zipStreamGivesItsFirstEntry() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The archive holds a single entry, and its content is what must come back.
        zip.putNextEntry(new ZipEntry("event.json"));
        zip.write(PAYLOAD.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        // close() writes the zip's central directory after the entry.
        zip.close();

        InputStream in = StreamUtils.decompressIfNeeded(new ByteArrayInputStream(bytes.toByteArray()));

        assertEquals(PAYLOAD, read(in));
    }

    @Test
    public void plainStreamIsReadUnchanged() throws IOException {
        InputStream in = StreamUtils.decompressIfNeeded(new ByteArrayInputStream(PAYLOAD.getBytes(StandardCharsets.UTF_8)));

        assertFalse(in instanceof CompressorInputStream);
        assertEquals(PAYLOAD, read(in));
        // A one-byte stream, shorter than a gzip or zip signature, still comes back as its text.
        assertEquals("a", StreamUtils.getInflatedString(new ByteArrayInputStream(new byte[] {'a'})));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copyStream(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
