/*
 * Pure string rules that tell guest state from user state. A guest id of null, empty or "0" counts
 * as absent, and any id counts as present only when it is longer than one character.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

/**
 * 游客态/用户态判定辅助。
 */
public final class VisitorLoginCompat {

    private VisitorLoginCompat() {
    }

    public static boolean isGuestValid(String localGuestId) {
        return isNotEmpty(sanitizeGuestId(localGuestId));
    }

    public static boolean isUserValid(String localUserId, String localGuestId) {
        return isNotEmpty(localUserId) || isGuestValid(localGuestId);
    }

    public static String resolveUserId(String localUserId, String localGuestId) {
        return isNotEmpty(localUserId) ? localUserId : sanitizeGuestId(localGuestId);
    }

    /**
     * A sanitized guest id longer than two characters gives the guest prefix plus the id.
     * Otherwise a stored name equal to that prefix becomes the user prefix plus the resolved id.
     * For example, user "88", guest "0" and name "游客" give "用户88".
     */
    public static String resolveGuestDisplayName(String localGuestId, String localName, String localUserId) {
        String safeGuestId = sanitizeGuestId(localGuestId);
        if (safeGuestId.length() > 2) {
            return "游客" + safeGuestId;
        }
        if ("游客".equals(localName)) {
            return "用户" + resolveUserId(localUserId, safeGuestId);
        }
        return localName == null ? "" : localName;
    }

    public static String sanitizeGuestId(String localGuestId) {
        return localGuestId == null || localGuestId.length() == 0 || "0".equals(localGuestId)
                ? ""
                : localGuestId;
    }

    private static boolean isNotEmpty(String value) {
        return value != null && value.length() > 1;
    }
}
