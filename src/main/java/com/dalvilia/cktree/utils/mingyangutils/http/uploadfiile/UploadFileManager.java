/*
 * Process-wide singleton that starts uploads of configuration, extract, feedback and outline files
 * through the upload helpers it inherits. Each method wraps the caller's listener in an adapter
 * that passes on only some callbacks. It also implements HandlerAction by delegating every method
 * to HandlerActionHelper, so anything it posts lands on the shared static handler, tagged with
 * this instance. The outline upload goes from the thread pool onto that handler before it calls
 * the helper. A WeakHandler shows a toast for MSG_TIP messages.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import android.content.Context;
import android.os.Handler;

import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.utils.WeakHandler;
import com.dalvilia.cktree.utils.mingyangutils.http.ThreadPoolManager;
import com.dalvilia.cktree.utils.mingyangutils.utils.FileUtil;

public class UploadFileManager extends BaseShareExportVoiceDataManage implements HandlerAction {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static UploadFileManager mInstance;

    private static final int MSG_TIP = 0;

    /**
     * On MSG_TIP, message.obj must be a String or the cast throws. The callback returns false for
     * every message.
     */
    private WeakHandler mHandler = new WeakHandler(message -> {
        if (message.what == MSG_TIP) {
            ExtKt.showMsgToast((String) message.obj);
        }
        return false;
    });

    private UploadFileManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock. Only the first call's Context is stored, and
     * later calls ignore their argument and get the same instance.
     */
    public static UploadFileManager getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (UploadFileManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadFileManager(mContext);
                }
            }
        }
        return mInstance;
    }
    /**
     * 上传配置信息
     */
    public void uploadConfToOSS(Context context,String path,String name,BizCallBackListener listener) {
            // Success and failure reach the caller's listener. Progress goes to an empty
            // method.
            uploadToOss("Conf", path, name, new BizCallBackListener() {
                @Override
                public void onSuccess(String result) {
                    // There is no null check on this path, so a null listener throws
                    // NullPointerException when a result arrives.
                    listener.onSuccess(result);
                }

                @Override
                public void onFailed(String result) {
                    listener.onFailed(result);
                }

                @Override
                public void onProgress(float progress) {

                }
            }, context);
    }

    /**
     * 上传抽取文件
     */
    public void uploadExtractFile(Context context, String path, String name, BizCallBackListener listener) {
        // Success, failure and progress are passed through.
        uploadWithProgress(context, path, name, new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(String result) {
                listener.onFailed(result);
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * 上传反馈及问题文件
     */
    public void uploadFeedBackToOSS(Context context, String path, String name, OnCallBackOneResult listener) {
            // This adapter overrides only the no-argument onSuccess. Its onError is empty, so
            // failures never reach the caller's OnCallBackOneResult.
            uploadFeedbackFile("opinion", path, name, new OnCallBackTwoResult() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onError(String error) {

                }
            }, context);
    }

    /**
     * 上传PPT大纲文件
     */
    public void uploadPPTOutlineToOSS(Context context, String path, String name, BizCallBackListener listener) {

        // The pool task does no upload work itself. It only posts the real call onto the static
        // HandlerAction handler, so uploadFeedbackFile runs on that handler's thread, not on a
        // pool thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                post(new Runnable() {
                    @Override
                    public void run() {

                        // Logs name joined by a dot to the extension that FileUtil takes from
                        // path.
                        ExtKt.loge("uploadPPTOutlineToOSS",name+"."+FileUtil.getExtensionName(path));
                        // The third argument is only the extension of path, not name. Here name
                        // appears only in the log line above.
                        uploadFeedbackFile("PPTOutline", path, FileUtil.getExtensionName(path), new OnCallBackTwoResult() {
                            @Override
                            public void onSuccess(String result) {
                                // A null listener is allowed here: the result is simply dropped.
                                if(null != listener){
                                    listener.onSuccess(result);
                                }

                            }

                            @Override
                            public void onError(String error) {
                                if(null != listener){
                                    listener.onFailed(error);
                                }
                            }
                        }, context);
                    }
                });
            }
        });

    }

    /**
     * This overload relays both the success result and the error, as onFailed, and calls
     * uploadFeedbackFile at once on the caller's thread. Because both overloads share the same
     * first three parameter types, a bare null listener is ambiguous and will not compile; callers
     * must pass a typed value.
     */
    public void uploadFeedBackToOSS(Context context, String url, String content, BizCallBackListener listener) {

        uploadFeedbackFile("opinion", url, content, new OnCallBackTwoResult() {
            @Override
            public void onSuccess(String result) {
                if(null != listener){
                    listener.onSuccess(result);
                }

            }

            @Override
            public void onError(String error) {
                if(null != listener){
                    listener.onFailed(error);
                }
            }
        }, context);
    }

    @Override
    public Handler getHandler() {
        return HandlerActionHelper.getHandler(this);
    }

    /**
     * post reaches the handler through this class's own postDelayed and postAtTime overrides, so
     * changing either one changes post too.
     */
    @Override
    public boolean post(Runnable r) {
        return HandlerActionHelper.post(this, r);
    }

    @Override
    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return HandlerActionHelper.postAtTime(this, r, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        return HandlerActionHelper.postDelayed(this, r, delayMillis);
    }

    /**
     * This clears every pending post of r on the shared handler, even ones made by another
     * HandlerAction owner.
     */
    @Override
    public void removeCallbacks(Runnable r) {
        HandlerActionHelper.removeCallback(this, r);
    }

    /**
     * This clears only callbacks and messages whose token is this instance.
     */
    @Override
    public void removeCallbacks() {
        HandlerActionHelper.removeAllCallbacks(this);
    }
}
