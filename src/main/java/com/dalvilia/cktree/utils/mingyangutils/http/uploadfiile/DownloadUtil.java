/*
 * Holds only the download listener type; all four events default to doing nothing, so callers
 * implement just the ones they need.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import java.io.File;

public class DownloadUtil {

    /**
     * Download events; every callback is optional.
     */
    public interface OnDownloadListener {
        default void onError(Exception e) {
        }

        default void onUrl(String url) {
        }

        default void onFinished(File file) {
        }

        default void onProgress(int progress) {
        }
    }
}
