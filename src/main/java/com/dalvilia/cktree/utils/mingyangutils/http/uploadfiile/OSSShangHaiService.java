/*
 * A singleton front for BaseShareExportVoiceDataManage.upload that reshapes its callback into an
 * OSSServiceListener.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

/**
 * Upload into a named folder of the backend's object storage.
 */
public class OSSShangHaiService {
    private static final OSSShangHaiService INSTANCE = new OSSShangHaiService();

    public static OSSShangHaiService instance() {
        return INSTANCE;
    }

    /**
     * @param extra not used; callers pass null
     */
    public void upload(String localPath, String dir, String fileName, Object extra, OSSServiceListener listener) {
        // upload takes dir before path, so the first two arguments swap places here. Passing them
        // in this method's own order would send the folder as the file path and fail with the
        // missing-file message.
        BaseShareExportVoiceDataManage.upload(dir, localPath, fileName, new BaseShareExportVoiceDataManage.UploadCallback() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFinish(String url, String error) {
                // Success is derived from the URL alone, because upload passes either a URL with a
                // null error or a null URL with an error text.
                listener.onUploadFinish(url != null, error, url);
            }
        });
    }
}
