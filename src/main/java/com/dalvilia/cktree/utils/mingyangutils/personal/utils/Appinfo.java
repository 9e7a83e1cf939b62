/*
 * Gathers app and device identifiers into a lazily created singleton and adds collected model and
 * OS-version values to the lists PersonalUtils stores. init fills the fields from
 * AppHolder.context, Build and DisplayManager. Each init call reads the stored lists, appends new
 * timestamped records and writes them back, so every call adds two model records and one version
 * record.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;

import com.dalvilia.cktree.app.AppHolder;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.utils.DisplayManager;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.personal.bean.PersonalInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.AppInfoUtils;

import java.util.List;

public class Appinfo {
    public String version;//版本号
    public String sid;
    public String deviceid;
    public String osid;//操作系统
    public String lg;//编码类型
    public String language;//语言
    public String uag;//UA
    public String ua;//设备信息
    public String sha1;//签名
    public String sign;
    public String df;
    private static Appinfo mInstance;

    /**
     * Creates one shared instance on the first call; unlike PersonalUtils, this has no locking.
     */
    public static Appinfo getInstance() {
        if (null == mInstance) {
            mInstance = new Appinfo();
        }
        return mInstance;
    }

    /**
     * sha1 and sign start empty; init later replaces sha1.
     */
    public Appinfo() {
        sha1 = "";
        sign = "";
    }

    /**
     * Returns the installed versionName of this package, or null if the package manager cannot
     * find the package.
     */
    private String getVersionName() {
        String packname = AppHolder.context.getPackageName();
        PackageInfo packInfo = null;
        try {
            packInfo = AppHolder.context.getPackageManager().getPackageInfo(packname, 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void init() {
        deviceid = Utils.getDeviceId(BaseApplication.getInstance());
        ExtKt.loge("deviceid:",deviceid);
        osid = "android";
        lg = "zh_hans";
        version = getVersionName();
        String factory = Build.BRAND;//生产厂家
        String model = Build.MODEL;//型号
        // This local shadows the field: the field version keeps the app version name set above,
        // while this holds the OS release used in ua and in the version record.
        String version = Build.VERSION.RELEASE;//Android系统版本号
        String device = Build.PRODUCT;//设备名字
        // Example: brand B, product P, model M and release 13 on a 1080 by 2400 screen give
        // "B|P|M|13|1080*2400".
        ua = factory + "|" + device + "|" + model + "|" + version + "|" + DisplayManager.INSTANCE.getScreenWidth() + "*" + DisplayManager.INSTANCE.getScreenHeight();
        String useragent = WebSettings.getDefaultUserAgent(AppHolder.context);
        uag = useragent;

        List<PersonalInfo> models = PersonalUtils.getInstance().getPrivateList(PersonalUtils.model);
        PersonalInfo personalInfo = new PersonalInfo();
        // The formatter gets whole seconds while timestamp keeps milliseconds; each call to
        // currentTimeMillis is separate, so the two values can differ slightly.
        personalInfo.time = ExtKt.formatCurrentDate(String.valueOf(System.currentTimeMillis() / 1000), "yyyy年MM月dd日  HH:mm:ss");
        // The model list gets the brand record first, then the model record.
        personalInfo.content = factory;
        personalInfo.timestamp = System.currentTimeMillis() + "";
        models.add(personalInfo);
        PersonalInfo personalInfo1 = new PersonalInfo();
        personalInfo1.time = ExtKt.formatCurrentDate(String.valueOf(System.currentTimeMillis() / 1000), "yyyy年MM月dd日  HH:mm:ss");
        personalInfo1.content = model;
        personalInfo1.timestamp = System.currentTimeMillis() + "";
        models.add(personalInfo1);
        PersonalUtils.getInstance().setPrivateInfo(PersonalUtils.model, models);


        List<PersonalInfo> verions = PersonalUtils.getInstance().getPrivateList(PersonalUtils.systemVersion);
        PersonalInfo personalInfo2 = new PersonalInfo();
        personalInfo2.time = ExtKt.formatCurrentDate(String.valueOf(System.currentTimeMillis() / 1000), "yyyy年MM月dd日  HH:mm:ss");
        personalInfo2.content = version;
        personalInfo2.timestamp = System.currentTimeMillis() + "";
        verions.add(personalInfo2);
        PersonalUtils.getInstance().setPrivateInfo(PersonalUtils.systemVersion, verions);

        Context context = AppHolder.context;
        // Stores the SHA1 signature info that AppInfoUtils returns for this package, trimmed of
        // surrounding whitespace.
        sha1 = AppInfoUtils.getSingInfo(context, context.getPackageName(), "SHA1").trim();
    }
}
