/*
 * Static file helpers on java.io: a folder check, a byte-for-byte copy that first creates the
 * target's missing parent folders, and a recursive emptying of a folder.
 */
package com.fenvero.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean isExistFolder(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams close even when a read or write fails; an existing target is overwritten,
        // and the copy moves 8 KB at a time.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Deletes everything inside the folder at path; the folder itself stays.
     */
    public static void delAllFile(String path) {
        if (path == null) return;
        File[] children = new File(path).listFiles();
        // listFiles gives null when path is not a folder or cannot be read, so nothing is deleted
        // then.
        if (children == null) return;
        for (File child : children) {
            // A subfolder is emptied first because File.delete fails on a folder that still has
            // entries.
            if (child.isDirectory()) {
                delAllFile(child.getAbsolutePath());
            }
            child.delete();
        }
    }
}
