/*
 * Keeps a static set of interface identifiers whose responses are not decrypted; needDecrypt
 * answers true for anything not in it, including empty or null input. The set is filled once at
 * class load and can be changed at runtime through addNoDecrypt and removeNoDecrypt.
 */
package com.dalvilia.cktree.http.helper;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class CryptoConfig {
    // 不需要解密的接口编号
    private static final Set<String> NO_DECRYPT_SET = new HashSet<>();
    
    static {
        NO_DECRYPT_SET.add("10007");
        NO_DECRYPT_SET.add("10002");
        NO_DECRYPT_SET.add("10001");
        NO_DECRYPT_SET.add("10006");
        NO_DECRYPT_SET.add("10093");
        NO_DECRYPT_SET.add("10005");
        NO_DECRYPT_SET.add("10501");
        NO_DECRYPT_SET.add("10502");
        NO_DECRYPT_SET.add("10202");
        NO_DECRYPT_SET.add("10201");
        NO_DECRYPT_SET.add("10301");
        NO_DECRYPT_SET.add("10401");
        NO_DECRYPT_SET.add("10402");
        NO_DECRYPT_SET.add("10403");
    }
    
    /**
     * Empty or null values are ignored, so the decrypt-by-default answer for empty input cannot be
     * changed here.
     */
    public static void addNoDecrypt(String url) {
        if (!TextUtils.isEmpty(url)) {
            NO_DECRYPT_SET.add(url);
        }
    }
    
    public static boolean needDecrypt(String url) {
        if (TextUtils.isEmpty(url)) {
            return true; // 默认需要解密
        }
        return !NO_DECRYPT_SET.contains(url);
    }
    
    public static void removeNoDecrypt(String url) {
        NO_DECRYPT_SET.remove(url);
    }
}
