/*
 * Serializable bag of request fields, all public and mostly strings, filled in by callers before
 * sending. It nests its own type through base and param. It also holds chat history as a list of
 * the same type, so one object can describe the envelope, its parameters and each message.
 */
package com.dalvilia.cktree.utils.mingyangutils.bean;

import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ParamsInfos implements Serializable {


    public String cmd;
    public String sign;
    public String timestamp;
    public String version;
    public String deviceid;  //设备id
    public String system;

    /**
     * The token is read from preferences when the object is built, so later token changes do not
     * reach existing instances.
     */
    public String token = (String) SPUtils.get("access_token", "");
    public String appId;

    public ParamsInfos base;

    public ParamsInfos param;
    public String plateform;
    public String userid;   //用户id
    public String sid;
    public String unionid;
    public String role;

    public String promptId;  //引导语id

    public String apiVersion;//api版本号

    public String df;
    public String ap;
    public String ua;
    public String osid;
    public String pid;
    public String appid;

    public String modelType;

    public int intensity;

    public HashMap<String, String> conditionsMap;

    public List<String> conditions;//条件组

    public List<ParamsInfos> message; // 聊天信息

    public String chatId; //会话id


    public String authtype;
    public String authname;
    public String authpassword;
    public String authunionid;
    public String changeType;

    /**
     * isSecProduce and isNewFormat start false and deductGold starts true; every other field keeps
     * the Java default.
     */
    public boolean isSecProduce = false;

    public boolean newFormat;


    public String qq;
    public String sex;
    public String weixin;
    public String telephone;
    public String email;
    public String name;
    public String photo;//头像地址（url）
    public String openid;

    public String lg;

    public boolean isNewFormat = false;

    public String sha1;

    public String content;



    public boolean deductGold = true;


}
