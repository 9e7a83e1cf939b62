/*
 * Reads install-attribution data for a package from two app-market content providers. getTrackId
 * queries one provider for a row keyed by package name and returns its track id unless the
 * recorded download start is more than 30 days old. readChannel returns a channel string cached in
 * private shared preferences, and only on a cache miss asks a second provider through
 * ContentResolver.call, caching the value when the reply reports success. read and save are the
 * two halves of that cache and share one preferences file and key.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    /**
     * The package name is passed as the only selection argument, with no projection or selection
     * string, so the provider decides which row comes back.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column positions in the first returned row; the column-count check against INDEX_TRACKID
     * ensures both indexes exist before they are read.
     */
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;

    public static String getTrackId(Context context, String pkgName) {
        Uri uri = Uri.parse(PROVIDER_URI);
        String trackid = null;
        String[] args = new String[] {pkgName};
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(uri, null, null, args, null);
            if (cur != null) {
                // Only the first row is read; if it can't be read or column 3 isn't a decimal
                // long, the exception is swallowed below and null is returned.
                cur.moveToFirst();
                if (cur.getColumnCount() > INDEX_TRACKID) {
                    long start = Long.parseLong(cur.getString(INDEX_START_DOWNLOAD_TIME));
                    long now = System.currentTimeMillis() / 1000;
                    // Both sides are in seconds, since the current time is divided by 1000. The
                    // limit is 30*24*3600 = 2,592,000 s, so a start 2,600,000 s ago yields ""
                    // while one 2,500,000 s ago returns the id.
                    long diff = now - start;
                    // Track ids older than 30 days are discarded
                    if (diff > 30*24*3600) {
                        // An empty string, not null, marks an expired id, so callers can tell it
                        // apart from a missing row or a failed read.
                        return "";
                    }
                    trackid = cur.getString(INDEX_TRACKID);
                }
            }
        } catch (Exception e) {
            // no-op
        } finally {
            // Runs on every path, including the early return above, because finally executes
            // before the method exits.
            if (cur != null) {
                cur.close();
            }
        }
        if (!TextUtils.isEmpty(trackid)) {
            try {
                JSONObject json = new JSONObject(trackid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return trackid;
    }

    /**
     * Cache lookup that returns null when nothing has been saved yet; readChannel treats that like
     * an empty value.
     */
    private static String read(final Context context) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences("com.bbk.appstore_install_referrer", Context.MODE_PRIVATE);
        return sharedPreferences.getString("channel", null);
    }

    public static String readChannel(final Context context, final String packageName) {
        String value = read(context);
        // The provider is asked only when the cache is empty, so once a successful value is saved,
        // later calls never reach it.
        if (TextUtils.isEmpty(value)) {
            try {
                Uri PROVIDER_CHANNEL_URI = Uri.parse("content://com.bbk.appstore.provider.appstatus");
                Bundle inBundle = new Bundle();
                inBundle.putString("package_name", packageName);
                ContentResolver contentResolver = context.getContentResolver();
                // Calls the provider's read_channel method with the package name; a null reply
                // leaves value as the cached null or empty string.
                Bundle outBundle = contentResolver.call(PROVIDER_CHANNEL_URI,
                        "read_channel", null, inBundle);
                if (outBundle != null) {
                    String channelStr = outBundle.getString("channelValue");
                    Log.i("channel", "channelValue:" + channelStr);
                    JSONObject channelInfo = new JSONObject(channelStr);
                    // optInt gives 0 when code is missing or not a number, so a reply without a
                    // code counts as success.
                    if (channelInfo.optInt("code") == 0) {
                        value = channelInfo.optString("value");
                        save(context, value);
                        Log.i("appInfo", "value:" + value);
                    } else {
                        // On a non-zero code the message text becomes the return value but is not
                        // cached, so the next call asks the provider again.
                        value = channelInfo.optString("message");
                        Log.i("appInfo", "message:" + value);
                    }
                }
            } catch (final Exception e) {
                // A missing or malformed channelValue ends up here, and value keeps the cached
                // result it held before.
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Writes the same file and key that read uses; apply updates the in-memory copy at once and
     * writes to disk asynchronously.
     */
    private static void save(final Context context, final String value) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences("com.bbk.appstore_install_referrer", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("channel", value);
        editor.apply();
    }
}
