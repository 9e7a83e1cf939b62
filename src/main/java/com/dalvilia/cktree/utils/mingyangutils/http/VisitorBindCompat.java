/*
 * Decides whether the visitor bind page shows: true exactly when VisitorLoginCompat.isGuestValid
 * accepts the local guest id.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

/**
 * 游客绑定页的辅助规则。
 */
public final class VisitorBindCompat {

    private VisitorBindCompat() {
    }

    public static boolean shouldShowVisitorBindPage(String userId, String localGuestId) {
        return VisitorLoginCompat.isGuestValid(localGuestId);
    }
}
