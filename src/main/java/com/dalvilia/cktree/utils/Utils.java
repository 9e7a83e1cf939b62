/*
 * Static helpers shared across the app: analytics SDK setup, conversion between dp, sp and px,
 * screen and status bar measurement, device and channel identifiers, login and VIP routing for
 * guests, click throttling and number formatting. Several results are cached in static fields
 * after the first call (channel, screen metrics, Android id in AppConfig), so later calls return
 * the first computed value even if the context or display changes. getDeviceId and randomDeviceId
 * share the device_id preference and two device files. The login helpers choose between visitor
 * binding and LoginActivity from ConfigCenter switches and guest state.
 */
package com.dalvilia.cktree.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.app.AppConfig;
import com.dalvilia.cktree.app.AppHolder;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.app.configs.ConfigCenter;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.ui.mine.activity.LoginActivity;
import com.dalvilia.cktree.ui.mine.activity.VipCenterActivityKt;
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonConfig;
import com.dalvilia.cktree.utils.mingyangutils.utils.FileUtil;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.PlatformConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.UUID;

public class Utils {
    /**
     * Cache for getDeviceInfo; {0, 0} means not yet measured, so a display reporting 0x0 is
     * measured again on each call.
     */
    private static int[] deviceWidthHeight = new int[]{0, 0};
    /**
     * Filled by getScreenSize on first use; it is public, so any assignment elsewhere changes what
     * getScreenW and getScreenH return.
     */
    public static DisplayMetrics dm;

    /**
     * Runs only while UMConfigure.isInit is false. It records policy consent as granted and turns
     * off ICCID, IMEI and IMSI collection before init. The channel comes from getAppChannel, so if
     * AppHolder.context is still null here the default channel is reported and cached.
     */
    public static void UMInit(Context context) {
        if (!UMConfigure.isInit) {
            UMConfigure.setLogEnabled(true);
            UMConfigure.submitPolicyGrantResult(context, true);
            UMConfigure.enableIccidCollection(false);
            UMConfigure.enableImeiCollection(false);
            UMConfigure.enableImsiCollection(false);
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.dalvilia.cktree.fileprovider");
        }
    }


    /**
     * Adds 0.5 before truncating to round to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Divides exactly in BigDecimal, rounds half-up to scale places, then narrows to float, so
     * div("10", "3", 2) gives 3.33. Non-numeric strings throw NumberFormatException, and a zero
     * divisor throws ArithmeticException.
     */
    public static float div(String v1, String v2, int scale) {
        if (scale >= 0) {
            return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }

    /**
     * Reads the id only while AppConfig.androidId is empty, so an empty result is fetched again on
     * the next call.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(AppConfig.androidId)) {
            AppConfig.androidId = DeviceConfig.getAndroidId(BaseApplication.getInstance());
        }
        return AppConfig.androidId;
    }

    /**
     * Null until getAppChannel first resolves it; the shown code never resets it.
     */
    private static String APP_CHANNEL = null;

    /**
     * Lookup order is ChannelReaderUtil, then the UMENG_CHANNEL manifest meta-data, then a fixed
     * default. Whatever is found, including the default, is cached, so a call made before
     * AppHolder.context is set keeps the default for the rest of the process.
     */
    public static String getAppChannel() {
        String metaDataKey = "UMENG_CHANNEL";
        if (APP_CHANNEL == null) {
            Application context = AppHolder.context;
            if (context != null) {
                APP_CHANNEL = ChannelReaderUtil.getChannel(context);
                if (TextUtils.isEmpty(APP_CHANNEL)) {
                    try {
                        PackageManager packageManager = AppHolder.context.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppHolder.context.getPackageName(), PackageManager.GET_META_DATA);
                        APP_CHANNEL = applicationInfo.metaData.getString(metaDataKey);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (TextUtils.isEmpty(APP_CHANNEL)) {
                APP_CHANNEL = "huawei";
            }
        }
        return APP_CHANNEL;
    }

    /**
     * Priority is the BaseApplication id, which is also copied to the device_id preference, then
     * that preference. Next, with all-files storage permission, the getDevicePath file is read
     * into the preference, or a new id is written to it if missing. Without the permission
     * randomDeviceId alone supplies it.
     */
    public static String getDeviceId(Context context) {
        String deviceIdStr = BaseApplication.getDeviceIdStr();
        if (StringUtil.isEmpty(deviceIdStr)) {
            String savedId = (String) SPUtils.get("device_id", "");
            if (StringUtil.isEmpty(savedId)) {
                if (XXPermissions.isGrantedPermission(context, PermissionLists.getManageExternalStoragePermission())) {
                    if (FileUtil.isExist(CommonConfig.getDevicePath())) {
                        savedId = FileUtil.readFileData(CommonConfig.getDevicePath());
                        SPUtils.put("device_id", savedId);
                        return savedId;
                    }
                    savedId = randomDeviceId();
                    FileUtil.saveFile(CommonConfig.getDevicePath(), savedId, false);
                    return savedId;
                }
                return randomDeviceId();
            }
            return savedId;
        }
        SPUtils.put("device_id", deviceIdStr);
        return deviceIdStr;
    }

    /**
     * Reuses the id in the getDevicePath2 file when present, otherwise builds "my" plus a dashless
     * UUID, 34 characters. Either way it is written back to the preference and that file so later
     * calls agree.
     */
    private static String randomDeviceId() {
        String deviceId;
        if (FileUtil.isExist(CommonConfig.getDevicePath2())) {
            deviceId = FileUtil.readFileData(CommonConfig.getDevicePath2());
        } else {
            deviceId = ("my" + UUID.randomUUID().toString()).replace("-", "");
        }
        SPUtils.put("device_id", deviceId);
        FileUtil.saveFile(CommonConfig.getDevicePath2(), deviceId, false);
        return deviceId;
    }

    /**
     * Needs an Activity context or the cast throws. The cached array itself is returned, so
     * writing into it changes the cache.
     */
    public static int[] getDeviceInfo(Context context) {
        if (deviceWidthHeight[0] == 0 && deviceWidthHeight[1] == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            deviceWidthHeight[0] = dm.widthPixels;
            deviceWidthHeight[1] = dm.heightPixels;
        }
        return deviceWidthHeight;
    }

    public static int getScreenH(Context context) {
        return getScreenSize(context, false);
    }

    /**
     * Uses the system WindowManager, so any Context works, unlike getDeviceInfo; width and height
     * share one cached metrics object.
     */
    private static int getScreenSize(Context context, boolean isWidth) {
        if (dm == null) {
            dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        }
        return isWidth ? dm.widthPixels : dm.heightPixels;
    }

    public static int getScreenW(Context context) {
        return getScreenSize(context, true);
    }

    /**
     * Returns -1 when the android status_bar_height dimen is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns a constant, not the installed versionCode that the private overload below reads.
     */
    public static int getVersionCode() {
        return 113;
    }

    private int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.dalvilia.cktree", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Constant string, not read from PackageInfo.
     */
    public static String getVersionName() {
        return "1.2.3";
    }

    /**
     * With function-triggered visitor binding on and a guest user, binding runs instead of opening
     * LoginActivity.
     */
    public static void goLogin(Activity context) {
        if (shouldBindVisitorBeforeLogin()) {
            VisitorLoginManager.getInstance().bindVisitorLogin(context, false);
            return;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Delegates entirely to bindAfterPaymentIfNeeded; whether any screen opens is decided there.
     */
    public static void goLoginNoReturn(Activity context) {
        VisitorLoginManager.getInstance().bindAfterPaymentIfNeeded(context);
    }

    /**
     * Same condition as shouldBindVisitorBeforeUse; both key on the function-binding switch, while
     * shouldBindVisitorBeforePay keys on the payment switch.
     */
    public static boolean shouldBindVisitorBeforeLogin() {
        return ConfigCenter.bindVisitorByFunc() && UserBizInfo.instance().isGuest();
    }

    public static boolean shouldBindVisitorBeforeUse() {
        return ConfigCenter.bindVisitorByFunc() && UserBizInfo.instance().isGuest();
    }

    public static boolean shouldBindVisitorBeforePay() {
        return ConfigCenter.bindVisitorByPay() && UserBizInfo.instance().isGuest();
    }

    /**
     * When the user info is not valid, context must be an Activity because goLogin casts it; the
     * toast shows after login has been started.
     */
    public static void goVipCenter(Context context, int type) {
        if (!UserBizInfo.instance().isValid()) {
            goLogin((Activity) context);
            ExtKt.showMsgToast("请先登录");
        } else {
            VipCenterActivityKt.startVipCenterActivity(context, type);
        }

    }

    // 判断是否快速点击的方法
    public static long lastClickTime;

    /**
     * lastClickTime is shared by all callers and updated on every call, even rejected ones, so
     * steady tapping keeps counting as fast. With time 500, clicks at 0, 300 and 700 ms give
     * false, true, true. A negative gap from a clock set back counts as not fast.
     */
    public static boolean isFastDoubleClick(int time) {
        long time2 = System.currentTimeMillis();
        long a = time2 - lastClickTime;
        if (0 <= a && a < time) {
            lastClickTime = time2;
            return true;
        }
        lastClickTime = time2;
        return false;
    }

    /**
     * 判断是否有网络
     */
    public static boolean isHasNet(Context context) {
//        ConnectivityManager是Android系统提供的管理网络连接的类
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null here means no active network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inverse of dip2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5, truncated
     * to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * The 0.5 is added but nothing truncates, so 30px at scaledDensity 3 returns 10.5.
     */
    public static float px2sp(Context context, float pxValue) {
        return (pxValue / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f;
    }

    /**
     * money is parsed as a double, so non-numeric input throws NumberFormatException; format "0"
     * with money "1.5" gives "2" under HALF_UP.
     */
    public static String setFormat(String format, String money) {
        DecimalFormat df = new DecimalFormat(format);
        df.setRoundingMode(RoundingMode.HALF_UP);
        Double dou = Double.parseDouble(money);
        String pf = df.format(dou);
        return pf;
    }


    /**
     * Sets left, right and bottom padding to 0, replacing earlier values; only the top gets the
     * status bar height.
     */
    public static void setStatusBar(Context context, View view) {
        view.setPadding(0, getStatusBarHeight(context), 0, 0);
    }


    public static void setStatusBarFullTransparent(Activity activity) {
//设置透明状态栏,这样才能让 ContentView 向上
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These flags let content draw under the status bar with stable insets; setStatusBar can
        // add the matching top padding. setStatusBarColor needs API 21.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

//设置状态栏透明
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * As in px2sp, 0.5 is added without truncation: 10sp at scaledDensity 3 gives 30.5.
     */
    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * fontScale) + 0.5f;
    }
}
