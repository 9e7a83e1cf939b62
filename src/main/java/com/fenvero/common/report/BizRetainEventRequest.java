/*
 * Sends one tracking event as a JSON POST to the configured ad URL and reports the outcome through
 * a listener. requestUnifyEvent queues the work on the shared ThreadPoolManager pool. The task
 * builds the body from the MySdk base config: device fields from getBase, a vendor block holding
 * the track id, and an event block whose extra fields depend on the event type. Any exception
 * while building, sending or parsing resubmits the request until the configured retry count is
 * used up, and this instance keeps the count.
 */
package com.fenvero.common.report;

import android.util.Log;

import com.fenvero.common.MySdk;
import com.fenvero.common.manager.ThreadPoolManager;
import com.fenvero.common.utils.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class BizRetainEventRequest {
    private static final String TAG = "BizRetainEventRequest";
    /**
     * Retries made so far; reset to 0 when retries run out. RetainManager2 builds a new instance
     * per event, so there it counts one event's retries.
     */
    private int requestFrequency = 0;

    /**
     * Copies the base config into a flat JSON object. Errors are logged rather than thrown, so a
     * missing config yields an empty object, and a failing put leaves only the fields added before
     * it.
     */
    public JSONObject getBase() {
        JSONObject base = new JSONObject();
        try {
            if (null == MySdk.getInstance().getBaseConfig()) {
                Log.e(TAG, "MySdk is not init");
                throw new Exception("MySdk is not init");
            } else {
                Log.e(TAG, MySdk.getInstance().getBaseConfig().checkEmpty());
            }
            base.put("sha1", MySdk.getInstance().getBaseConfig().getSha1());
            base.put("df", MySdk.getInstance().getBaseConfig().getDf());
            base.put("userid", MySdk.getInstance().getBaseConfig().getUserid());
            base.put("sid", MySdk.getInstance().getBaseConfig().getSid());
            base.put("deviceid", MySdk.getInstance().getBaseConfig().getDeviceid());
            base.put("osid", MySdk.getInstance().getBaseConfig().getOsid());
            base.put("lg", MySdk.getInstance().getBaseConfig().getLg());
            base.put("version", MySdk.getInstance().getBaseConfig().getVersion());
            base.put("ua", MySdk.getInstance().getBaseConfig().getUa());
            base.put("model", MySdk.getInstance().getBaseConfig().getUa());
            base.put("ap", "wifi");
            base.put("appid", MySdk.getInstance().getBaseConfig().getAppid());
            base.put("uag", MySdk.getInstance().getBaseConfig().getUag());
            base.put("imei", MySdk.getInstance().getBaseConfig().getImei());
            base.put("oaid", MySdk.getInstance().getBaseConfig().getOaid());
            base.put("oaidmd5", MySdk.getInstance().getBaseConfig().getOaidmd5());
            base.put("androidid", MySdk.getInstance().getBaseConfig().getAndroidid());
            base.put("androididmd5", MySdk.getInstance().getBaseConfig().getAndroididmd5());
            base.put("ip", MySdk.getInstance().getBaseConfig().getIp());
            base.put("idfa", MySdk.getInstance().getBaseConfig().getIdfa());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return base;
    }

    /**
     * activation_time is read only for ACTIVE and KEEP, retain_time only for KEEP, and value is
     * added only when non-empty. The method returns at once; the listener runs later on a pool
     * thread.
     */
    public void requestUnifyEvent(RetainManager2.EventType eventType, String value, String activation_time, String retain_time, BizRetainEventListener listener) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String strUrl = MySdk.getInstance().getBaseConfig().getAdUrl();
                    URL url = new URL(strUrl);

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("cmd", "eventCall");
                    jsonBody.put("appid", MySdk.getInstance().getBaseConfig().getAppid());
                    // getBase runs inside the task, so each retry re-reads the config.
                    jsonBody.put("base", getBase());

                    JSONObject vendor = new JSONObject();
                    JSONObject event = new JSONObject();

                    // vendor里面的参数
                    vendor.put("trackid", MySdk.getInstance().getBaseConfig().getTrackId());

                    // event里面的参数
                    event.put("type", eventType.getType());
                    if (StringUtil.isNotEmpty(value)) {
                        event.put("value", value);
                    }

                    // Order fields come from the shared base config, so requestPayOrder sets them
                    // before sending; a PAY event sends whatever values the config holds.
                    if (eventType == RetainManager2.EventType.PAY || eventType == RetainManager2.EventType.PAY_ORDER) {
                        event.put("out_trade_no", MySdk.getInstance().getBaseConfig().getOut_trade_no());
                        event.put("product_id", MySdk.getInstance().getBaseConfig().getProduct_id());
                    }

                    if (eventType == RetainManager2.EventType.ACTIVE) {
                        event.put("activation_time", activation_time);
                    }

                    if (eventType == RetainManager2.EventType.KEEP) {
                        event.put("activation_time", activation_time);
                        event.put("retain_time", retain_time);
                    }

                    jsonBody.put("vendor", vendor);
                    jsonBody.put("event", event);

                    Log.d(TAG, strUrl);
                    Log.d(TAG, jsonBody.toString());

                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(20000);
                    con.setRequestMethod("POST");//设置请求方法
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setRequestProperty("Content-Type", "application/json;charset=utf-8");

                    String content = jsonBody.toString();
                    /*** 写入json的数据 ***/
                    DataOutputStream out2 = new DataOutputStream(con.getOutputStream());
                    out2.write(content.getBytes("utf8"));
                    out2.flush();
                    out2.close();

                    // getInputStream throws an IOException for HTTP error statuses, which goes to
                    // the retry path.
                    InputStream inputStream = con.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    String result = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result = result + line;
                    }
                    Log.d(TAG, result);
                    JSONObject jsonObj = new JSONObject(result);
                    // getString throws when status or descinfo is absent, so a malformed reply is
                    // retried instead of reaching onFailed.
                    String status = jsonObj.getString("status");
                    if (!StringUtil.isEmpty(status)) {
                        listener.onSuccess(result);
                    } else {
                        if (status.equals("100027")) {
                            listener.onFailed("请检查权限或升级版本");
                        } else {
                            listener.onFailed(jsonObj.getString("descinfo"));
                        }
                    }
                } catch (Exception e) {
                    try {
                        // With getRequestRetryTimes 3 the counter goes 0, 1, 2, 3 over three
                        // resubmissions, each a new pool task, so four attempts run before
                        // onFailed gets the last exception message. An exception thrown by a
                        // listener callback inside the try also lands here.
                        if (MySdk.getInstance().getBaseConfig().getRequestRetryTimes() > requestFrequency) {
                            requestFrequency++;
                            requestUnifyEvent(eventType, value, activation_time, retain_time, listener);
                        } else {
                            requestFrequency = 0;
                            listener.onFailed(e.getMessage());
                        }
                    } catch (Exception ex) {
                        // Reached when the retry check itself fails, for example with no base
                        // config, so the listener still hears of the failure.
                        listener.onFailed(ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Both callbacks run on the pool thread that made the request, not on the caller's thread.
     */
    public interface BizRetainEventListener {
        void onFailed(String msg);

        void onSuccess(String msg);
    }
}
