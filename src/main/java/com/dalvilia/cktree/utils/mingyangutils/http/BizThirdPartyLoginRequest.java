/*
 * Runs a third-party or SMS login on a new background thread and, on a good reply, copies the
 * returned profile into the UserBizInfo singleton and saves it. start reads the stored guest id
 * and asks LoginRequestCompat for the request map and command id. It then sends the request
 * through RightsInterestsRequest.http and parses the reply as LoginRsp. Every outcome reaches
 * BizThirdPartyLoginListener, either as onSuccess with the raw JSON or as onFailed with a message.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

import android.content.Context;
import android.text.TextUtils;

import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.app.AppConfig;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.RightsInterestsRequest;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.mine.entity.LoginData;
import com.dalvilia.cktree.ui.mine.entity.LoginRsp;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import java.util.HashMap;

public class BizThirdPartyLoginRequest {
    Context context;
    public BizThirdPartyLoginRequest(Context context){
        this.context = context;
    }

    /**
     * Returns at once because the work runs on the thread started below. The outer catch reports
     * on that worker thread, while the other callbacks arrive on whatever thread
     * RightsInterestsRequest.http uses.
     */
    public void start(final BizThirdPartyLoginListener listener, final String thirdAuthType, final String thirdUnionid, final String thirdOpenid, final String thirdName, final String thirdSex, final String thirdPhoto){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The guest id comes from SPUtils first. The in-memory UserBizInfo.guestid is
                    // used only when the stored value is empty and isGuest reports true.
                    String loginGuestId = (String)SPUtils.get("guestid", "");
                    if (StringUtil.isEmpty(loginGuestId) && UserBizInfo.instance().isGuest()) {
                        loginGuestId = UserBizInfo.instance().guestid;
                    }
                    // The map depends on the auth type: SMS leaves out openid, and a guest id that
                    // sanitizes to empty is not added.
                    HashMap<String, Object> maps = LoginRequestCompat.buildThirdLoginParams(
                            thirdAuthType,
                            thirdUnionid,
                            thirdOpenid,
                            thirdName,
                            thirdSex,
                            thirdPhoto,
                            loginGuestId);

                    // A guest id accepted by VisitorLoginCompat.isGuestValid selects command
                    // 10009; otherwise the command is 10002.
                    String cmdId = LoginRequestCompat.resolveLoginCmdId(loginGuestId);


                    RightsInterestsRequest.http(context, BizPath.BASE.getPath(), cmdId, maps, new HttpCallBackListener() {
                        @Override
                        public void onFailed(String errNo, String errMsg) {
                            listener.onFailed(errMsg);
                        }

                        @Override
                        public void onSuccess(String value) {
                            try{
                                LoginRsp loginInfo = GsonUtils.jsonToBean(value, LoginRsp.class);
                                LoginData data = loginInfo.getData();
                                // Success needs both code "0" and a non-null data object. A "0"
                                // code with no data falls into the failure branch and passes on
                                // the raw body.
                                if (TextUtils.equals("0", loginInfo.getCode()) && data != null) {
                                    UserBizInfo.instance().userid = data.getUserid();
                                    UserBizInfo.instance().sid = data.getSid();
                                    // Clearing the guest id both in memory and in SPUtils means
                                    // the next start call sends no guest id, and resolveLoginCmdId
                                    // then picks 10002.
                                    UserBizInfo.instance().guestid = "";
                                    SPUtils.remove("guestid");
                                    UserBizInfo.instance().name = data.getName();

                                    // The device id is filled only when it is still empty, so any
                                    // value already set is kept.
                                    if(StringUtil.isEmpty(UserBizInfo.instance().deviceId)){
                                        UserBizInfo.instance().deviceId = Utils.getDeviceId(context);
                                    }

                                    // Follows the same steps as LoginRequestCompat.normalizeSex.
                                    // Empty becomes "0", the text is lowercased and numeric text
                                    // is parsed; otherwise "m" or "man" give 0 and anything else
                                    // gives 1. For example, "MAN" gives 0, "f" gives 1 and "2"
                                    // gives 2.
                                    String type = data.getSex();
                                    if(StringUtil.isEmpty(type)){
                                        type = "0";
                                    }
                                    type = type.toLowerCase();
                                    if(StringUtil.isNumeric(type)){
                                        UserBizInfo.instance().sex = Integer.parseInt(type);
                                    }else{
                                        if(type.equals("m") || type.equals("man")){
                                            UserBizInfo.instance().sex = 0;
                                        }else{
                                            UserBizInfo.instance().sex = 1;
                                        }
                                    }

                                    UserBizInfo.instance().qq = data.getQq();
                                    UserBizInfo.instance().weixin = data.getWexin();
                                    UserBizInfo.instance().telephone = data.getTelephone();
                                    UserBizInfo.instance().email = data.getEmail();
                                    UserBizInfo.instance().photo = data.getPhoto();
                                    UserBizInfo.instance().authType = thirdAuthType;
                                    UserBizInfo.instance().authName = "";
                                    UserBizInfo.instance().authPassword = "";
                                    // Taken from the request map, which holds the thirdUnionid
                                    // passed to start; on the SMS path of ThirdPartLogin that
                                    // value is the phone number.
                                    UserBizInfo.instance().authUnionid = (String) maps.get("unionid");
                                    Boolean isfirstlogin = data.getIsfirstlogin();
                                    // The SPUtils flag is only ever set to true here and never
                                    // cleared, while isFirstLogin below is overwritten on every
                                    // successful login.
                                    if(Boolean.TRUE.equals(isfirstlogin)){
                                        //设置标志
                                        SPUtils.put("isNewPointVersionUser",true);
                                    }
                                    UserBizInfo.instance().isFirstLogin = Boolean.TRUE.equals(isfirstlogin);

                                    // saveToFile runs after every field is set, and the listener
                                    // is told last, so its handler sees the saved profile with
                                    // isBan already false.
                                    UserBizInfo.instance().saveToFile();
                                    AppConfig.isBan = false;
                                    listener.onSuccess(value);
                                } else {
                                    // Code 100027 maps to a fixed message; any other failure
                                    // passes the whole response body as the message.
                                    if(TextUtils.equals("100027",loginInfo.getCode())){
                                        listener.onFailed("请检查权限或升级版本");
                                    }else{
                                        listener.onFailed(value);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                listener.onFailed("Exception");
                            }
                        }
                    });
                }catch (Exception e){
                    listener.onFailed("Exception");
                }

            }
        }).start();
    }

    /**
     * Callback pair for start: onSuccess gets the raw JSON reply, and onFailed gets a fixed text,
     * "Exception", or the raw reply.
     */
    public interface BizThirdPartyLoginListener{
        void onFailed(String value);
        void onSuccess(String value);
    }

}
