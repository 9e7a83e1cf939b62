/*
 * Reads and replaces whole lists of PersonalInfo per key in Hawk. Hawk is initialised on first
 * use, so callers need no setup order.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import com.dalvilia.cktree.app.AppHolder;
import com.dalvilia.cktree.utils.mingyangutils.bean.PersonalInfo;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of collected entries kept in Hawk, under the same keys as the personal-info viewer reads.
 */
public class PersonalUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PersonalUtils mInstance;

    public static String clipboard = "clipboard";
    public static String model = "model";
    public static String systemVersion = "system_version";
    public static String userinfo_phone = "userinfo_phone";
    public static String userinfo_third = "userinfo_third";

    public static PersonalUtils getInstance() {
        if (mInstance == null) {
            synchronized (PersonalUtils.class) {
                if (mInstance == null) {
                    mInstance = new PersonalUtils();
                }
            }
        }
        return mInstance;
    }

    public List<PersonalInfo> getPrivateList(String key) {
        // The first call on any path initialises Hawk with AppHolder.context; after that, the
        // check is a no-op.
        build();
        if (Hawk.contains(key)) {
            return Hawk.get(key);
        }
        // A fresh list that is not stored; changes to it persist only once it is passed back to
        // setPrivateInfo.
        return new ArrayList<>();
    }

    public void setPrivateInfo(String key, List<PersonalInfo> personalInfos) {
        build();
        // Replaces the whole list under the key; there is no per-entry add.
        Hawk.put(key, personalInfos);
    }

    private void build() {
        if (!Hawk.isBuilt()) {
            Hawk.init(AppHolder.context).build();
        }
    }
}
