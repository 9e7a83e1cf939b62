/*
 * Plain holder of string fields for one personal-center entry, with no behavior of its own.
 */
package com.dalvilia.cktree.utils.mingyangutils.bean;

/**
 * 个人中心内容封装
 */
public class PersonalInfo {

    public String content;
    public String time;
    public String timestamp;
    public String scene;
    public String look;
    public String collectNum;
    public String objective;
    public String key;
}
