/*
 * Static hooks for failure reports: a plain error string, a code with a message, or an error with
 * a raw list. Each body is empty and leaves the listener untouched.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import java.util.List;

/**
 * BizCallBackListener 的默认 onFailed 实现（空实现）
 */
public final class FailureNotifier {

    public static void notifyFailed(BizCallBackListener listener, String error) {
    }

    public static void notifyFailedWithMessage(BizCallBackListener listener, String code, String message) {
    }

    public static void notifyFailedWithList(BizCallBackListener listener, String error, List list) {
    }
}
