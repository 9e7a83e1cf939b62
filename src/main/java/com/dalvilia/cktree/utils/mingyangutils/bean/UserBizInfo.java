/*
 * Holds the current user's profile and login identity and persists them as a JSON file encrypted
 * through DESEncrypter, named after a hash of the device id. instance() builds the object lazily;
 * the object loads the file, or migrates a legacy file once permission has been agreed. saveToFile
 * writes every field back and pushes userid and sid into the SDK config. userid, guestid, sid and
 * usercode are static, so they are shared across instances and outlive a replaced singleton.
 * isValid and isGuest read those ids to drive login and binding decisions.
 */
package com.dalvilia.cktree.utils.mingyangutils.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenvero.common.MySdk;
import com.fenvero.common.utils.FileUtil;
import com.fenvero.common.utils.MD5Util;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.DESEncrypter;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonConfig;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 用户信息管理类，用户帐号信息加密保存在本地文件中
 */
public class UserBizInfo {

    /**
     * Key bytes shared by encryption in saveToFile and del and by decryption in readFile; a file
     * can only be read back with the same key.
     */
    private final static String KEY = "YOUR_KEY";

    private static UserBizInfo mSelf = null;

    public String name = "";
    public int sex = 2;
    public String qq = "";
    public String telephone = "";
    public String weixin = "";
    public String email = "";
    public String photo = "";
    public int netCoins = 0;
    public String authType = "";
    public String authName = "";
    public String authPassword = "";
    public String authUnionid = "";
    public String province = "";
    public String deviceId = "";
    public String city = "";
    public String area = "";
    public String serverupdateindexinclient = "0";
    public boolean isFirstLogin = false;   //判断是否为第一次注册登录


    /**
     * These ids are static, so reset() and a new instance() still see the values until they are
     * cleared or read again.
     */
    public static String userid = "";
    public static String guestid = "";
    public static  String sid = "";
    public static String usercode = "";
    /**
     * Purchased music ids, persisted as one string joined by "|".
     */
    public ArrayList<String> musicidarray = new ArrayList<String>();



    private UserBizInfo() {

        // The current file takes priority; the legacy location is checked only when the current
        // file is missing.
        File dataFile = new File(getDbPathName());
        if(dataFile.exists()) {
            readFile(dataFile);
        }else{
            // Migration runs only after the agree_permission preference is true; before that a
            // fresh object keeps its defaults.
            boolean agreed = (boolean) SPUtils.get("agree_permission", false);
            if (agreed) {
                File dataFileOld = new File(getDbPathNameOld());
                if (dataFileOld.exists()){
                    try {
                        // The order is copy, delete, then read. If the copy throws, the legacy
                        // file stays and the fields keep their defaults.
                        FileUtil.copyFile(dataFileOld, dataFile);
                        dataFileOld.delete();
                        readFile(dataFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Synchronized lazy creation. A null mSelf after reset or isValid causes the object to be
     * rebuilt from the file.
     */
    public static synchronized UserBizInfo instance() {
        if (mSelf == null) {
            mSelf = new UserBizInfo();
        }
        return mSelf;
    }

    /**
     * Drops the singleton reference and clears the fields, including deviceId. It also resets the
     * VIP status to "-1". del("") then replaces the current file with an encrypted empty string
     * and deletes the legacy file.
     */
    public void reset() {
        mSelf = null;
        name = "";
        email = "";
        sex = 2;
        qq = "";
        telephone = "";
        weixin = "";
        photo = "";
        netCoins = 0;
        authName = "";
        province= "";
        city= "";
        area= "";
        serverupdateindexinclient = "";
        authPassword = "";
        userid = "";
        usercode = "";
        guestid = "";
        deviceId = "";
        sid = "";
        musicidarray = new ArrayList<>();
        serverupdateindexinclient = "";
        CommonSetting.instance().setVipEndTime("");
        CommonSetting.instance().setVipStatus("-1");
        del("");

    }

    /**
     * Unlike reset, this keeps the instance and deviceId, signs the analytics profile off through
     * MobclickAgent, and saves the cleared values instead of wiping the file.
     */
    public void clearUserInfo(Context context) {
        name = "";
        email = "";
        sex = 2;
        qq = "";
        telephone = "";
        weixin = "";
        photo = "";
        netCoins = 0;
        authName = "";
        province= "";
        city= "";
        area= "";
        serverupdateindexinclient = "";
        authPassword = "";
        userid = "";
        usercode = "";
        guestid = "";
        sid = "";
        musicidarray = new ArrayList<>();
        serverupdateindexinclient = "";

        CommonSetting.instance().setVipEndTime("");
        CommonSetting.instance().setVipStatus("-1");

        MobclickAgent.onProfileSignOff();

        saveToFile();
    }

    public void saveToFile() {
        JSONObject userInfo = new JSONObject();
        userInfo.put("name", name);
        userInfo.put("sex", sex);
        userInfo.put("qq", qq);
        userInfo.put("telephone", telephone);
        userInfo.put("weixin", weixin);
        userInfo.put("email", email);
        userInfo.put("photo", photo);
        userInfo.put("netCoins", netCoins);
        userInfo.put("authType", authType);
        userInfo.put("authName", authName);
        userInfo.put("authPassword", authPassword);
        userInfo.put("authUnionid", authUnionid);
        userInfo.put("province", province);
        userInfo.put("city", city);
        userInfo.put("area", area);
        userInfo.put("serverupdateindexinclient", serverupdateindexinclient);

        userInfo.put("userid", userid);
        userInfo.put("usercode", usercode);
        userInfo.put("guestid", guestid);
        userInfo.put("sid", sid);
        userInfo.put("musicids", getMusicids());
        userInfo.put("deviceId", deviceId);
        try {
            // The SDK config receives the ids before the write, so it reflects them even if
            // writing the file fails afterwards.
            MySdk.getInstance().getBaseConfig().setUserid(userid);
            MySdk.getInstance().getBaseConfig().setSid(sid);
            String value = userInfo.toString();

            File dataFile = new File(getDbPathName());
            // The existing file is deleted before the new encrypted bytes are written; any
            // exception is only printed.
            if(dataFile.exists()) {
                dataFile.delete();
            }
            FileOutputStream out = new FileOutputStream(dataFile);
            byte[] btValue = value.getBytes();
            out.write(DESEncrypter.desEncrypt(btValue, KEY.getBytes()));
            out.close();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes both the current and the legacy file, then writes value, encrypted, as the new
     * current file.
     */
    private void del(String value) {
        try {
            File dataFile = new File(getDbPathName());
            File dataFileOld = new File(getDbPathNameOld());
            if(dataFile.exists()) {
                dataFile.delete();
            }
            if (dataFileOld.exists()){
                dataFileOld.delete();
            }
            FileOutputStream out = new FileOutputStream(dataFile);
            byte[] data = value.getBytes();
            out.write(DESEncrypter.desEncrypt(data, KEY.getBytes()));
            out.close();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void reloadFromFile() {
        // Locks on this instance. readFile overwrites only fields whose keys are in the file, so
        // fields with missing keys keep their current values.
        synchronized (this) {
            File dataFile = new File(getDbPathName());
            if (dataFile.exists()) {
                readFile(dataFile);
            }
        }
    }


    private void readFile(File file ) {
        FileInputStream fin =  null;
        try {
            fin =  new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read before decryption.
            byte[] sb = new byte[fin.available() ];
            fin.read(sb);
            byte [] data = DESEncrypter.desDecrypt(sb, KEY.getBytes());
            String userInfoStr = new String(data);

            JSONObject userInfo = JSON.parseObject(userInfoStr);
            if (userInfo.containsKey("name")) {
                name = userInfo.getString("name");
            }
            if (userInfo.containsKey("sex")) {
                sex = userInfo.getIntValue("sex");
            }
            if (userInfo.containsKey("qq")) {
                qq = userInfo.getString("qq");
            }
            if (userInfo.containsKey("telephone")) {
                telephone = userInfo.getString("telephone");
            }
            if (userInfo.containsKey("weixin")) {
                weixin = userInfo.getString("weixin");
            }
            if (userInfo.containsKey("email")) {
                email = userInfo.getString("email");
            }
            if (userInfo.containsKey("photo")) {
                photo = userInfo.getString("photo");
            }
            if (userInfo.containsKey("netCoins")) {
                netCoins = userInfo.getIntValue("netCoins");
            }
            if (userInfo.containsKey("authType")) {
                authType = userInfo.getString("authType");
            }
            if (userInfo.containsKey("authName")) {
                authName = userInfo.getString("authName");
            }

            if (userInfo.containsKey("authPassword")) {
                authPassword = userInfo.getString("authPassword");
            }
            if (userInfo.containsKey("province")) {
                province = userInfo.getString("province");
            }
            if (userInfo.containsKey("city")) {
                city = userInfo.getString("city");
            }
            if (userInfo.containsKey("area")) {
                area = userInfo.getString("area");
            }

            if (userInfo.containsKey("serverupdateindexinclient")) {
                serverupdateindexinclient = userInfo.getString("serverupdateindexinclient");
            }
            if (userInfo.containsKey("userid")) {
                userid = userInfo.getString("userid");
            }
            if (userInfo.containsKey("usercode")) {
                usercode = userInfo.getString("usercode");
            }
            if (userInfo.containsKey("guestid")) {
                guestid = userInfo.getString("guestid");
            }
            if (userInfo.containsKey("deviceId")) {
                deviceId = userInfo.getString("deviceId");
            }
            if (userInfo.containsKey("sid")) {
                sid = userInfo.getString("sid");
            }
            if (userInfo.containsKey("authUnionid")) {
                authUnionid = userInfo.getString("authUnionid");
            }
            if (userInfo.containsKey("musicids")) {
                setMusicids(userInfo.getString("musicids"));
            }
            fin.close();

        } catch (Exception ex) {
            // On any failure the stream is closed. Fields already assigned keep their new values
            // and the rest stay unchanged.
            try {
                if (fin != null) {
                    fin.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
    }



    public boolean isPurchase(String musicid) {

        int i = 0;
        for (i = 0; i < musicidarray.size(); i++) {
            if (musicidarray.get(i).equals(musicid)) {
                return true;
            }
        }
        return false;
    }

    public void addMusicId(String id) {

        int i = 0;
        // The scan ends at size only when no stored id matches, so duplicates are never added.
        for (i = 0; i < musicidarray.size(); i++) {
            if (musicidarray.get(i).equals(id)) {
                break;
            }
        }
        if (i == musicidarray.size()) {
            musicidarray.add(id);
        }

    }

    public void setMusicids(String str) {
        // Empty input leaves the current list unchanged; otherwise "a|b" replaces it with [a, b].
        if (str.length()== 0) {
            return;
        }

        String mids[] = str.split("\\|");

        musicidarray = new ArrayList<String>();
        int i;
        for (i = 0; i < mids.length; i++) {
            musicidarray.add(mids[i]);
        }
    }

    public String getMusicids() {
        String strMusicIds = "";

        int i;
        // Joins entries with "|": [a, b] gives "a|b", and an empty list gives "".
        for (i = 0; i < this.musicidarray.size(); i++) {
            String strMusicId = this.musicidarray.get(i);
            if (strMusicIds.length() != 0) {
                strMusicIds += "|";
            }
            strMusicIds += strMusicId;
        }

        return strMusicIds;
    }

    public boolean isValid() {

        //未登录时 userid、guestid 都为空
        if (StringUtil.isNotEmpty(userid) || StringUtil.isNotEmpty(guestid)) {
           // An id must be longer than one character: userid "5" with an empty guestid is not
           // valid.
           return userid.length() > 1 || guestid.length() > 1;
        } else {
            // When both ids are empty, the singleton reference is also dropped, so the next
            // instance() reloads from the file.
            mSelf = null;
            return false;
        }
    }

    private static String getDbPathName() {
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath()+getDBFileName();
    }

    private static String getDbPathNameOld() {
        String strResourceRoot = CommonConfig.getRootPath();
        // The legacy path is the resource root followed by the conf directory between separators.
        strResourceRoot +=   CommonConfig.DIR_SP+ CommonConfig.DIR_CONF+ CommonConfig.DIR_SP;
        return strResourceRoot+getDBFileName();
    }

    public static String getDBFileName(){
        String imei = Utils.getDeviceId(BaseApplication.getInstance());
        // The name is MD5Util.encrypt of the device id plus "userinfo", or "default" when no
        // device id is available, so each device gets its own file name.
        return StringUtil.isEmpty(imei)?"default":MD5Util.encrypt(imei+"userinfo");
    }

    public boolean isGuest() {
        // A guest needs both a session id and a guest id, and a guest id of "0" does not count.
        return StringUtil.isNotEmpty(sid)
                && StringUtil.isNotEmpty(guestid)
                && !"0".equals(guestid);
    }

    public int getNetCoins() {
        return netCoins;
    }

    public void setNetCoins(int coins) {
        netCoins = coins;

        // Coin changes are written to the file at once.
        saveToFile();
    }

    public String getUserid(){
        // usercode takes precedence over userid when it is set.
        return StringUtil.isEmpty(usercode)?userid:usercode;
    }



}
