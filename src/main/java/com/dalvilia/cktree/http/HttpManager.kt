/*
 * Sends JSON POST requests to a backend command endpoint and downloads files into the app's
 * private storage, all through RxHttp with results delivered on the Android main thread. Both
 * request methods build the same URL from a base path, a command id and a time offset, attach an
 * optional "param" map, and hand the resulting disposable to an optional RequestHolder so callers
 * can cancel it. `http` passes back the raw response string and judges success by its "code" field
 * being "0". `httpResponseParser` leaves parsing to RxHttp and returns a typed object.
 * `downloadToAppDir` reports progress through a wait dialog and optional lambdas.
 */
package com.dalvilia.cktree.http

import com.kongzue.dialogx.dialogs.WaitDialog
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ext.showToast
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.http.interfaces.HttpResultCallback
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.log.LogManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.bean.CheckRsp
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import java.net.URL
import rxhttp.RxHttp
import rxhttp.RxHttpNoBodyParam

object HttpManager {
    private const val TAG = "HttpManager"



    @JvmStatic
    fun http(
        apiPort: String,
        cmdId: String,
        map: Map<String, Any>?,
        holder: RequestHolder?,
        callback: HttpCallBackListener
    ) {
        // Without a network the request is never built and the callback fails at once with code
        // "400", still on the caller's thread.
        if(!Utils.isHasNet(BaseApplication.getInstance())) {
            callback.onFailed("400", "没有网络,请联网")
            return
        }
        // The command id and the time difference from Appinfo both go into the URL. The version
        // and client tags are fixed, so every command shares one endpoint shape.
        val param = RxHttp.postJson("$apiPort/c=$cmdId&v=9.1&a=andcks&t=${Appinfo.getInstance().timeDifferenceValue}")
            .setDomainToBaseUrlIfAbsent()
            .setAssemblyEnabled(false)
            .setOkClient(RxHttpUtils.getOkHttpClientV9())
            .add("base", RxHttpUtils.getBaseV9())
            .add("cmd", RxHttpUtils.getBaseCmdStr(cmdId))
        // With a null map the body carries only "base" and "cmd"; with a map it is nested whole
        // under the "param" key.
        map?.let {
            param.add("param", map)
        }
        // observeOn(mainThread) means both the success and error handlers, and so every callback
        // method, run on the UI thread.
        var disposable = param.toObservableString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogManager.d(TAG, "cmdId:$cmdId-------------------\n${it}")
                try {
                    val err = "获取数据失败"
                    // An empty or null body counts as failure with code "400", so onSuccess never
                    // receives an empty string.
                    if (it.isNullOrEmpty()) {
                        callback.onFailed("400", err)
                    } else {
                        var bean = GsonUtils.jsonToBean(it, CheckRsp::class.java)
                        // Only code "0" is success, and the callback gets the unparsed JSON
                        // string, so each caller parses its own response type.
                        if (bean?.code == "0") {
                            callback.onSuccess(it)
                        } else {
                            callback.onFailed(bean.code, bean.message ?: err)
                        }
                    }
                }catch (e: Exception) {
                    // This catches errors from Gson parsing and also anything thrown inside
                    // callback.onSuccess, which then comes back as onFailed with code "400".
                    LogManager.d(TAG, "Exception cmdId:$cmdId-------------------\n${e.message}")
                    callback.onFailed("400", e.message ?: "")
                }
            }){
                // Transport and HTTP errors all become code "400" with a fixed message; the
                // underlying message is only logged.
                LogManager.d(TAG, "Throwable cmdId:$cmdId-------------------\n${it.message}")
                callback.onFailed("400", "数据获取失败")
            }
        // If holder is null the subscription runs to completion and nothing can cancel it.
        holder?.add(disposable)
    }

    @JvmStatic
    fun <T> httpResponseParser(
        apiPort: String,
        cmdId: String,
        map: Map<String, Any>?,
        holder: RequestHolder?,
        clazz: Class<T>,
        callback: HttpResultCallback<T>
    ) {
        // Same offline short-circuit as http, but this path reports code "500".
        if (!Utils.isHasNet(BaseApplication.getInstance())) {
            callback.onFailed("500", "没有网络,请联网")
            return
        }
        // Unlike http, this request adds no "base" field and keeps RxHttp's default client and URL
        // assembly.
        val param = RxHttp.postJson("$apiPort/c=$cmdId&v=9.1&a=andcks&t=${Appinfo.getInstance().timeDifferenceValue}")
            .setDomainToBaseUrlIfAbsent()
            .add("cmd", RxHttpUtils.getBaseCmdStr(cmdId))
        map?.let {
            param.add("param", map)
        }
        val disposable = param.toObservableResponse(clazz = clazz)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                // A ParseException carries the server's own error code, which is passed through;
                // any other error is reported as "-1".
                if(it is rxhttp.wrapper.exception.ParseException) {
                    callback.onFailed(it.errorCode, it.message)
                }else {
                    callback.onFailed("-1", it.message)
                }
            })
        holder?.add(disposable)
    }

    fun downloadToAppDir(
        url: String,
        dirName: String = "download",
        onProgress: ((Int) -> Unit)? = null,
        onSuccess: ((String) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        try {
            // 解析路径最后一部分作为文件名（不含查询参数）
            val path = URL(url).path
            // For a URL path such as "/files/app.apk" the name is "app.apk". A path ending in "/"
            // yields an empty name, so a toast is shown and nothing downloads.
            val fileName = path.substringAfterLast("/")
            if(fileName.isNullOrBlank()){
                showToast("链接无法识别具体文件格式")
                return
            }
            // Files land under filesDir/dirName, with "download" as the default subfolder, which
            // is created on first use.
            val dir = File(BaseApplication.getInstance().filesDir, dirName)
            if (!dir.exists()) dir.mkdirs()
            val saveFile = File(dir, fileName)

            val downLoadParam =
                RxHttp.get(url).setOkClient(RxHttpUtils.getDownloadOkHttpClient()) as RxHttpNoBodyParam
            downLoadParam.toDownloadObservable(saveFile.absolutePath)
                .onMainProgress {
                    val progress = it.progress
                    loge(HttpManager,"下载中:$progress%")
                    onProgress?.invoke(progress)
                    WaitDialog.show("下载中：$progress%")
                }
                .subscribe({
                    // Both terminal branches dismiss the dialog before calling back, so callers
                    // can show their own UI without it covering them.
                    WaitDialog.dismiss()
                    onSuccess?.invoke(it)
                }, {
                    WaitDialog.dismiss()
                    onError?.invoke(it)
                })
        } catch (e: Exception) {
            // The URL constructor throws for malformed input, and that lands here: onError is
            // called and the dialog is dismissed.
            e.printStackTrace()
            onError?.invoke(e)
            WaitDialog.dismiss()
        }
    }

}
