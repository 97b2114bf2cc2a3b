/*
 * Encrypts a JSON query the way decryptGUri expects it: AES256Cipher with the key from
 * Encrypt.keyBytes, then URL-safe Base64. The tests check the text decodes with the same key. A
 * wrong key must not give the JSON back, and text that is not Base64, or a null key, must give the
 * empty string.
 */
package com.alsadex.utils;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptTest {

    /**
     * Any passphrase works; keyBytes turns it into the cipher key on both sides.
     */
    private static final String KEY = "a passphrase set in the settings";
    private static final String QUERY_JSON = "{\"eventId\":42,\"params\":{\"roomId\":\"r1\"}}";

    @Test
    public void gUriQueryEncryptedWithTheKeyIsDecoded() throws Exception {
        String query = encrypt(KEY, QUERY_JSON);

        assertEquals(QUERY_JSON, Encrypt.decryptGUri(query, KEY));
    }

    @Test
    public void otherKeyOrBrokenQueryIsNotDecoded() throws Exception {
        String query = encrypt(KEY, QUERY_JSON);

        // Only that the result differs is asserted; a wrong key may yield other text or the empty
        // string.
        assertNotEquals(QUERY_JSON, Encrypt.decryptGUri(query, "another key"));
        assertEquals("", Encrypt.decryptGUri("not base64 %%", KEY));
        assertEquals("", Encrypt.decryptGUri(query, null));
    }

    /**
     * Uses the same key derivation as the decoder.
     */
    private static String encrypt(String key, String json) throws Exception {
        byte[] data = AES256Cipher.encrypt(Encrypt.keyBytes(key), json.getBytes(StandardCharsets.UTF_8));
        // Encodes with the '-' and '_' alphabet, no line breaks and no trailing '=' padding.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
