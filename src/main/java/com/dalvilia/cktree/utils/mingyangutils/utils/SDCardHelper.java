/*
 * Finds the root of a mounted secondary storage volume and remembers it in static state.
 * getSecondStorageDirectory falls back to the primary root until detectSecondStorage finds one.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardHelper {

    private static String secondStorage;

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Looks for a removable volume next to the primary one; keeps the primary root when none.
     */
    public static void detectSecondStorage(Context context) {
        // Cleared first, so a volume that has gone since the last call is no longer reported.
        secondStorage = null;
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary volume, so the search starts at 1. Entries may be null when a
        // volume is unavailable.
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                continue;
            }
            // The app dir is <volume>/Android/data/<pkg>/files; keep the volume root.
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            // Example: "/storage/X/Android/data/p/files" keeps "/storage/X"; a path without that
            // marker is kept whole.
            secondStorage = index > 0 ? path.substring(0, index) : path;
            return;
        }
    }

    public static String getSecondStorageDirectory() {
        return secondStorage != null ? secondStorage : getExternalStorageDirectory();
    }
}
