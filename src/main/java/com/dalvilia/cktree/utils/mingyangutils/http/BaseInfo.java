/*
 * Holds public request fields for the HTTP layer; only token is filled automatically, and
 * deductGold starts true.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

public class BaseInfo {

    public String userid;//用户ID
    public String version;//版本号
    public String lg;//系统语言
    public String df;//尺寸
    public String apiVersion;//接口版本号
    public String osid;//操作系统
    public String appid;//应用ID
    public String ap;//用户身份信息
    public String sign;//签名
    public String ua;//用户字符
    public String deviceid;//手机ID
    public String token;//访问令牌
    public String sid;//服务器下发的信息
    public String sha1;//摘要信息
    public boolean deductGold = true;

    {
        // Each new instance reads access_token from SPUtils at construction time, or gets empty
        // when it is unset.
        token = (String) SPUtils.get("access_token", "");
    }
}
