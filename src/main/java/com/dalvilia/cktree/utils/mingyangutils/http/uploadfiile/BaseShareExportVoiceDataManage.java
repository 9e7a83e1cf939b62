/*
 * Sends one file per call as a multipart POST and turns the outcome into a single result on the
 * main thread. The three entry points all funnel into the static upload method. It builds the form
 * body and wraps the file part in ProgressBody for percent updates. It then enqueues the request
 * on RxHttpUtils' download client. Every callback, progress and finish alike, is posted through
 * the shared MAIN handler, so listeners may touch views.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dalvilia.cktree.http.RxHttpUtils;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Uploads a local file to the app backend's object storage: a multipart POST of the file with
 * its folder ("dir") and name to {@link #uploadUrl()}. The server answers
 * {"code":"0","data":{"url":"..."}}; callbacks run on the main thread.
 */
public class BaseShareExportVoiceDataManage {

    /**
     * Created once on the main looper. Upload posts through it from whichever thread OkHttp
     * reports on, so results never reach callers on that thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context context;

    /**
     * Both success forms have empty defaults, so an implementer overrides whichever it wants;
     * uploadFeedbackFile calls both, one after the other.
     */
    public interface OnCallBackTwoResult {
        default void onSuccess() {
        }

        default void onSuccess(String result) {
        }

        void onError(String error);
    }

    /**
     * The contract of upload: onFinish is called once, with either a non-empty URL and a null
     * error, or a null URL and an error text.
     */
    interface UploadCallback {
        void onProgress(float progress);

        void onFinish(String url, String error);
    }

    public static String uploadUrl() {
        return RxHttpUtils.baseUrl + "/upload";
    }

    protected void uploadToOss(String type, String path, String name, BizCallBackListener listener, Context context) {
        // Maps a non-null URL to onSuccess and anything else to onFailed, which does nothing
        // unless the listener overrides it.
        upload(type, path, name, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFinish(String url, String error) {
                if (url != null) {
                    listener.onSuccess(url);
                } else {
                    listener.onFailed(error);
                }
            }
        });
    }

    protected void uploadWithProgress(Context context, String path, String name, BizCallBackListener listener) {
        uploadToOss("Extract", path, name, listener, context);
    }

    /**
     * On success the URL is also kept as CommonSetting's feedback URL, where callers of the
     * no-argument onSuccess read it back.
     */
    protected void uploadFeedbackFile(String type, String path, String name, OnCallBackTwoResult listener, Context context) {
        upload(type, path, name, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinish(String url, String error) {
                // Stores the URL before either success call, so a listener that reads
                // CommonSetting inside onSuccess already sees it.
                if (url != null) {
                    CommonSetting.instance().setFeedBackUrl(url);
                    listener.onSuccess();
                    listener.onSuccess(url);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    static void upload(String dir, String path, String name, UploadCallback callback) {
        // A null path becomes an empty path, which is never a file, so it fails the same way as a
        // missing file. That failure is posted too, so onFinish never runs before upload returns.
        File file = new File(path == null ? "" : path);
        if (!file.isFile()) {
            MAIN.post(() -> callback.onFinish(null, "文件不存在"));
            return;
        }
        // ProgressBody reports from inside the body write, and each report is posted to the main
        // thread rather than called directly.
        RequestBody fileBody = new ProgressBody(RequestBody.create(file, MediaType.parse("application/octet-stream")),
                progress -> MAIN.post(() -> callback.onProgress(progress)));
        // A null dir or name is sent as an empty form field rather than dropped; the file part
        // carries the local file's own name.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dir", dir == null ? "" : dir)
                .addFormDataPart("name", name == null ? "" : name)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(uploadUrl()).post(body).build();
        RxHttpUtils.getDownloadOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                MAIN.post(() -> callback.onFinish(null, "上传失败"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String url = null;
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful() && responseBody != null) {
                        JSONObject json = new JSONObject(responseBody.string());
                        JSONObject data = json.optJSONObject("data");
                        // Success needs HTTP 2xx, a body, a code field whose text form is "0", and
                        // a data object; anything else leaves url null.
                        if ("0".equals(json.optString("code")) && data != null) {
                            url = data.optString("url", "");
                        }
                    }
                } catch (Exception e) {
                    // Unparseable JSON or a failed body read lands here and counts as a failure.
                    url = null;
                }
                // A missing or empty url field is treated as a failure, so the callback never sees
                // an empty URL.
                String result = url == null || url.isEmpty() ? null : url;
                MAIN.post(() -> callback.onFinish(result, result == null ? "上传失败" : null));
            }
        });
    }

    interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * Reports the share of bytes written, in percent.
     */
    static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        ProgressBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            // Read once per write. When the length is unknown (-1) or zero, no progress is
            // reported at all.
            long total = contentLength();
            // A new counting sink is made on each writeTo call, so a repeated write starts
            // counting from zero again.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        // Example: with a total of 2,000,000 bytes, after 500,000 bytes have been
                        // written this reports 25.0.
                        listener.onProgress(written * 100f / total);
                    }
                }
            });
            delegate.writeTo(counting);
            // The Okio buffer holds bytes until it is flushed. Without this, the tail of the file
            // and its final progress report could stay unwritten.
            counting.flush();
        }
    }
}
