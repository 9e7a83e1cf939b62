/*
 * Defines shared event keys. Two pairs of int indexes select screens or tabs, and a larger set of
 * String tags identifies event types, which listeners compare by value. Most tags name a screen
 * change, a data refresh, a login step or a payment or coupon outcome, per their notes.
 */
package com.dalvilia.cktree.event;

/**
 * 事件常量
 * */
public class EventAction {

    /**
     * The two index pairs reuse the values 1 and 2. CREATIVE_VIDEO_INDEX equals AI_PHOTO_INDEX and
     * AI_DRAW_INDEX equals AI_ID_PHOTO_INDEX, so an index has meaning only together with the
     * screen that reads it.
     */
    public static final int CREATIVE_VIDEO_INDEX = 1; // 创意视频
    public static final int AI_DRAW_INDEX = 2; // AI绘图

    public static final int AI_PHOTO_INDEX = 1; // AI照片
    public static final int AI_ID_PHOTO_INDEX = 2; // AI证件照

    public static final String COVER = "COVER"; //封面
    public static final String COLLECT_DATA = "COLLECT_DATA"; //收藏数据
    public static final String anchor = "anchor"; //显示视频弹层
    public static final String EDIT_TEXT = "EDIT_TEXT"; //修改文字
    public static final String SRT = "srt"; //修改字幕
    /**
     * The value "music" is identical to RxBusAction.Music, so code that matches strings alone
     * cannot tell which class a received "music" came from.
     */
    public static final String MUSIC = "music"; //修改音乐

    public static final String TEXT_CHANGE = "textChange"; //文字改变
    public static final String VIDEO_CREATIVE = "videoCreative"; //创意视频页面
    public static final String DRAW_INDEX = "DRAW_INDEX"; //绘图页面
    public static final String PAINTING_SETTINGS = "PaintingSettings"; //绘图页面-弹出设置项

    public static final String VIDEO_BACKDROP = "VIDEO_BACKDROP"; //幕布active
    public static final String REFRESH_WORK_LIST = "REFRESH_WORK_LIST"; //刷新产物列表
    public static final String CREATE_PREVIEW_IMAGE = "CREATE_PREVIEW_IMAGE"; //创建预览图
    public static final String ANCHOR_COLLECT_DATA = "ANCHOR_COLLECT_DATA"; //锚点数据
    public static final String ANCHOR_SELECT_DATA = "ANCHOR_SELECT_DATA"; //选中的锚点数据
    /**
     * The value is the lowercase string shown, not the constant name, so a sender using the raw
     * string must match it exactly.
     */
    public static final String CAMERA_SYSC = "camera_sysc"; //相机锚点同步
    public static final String SETTING_POSITION = "SETTING_POSITION"; //位置设置改变
    public static final String SCROLL_BOTTOM = "SCROLL_BOTTOM"; //滚动到底部

    public static final String draw_desc_generator = "draw_desc_generator"; //绘图助手
    public static final String init_sdcard = "init_sdcard"; //初始化SD卡
    public static final String update_audio = "update_audio"; //音频改变
    public static final String pay_char_success = "pay_char_success"; //视频转文字成功
    public static final String is_real_login = "is_real_login"; //实名认证登录
    public static final String REFRESH_LIST = "REFRESH_LIST"; //刷新列表
    public static final String HOME_INDEX = "HOME_INDEX"; //跳转到首页

    /**
     * Several values differ from their constant names: complete carries "login_complete" and sign
     * carries "sign_success". Events compare equal only by these values, so a raw "complete" or
     * "sign" string matches neither.
     */
    public static final String complete = "login_complete"; //登录
    public static final String logining = "logining"; //登录开始
    public static final String hide_logining = "hide_logining"; //隐藏登录中
    public static final String agree_xieyi = "agree_xieyi"; //同意协议
    public static final String refuse_xieyi = "refuse_xieyi"; //拒绝协议
    public static final String userinfo = "userinfo"; //用户信息
    public static final String points = "points"; //积分
    public static final String coin = "coin"; //扣费
    public static final String vip = "vip"; //会员
    public static final String pay_vip_success = "pay_vip_success"; //会员扣费
    public static final String pay_export_success = "pay_export_success"; //导出扣费
    public static final String pay_real_success = "pay_real_success"; //实名认证扣费
    public static final String coupon_get = "coupon_get"; //优惠券入账
    public static final String coupon_over = "coupon_over"; //优惠券过期
    public static final String coupon_pay = "coupon_pay"; //优惠券用过

    public static final String finish = "finish"; //结束当前页面
    public static final String login = "login"; //登录
    public static final String sign = "sign_success"; //签到
    public static final String export = "export"; //导出视频
    public static final String extract_ok = "extract_ok"; //提取语音完成

    public static final String txtInput = "txtInput"; // 录音输入框输入文字

    /**
     * The value "from" equals its name; it is listed apart from the event tags above.
     */
    public static final String from = "from"; //来源
}
