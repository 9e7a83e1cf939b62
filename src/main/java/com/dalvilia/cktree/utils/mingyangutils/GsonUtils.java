/*
 * Converts between JSON text and objects with one Gson instance built in the static initializer,
 * and reads and writes whole UTF-8 text files. Every converter returns null instead of throwing
 * when Gson reports a syntax error, and logs the error under TAG. The file helpers work as a pair:
 * saveJsonToFile replaces a file with a string, and readJsonFromFile returns a file's contents as
 * one string with line breaks removed.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * json<-->bean map转换,集合转换,文件读取
 *
 * GsonUtils.JsonToMaps
 * GsonUtils.jsonToListMaps
 */
public class GsonUtils {

    private static final String TAG = "GsonUtils";

    /**
     * Set once in the static block; buildGson always returns a new instance, so the converters'
     * null checks always pass.
     */
    private static Gson gson = null;
    private static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    static {
        if (gson == null) {
            gson = buildGson();
        }
    }

    private GsonUtils() {

    }

    /**
     * Public, so callers can get a separate default Gson; it is not the shared instance.
     */
    public static Gson buildGson() {
        return new Gson();
    }


    /**
     * 将json转成特定的cls的对象
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        T t = null;
        if (gson != null) {
            try {
                // Gson returns null for null input; only JsonSyntaxException is caught, so other
                // runtime failures reach the caller.
                t = gson.fromJson(json, cls);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "Json cast Bean Json format exception:" + e);
            }
        }
        return t;
    }

    /**
     * 转成list
     */
    public static <T> List<Map<String, T>> jsonToListMaps(String json) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            try {
                // The anonymous TypeToken subclass captures the full generic list type for Gson; a
                // top-level value that isn't an array fails with JsonSyntaxException and yields
                // null.
                list = gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "Json cast List Json format exception:" + e);
            }
        }
        return list;
    }

    /**
     * 转成map的
     */
    public static <T> Map<String, T> JsonToMaps(String json) {
        Map<String, T> maps = null;
        if (gson != null) {
            try {
                // Same pattern as the list version but for a single JSON object; a top-level array
                // yields null.
                maps = gson.fromJson(json, new TypeToken<Map<String, T>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "Json cast Map Json format exception:" + e);

            }
        }
        return maps;
    }

    /**
     * obj序列化变字符串
     */
    public static String beanToJson(Object obj) {
        String json = null;
        if (gson != null) {
            try {
                // beanToJson(null) gives the text null, and a caught syntax exception is ignored
                // without logging.
                json = gson.toJson(obj);
            } catch (JsonSyntaxException e) {
            }
        }
        return json;
    }


    /**
     * 读取文件中的字符串,UTF-8
     * @param filePath 文件路径
     * @return return 文件内容
     */
    public static String readJsonFromFile(String filePath) {
        StringBuffer strResult = new StringBuffer();
        // A null or empty path returns an empty string without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return strResult.toString();
        }
        // try-with-resources closes the reader and its underlying stream on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and nothing adds them back, so a file holding
                // {, "a":1 and } on three lines comes back as {"a":1}.
                strResult.append(line);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "readStrFromFile FileNotFoundException");
        } catch (IOException e) {
            Log.e(TAG, "readStrFromFile IOException");
        }
        // A missing file gives an empty string; an IOException part way through returns the lines
        // appended before it.
        return strResult.toString();
    }

    /**
     * 将字符串保存为文件
     * @param str 字符串
     * @param filePath 文件路径
     */
    public static File saveJsonToFile(String str, String filePath) {
        // The same File is returned on every path, including invalid input and failures, so
        // callers must check the file itself to learn whether the write happened.
        File file = new File(filePath);

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "saveStrToFile param invalid");
            return file;
        }

        // An existing file is deleted first, so a failed write below leaves no old content behind;
        // if deletion fails, nothing is written.
        if (file != null && file.exists()) {
            boolean status = file.delete();
            if (!status) {
                Log.e(TAG, "file exist but delete fail");
                return file;
            }
        }

        FileOutputStream outStream;
        FileChannel fc = null;
        try {
            // Opening the stream creates the file; FileNotFoundException here covers a missing
            // parent directory or a path that can't be written.
            outStream = new FileOutputStream(filePath);
            fc = outStream.getChannel();

            // Encoded as UTF-8 to match readJsonFromFile.
            fc.write(ByteBuffer.wrap(str.getBytes(StandardCharsets.UTF_8)));

            fc.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveStrToFile FileNotFoundException");
        } catch (IOException e) {
            Log.e(TAG, "saveStrToFile IOException");
        }
        return file;
    }
}
