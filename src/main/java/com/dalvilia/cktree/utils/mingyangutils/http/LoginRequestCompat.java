/*
 * Builds login request maps and makes small login decisions without Android or storage calls.
 * Phone maps fill every profile field and use phone plus a suffix as password, code and unionid.
 * Third-party maps carry only the supplied identity fields and an optional guest id.
 * BizThirdPartyLoginRequest sends these maps with the command id from resolveLoginCmdId.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

import java.util.HashMap;

/**
 * 登录请求入参的纯逻辑辅助。
 */
public final class LoginRequestCompat {

    private LoginRequestCompat() {
    }

    public static HashMap<String, Object> buildPhoneLoginParams(String phone) {
        return buildPhoneLoginParams(phone, "peiyinapp");
    }

    /**
     * A null phone or suffix becomes empty. For example, phone "123" with the default suffix
     * "peiyinapp" gives "123peiyinapp" for authpassword, authcode and authunionid.
     */
    public static HashMap<String, Object> buildPhoneLoginParams(String phone, String suffix) {
        String safePhone = phone == null ? "" : phone;
        String safeSuffix = suffix == null ? "" : suffix;
        String passwordKey = safePhone + safeSuffix;

        HashMap<String, Object> params = new HashMap<>();
        params.put("authtype", "SMS");
        params.put("authname", safePhone);
        params.put("authpassword", passwordKey);
        params.put("authcode", passwordKey);
        params.put("name", safePhone);
        params.put("sex", "");
        params.put("qq", "");
        params.put("telephone", safePhone);
        params.put("weixin", "");
        params.put("email", "");
        params.put("photo", "");
        params.put("authunionid", passwordKey);
        return params;
    }

    public static HashMap<String, Object> buildThirdLoginParams(String thirdAuthType,
                                                                String thirdUnionid,
                                                                String thirdOpenid,
                                                                String thirdName,
                                                                String thirdSex,
                                                                String thirdPhoto,
                                                                String guestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("authtype", thirdAuthType);
        params.put("unionid", thirdUnionid);
        // A null thirdAuthType throws NullPointerException here; for SMS no openid key is added at
        // all.
        if (!thirdAuthType.equals("SMS")) {
            params.put("openid", thirdOpenid);
        }
        params.put("name", thirdName);
        params.put("photo", thirdPhoto);
        params.put("sex", thirdSex);

        // Guest ids of null, empty or "0" are left out. isEmpty here rejects only length 0, so a
        // one-character id is still sent even though isGuestValid rejects it.
        String normalizedGuestId = VisitorLoginCompat.sanitizeGuestId(guestId);
        if (!isEmpty(normalizedGuestId)) {
            params.put("guestid", normalizedGuestId);
        }
        return params;
    }

    /**
     * Null parts become empty, so token "ab" with a null openId gives "ab".
     */
    public static String buildWechatAuthPassword(String token, String openId) {
        String safeToken = token == null ? "" : token;
        String safeOpenId = openId == null ? "" : openId;
        return safeToken + safeOpenId;
    }

    /**
     * Null or empty gives 0, and numeric text is parsed as it is, so "2" gives 2. Other text, once
     * lowercased, gives 0 for "m" or "man" and 1 for anything else, so "Man" gives 0 and "F" gives
     * 1.
     */
    public static int normalizeSex(String sexText) {
        if (isEmpty(sexText)) {
            return 0;
        }
        String normalized = sexText.toLowerCase();
        try {
            return Integer.parseInt(normalized);
        } catch (Exception ignored) {
            // 非数字时：只有 "m" / "man" 返回 0，其它一律返回 1。
        }
        return normalized.equals("m") || normalized.equals("man") ? 0 : 1;
    }

    /**
     * Picks command 10009 when isGuestValid accepts the guest id, otherwise 10002.
     */
    public static String resolveLoginCmdId(String localGuestId) {
        return VisitorLoginCompat.isGuestValid(localGuestId) ? "10009" : "10002";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
