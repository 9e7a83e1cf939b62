/*
 * Static helpers for existence checks, whole-file UTF-8 reads and writes, directory creation and
 * extension parsing. Read and write errors are absorbed rather than thrown.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readFileData(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file length at open time. If the file shrinks meanwhile, the loop
            // ends early and only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so this loops until the buffer is full
            // or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes data as UTF-8, creating parent dirs; appends when append is true.
     */
    public static void saveFile(String path, String data, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            // Null data writes zero bytes. Without append that empties the file; with append the
            // file is left as it was.
            out.write(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the path already exists, or when mkdirs created every missing level.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Text after the last dot of the name, e.g. "a/b.png" gives "png"; "" when there is none.
     */
    public static String getExtensionName(String path) {
        if (path == null) return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Examples: "a.b.txt" gives "txt", and "name." gives "" because the dot is the last
        // character. "dir.v2/file" gives "" because only the file name is searched.
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }
}
