/*
 * Measures and empties the app's cache directories. getCacheSize adds the external cache's size to
 * the internal one's only while external storage is mounted. Each clean method removes the
 * contents of one directory. Both walk the tree recursively through getFolderSize and
 * deleteFilesIn, which treat a null or missing directory as empty.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存的统计与清除 (内部缓存目录和外部缓存目录)
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * 内部与外部缓存目录的总字节数
     */
    public static long getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 清除外部存储上的 Android/data/包名/cache 下的内容
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * Sums file lengths depth first. For example, a directory holding a 100-byte file and a
     * subdirectory with a 50-byte file gives 150. listFiles answers null when a directory cannot
     * be listed, and that counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what the directory holds, keeping the directory itself.
     */
    private static void deleteFilesIn(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subdirectory is emptied first because File.delete does not remove a directory
                // that still has contents.
                if (child.isDirectory()) {
                    deleteFilesIn(child);
                }
                child.delete();
            }
        }
    }
}
