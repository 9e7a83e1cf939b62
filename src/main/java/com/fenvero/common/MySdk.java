/*
 * Keeps one process-wide instance that holds the shared config, the Application and a root string,
 * and builds a single Snowplow tracker from them. The expected order is init or setBaseConfig to
 * store the config, then initOaid or setApplication to store the Application, then getTracker.
 * getTracker serializes the config to JSON and hands the Application to the tracker factory, so
 * calling it first fails. initOaid asks the Umeng SDK for the OAID and copies it into the config
 * before passing it on. The Runnable and Handler methods all delegate to HandlerAction's defaults.
 */
package com.fenvero.common;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.fenvero.common.action.HandlerAction;
import com.fenvero.common.bean.BaseConfig;
import com.fenvero.common.utils.GsonUtils;
import com.snowplowanalytics.snowplow.Snowplow;
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration;
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration;
import com.snowplowanalytics.snowplow.controller.TrackerController;
import com.snowplowanalytics.snowplow.network.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.LogLevel;
import com.snowplowanalytics.snowplow.util.TimeMeasure;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.concurrent.TimeUnit;

public class MySdk implements HandlerAction {

  /**
   * Volatile so that the double-checked lock in getInstance never hands another thread a partly
   * constructed instance.
   */
  private static volatile MySdk mInstance;
  /**
   * Static, so it is shared by every caller; init and setRoot both overwrite it.
   */
  public static String root;
  private BaseConfig mBaseConfig;
  private Application mApplication;
  public final static  String TAG =  "MySdk";
  /**
   * Together with mCurrentMaxOAID this bounds how many OAID callbacks write into the config; see
   * initOaid.
   */
  private final int mMaxOAID = 3;
  int mCurrentMaxOAID = 0;
  NetworkConfiguration networkConfiguration = new NetworkConfiguration("https://trackers.example", HttpMethod.POST);
  TrackerConfiguration trackerConfiguration = null;
  SessionConfiguration sessionConfiguration = null;
  private TrackerController tracker = null;
  private MySdk(){}
  public static MySdk getInstance(){
    if (mInstance == null){
      synchronized (MySdk.class){
        if (mInstance == null){
          mInstance = new MySdk();
        }
      }
    }
    return mInstance;
  }

  public static String getRoot() {
    return root;
  }

  public static void setRoot(String root) {
    MySdk.root = root;
  }

  public Application getApplication() {
    return mApplication;
  }

  /**
   * Throws a checked Exception rather than returning null; getTracker rethrows it unchecked and
   * initOaid ignores it.
   */
  public BaseConfig getBaseConfig() throws Exception {
    if (mBaseConfig==null){
      throw new Exception("config is null");
    }
    return mBaseConfig;
  }

  @Override
  public Handler getHandler() {
    return HandlerAction.super.getHandler();
  }
  public TrackerController getTracker(String namespace, boolean isDebug){
    if (tracker==null){
      try {
        // The whole config, serialized to JSON, goes in as the tracker's app id, so a missing
        // config ends here with an exception.
        trackerConfiguration = new TrackerConfiguration(GsonUtils.beanToJson(MySdk.getInstance().getBaseConfig()))
            .base64encoding(false)
            .sessionContext(true)
            .platformContext(true)
            .lifecycleAutotracking(true)
            .screenViewAutotracking(true)
            .screenContext(true)
            .applicationContext(true)
            .exceptionAutotracking(true)
            .installAutotracking(true)
            .userAnonymisation(false);
        if (isDebug){
          trackerConfiguration.logLevel(LogLevel.VERBOSE);
        } else{
          trackerConfiguration.logLevel(LogLevel.ERROR);
        }
      } catch (Exception e){
        throw new RuntimeException(e);
      }

      // Foreground and background session timeouts are both 30 seconds, and an app restart begins
      // a new session instead of continuing the old one.
      sessionConfiguration =
          new SessionConfiguration(
              new TimeMeasure(30L, TimeUnit.SECONDS),
              new TimeMeasure(30L, TimeUnit.SECONDS)
          ).continueSessionOnRestart(false);
      tracker =
          Snowplow.createTracker(
              getApplication(),
              namespace,
              networkConfiguration,
              trackerConfiguration,
              sessionConfiguration
          );
    }
    // Once built, the cached tracker is returned as is, so the namespace and isDebug passed on
    // later calls have no effect.
    return tracker;
  }

  public void init(String root,BaseConfig baseConfig){
    MySdk.root = root;
    this.mBaseConfig = baseConfig;
  }
  public void initOaid(Application application, OnGetOaidListener callBack){
    mApplication = application;
    UMConfigure.getOaid(application, new OnGetOaidListener() {
      @Override
      public void onGetOaid(String s) {
        Log.i(TAG,"CurrentMaxOAID:"+mCurrentMaxOAID);
        // The counter is checked before it is incremented, so values 0 through 3 pass: the first
        // four callbacks store the OAID in the config and the fifth onward only forward it. With a
        // null callBack neither branch runs and the OAID is not stored at all.
        if (callBack!=null&&mCurrentMaxOAID<=mMaxOAID){
          mCurrentMaxOAID++;
          try {
            getInstance().getBaseConfig().setOaid(s);
          } catch (Exception e) {
            // no config yet; the OAID is still passed on
          }
          callBack.onGetOaid(s);
        }else if (callBack!=null){
          callBack.onGetOaid(s);
        }
      }
    });
  }

  //**************************************************************************************************
  //                                         Runnable API
  //**************************************************************************************************

  @Override
  public boolean post(Runnable r) {
    return HandlerAction.super.post(r);
  }

  @Override
  public boolean postAtTime(Runnable r, long uptimeMillis) {
    return HandlerAction.super.postAtTime(r, uptimeMillis);
  }

  @Override
  public boolean postDelayed(Runnable r, long delayMillis) {
    return HandlerAction.super.postDelayed(r, delayMillis);
  }

  @Override
  public void removeCallbacks() {
    HandlerAction.super.removeCallbacks();
  }

  public void setApplication(Application application) {
    mApplication = application;
  }

  public void setBaseConfig(BaseConfig baseConfig) {
    mBaseConfig = baseConfig;
  }

  @Override
  public void removeCallbacks(Runnable r) {
    HandlerAction.super.removeCallbacks(r);
  }
}
