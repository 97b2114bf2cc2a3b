/*
 * Encrypts and decrypts byte arrays with AES in CBC mode using PKCS5 padding. encrypt draws a
 * fresh random 16-byte IV on each call and puts it in front of the ciphertext. decrypt expects
 * exactly that layout and splits off the first 16 bytes as the IV, so the two methods work only as
 * a pair with the same key.
 */
package com.alsadex.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {
    public static byte[] encrypt(byte[] keyBytes, byte[] content) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key must be 16, 24 or 32 bytes long, or cipher.init throws InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] iv = new byte[16];
        SecureRandom.getInstance("SHA1PRNG").nextBytes(iv);

        // Instantiate the cipher
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content);

        // The output is the IV followed by the ciphertext. Padding rounds the ciphertext up to the
        // next multiple of 16, so 20 bytes of content give 16 + 32 = 48 bytes, and empty content
        // gives 32.
        byte[] ivAndEncrypted = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, ivAndEncrypted, 0, iv.length);
        System.arraycopy(encrypted, 0, ivAndEncrypted, iv.length, encrypted.length);
        return ivAndEncrypted;
    }

    public static byte[] decrypt(byte[] keyBytes, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] iv = Arrays.copyOf(data, 16);
        byte[] encrypted = Arrays.copyOfRange(data, 16, data.length);

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(encrypted);
    }

}
