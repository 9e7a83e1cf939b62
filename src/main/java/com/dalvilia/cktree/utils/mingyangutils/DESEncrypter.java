/*
 * Encrypts and decrypts whole byte arrays with a DES cipher in ECB mode, building a key spec from
 * the raw key bytes on every call. Each method obtains a fresh Cipher into the shared static
 * field, initialises it for its direction, then processes the input in one doFinal step. Failures
 * are printed and reported to the caller as a null result.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DESEncrypter {

    // Key table; not referenced by this class
    private static byte[][] Des3KEY = new byte[10][24];

    static final String TRANSFORMATION = "DES/ECB/PKCS7Padding";

    /**
     * Shared by both methods and reassigned on every call, and init resets it, so nothing carries
     * over from one call to the next.
     */
    static Cipher cipher;

    /**
     * Any exception from key setup, cipher init or doFinal is caught by the outer catch and
     * becomes null, so a wrong key or corrupt input yields null instead of a throw.
     */
    public static byte[] desDecrypt(byte[] contentBytes, byte[] keyBytes) {
        try {
            SecretKeySpec spec = new SecretKeySpec(keyBytes, TRANSFORMATION);
            try {
                cipher = Cipher.getInstance(TRANSFORMATION);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }

            cipher.init(Cipher.DECRYPT_MODE, spec);
            return cipher.doFinal(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike desDecrypt, the key spec is built outside any try, so an exception from the
     * SecretKeySpec constructor, such as on a null or empty key, reaches the caller; later
     * failures return null.
     */
    public static byte[] desEncrypt(byte[] contentBytes, byte[] keyBytes) {

        SecretKeySpec spec = null;
            spec = new SecretKeySpec(keyBytes, TRANSFORMATION);
            try {
                cipher = Cipher.getInstance(TRANSFORMATION);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }

            try {
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            try {
                // Input of any length is accepted; padding fills the last 8-byte DES block, so 13
                // bytes become 16 and 16 bytes become 24.
                return cipher.doFinal(contentBytes);
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

}
