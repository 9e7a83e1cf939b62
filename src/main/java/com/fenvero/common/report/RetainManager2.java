/*
 * Turns activation, daily retention, payment, order and registration into tracking events sent
 * through BizRetainEventRequest, with one new request object per event. Activation and retention
 * keep their state in SPUtils: an active flag with the activation day, and the last day a
 * retention event succeeded, so later calls can skip what was already reported. Payment calls
 * stage order data in the MySdk base config, where the request reads it when building the body.
 */
package com.fenvero.common.report;

import android.content.Context;
import android.util.Log;

import com.fenvero.common.MySdk;
import com.fenvero.common.utils.FileUtil;
import com.fenvero.common.utils.SPUtils;
import com.fenvero.common.utils.StringUtil;
import com.fenvero.common.utils.TimeUtil;

public class RetainManager2 {
    private static final String TAG = "RetainManager2";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static RetainManager2 mInstance;

    public static RetainManager2 getInstance() {
        if (mInstance == null) {
            synchronized (RetainManager2.class) {
                if (mInstance == null) {
                    mInstance = new RetainManager2();
                }
            }
        }
        return mInstance;
    }

    /**
     * Wrapper without dates, used for PAY, PAY_ORDER and REGISTER; it forwards each callback only
     * when the caller's listener is non-null.
     */
    private void requestUnifyEvent(EventType eventType, String value, BizRetainEventRequest.BizRetainEventListener listener) {
        BizRetainEventRequest bizRetainEventRequest = new BizRetainEventRequest();
        bizRetainEventRequest.requestUnifyEvent(eventType, value, null, null, new BizRetainEventRequest.BizRetainEventListener() {
            @Override
            public void onFailed(String msg) {
                if (null != listener) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                if (null != listener) {
                    listener.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Activation counts as done when the conf folder from the base config exists or the stored
     * active flag is true; then nothing is sent and the listener is not called.
     */
    public void requestActive(Context context, BizRetainEventRequest.BizRetainEventListener listener) {
        try {
            // 先检查激活是否上报
            // 检查conf文件夹是否存在
            String confPath = MySdk.getInstance().getBaseConfig().getConfPath();
            boolean isActive = FileUtil.isExistFolder(confPath);
            isActive = isActive ? true : (boolean) SPUtils.get("active", false);

            if (!isActive) {
                // 激活
                requestUnifyEvent(EventType.ACTIVE, null, new BizRetainEventRequest.BizRetainEventListener() {
                    @Override
                    public void onFailed(String msg) {
                        if (null != listener) {
                            listener.onFailed(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String msg) {
                        // 保存激活时间
                        SPUtils.put("active", true);

                        // Seconds, not milliseconds, go to convertDate, e.g. 5,500 ms becomes 5 s;
                        // the resulting yyyy-MM-dd day is what requestKeep later reads as the
                        // activation day.
                        long time = System.currentTimeMillis() / 1000;
                        String strTime = TimeUtil.convertDate("" + time, "yyyy-MM-dd");
                        SPUtils.setActiveTime(strTime);
                        if (null != listener) {
                            listener.onSuccess(msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures such as a missing base config are logged, and the listener is not told.
            Log.e(TAG, e.getMessage());
        }
    }

    public void requestKeep(Context context, BizRetainEventRequest.BizRetainEventListener listener) {
        // 留存
            // 获取激活日期，需要格式为yyyy-MM-dd
            // 格式化当前时间
            long time = System.currentTimeMillis() / 1000;
            final String strTime = TimeUtil.convertDate("" + time, "yyyy-MM-dd");

            // 获取激活日期
            String activationTime = SPUtils.getActiveTime();
            String retain_time = SPUtils.getIsRetainFirst();
            // Before the first retention report, the activation day serves as the last reported
            // day; if neither is stored, nothing is sent.
            if (StringUtil.isEmpty(retain_time)) {
                retain_time=activationTime;
            }

            if (!StringUtil.isEmpty(retain_time)&& !strTime.equals(retain_time)) {
                // activation_time carries the stored activation day and retain_time the previous
                // reported day, not today.
                requestUnifyEvent(EventType.KEEP, null, activationTime,retain_time, new BizRetainEventRequest.BizRetainEventListener() {
                    @Override
                    public void onFailed(String msg) {
                    }

                    @Override
                    public void onSuccess(String msg) {
                        // Only success saves today, so a failed send is tried again on the next
                        // call, while a second call on the same day matches strTime and sends
                        // nothing.
                        SPUtils.setIsRetainFirst(strTime);
                    }
                });
            }
    }

    public void requestPay(Context context, BizRetainEventRequest.BizRetainEventListener listener) {
        try {
            // The fee currently held in the base config, such as one set by requestPayOrder.
            String fee = MySdk.getInstance().getBaseConfig().getFee();
            requestUnifyEvent(EventType.PAY, fee, listener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void requestPayOrder(Context context, String fee, String out_trade_no, String product_id, BizRetainEventRequest.BizRetainEventListener listener) {
        try {
            // These setters run before the request because the event body reads out_trade_no and
            // product_id from the base config; if they throw, the error is logged and the event
            // still goes out with fee as its value.
            MySdk.getInstance().getBaseConfig().setOut_trade_no(out_trade_no);
            MySdk.getInstance().getBaseConfig().setProduct_id(product_id);

            MySdk.getInstance().getBaseConfig().setFee(fee);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        requestUnifyEvent(EventType.PAY_ORDER, fee, listener);
    }

    public void requestRegister(Context context, BizRetainEventRequest.BizRetainEventListener listener) {
        requestUnifyEvent(EventType.REGISTER, null, listener);
    }

    /**
     * Wrapper that carries dates, used by requestKeep; it forwards callbacks the same way.
     */
    private void requestUnifyEvent(EventType eventType, String value, String activation_time, String retain_time, BizRetainEventRequest.BizRetainEventListener listener) {
        BizRetainEventRequest bizRetainEventRequest = new BizRetainEventRequest();
        bizRetainEventRequest.requestUnifyEvent(eventType, value, activation_time, retain_time, new BizRetainEventRequest.BizRetainEventListener() {
            @Override
            public void onFailed(String msg) {
                if (null != listener) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                if (null != listener) {
                    listener.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Each constant's code is the string sent as the event type field, e.g. KEEP sends "3".
     */
    public enum EventType {
        ACTIVE("0"), REGISTER("1"), PAY("2"), KEEP("3"), PAY_ORDER("4");
        private String type;

        EventType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
