/*
 * Stand-in server for tests and the README's start: the server side of the app's wire encodings
 * (AES envelope of http/helper for the backend, DES body of ui/tool/api/ToolLegacyApi).
 */
package com.dalvilia.cktree.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Set;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Envelope {
    /** Commands whose replies the app reads as plain JSON (http/helper/CryptoConfig); all others are encrypted. */
    static final Set<String> PLAIN_REPLY = Set.of("10007", "10002", "10001", "10006", "10093", "10005", "10501",
            "10502", "10202", "10201", "10301", "10401", "10402", "10403");
    /** base.sha1 of the app; the sample-api key takes its characters at the command's digits. */
    private static final String SHA1 = "dfc3ec3a476cad4a9b821bd40cc55715b47fe893";

    private Envelope() {
    }

    /** AES/CBC/PKCS5 + Base64; key = c+a+t cut or '0'-padded to 32, IV = hex(SHA-256(t+c+a))[0,16). */
    static String aes(boolean encrypt, String text, String c, String a, String t) throws Exception {
        String s = c + a + t;
        String key = s.length() >= 32 ? s.substring(0, 32) : String.format("%-32s", s).replace(' ', '0');
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(sha256(t + c + a).substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return crypt(cipher, encrypt, text);
    }

    /** DES/ECB/PKCS5 + Base64 with the first 8 bytes of the key text. */
    static String des(boolean encrypt, String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
        return crypt(cipher, encrypt, text);
    }

    /** Legacy key: the chat host uses keyPrefix+c+appid; the sample host uses c + SHA1 chars at c's digits. */
    static String legacyKey(boolean sampleHost, String c, String appId) {
        if (!sampleHost) return "YOUR_KEY_PREFIX" + c + appId;
        StringBuilder key = new StringBuilder(c);
        for (char d : c.toCharArray()) key.append(SHA1.charAt(d - '0'));
        return key.toString();
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String crypt(Cipher cipher, boolean encrypt, String text) throws Exception {
        if (encrypt) return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }
}
