/*
 * Static hooks for success, with or without a data string. Both bodies are empty and never call
 * the listener.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

/**
 * OnCallBackTwoResult 的默认 onSuccess 实现（空实现）
 */
public final class SuccessNotifier {

    public static void notifySuccess(BaseShareExportVoiceDataManage.OnCallBackTwoResult listener) {
    }

    public static void notifySuccessWithData(BaseShareExportVoiceDataManage.OnCallBackTwoResult listener, String data) {
    }
}
