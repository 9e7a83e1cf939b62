/*
 * Computes a signing-certificate fingerprint of an installed package, returning "" on any failure.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppInfoUtils {

    /**
     * Fingerprint of the first signing certificate of pkg with the given digest ("SHA1", "MD5",
     * "SHA256"), as colon-separated uppercase hex; "" when it cannot be read.
     */
    public static String getSingInfo(Context context, String pkg, String type) {
        try {
            // A package that is not installed throws here and ends in the catch, which returns "".
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only SHA1 and SHA256 need renaming to the JCA names. MD5 and any other name pass
            // through unchanged, and an unknown name throws, which gives "".
            String algorithm = "SHA1".equals(type) ? "SHA-1" : "SHA256".equals(type) ? "SHA-256" : type;
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) sb.append(':');
                // The mask turns the signed byte into 0..255, so -1 prints as FF. A SHA-1 digest
                // gives 20 pairs joined by 19 colons.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
