/*
 * Builds Universal Image Loader display options. Both network variants start from networkBuilder,
 * which caches in memory and on disk, and the two-argument variant adds placeholder images. Local
 * files get the same decoding settings with memory caching only. Each call makes a new builder and
 * options object.
 */
package com.melverio.android.rourou.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader 显示选项
 */
public final class UilUtils {

    private UilUtils() {
    }

    /**
     * 网络图片的显示选项: 内存与磁盘缓存, 无占位图
     */
    public static DisplayImageOptions genDisplayImagesOptions() {
        return networkBuilder().build();
    }

    /**
     * 网络图片的显示选项: 内存与磁盘缓存, 带占位图
     *
     * @param loadingResId 加载中显示的图片
     * @param failResId    地址为空或加载失败时显示的图片
     */
    public static DisplayImageOptions genDisplayImagesOptions(int loadingResId, int failResId) {
        return networkBuilder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(failResId)
                .showImageOnFail(failResId)
                .build();
    }

    /**
     * 本地图片(file://)的显示选项: 只用内存缓存, 文件本身就在磁盘上
     */
    public static DisplayImageOptions getLocalImagesOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    private static DisplayImageOptions.Builder networkBuilder() {
        // considerExifParams applies the photo's EXIF orientation, and IN_SAMPLE_POWER_OF_2
        // decodes the image downscaled by a power-of-two factor.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }
}
