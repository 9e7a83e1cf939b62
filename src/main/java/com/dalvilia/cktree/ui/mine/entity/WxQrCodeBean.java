/*
 * Holds a QR code string with a relative lifetime and an absolute expiry time derived from it.
 */
package com.dalvilia.cktree.ui.mine.entity;

public class WxQrCodeBean {
    private String qr_code;
    private int expire_in;
    private long expire_time;

    public int getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(int expire_in) {
        this.expire_in = expire_in;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    /**
     * Treats expire_in as seconds against the millisecond clock: expire_in 120 gives now plus
     * 120000; call only after expire_in is set.
     */
    public void initExpireTime() {
        expire_time = System.currentTimeMillis() + expire_in * 1000;
    }
}
