/*
 * Gathers device and app identity into one lazily created shared instance, for use as common
 * request settings. init must run before the identity fields are read. It fills the device id, OS,
 * language, version name, a pipe-joined hardware string, the WebView default user agent and a
 * channel value from manifest meta-data. It also appends brand, model and OS release entries to
 * lists kept by PersonalUtils. setTimestamp stores a reference time and its offset from the local
 * clock, and getTimeDifferenceValue uses that offset to estimate the reference time now.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;

import com.fenvero.common.bean.BaseConfig;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.utils.StringFormatUtils;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.bean.PersonalInfo;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;

import java.util.List;

public class Appinfo extends BaseConfig {

    private static Appinfo mInstance;
    public String deviceid;
    public String osid;
    public String version;
    /**
     * Read once from SPUtils when the instance is built, with "" as the default, so a token saved
     * later is not seen here.
     */
    public String token = (String) SPUtils.get("access_token","");
    public String sid;
    public String ua;
    public String lg;
    public static final String sha1 = StringFormatUtils.removeSpaceAndLower("DF C3 EC 3A 47 6C AD 4A 9B 82 1B D4 0C C5 57 15 B4 7F E8 93");
    public static final String sign = StringFormatUtils.removeSpaceAndLower("C9 2D AE 92 72 C8 DA 7A 32 75 6D A5 51 BD 66 C9");
    public String uag;
    private long timestamp;
    public String df;

    /**
     * Created on the first call and shared by every later call.
     */
    public static Appinfo getInstance(){
        if(mInstance==null){
            mInstance = new Appinfo();
        }
        return mInstance;
    }

    /**
     * 获取当前应用的版本名称
     * @return
     */
    private  String getVersionName() {
        // Returns null if the package lookup fails, which leaves version null after init.
        try {
            // 获取packagemanager的实例
            String packageName = BaseApplication.getInstance().getPackageName();
            PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            String version = packInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Local seconds minus the reference seconds given to setTimestamp, and zero until that is
     * called.
     */
    private long timeDifferenceValue;

    public long getTimeDifferenceValue(){
        // Local seconds minus the stored offset. If setTimestamp(1010) runs at local second 1000,
        // the offset is -10, and a call at local second 1100 returns 1110.
        return System.currentTimeMillis()/1000-timeDifferenceValue;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public  void init(){
        // A device id already held by UserBizInfo is used first, and one is computed from the
        // application context only when that info is not valid.
        if (UserBizInfo.instance().isValid()) {
            deviceid = UserBizInfo.instance().deviceId;
        } else {
            deviceid = Utils.getDeviceId(BaseApplication.getInstance());
        }
        osid = "android";
        lg = "zh_hans";
        // 应用的版本号
        version = getVersionName();
        String brand = Build.BRAND;//手机制造商
        String model = Build.MODEL;//手机型号
        String recelease = Build.VERSION.RELEASE;//系统版本号
        String product = Build.PRODUCT;
        String screen = Utils.getScreenW(BaseApplication.getInstance())+"*"+Utils.getScreenH(BaseApplication.getInstance());
        // Gives a string such as brand|product|model|release|widthxheight, with a literal "*"
        // between the screen width and height.
        ua = brand + "|" + product + "|" + model +"|"+recelease+"|"+screen;
        uag = WebSettings.getDefaultUserAgent(BaseApplication.getInstance());

        // Each call to init appends new entries to the stored lists, so calling it again adds
        // further entries for the same values.
        List<PersonalInfo> privateList = PersonalUtils.getInstance().getPrivateList(PersonalUtils.model);
        PersonalInfo personalInfo = new PersonalInfo();
        // The display time is built from seconds, while timestamp keeps milliseconds.
        personalInfo.time= TimeUtil.convertDate(""+System.currentTimeMillis()/1000,"yyyy年MM月dd日  HH:mm:ss");
        personalInfo.content = brand;
        personalInfo.timestamp = ""+System.currentTimeMillis();
        privateList.add(personalInfo);

        PersonalInfo personalInfo1 = new PersonalInfo();
        personalInfo1.time= TimeUtil.convertDate(""+System.currentTimeMillis()/1000,"yyyy年MM月dd日  HH:mm:ss");
        personalInfo1.content = model;
        personalInfo1.timestamp = ""+System.currentTimeMillis();
        privateList.add(personalInfo1);

        PersonalUtils.getInstance().setPrivateInfo(PersonalUtils.model,privateList);

        List<PersonalInfo> privateList2 = PersonalUtils.getInstance().getPrivateList(PersonalUtils.systemVersion);
        PersonalInfo personalInfo2 = new PersonalInfo();
        personalInfo2.time= TimeUtil.convertDate(""+System.currentTimeMillis()/1000,"yyyy年MM月dd日  HH:mm:ss");
        personalInfo2.content = recelease;
        personalInfo2.timestamp = ""+System.currentTimeMillis();
        privateList2.add(personalInfo2);
        PersonalUtils.getInstance().setPrivateInfo(PersonalUtils.systemVersion,privateList2);
        ApplicationInfo appInfo;
        try {
            appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // df keeps its earlier value if the package lookup throws.
            df = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        // Both values are in seconds, so timestamp is expected in seconds.
        timeDifferenceValue=System.currentTimeMillis()/1000-timestamp;
    }
}
