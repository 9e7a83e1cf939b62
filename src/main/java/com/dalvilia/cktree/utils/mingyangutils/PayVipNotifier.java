/*
 * Exposes static success and failure notification points for a pay-VIP listener; neither method
 * body acts on its arguments.
 */
package com.dalvilia.cktree.utils.mingyangutils;

public final class PayVipNotifier {

    public static void notifyPayVipSuccess(PayInfoManage.OnPayVipListener listener) {
    }

    public static void notifyPayVipFailed(PayInfoManage.OnPayVipListener listener,
                                          int errorCode,
                                          String errorMsg) {
    }
}
