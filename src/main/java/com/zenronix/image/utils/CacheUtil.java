/*
 * Both public methods walk the same two folders from cacheDirs. getCacheSize sums file lengths
 * recursively and formats the total; clearCache deletes each child tree from the bottom up. A
 * missing external cache folder comes back as null, and both paths skip it.
 */
package com.zenronix.image.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and empties the app's internal and external cache folders; the folders themselves stay.
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir can return null, e.g. when shared storage is not mounted.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so its length is counted. A folder adds only
        // the sizes of its children.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        // Children are deleted first because File.delete fails on a folder that is not empty.
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    // "0Byte", "512Byte", "1.5KB", "2.0MB", "1.2GB"
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // For example, 1,572,864 bytes gives 1536.0 KB, then 1.5 MB. GB is the largest unit, so
        // 2048 GB stays "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
