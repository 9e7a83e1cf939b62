/*
 * Holds the identifiers and request values of one client as plain mutable fields, read and written
 * through getters and setters. The OAID and Android id are also written to SPUtils storage when
 * set to a non-empty value, and read back from it while the field is still null. Their MD5 forms
 * are derived from those getters on demand and cached. checkEmpty reports which required values
 * are missing, but only in debug mode.
 */
package com.fenvero.common.bean;

import com.fenvero.common.utils.MD5Util;
import com.fenvero.common.utils.SPUtils;
import com.fenvero.common.utils.StringUtil;

public class BaseConfig {
  protected String sha1;
  protected String df;
  protected String userid;
  protected String sid;
  protected String deviceid;
  protected String osid;
  protected String lg;
  protected String version;
  protected String ua;
  protected String ap;
  protected String appid;
  protected String uag;
  protected String oaid;
  protected String oaidmd5;
  protected String androidid;
  protected String androididmd5;
  protected String trackId;
  protected String adUrl;
  protected String idfa;
  protected String ip;
  protected String imei;
  protected String sign;
  /**
   * While false, checkEmpty returns an empty string without looking at any field.
   */
  protected boolean debug = false;
  protected String outTradeNo;
  protected String productId;
  protected String fee;

  protected String token;
  /**
   * Public, so callers can change it directly as well as through setRequestRetryTimes.
   */
  public int requestRetryTimes = 3;
  /**
   * Builds a message from seventeen checks in a fixed order, appending the field name followed by
   * 为空; for each value StringUtil reports empty. For example, in debug mode with only sha1 and
   * trackId empty the result is sha1为空;trackId为空; and with all set it is an empty string, the same
   * as outside debug mode. Fields such as token, sign, ip and imei are not checked.
   */
  public String checkEmpty(){
    if (!debug){
      return "";
    }
    StringBuilder result = new StringBuilder();
    if (StringUtil.isEmpty(getSha1())){
      result.append("sha1为空;");
    }
    if (StringUtil.isEmpty(getDf())){
      result.append("df为空;");
    }
    if (StringUtil.isEmpty(getUserid())){
      result.append("userid为空;");
    }
    if (StringUtil.isEmpty(getSid())){
      result.append("sid为空;");
    }
    if (StringUtil.isEmpty(getDeviceid())){
      result.append("deviceid为空;");
    }
    if (StringUtil.isEmpty(getOsid())){
      result.append("osid为空;");
    }
    if (StringUtil.isEmpty(getLg())){
      result.append("lg为空;");
    }
    if (StringUtil.isEmpty(getVersion())){
      result.append("version为空;");
    }
    if (StringUtil.isEmpty(getUa())){
      result.append("ua为空;");
    }
    if (StringUtil.isEmpty(getAp())){
      result.append("ap为空;");
    }
    if (StringUtil.isEmpty(getAppid())){
      result.append("appid为空;");
    }
    if (StringUtil.isEmpty(getUag())){
      result.append("uag为空;");
    }
    // These four checks are not plain reads: getOaid, getOaidmd5, getAndroidid and getAndroididmd5
    // may load from storage and compute hashes, filling their fields as a side effect.
    if (StringUtil.isEmpty(getOaid())){
      result.append("oaid为空;");
    }
    if (StringUtil.isEmpty(getOaidmd5())){
      result.append("oaidmd5为空;");
    }
    if (StringUtil.isEmpty(getAndroidid())){
      result.append("androidid为空;");
    }
    if (StringUtil.isEmpty(getAndroididmd5())){
      result.append("androididmd5为空;");
    }
    if (StringUtil.isEmpty(getTrackId())){
      result.append("trackId为空;");
    }


    return result.toString();
  }
  public String getAdUrl() {
    return adUrl;
  }

  public String getAndroidid() {
    // Storage is read only while the field is null. The empty-string default is then cached, so
    // later calls do not read storage again until setAndroidid changes the field.
    if (androidid == null){
      androidid = (String) SPUtils.get("KEY_ANDROID","");
    }
    return androidid;
  }

  public String getAndroididmd5() {
    // The hash is recomputed only while it is empty, and setAndroidid does not clear it. After a
    // new id is set, the cached hash still belongs to the earlier one until setAndroididmd5
    // replaces it.
    if (StringUtil.isEmpty(androididmd5)){
      androididmd5 = MD5Util.md5(getAndroidid());
    }
    return androididmd5;
  }

  public String getAp() {
    return ap;
  }

  public String getAppid() {
    return appid;
  }

  public String getConfPath(){
    return "";
  }

  public String getDeviceid() {
    return deviceid;
  }

  public String getDf() {
    return df;
  }

  public String getFee() {
    return fee;
  }

  public String getIdfa() {
    return idfa;
  }
  public String getImei(){
    return imei;
  }
  public String getIp(){
    return ip;
  }

  public String getLg() {
    return lg;
  }

  public String getOaid() {
    if (oaid == null){
      oaid = (String) SPUtils.get("KEY_OAID","");
    }
    return oaid;
  }

  public String getOaidmd5() {
    // Same caching rule as getAndroididmd5: setOaid leaves an existing hash in place.
    if (StringUtil.isEmpty(oaidmd5)){
      oaidmd5 = MD5Util.md5(getOaid());
    }
    return oaidmd5;
  }

  public String getOsid() {
    return osid;
  }

  public String getOut_trade_no() {
    return outTradeNo;
  }

  public String getProduct_id() {
    return productId;
  }

  public int getRequestRetryTimes() {
    return requestRetryTimes;
  }

  public String getSha1() {
    return sha1;
  }

  public String getSid() {
    return sid;
  }

  public String getSign() {
    return sign;
  }

  public String getToken() {
    return token;
  }

  public String getTrackId() {
    return trackId;
  }

  public String getUa() {
    return ua;
  }

  public String getUag() {
    return uag;
  }

  public String getUserid() {
    return userid;
  }

  public String getVersion() {
    return version;
  }

  public boolean isDebug() {
    return debug;
  }

  public void setAdUrl(String adUrl) {
    this.adUrl = adUrl;
  }

  public void setAndroidid(String androidid) {
    // Only non-empty ids are persisted, but the field is set either way. Setting null therefore
    // makes the next getAndroidid reload whatever was last persisted.
    if (StringUtil.isNotEmpty(androidid)){
      SPUtils.put("KEY_ANDROID",androidid);
    }
    this.androidid = androidid;
  }

  public void setAndroididmd5(String androididmd5) {
    this.androididmd5 = androididmd5;
  }

  public void setAp(String ap) {
    this.ap = ap;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public void setDeviceid(String deviceid) {
    this.deviceid = deviceid;
  }

  public void setDf(String df) {
    this.df = df;
  }

  public void setFee(String fee) {
    this.fee = fee;
  }

  public void setIdfa(String idfa) {
    this.idfa = idfa;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setLg(String lg) {
    this.lg = lg;
  }

  public void setOaid(String oaid) {
    // Same rule as setAndroidid: a null OAID is not persisted, so the next getOaid restores the
    // last stored one.
    if (StringUtil.isNotEmpty(oaid)){
      SPUtils.put("KEY_OAID",oaid);
    }
    this.oaid = oaid;
  }

  public void setOaidmd5(String oaidmd5) {
    this.oaidmd5 = oaidmd5;
  }

  public void setOsid(String osid) {
    this.osid = osid;
  }

  public void setOut_trade_no(String out_trade_no) {
    this.outTradeNo = out_trade_no;
  }

  public void setProduct_id(String product_id) {
    this.productId = product_id;
  }

  public void setRequestRetryTimes(int requestRetryTimes) {
    this.requestRetryTimes = requestRetryTimes;
  }

  public void setSha1(String sha1) {
    this.sha1 = sha1;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTrackId(String trackId) {
    this.trackId = trackId;
  }

  public void setUa(String ua) {
    this.ua = ua;
  }

  public void setUag(String uag) {
    this.uag = uag;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
