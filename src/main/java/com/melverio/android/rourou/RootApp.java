/*
 * Stores the application context and a main-thread Handler in static fields when the process
 * starts. It then sets up crash handling, the image loader, analytics, and the chat and store
 * SDKs, in that order. The static getters give these two objects to code that has no Context of
 * its own, and they return null until onCreate has run.
 */
package com.melverio.android.rourou;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMChat;
import com.melverio.android.rourou.app.ActivityCrashHandler;
import com.melverio.android.rourou.app.AppCrashHandler;
import com.melverio.android.rourou.constant.Configs;
import com.melverio.android.rourou.net.ServerAddress;
import com.melverio.android.rourou.util.CacheUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用程序: 提供全局的 Context 和主线程 Handler, 并完成全局初始化(崩溃处理、图片加载、统计、SDK)
 */
public class RootApp extends Application {

    /* 有赞商城页面的 User-Agent 标识 */
    private static final String YOUZAN_USER_AGENT = "rourou";

    /**
     * Application context set in onCreate, so it outlives any Activity; every init step below
     * reads it, which is why it is assigned before them.
     */
    private static Context sContext;

    /**
     * Bound to the main Looper, so runnables posted through getHandler run on the UI thread
     * whatever thread posts them.
     */
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());

        initCrashHandler();
        initImageLoader();
        initAnalytics();
        initSdks();
    }

    /**
     * 崩溃处理: 发布版上报后退出, 开发版在 CrashActivity 中显示异常信息
     */
    private void initCrashHandler() {
        // Which crash handler is built depends only on the release flag; the instance is not kept
        // anywhere.
        if (Configs.Apk.RELEASE) {
            new AppCrashHandler(sContext);
        } else {
            new ActivityCrashHandler(sContext);
        }
    }

    /**
     * Universal Image Loader: 内存缓存为堆的 1/8, 磁盘缓存 50M
     */
    private void initImageLoader() {
        // The builder takes memory size in bytes, so the helper's value is multiplied by 1024;
        // LIFO order loads the most recently requested images first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(sContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(CacheUtils.getMemCacheSize(sContext) * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(CacheUtils.getDiskCacheSize(sContext))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(UilUtils.genDisplayImagesOptions())
                // images are fetched where net/ServerAddress points, as every other request is
                .imageDownloader(new BaseImageDownloader(sContext) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Only network loads reach this method; each URI goes through
                        // ServerAddress.route before the default download.
                        return super.getStreamFromNetwork(ServerAddress.route(imageUri), extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 友盟统计: 页面由各页面的 onPageStart/onPageEnd 统计, 不用 Activity 自动统计
     */
    private void initAnalytics() {
        MobclickAgent.setDebugMode(!Configs.Apk.RELEASE);
        MobclickAgent.openActivityDurationTrack(false);
        // Turns off the analytics library's own uncaught-exception capture, leaving crashes to the
        // handler set up in initCrashHandler.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * 聊天与商城 SDK
     */
    private void initSdks() {
        EMChat.getInstance().init(sContext);
        EMChat.getInstance().setDebugMode(!Configs.Apk.RELEASE);
        YouzanSDK.init(sContext, YOUZAN_USER_AGENT);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }
}
