/*
 * Size and deletion walk file trees recursively with listFiles, which returns null for a plain
 * file or an unreadable path and so ends the recursion there.
 */
package com.minobex.aicenter.xframe.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /**
     * The external cache directory, or "" when there is none.
     */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * Size of a file or directory tree in the given unit: 1 B, 2 KB, 3 MB, 4 GB.
     */
    public static double getSize(String path, int unit) {
        // The unit picks a power of 1024, so unit 3 with 3,145,728 bytes gives 3.0.
        return length(new File(path)) / Math.pow(1024, unit - 1);
    }

    private static long length(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += length(child);
        }
        return size;
    }

    /**
     * Deletes a file or directory tree; true when nothing is left.
     */
    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a non-empty directory cannot be deleted, and a path
        // already gone also counts as success.
        return file.delete() || !file.exists();
    }
}
