/*
 * Static hooks that take a download listener plus an error, URL, finished file or progress value.
 * Every body is empty, so no call here reaches the listener.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import java.io.File;

/**
 * DownloadUtil.OnDownloadListener 的默认回调实现（空实现）
 */
public final class DownloadNotifier {

    public static void notifyError(DownloadUtil.OnDownloadListener listener, Exception e) {
    }

    public static void notifyUrl(DownloadUtil.OnDownloadListener listener, String url) {
    }

    public static void notifyFinished(DownloadUtil.OnDownloadListener listener, File file) {
    }

    public static void notifyProgress(DownloadUtil.OnDownloadListener listener, int progress) {
    }
}
