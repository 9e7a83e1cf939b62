/*
 * One collected personal-information record, stored in keyed lists by PersonalUtils and shown row
 * by row in PersonalAdapter.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal.bean;

public class PersonalInfo {

    public String key;

    //采集信息所属的目标
    public String objective;
    //采集信息所属的场景
    public String scene;
    //采集信息条数
    public String collectNum;
    //信息内容名称
    public String content;
    //时间戳
    public String timestamp;
    //时间
    public String time;
    //点击查看时的跳转类型
    public String look;
}
