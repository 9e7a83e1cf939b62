/*
 * Sends a JSON POST identified by a numeric command to the server and reports the outcome through
 * HttpCallBackListener. http checks connectivity, then builds the URL and a body made of the
 * common base fields, the command name and the caller's parameters. It sends the request through
 * the shared client from RxHttpUtils and delivers results on the Android main thread. Success
 * means the parsed code equals "0"; every other outcome calls onFailed.
 */
package com.dalvilia.cktree.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.bean.CheckRsp;
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

public class RightsInterestsRequest {

    /**
     * Safe to call with null, and a no-op for a subscription that is already disposed.
     */
    public static  void dispose(Disposable disposable){
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    public static Disposable http(Context context, String baseUrl,String cmd, Map<String, Object> mpMap,
                                  HttpCallBackListener listener) {
        if (Utils.isHasNet(context)) {
            String cmdStr = "";
            // Commands 10008, 10009 and 10002 are sent with v=10.0, and every other command with
            // v=9.1; cmd must not be null, since equals is called on it.
            if (!cmd.equals("10008") && !cmd.equals("10009")&&!cmd.equals("10002")) {
                cmdStr = "9.1";
            }else {
                cmdStr = "10.0";
            }
            String url = baseUrl+"/c="+cmd+"&v="+cmdStr+"&a=andcks&t="+ Appinfo.getInstance().getTimeDifferenceValue();
            /*上传参数*/
            RxHttpJsonParam param = RxHttp.postJson(url).setAssemblyEnabled(false)
                    .setDomainToBaseUrlIfAbsent() //只有在没有设置域名的情况下，才使用BaseUrl
                    .setOkClient(RxHttpUtils.getOkHttpClientV9())
                    .add("base", RxHttpUtils.getBaseV9())
                    .add("cmd", RxHttpUtils.getBaseCmdStr(cmd))
                    ;
            // The JSON body carries base with the fields from getBaseV9, cmd with the command's
            // name (null for an unlisted code) and param with mpMap.
            param.add("param", mpMap);
            return param.toObservableString()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(originalString -> {
                        try {
                            // An empty reply is reported as code 400 without being parsed.
                            if (TextUtils.isEmpty(originalString)) {
                                listener.onFailed("400", "获取数据失败");
                            } else {
                                CheckRsp baserRsp = GsonUtils.jsonToBean(originalString, CheckRsp.class);
                                if (baserRsp != null && "0".equals(baserRsp.getCode())) {
                                    listener.onSuccess(originalString);
                                } else {
                                    listener.onFailed(baserRsp.getCode(), baserRsp.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the try block, including one thrown by the
                            // listener's own callbacks, ends here and is reported as code 400 with
                            // its message.
                            try {
                                listener.onFailed("400", e.getMessage());
                            } catch (Exception ex) {
                                listener.onFailed("400", "获取数据失败");
                                ex.printStackTrace();
                            }
                        }
                    }, error -> {
                        // Network and transport errors are reported as code 400 with a fixed
                        // message; the error itself is not passed on.
                        listener.onFailed("400", "数据获取失败");
                    });
        } else {
            // Without a network, the listener is called at once on the calling thread and no
            // request is made.
            listener.onFailed("400", "没有网络,请联网");
        }
        return null;
    }

}
