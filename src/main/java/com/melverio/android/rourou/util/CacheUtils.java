/*
 * Works out cache sizes and cache directories for the app. getVideoCacheDir builds on
 * getAppCacheDir, which picks either the internal cache or getExternalCacheDir depending on the
 * state of external storage. Only getVideoCacheDir creates the directory it returns.
 */
package com.melverio.android.rourou.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 缓存工具
 * 提供与缓存相关的方法
 */
public final class CacheUtils {

    private CacheUtils() {

    }

    //视频缓存文件路径
    public static final String VIDEO_CACHE = "video";

    //默认磁盘缓存大小
    private static final int DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * 获取默认内存缓存大小
     *
     * @param context 上下文对象
     * @return 默认内存缓存大小(KB)
     */
    public static int getMemCacheSize(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        // maxMemory is in bytes, so this is in KB, and one eighth of it is returned: a 256 MB heap
        // gives 262144 KB / 8 = 32768 KB.
        final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        return (int) (maxMemory / 8);
    }

    /**
     * 获取默认磁盘缓存大小
     *
     * @param context 上下文对象
     * @return 默认磁盘缓存大小(字节)
     */
    public static int getDiskCacheSize(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        // A fixed 50 MB (52428800 bytes); the context is only checked for null.
        return DEFAULT_DISK_CACHE_SIZE;
    }

    /**
     * 获取默认的外部缓存路径
     *
     * @param context 上下文对象
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (SysUtils.hasFroyo()) {
            File file = context.getExternalCacheDir();
            // Context.getExternalCacheDir returns null when shared storage is unavailable, so the
            // path is then built by hand under the external storage root and is not created.
            if (file != null) {
                return file;
            }
        }
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);

    }

    /**
     * 获取应用缓存目录
     * 如果外部存储未挂载且可移动，则返回内部磁盘的缓存目录
     * 否则返回外部存储的缓存目录
     *
     * @param context 上下文对象
     * @return 缓存目录
     */
    public static File getAppCacheDir(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        // The internal cache is used only when external storage is not mounted and FileUtils
        // reports it as removable; in every other case, including unmounted non-removable storage,
        // the external path is returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && FileUtils.isExternalStorageRemovable()) {
            return context.getCacheDir();
        } else {
            return getExternalCacheDir(context);
        }
    }

    /**
     * 获取应用缓存目录下指定名称的路径
     *
     * @param context      上下文对象
     * @param uniqueName 唯一标识名称
     * @return 缓存路径
     */
    public static File getAppCacheDir(Context context, String uniqueName) {
        File file = getAppCacheDir(context);
        // The name is appended to the directory path with the platform separator; the directory is
        // not created here.
        String cachePath = file + File.separator + uniqueName;
        return new File(cachePath);
    }

    /**
     * 获取视频缓存目录
     *
     * @param context 上下文对象
     * @return 视频缓存目录
     */
    public static File getVideoCacheDir(Context context) {
        File file = CacheUtils.getAppCacheDir(context, VIDEO_CACHE);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the returned directory may still not exist.
            file.mkdirs();
        }
        return file;
    }
}
