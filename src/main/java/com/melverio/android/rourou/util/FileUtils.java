/*
 * Helpers for files on device storage: creating directories, checking and deleting files, copying
 * a bundled asset out to disk, and building fixed paths or Uris for image and video files.
 * saveFile hands its writes to a shared single-thread executor, so it returns at once and writes
 * happen one after another in call order. copyFileFromAssets and saveFile both call createDir
 * before writing, and the image Uri helpers create their folder before returning a path. Theme
 * image paths are looked up in preferences by URL instead of being built from one.
 */
package com.melverio.android.rourou.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件工具类
 *
 */
public final class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Produces hyphen-separated year-month-day-hour-minute-second-millisecond stamps, so video
     * file names sort by time and differ at millisecond resolution.
     */
    private static SimpleDateFormat OUTGOING_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    /**
     * One shared worker thread keeps queued saveFile writes from running concurrently, so two
     * writes to the same file land in submission order.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private FileUtils() {
    }

    /**
     * 外部存储是否可移除
     *
     * @return 如果可移除，返回true；否则，返回false
     */
    @TargetApi(VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread the platform call is not available, so storage is assumed removable
        // and true is returned.
        if (SysUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }

        return true;
    }

    /**
     * 创建指定的文件夹
     *
     * @param dir 指定文件夹路径
     */
    public static void createDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            throw new NullPointerException("dir不能为空");
        }

        File fileDir = new File(dir);
        // mkdirs also creates missing parent folders; its boolean result is not checked, so a
        // failure surfaces only later, when a write fails.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    /**
     * 指定文件是否存在
     *
     * @param filePath 文件路径
     * @return 如果文件存在，返回true；否则，返回false
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new NullPointerException("filePath不能为空");
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 从Asset中拷贝文件
     *
     * @param context 上下文
     * @param dir     指定文件夹路径
     * @param file    文件名
     */
    public static boolean copyFileFromAssets(Context context, String dir, String file) {
        boolean isSuccess = false;

        // dir and file are concatenated with no separator, so dir must end with one: "/data/x/" +
        // "a.db" gives "/data/x/a.db".
        String filePath = dir + file;
        // An existing target is left untouched and false is returned, so false means either the
        // file was already present or the copy failed.
        if (!isFileExist(filePath)) {
            createDir(dir);
        } else {
            return isSuccess;
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getAssets().open(file);
            out = new FileOutputStream(filePath);

            // Copies in 1 KB chunks until read returns -1 at end of stream; only bytes actually
            // read are written.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            isSuccess = true;

        } catch (IOException e) {
            LogUtils.e(context, TAG, "流操作异常", e);

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.e(context, TAG, "流关闭异常", e);
            }
        }

        return isSuccess;
    }

    /**
     * 保存文件的RAW数据
     *
     * @param fileDir    文件目录
     * @param fileName   文件名
     * @param contents   文件的RAW数据
     * @param isOverride 是否覆盖文件
     */
    public static void saveFile(final String fileDir, final String fileName, final byte[] contents, final boolean isOverride) {
        if (TextUtils.isEmpty(fileDir)) {
            throw new NullPointerException("fileDir不能为空");
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName不能为空");
        }
        if (contents == null) {
            throw new NullPointerException("contents不能为空");
        }

        // The write runs later on the executor thread; I/O errors there are only logged, so the
        // caller never learns whether the save succeeded.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike copyFileFromAssets, a separator is inserted here, so fileDir should not
                // end with one.
                StringBuilder sbFilePath = new StringBuilder();
                sbFilePath.append(fileDir);
                sbFilePath.append(File.separator);
                sbFilePath.append(fileName);

                FileOutputStream fos = null;

                try {
                    createDir(fileDir);

                    File dirFile = new File(fileDir);
                    // If the directory still does not exist after createDir, nothing is written
                    // and no error is logged.
                    if (dirFile.exists()) {
                        File file = new File(sbFilePath.toString());

                        // Absent file or isOverride creates or truncates it; existing file with
                        // isOverride false appends, so saving 3 bytes twice gives 3 bytes with
                        // override and 6 without.
                        if (!file.exists() || isOverride) {
                            fos = new FileOutputStream(file);
                        } else if (!isOverride && file.exists()) {
                            fos = new FileOutputStream(file, true);
                        }
                        fos.write(contents);
                    }

                } catch (IOException e) {
                    Log.e(TAG, "无法使用文件的I/O流", e);

                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e(TAG, "无法关闭文件的I/O流", e);
                        }
                    }
                }
            }

        });
    }

    /**
     * Uri
     * 获取图片的SD卡文件路径
     */
    public static Uri getImageUri() {
        // Always the same file name in a fixed folder under external storage, so each new capture
        // replaces the previous one.
        String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "肉肉" + File.separator + "image";
        String imageFileName = "image.jpeg";

        createDir(imageDir);
        File imageFile = new File(imageDir, imageFileName);

        return Uri.fromFile(imageFile);
    }

    /**
     * Uri
     * 获取剪切图片的SD卡文件路径
     */
    public static Uri getCropImageUri() {
        String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "肉肉" + File.separator + "image";
        String imageFileName = "crop_image.jpeg";

        createDir(imageDir);
        File imageFile = new File(imageDir, imageFileName);

        return Uri.fromFile(imageFile);
    }

    /**
     * 主题图片的保存目录
     *
     * @return 主题图片的保存目录
     */
    public static String getThemeImageDir() {
        // Ends with a separator, so a file name can be appended directly.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "肉肉" + File.separator + "image" + File.separator;
    }

    /**
     * 获取主题图片的保存路径
     *
     * @param context       应用程序上下文
     * @param themeImageUrl 主题图片Url
     * @return 主题图片的保存路径
     */
    public static String getThemeImagePath(Context context, String themeImageUrl) {
        if (TextUtils.isEmpty(themeImageUrl)) {
            throw new NullPointerException("themeImageUrl不能为空");
        }

        // The preference is keyed by the image URL itself; "string_default" marks a missing entry
        // and is turned into null for the caller.
        String imagePath = PreferenceUtils.getString(context, themeImageUrl, true);
        if ("string_default".equals(imagePath)) {
            imagePath = null;
        }

        return imagePath;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static Boolean deleteFile(String filePath) {
        Boolean isDeleteSuccess = false;

        // isFileExist throws NullPointerException for a null or empty path.
        if (isFileExist(filePath)) {
            File file = new File(filePath);
            file.delete();
            // true is returned whenever the file existed; the boolean returned by delete() is not
            // consulted.
            isDeleteSuccess = true;
        }

        return isDeleteSuccess;
    }

    /**
     * 存储目录，如果不存在就新建
     *
     * @param context
     * @return 存储目录
     */
    private static File getStorageDir(Context context) {
        File myDir = new File(context.getExternalFilesDir("mounted"), "rourouVideo");
        // A failed mkdirs is only logged, so the returned directory may not exist.
        if (!myDir.exists() && !myDir.mkdirs()) {
            LogUtils.d(context, "QuPaiSDK", "Directory not created");
        }
        return myDir;
    }

    /**
     * 获取视频的保存路径
     *
     * @param context
     * @return 当前存储路径
     */
    public static String newOutgoingFilePath(Context context) {
        // A fresh timestamped .mp4 path under the app's external files folder on each call.
        String dateTimeStr = OUTGOING_DATE_FORMAT.format(new Date());
        return getStorageDir(context).getPath() + "/" + File.separator + dateTimeStr + ".mp4";
    }

}
