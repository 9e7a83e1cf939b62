/*
 * Forwards activation, retention, payment and registration events to reporting helpers through one
 * lazily created shared instance. Most methods wrap their calls in try/catch and only print
 * failures, so reporting never interrupts the caller. requestPayOrder and requestRegister let
 * exceptions escape to the caller.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.content.Context;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.fenvero.common.MySdk;
import com.fenvero.common.report.RetainManager2;
import com.fenvero.common.utils.StringUtil;

import org.json.JSONException;

/**
 * 事件上报管理类
 */
public class RetainManager {

    private static RetainManager mInstance;

    /**
     * Creates the instance on the first call, checking again inside the class lock.
     */
    public static RetainManager getInstance() {

        if (mInstance == null) {
            synchronized (RetainManager.class) {
                if (mInstance == null){
                    mInstance = new RetainManager();
                }

            }
        }
        return mInstance;
    }

    /**
     * 激活上报
     * @param context
     */
    public  void requestActive(Context context) {
        try{

            RetainManager2.getInstance().requestActive(context,null);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 留存上报
     * @param context
     */
    public void requestKeep(Context context) {

        try{
            RetainManager2.getInstance().requestKeep(context,null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 支付上报
     * @param context
     */
    public void requestPay(Context context,String fee) {
        try{
            // The fee comes from the argument when it is non-empty, otherwise from the SDK base
            // config. A non-numeric value throws and skips every report below.
            float feeFl= StringUtil.isNotEmpty(fee)?Float.parseFloat(fee):Float.parseFloat(MySdk.getInstance().getBaseConfig().getFee());
            // The conversion event receives the fee truncated to an int, so "12.9" becomes 12.
            ConvertReportHelper.onEventPurchase("active_pay","active_pay","active_pay",1,"","¥",true, (int) feeFl);

            RetainManager2.getInstance().requestPay(context,null);
            String orderId=MySdk.getInstance().getBaseConfig().getOut_trade_no();
            String productId=MySdk.getInstance().getBaseConfig().getProduct_id();
            // When no trade number is stored, the current time in milliseconds is used as the
            // order id.
            orderId=StringUtil.isEmpty(orderId)?(""+System.currentTimeMillis()):orderId;
            // The amount is sent in hundredths and rounded, so 12.9 becomes 1290, together with
            // CNY and a fixed payment-method label.
            GravityEngineHelper.getInstance().trackPayEvent(Math.round(feeFl * 100),"CNY",orderId,productId,"支付宝");
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 支付上报
     * @param context
     */
    public void requestPayOrder(Context context,String fee,String outTradeNo,String productId) {
        RetainManager2.getInstance().requestPayOrder(context,fee,outTradeNo,productId,null);
    }



    /**
     * 注册上报
     * @param context
     */
    public void requestRegister(Context context) throws JSONException {
        // The three reports run in sequence; an exception from one stops the ones after it and
        // reaches the caller.
        ConvertReportHelper.onEventRegister("andcks",true);
        RetainManager2.getInstance().requestRegister(context,null);
        GravityEngineHelper.getInstance().trackRegisterEvent();
    }




}
