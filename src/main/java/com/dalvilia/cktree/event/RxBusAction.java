/*
 * Holds String action keys for a bus. The value of Music is identical to EventAction.MUSIC.
 */
package com.dalvilia.cktree.event;

public class RxBusAction {
    /**
     * 正在录音
     */
    public static final String Record = "record";
    /**
     * 正在播音
     */
    public static final String Music = "music";
    /**
     * 刷新数据
     */
    public static final String Refresh = "refresh";

}
