package com.alsadex.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alsadex.Application;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import timber.log.Timber;

/**
 * Hashing and AES-256 helpers. The AES key and the API key are settings (app preferences), never
 * constants: with no AES key set, encryption and GUri decoding give null / "".
 */
public class Encrypt {

    /** Preference holding the AES-256 passphrase shared with the server (GUri queries, passwords). */
    public static final String PREF_AES256_KEY = "key_preferences_aes256_key";

    /** Preference holding the v3 API key sent in the Api-Key header. */
    public static final String PREF_API_KEY = "key_preferences_api_key";

    /**
     * Fixed to UTF-8 so hashes and ciphertext come out the same whatever the device's default
     * charset is.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Lower-case hex MD5 of the UTF-8 text, as the event password is stored.
     */
    public static String MD5(String text) {
        // The text must not be null, since getBytes is called on it directly.
        return hex(digest("MD5", text.getBytes(UTF8)));
    }

    public static String convertToBase64(String text) {
        // NO_WRAP leaves out line breaks, so the result stays on a single line.
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * The API key of the v3 requests, read from the settings (empty when none is set).
     */
    public static String getTableDigest() {
        // Gives an empty string, not null, when no API key is set.
        return Application.getInstance().getPreferences().getString(PREF_API_KEY, "");
    }

    /**
     * Encrypts the text with AES256Cipher under the configured key: Base64 (no wrap) of the IV
     * followed by the ciphertext. Null when the text is null, no key is set or encryption fails.
     */
    public static String encryptAES256(String text) {
        String key = getAES256Key();
        // Only null text is refused; an empty text is still encrypted.
        if (text == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            byte[] encrypted = AES256Cipher.encrypt(keyBytes(key), text.getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Timber.e(e, "Cannot encrypt");
            return null;
        }
    }

    /**
     * Decodes the "q" query of a GUri: URL-safe Base64 of the AES256Cipher output (IV then
     * ciphertext) of a UTF-8 JSON document, under the configured key. Gives "" when the query
     * can't be decoded, so the caller can try again on its URL-decoded form.
     */
    public static String decryptGUri(String query) {
        return decryptGUri(query, getAES256Key());
    }

    /**
     * Takes the passphrase as an argument so it can be called without reading the preferences.
     */
    static String decryptGUri(String query, String key) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // URL_SAFE decodes the alphabet that uses '-' and '_' in place of '+' and '/'.
            byte[] data = Base64.decode(query, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // Any exception from decoding or decrypting lands in the catch below and gives "".
            return new String(AES256Cipher.decrypt(keyBytes(key), data), UTF8);
        } catch (Exception e) {
            Timber.w(e, "Cannot decrypt GUri query");
            return "";
        }
    }

    private static String getAES256Key() {
        return Application.getInstance().getPreferences().getString(PREF_AES256_KEY, null);
    }

    /**
     * The 32 bytes of an AES-256 key, taken as the SHA-256 of the passphrase.
     */
    static byte[] keyBytes(String passphrase) {
        // Always 32 bytes, however long the passphrase is; the passphrase must not be null.
        return digest("SHA-256", passphrase.getBytes(UTF8));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-256 are required on every Java platform, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        // Two hex characters per byte: the 16 bytes of an MD5 give 32 characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xff keeps the byte from being sign-extended, so -1 prints "ff"; Locale.US
            // keeps the digits ASCII.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
