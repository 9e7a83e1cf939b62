/*
 * Supplies the shared pieces for command-based API calls. These are the base URLs, a lookup from
 * numeric command codes to command names, and a lazily created OkHttp client that runs each call
 * through BaseInterceptor and then CryptoInterceptor. There is also a separate long-timeout client
 * for downloads, and a map of common device and user fields sent as base in each request body.
 * Callers such as RightsInterestsRequest combine getOkHttpClientV9, getBaseV9 and getBaseCmdStr
 * when they build a request.
 */
package com.dalvilia.cktree.http;

import android.os.Build;
import android.text.TextUtils;

import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.app.AppConfig;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.http.Interceptor.BaseInterceptor;
import com.dalvilia.cktree.http.Interceptor.CryptoInterceptor;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.AdUtils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.annotation.Domain;

public class RxHttpUtils {
    /**
     * Assigned once under the class lock in getOkHttpClientV9; volatile makes the finished client
     * visible to threads that read it without taking the lock.
     */
    private static volatile OkHttpClient okHttpClient = null;//客户端
    /* 请求的前半段*/
    @Domain(name = "BaseUrl")
    public static String baseUrl = com.dalvilia.cktree.app.ServerSetting.url("https://server.example");

    /**
     * RxHttp's Domain annotation registers each URL under its name, so a request can select this
     * one by the name devBaseUrl.
     */
    @Domain(name = "devBaseUrl")
    public static String devUrl = "https://server.example";//测试服服务器地址

    /**
     * 获取RxHttpUtils
     */
    private RxHttpUtils() {
    }

    /**
     * Filled on first use by getBaseCmdStr; because that method is synchronized, concurrent first
     * calls cannot fill or read the map halfway.
     */
    private static final Map<String, String> BASE_MAP = new HashMap<>();

    /**
     * Returns the command name for a numeric code, for example "10002" gives "ThirdPartyLogin",
     * and returns null for any code not listed.
     */
    public static synchronized String getBaseCmdStr(String cmd) {
        if (BASE_MAP.isEmpty()) {
            BASE_MAP.put("10007", "AliGetPhoneNum");
            BASE_MAP.put("10002", "ThirdPartyLogin");
            BASE_MAP.put("10001", "SendAuthCode");
            BASE_MAP.put("10003", "UserUpdate");
            BASE_MAP.put("10006", "GetUserRight");
            BASE_MAP.put("10086", "CheckUserRights");
            BASE_MAP.put("10093", "UserRightRecord");
            BASE_MAP.put("10501", "SendAdvice");
            BASE_MAP.put("10502", "CreateQyQrCode");
            BASE_MAP.put("10005", "UserUnregister");
            BASE_MAP.put("10202", "GetCouponInfo");
            BASE_MAP.put("10201", "GetProductInfo");
            BASE_MAP.put("10301", "GrayControl");
            BASE_MAP.put("10401", "WxUnifiedOrder");
            BASE_MAP.put("10402", "AliUnifiedOrder");
            BASE_MAP.put("10403", "GetBills");
            BASE_MAP.put("10004", "GetUserInfo");
            BASE_MAP.put("19019", "topCategoryTree");
            BASE_MAP.put("19016", "topPicksList");
            BASE_MAP.put("19011", "popularsearch");
            BASE_MAP.put("19012", "contentPageList");
            BASE_MAP.put("19021", "getTagsTree");
            BASE_MAP.put("19015", "topDataPageList");
            BASE_MAP.put("19018", "getCategoryTree");
            BASE_MAP.put("19010", "templatePageList");
            BASE_MAP.put("19017", "userPageList");
            BASE_MAP.put("19024","usertemplatedelete");
            BASE_MAP.put("19025","usertemplatecopy");
            BASE_MAP.put("19035","editOpusName");
            BASE_MAP.put("19032","bannerList");
            BASE_MAP.put("10008", "VisitorLogin");
            BASE_MAP.put("10009", "VisitorLoginBind");//游客绑定
            BASE_MAP.put("14326", "downWaterMarkPic");//下载去水印公共接口
        }
        return BASE_MAP.get(cmd); // 可能返回 null
    }

    /**
     * Double-checked locking: the first caller builds the client and later callers get the same
     * instance. Interceptors run in the order they were added, so BaseInterceptor's headers are
     * already on the request when CryptoInterceptor encrypts its body. All three timeouts are 180
     * seconds.
     */
    public static OkHttpClient getOkHttpClientV9() {
        if (okHttpClient == null) {
            synchronized (RxHttpUtils.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(180L, TimeUnit.SECONDS)
                            .readTimeout(180L, TimeUnit.SECONDS)
                            .writeTimeout(180L, TimeUnit.SECONDS)
                            .addInterceptor(new BaseInterceptor())
                            .addInterceptor(new CryptoInterceptor())
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Builds a new client on every call, with 360-second timeouts and no interceptors, so
     * downloads get no added headers and are neither encrypted nor decrypted.
     */
    public static OkHttpClient getDownloadOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(360L, TimeUnit.SECONDS)
                .readTimeout(360L,  TimeUnit.SECONDS)
                .writeTimeout(360L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds a fresh map on every call; a missing user id, oaid, union id, model or ad tracker id
     * is sent as "0".
     */
    public static Map<String, String> getBaseV9() {
        Map<String, String> systemBase = new HashMap<>();
        try {
            // Appinfo is initialized whenever its ua is empty, before any of its other fields are
            // read.
            if (StringUtil.isEmpty(Appinfo.getInstance().ua)) Appinfo.getInstance().init();
            systemBase.put("sha1", Appinfo.getInstance().sha1);
            systemBase.put("df", AppConfig.df);
            systemBase.put("userid", TextUtils.isEmpty(UserBizInfo.instance().userid) ? "0" : UserBizInfo.instance().userid);
            systemBase.put("sid", UserBizInfo.instance().sid);
            systemBase.put("deviceid", Utils.getDeviceId(BaseApplication.getInstance()));
            systemBase.put("osid", "and");
            systemBase.put("lg", "zh_hans");
            systemBase.put("version", Appinfo.getInstance().version);
            systemBase.put("ua", Appinfo.getInstance().ua);
            systemBase.put("ap", "wifi");
            systemBase.put("appid", "andcks");
            systemBase.put("sign", Appinfo.sign);
            // Comes from the same getTimeDifferenceValue source that RightsInterestsRequest uses
            // for the t part of its URL.
            systemBase.put("timestamp", Appinfo.getInstance().getTimeDifferenceValue() + "");
            systemBase.put("apiVersion", "4");
            systemBase.put("apiversion", "4");
            // The tracker id is fetched once and cached in AppConfig.trackId; later calls reuse it
            // for as long as it stays non-empty.
            if (StringUtil.isEmpty(AppConfig.trackId)) {
                AppConfig.trackId = AdUtils.getTrackId(BaseApplication.getInstance(), "com.dalvilia.cktree");
            }
            if (StringUtil.isNotEmpty(AppConfig.trackId)) {
                systemBase.put("adtrackerid", AppConfig.trackId);
            } else {
                systemBase.put("adtrackerid", "0");// 未获取到时传 0
            }
            systemBase.put("pid", "des");
            systemBase.put("oaid", TextUtils.isEmpty(BaseApplication.getInstance().getOaid()) ? "0" : BaseApplication.getInstance().getOaid());
            systemBase.put("unionid", TextUtils.isEmpty(UserBizInfo.instance().authUnionid) ? "0" : UserBizInfo.instance().authUnionid);
            systemBase.put("model", TextUtils.isEmpty(Build.MODEL) ? "0" : Build.MODEL);
            systemBase.put("thirduid", BaseApplication.getThirduid());
            systemBase.put("installfrom", BaseApplication.getInstallSource());

        } catch (Exception ignored) {
        }
        // Any exception stops the filling and is swallowed, so the returned map holds only the
        // fields put before the failure.
        return systemBase;
    }



}
