/*
 * Describes a refresh notification. Both constructors require type, while url is optional. index,
 * tabIndex, coupon and tradeno keep their defaults (0 or null) until the caller assigns them.
 */
package com.dalvilia.cktree.event;

import com.dalvilia.cktree.ui.mine.entity.Coupon;

public class RefreshEvent {

    public String type;
    public String url;
    public int index;
    public int tabIndex;
    /**
     * Unlike the public fields, tradeno is reachable only through its getter and setter.
     */
    private String tradeno; //订单编号
    public Coupon coupon;

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public RefreshEvent(String type) {
        this.type = type;
    }

    public RefreshEvent(String type, String url) {
        this.type = type;
        this.url = url;
    }

}
