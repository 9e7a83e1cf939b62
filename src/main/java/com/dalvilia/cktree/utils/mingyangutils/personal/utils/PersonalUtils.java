/*
 * Keeps named lists of PersonalInfo records in Hawk storage behind a lazily created singleton.
 * Each category has a key constant for storage and a matching label constant for display. Callers
 * read a list with getPrivateList, append to it and store it back with setPrivateInfo. Both calls
 * build Hawk first if it has not been built.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal.utils;

import android.content.Context;

import com.dalvilia.cktree.app.AppHolder;
import com.dalvilia.cktree.utils.mingyangutils.personal.bean.PersonalInfo;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class PersonalUtils {
    /**
     * Set from AppHolder.context when the singleton is created, and used only to initialise Hawk.
     */
    private static Context mContext;
    private static PersonalUtils mInstance;

    //AndroidID --> 手机AndroidID信息
    //OAID --> 手机OAID信息
    //model --> 硬件型号信息
    //systemVersion --> 操作系统版本信息
    //wifi_status --> wifi信息
    //clipboard --> 剪切板信息
    //userinfo_phone --> 手机号登录信息
    //userinfo_third --> 第三方登录信息
    //screen --> 分辨率信息
    //ip_info --> 登录IP信息
    //package_info --> APP安装的应用信息
    //system_log --> 系统日志信息

    public static String SN = "SN";
    public static String SNStr = "SN";
    public static String clipboard = "clipboard";
    public static String clipboardStr = "剪切板";
    public static String model = "model";
    public static String modelStr = "硬件型号(Model)";
    public static String systemVersion = "system_version";
    public static String systemVersionStr = "操作系统版本";
    public static String AndroidID = "AndroidID";
    public static String AndroidIDStr = "AndroidID";
    public static String OAID = "OAID";
    public static String OAIDStr = "OAID";
    public static String userinfo_phone = "userinfo_phone";
    public static String phoneStr = "手机号登录";
    public static String userinfo_third = "userinfo_third";
    public static String thirdStr = "三方登录";
    public static String ip = "ip_info";
    public static String ipStr = "登录IP信息";
    public static String screen = "screen_display";
    public static String screenStr = "分辨率";
    public static String packageInfo = "package_info";
    public static String packageInfoStr = "App安装信息";
    public static String systemLog = "system_log";
    public static String systemLogStr = "系统日志";
    public static String wifiStatus = "wifi_status";
    public static String wifiStatusStr = "运营商";

    public PersonalUtils() {
        mContext = AppHolder.context;
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists.
     */
    public static PersonalUtils getInstance() {
        if (mInstance == null) {
            synchronized (PersonalUtils.class) {
                if (mInstance == null) {
                    mInstance = new PersonalUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前私有化采集的集合
     */
    public List<PersonalInfo> getPrivateList(String key) {
        isBuild();
        // A missing key yields a new empty list that is not saved; changes persist only after
        // setPrivateInfo.
        if (Hawk.contains(key)) {
            return Hawk.get(key);
        } else {
            return new ArrayList<PersonalInfo>();
        }
    }

    /**
     * Builds Hawk on first use, so reads and writes through this class work even if nothing else
     * has initialised it.
     */
    public void isBuild() {
        if (!Hawk.isBuilt()) {
            Hawk.init(mContext).build();
        }
    }

    public void setPrivateInfo(String key, List<PersonalInfo> personalInfos) {
        isBuild();
        // Replaces the whole stored list for the key; nothing is merged with what was stored
        // before.
        Hawk.put(key, personalInfos);
    }
}
