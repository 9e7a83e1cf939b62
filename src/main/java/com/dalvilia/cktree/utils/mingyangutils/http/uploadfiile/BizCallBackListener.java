/*
 * Receives upload results from uploadToOss on the main thread; failures are dropped unless
 * onFailed is overridden.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

/**
 * Upload result: the URL on success, a message on failure, progress in percent.
 */
public interface BizCallBackListener {

    void onSuccess(String result);

    default void onFailed(String result) {
    }

    void onProgress(float progress);
}
