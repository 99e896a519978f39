/*
 * Caches videos as files in the app's video cache directory, each file named by Md5Utils.getMD5 of
 * its url. getVideoFromLocal returns a finished file whose size matches the expected length.
 * download queues a DownloadTask on the download thread pool unless one for that url is already
 * registered in mDownloadTasks. The task copies the HTTP body into the file and posts the
 * listener's result through RootApp.getHandler(). The task map is shared by download, cancel,
 * cancelAll and each task's cleanup, and all of them touch it under the singleton's monitor.
 */
package com.melverio.android.rourou.manager;

import com.melverio.android.rourou.net.ServerAddress;
import android.content.Context;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.util.CacheUtils;
import com.melverio.android.rourou.util.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Video管理类
 */
public class VideoManager {

    /**
     * 下载的监听回调
     */
    public interface OnDownloadListener {

        /**
         * 下载成功后回调
         *
         * @param file 下载的Video文件
         */
        void onSuccess(File file);

        /**
         * 下载失败后回调
         */
        void onFailed();
    }

    private static VideoManager mVideoManager;

    /**
     * Pending downloads keyed by url. A url has at most one entry, and the task removes its own
     * entry when it ends.
     */
    private Map<String, Runnable> mDownloadTasks = new LinkedHashMap<>();

    private VideoManager() {

    }

    public static VideoManager getInstance() {
        if (mVideoManager == null) {
            synchronized (VideoManager.class) {
                if (mVideoManager == null) {
                    mVideoManager = new VideoManager();
                }
            }
        }
        return mVideoManager;
    }

    /**
     * 从本地获取视频
     *
     * @param url 视频url
     * @return 本地视频文件
     */
    public File getVideoFromLocal(String url, long videoFileLength) {
        String fileName = Md5Utils.getMD5(url);
        File videoCacheDir = CacheUtils.getVideoCacheDir(RootApp.getContext());
        File videoFile = new File(videoCacheDir, fileName);
        File cachedFile = null;
        // Only a file whose size equals videoFileLength counts as cached. With an expected 1048576
        // bytes, a 500000-byte file falls to the next branch, is deleted and null is returned. A
        // missing file also gives null.
        if (videoFile.exists() && videoFile.length() == videoFileLength) {
            cachedFile = videoFile;
        } else if (videoFile.exists() && videoFile.length() != videoFileLength) {
            videoFile.delete();
            cachedFile = null;
        }
        return cachedFile;
    }

    public synchronized void download(String url, OnDownloadListener listener) {
        ThreadPoolProxy downloadPool = ThreadPoolManager.getDownloadThreadPool();
        // A second call for a url that is still registered is ignored, so its listener is never
        // called; only the first caller's listener hears the result.
        Runnable task = mDownloadTasks.get(url);
        if (task == null) {
            DownloadTask downloadTask = new DownloadTask(RootApp.getContext(), url, listener);
            // Execute and put both run while this method holds the monitor. The task's cleanup
            // needs the same monitor, so even a task that finishes at once can only remove its
            // entry after the put.
            downloadPool.execute(downloadTask);
            mDownloadTasks.put(url, downloadTask);
        }
    }

    public synchronized void cancel(String url) {
        Runnable task = mDownloadTasks.get(url);
        if (task != null) {
            // Dropping the entry lets a later download for this url start a new task. The old
            // task's cleanup checks identity, so it will not remove the new entry.
            mDownloadTasks.remove(url);
            ThreadPoolManager.getDownloadThreadPool().remove(task);
        }
    }

    public synchronized void cancelAll() {
        Set<String> urls = mDownloadTasks.keySet();
        List<Runnable> tasks = new ArrayList<>();
        for (String url : urls) {
            tasks.add(mDownloadTasks.get(url));
        }
        // The map's values are gathered into a list and handed to the pool together, then every
        // entry is dropped.
        ThreadPoolManager.getDownloadThreadPool().remove(tasks);
        mDownloadTasks.clear();
    }

    public class DownloadTask implements Runnable {

        private String videoUrl;

        private Context context;

        private OnDownloadListener listener;

        public DownloadTask(Context context, String videoUrl, OnDownloadListener listener) {
            this.context = context;
            this.videoUrl = videoUrl;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The target path is built the same way as in getVideoFromLocal, so a completed
            // download is what that lookup finds.
            String fileName = Md5Utils.getMD5(videoUrl);
            File videoFile = new File(CacheUtils.getVideoCacheDir(context), fileName);
            HttpURLConnection urlConnection = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(ServerAddress.route(videoUrl));
                urlConnection = (HttpURLConnection) url.openConnection();
                bis = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
                fos = new FileOutputStream(videoFile);
                bos = new BufferedOutputStream(fos, 8 * 1024);
                int c;
                // Copies one byte per call, with both sides buffered by 8 KB so most calls do not
                // touch the socket or disk.
                while ((c = bis.read()) != -1) {
                    bos.write((byte) c);
                }
                bos.flush();
                // Runs only after the whole body has been written and flushed. The callback is
                // posted through RootApp.getHandler() rather than called on the pool thread.
                if (listener != null) {
                    RootApp.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(videoFile);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is removed, so no truncated video is left in the cache.
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                if (listener != null) {
                    RootApp.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    // Each stream and the connection are closed whether the copy succeeded or
                    // failed.
                    if (bos != null) {
                        bos.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                synchronized (VideoManager.this) {
                    // Removes the entry only if it still maps to this task. If cancel already
                    // removed it and a newer download registered a new task for the url, that
                    // newer entry stays.
                    if (mDownloadTasks.get(videoUrl) == this) {
                        mDownloadTasks.remove(videoUrl);
                    }
                }
            }
        }

    }

}
