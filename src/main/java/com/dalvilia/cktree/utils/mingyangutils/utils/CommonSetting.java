/*
 * Keeps the user's VIP status, VIP end time and feedback URL as strings in SPUtils under fixed
 * keys, through one lazily created shared instance. The status and end-time getters return "" when
 * their key is absent.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import android.text.TextUtils;

import com.fenvero.common.utils.StringUtil;

public class CommonSetting {
    private static CommonSetting mSelf;

    private CommonSetting() {
        super();
    }

    /**
     * Synchronized so that simultaneous first calls still create only one instance.
     */
    public synchronized static CommonSetting instance() {
        if (null == mSelf) {
            mSelf = new CommonSetting();
        }

        return mSelf;
    }

    public String getFeedBackUrl() {
        return (String) SPUtils.get("FeedBackUrl", "");
    }

    /**
     * 是否是会员
     */
    public boolean isVip() {
        String isVip = getVipStatus();
        // Null-safe comparison: only a stored "1" counts, while "0", "" or a missing key give
        // false.
        return TextUtils.equals(isVip, "1");
    }

    /**
     *  0:非会员
     *  1:会员
     */
    public String getVipStatus(){
        // Checking the key first returns "" for a missing entry before SPUtils.get and the String
        // cast run.
        if(!SPUtils.contains("VipStatus")){
            return "";
        }

        return (String) SPUtils.get("VipStatus", "");
    }

    public void setVipStatus(String vipStatus){
        SPUtils.put("VipStatus", vipStatus);
    }


    public void setFeedBackUrl(String feedBackUrl){
        SPUtils.put("FeedBackUrl", feedBackUrl);
    }

    /**
     * 结束时间
     * */
    public String getVipEndTime() {

        if(!SPUtils.contains("VipEndTime")){
            return "";
        }
        return (String) SPUtils.get("VipEndTime", "");
    }

    public void setVipEndTime(String vipEndTime){

        // Whatever StringUtil.isEmpty treats as empty, such as null, is stored as "", so the
        // stored value is a string.
        if(StringUtil.isEmpty(vipEndTime)){
            vipEndTime = "";
        }
        SPUtils.put("VipEndTime", vipEndTime);
    }
}
