/*
 * Result of an OSSShangHaiService upload. isSuccess is true exactly when resultUrl is non-null,
 * and both calls arrive on the main thread.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

public interface OSSServiceListener {

    /**
     * @param isSuccess    whether the file was stored
     * @param errorMessage why it failed, null on success
     * @param resultUrl    the stored file's URL, null on failure
     */
    void onUploadFinish(boolean isSuccess, String errorMessage, String resultUrl);

    void onProgress(float progress);
}
