package com.garrorel.condor.application;

import android.util.Base64;

import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Cryptography {

    /**
     * Hashes the string's bytes in the platform default charset and writes each of the 16 digest
     * bytes as two lowercase hex digits, giving 32 characters. The mask turns a byte such as -1
     * into 255, which prints as "ff". If MD5 is unavailable, the error is logged and null is
     * returned.
     */
    public static String md5Encrypt(String password)  {
        String pass = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] pw = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : pw) {
                sb.append(String.format("%02x", b & 0xff));
            }
            pass = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionHandler.processException(e);
        }
        return pass;
    }

    /**
     * Derives the AES key from a fixed string. It hashes the UTF-8 bytes with SHA-1 and keeps only
     * the first 16 of the 20 digest bytes, so the key is 128 bits.
     */
    private static SecretKeySpec GetSecretKeySpec() throws Exception {

        try {
            byte[] key = "SECRET_KEY_PLACEHOLDER".getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            key = sha.digest(key);
            key = Arrays.copyOf(key, 128 / 8);
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

            return skeySpec;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Encrypts the UTF-8 bytes of pass with the derived key and the provider's default "AES"
     * transformation, then returns Base64 text. Android's DEFAULT flag adds line breaks, so the
     * result can contain newlines. Decrypt undoes this only when the key derivation and
     * transformation stay the same on both sides.
     */
    public static String Crypt(String pass) throws Exception {
        try {

            SecretKeySpec secretKey = GetSecretKeySpec();
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal(pass.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reverses Crypt: it Base64-decodes the text, decrypts it with the same derived key, and
     * builds a string from the bytes in the platform default charset. Wrong input or padding makes
     * doFinal throw, and that error reaches the caller.
     */
    public static String Decrypt(String encrypted) throws Exception {
        try {

            SecretKeySpec secretKey = GetSecretKeySpec();
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] original = cipher.doFinal(Base64.decode(encrypted,
                    Base64.DEFAULT));
            return new String(original);

        } catch (Exception e) {
            throw e;
        }
    }
}
