/*
 * Wraps GravityEngineSDK as a static singleton. initGravityEngineSDK must run first: it configures
 * the SDK with the shared access token, optionally in debug mode, stores the started instance and
 * turns on automatic event collection. setUser, initDeviceIdId and getThirduid read the stored
 * instance, and they skip their work or return an empty id while it is null. Both setUser and
 * initDeviceIdId take the user id from UserBizInfo.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.content.Context;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GravityEngineHelper {
    /**
     * Null until initGravityEngineSDK runs; every other method reads it.
     */
    static private GravityEngineSDK mInstance;

    // 初始化重力引擎SDK
    public static void initGravityEngineSDK(Context context , boolean isDebug) {
        GEConfig gConfig = GEConfig.getInstance(context, GravityEngineConstants.ACCESS_TOKEN);
        if(isDebug){
            // 设置为调试模式
            gConfig.setMode(GEConfig.ModeEnum.DEBUG);
        }
        // Calling init again replaces the stored instance, and auto tracking is then enabled on
        // the new one.
        mInstance = GravityEngineSDK.setupAndStart(gConfig);
        enableAutoTrack();  // 开启自动采集
    }

    /**
     * 开启自动采集功能
     */
    public static void enableAutoTrack() {

        // Unlike the other helpers this method has no null check, so it may run only after
        // mInstance is set, as initGravityEngineSDK does.
        List<GravityEngineSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);// 开启$AppInstall事件
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_END);// 开启$AppEnd事件
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH); // 开启$AppCrash事件
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN);// 开启$AppViewScreen事件
        eventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);// 开启$AppClick事件
        mInstance.enableAutoTrack(eventTypeList);

        //捕获Fragment的浏览页面
        mInstance.trackFragmentAppViewScreen();
    }

    /**
     * May return null before initialisation; setUser calls it only after its own null check.
     */
    public static GravityEngineSDK getInstance() {
        return mInstance;
    }


    //设置用户唯一标识
    public static void setUser(){
        if(mInstance == null){
            ExtKt.loge("","GravityEngineSDK not ready, skip setUser");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // The id is read at call time, so the SDK records whichever user is current at that
            // moment.
            properties.put("userid", UserBizInfo.instance().getUserid());
            getInstance().user_set(properties);
        } catch (JSONException e) {
            ExtKt.loge("","setUser failed: " + e.getMessage());
        }
    }

    public static void initDeviceIdId(String thirdId) {
        if (mInstance == null) {
            ExtKt.loge("","GravityEngineSDK not ready, skip initDeviceIdId");
            return;
        }
        // Passes the token, the caller's thirdId, the current user id and the app channel; both
        // callbacks only log, so callers get no result back.
        mInstance.initialize(GravityEngineConstants.ACCESS_TOKEN, thirdId, UserBizInfo.instance().getUserid(), Utils.getAppChannel(), new InitializeCallback() {
            @Override
            public void onSuccess(JSONObject distinctId, JSONObject properties) {
                ExtKt.loge("","initialize success");
            }
            @Override
            public void onFailed(String code, JSONObject message) {
                ExtKt.loge("","initialize failed" + code);
            }
        }, false);
    }

    public static String getThirduid() {
        if (mInstance == null) {
            // Returns an empty string, not null, while the SDK is not started.
            return "";
        }
        return mInstance.getCurrentClientId();
    }
}
