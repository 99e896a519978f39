/*
 * Bitmap helpers for decoding, measuring, compressing and saving images. Every decode* method
 * reads its source (content URI, raw resource or byte array) fully into bytes and then calls
 * decodeBitmapFromBytes. That method makes a bounds-only pass, picks a power-of-two sample size
 * with calculateInSampleSize and decodes as ARGB_8888; it returns null on empty input or when
 * memory runs out. compress lowers JPEG quality step by step to fit a byte budget. The save
 * methods copy a cached or downloaded image, or a byte buffer, to a path from getShareImagePath,
 * and generateImageFromView renders a view off-screen into JPEG bytes.
 */
package com.melverio.android.rourou.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageUtils {
    public static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /**
     * Picks the byte count by platform check: getAllocationByteCount on the newest branch,
     * getByteCount on the middle one, and rowBytes times height otherwise. A null bitmap throws
     * NullPointerException with a message before any branch is reached.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap不能为空");
        }

        return SysUtils.hasKitKat() ? bitmap.getAllocationByteCount() : SysUtils.hasHoneycombMR1() ? bitmap.getByteCount()
                : bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Returns null without decoding when the URI's path is not an existing file. Otherwise the
     * image is decoded at full size, with no sampling, and passed to compress(Bitmap, int); a
     * decode that yields null also gives null.
     */
    public static byte[] compress(Context context, Uri uri, int maxSize) throws FileNotFoundException {
        if (uri == null) {
            throw new NullPointerException("uri不能为空");
        }

        File file = new File(uri.getPath());

        if (file.exists()) {
            Bitmap bitmap = decodeBitmapFromUri(context, uri);

            if (bitmap != null) {
                return compress(bitmap, maxSize);
            }
        }

        return null;
    }

    public static byte[] compress(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap不能为空");
        }

        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The first attempt is at quality 100. The loop below re-encodes the original bitmap each
        // time, never the previous JPEG, so losses do not add up.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // 质量不能低于0
        while (baos.toByteArray().length > maxSize && quality > 0) {
            // Quality drops by 10 each round, so there are at most 10 more encodings (90 down to
            // 0). Example: if quality 100 gives 300 KB against a 100 KB maxSize and quality 60
            // gives 95 KB, the quality-60 bytes are returned. If even quality 0 is too large,
            // those bytes are returned anyway, over budget.
            quality -= 10;
            // reset empties the stream so each round measures only the new encoding.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        return baos.toByteArray();
    }

    public static byte[] compressPostTextImage(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap不能为空");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量100，不按maxSize压缩

        return baos.toByteArray();
    }

    /**
     * Returns 1 (no sampling) when either requested dimension is 0 or less, which the two-argument
     * decode overloads cause by passing -1. Otherwise it starts at 2 for landscape bounds and
     * doubles while both halved dimensions, divided by the factor, still exceed the request.
     * Example: a portrait 3000×4000 image with a 1000×1000 request starts at 1. Halves 2000 and
     * 1500 both exceed 1000, so the factor becomes 2; 2000/2 = 1000 is not above 1000, so 2 is
     * returned. A landscape image gets at least 2 even when it is smaller than the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0) {
            if (height < width) {
                inSampleSize = 2;
            }

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * Null bytes return null at once, and empty arrays return null one level down. context is used
     * only for the null check.
     */
    public static Bitmap decodeSampledBitmapFromBytes(Context context, byte[] bytes, int reqWidth, int reqHeight) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }

        return bytes == null ? null : decodeBitmapFromBytes(context, bytes, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }

        if (uri == null) {
            return null;
        }

        // A FileNotFoundException from openInputStream reaches the caller. A read failure is only
        // logged, which leaves bytes null, so the method returns null.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        byte[] bytes = null;

        try {
            bytes = ByteUtils.getBytes(inputStream);
        } catch (IOException e) {
            LogUtils.e(context, TAG, "字节流转换异常", e);
        } finally {
            // The stream is closed even after a read failure. A close error is logged and does not
            // change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e(context, TAG, "输入流关闭异常", e);
                }
            }
        }

        return decodeBitmapFromBytes(context, bytes, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) throws FileNotFoundException {
        return decodeBitmapFromUri(context, uri, -1, -1);
    }

    public static Bitmap decodeBitmapFromRes(Context context, int resId, int reqWidth, int reqHeight) {
        // Reads the whole raw resource into memory before decoding; a read failure is logged and
        // the method returns null.
        InputStream inputStream = context.getResources().openRawResource(resId);
        byte[] bytes = null;

        try {
            bytes = ByteUtils.getBytes(inputStream);
        } catch (IOException e) {
            LogUtils.e(context, TAG, "字节流转换异常", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.e(context, TAG, "输入流关闭异常", e);
            }
        }

        return decodeBitmapFromBytes(context, bytes, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapFromRes(Context context, int resId) {
        return decodeBitmapFromRes(context, resId, -1, -1);
    }

    public static Bitmap decodeBitmapFromBytes(Context context, byte[] bytes, int reqWidth, int reqHeight) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // ARGB_8888 uses 4 bytes per pixel, so a 2000×1500 image sampled by 2 needs 1000×750×4 =
        // 3,000,000 bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = null;
        try {
            // An OutOfMemoryError is swallowed and shows up only as a null return, the same as
            // undecodable bytes.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError ignore) {
        }

        return bitmap;
    }

    public static String save(@NonNull String url, @NonNull String fileName) throws IOException {
        String bitmapPath = getShareImagePath(fileName);
        InputStream inputStream = null;
        // Uses the ImageLoader disk-cache copy when one exists, otherwise opens a fresh download
        // stream. The path is returned even if no stream was obtained, in which case no file is
        // written.
        File imageFile = ImageLoader.getInstance().getDiskCache().get(url);
        if (imageFile != null && imageFile.exists()) {
            inputStream = new FileInputStream(imageFile);
        } else {
            ImageDownloader downloader = new BaseImageDownloader(RootApp.getContext());
            inputStream = downloader.getStream(url, null);
        }

        if (inputStream != null) {
            try {
                // The nested finally blocks close the output file first and then the input stream,
                // even when copying fails. Any file already at the target path is overwritten.
                OutputStream imageOutputStream = new FileOutputStream(bitmapPath);
                try {
                    IoUtils.copyStream(inputStream, imageOutputStream, null);
                } finally {
                    imageOutputStream.close();
                }
            } finally {
                inputStream.close();
            }
        }

        return bitmapPath;
    }

    /**
     * Copies and closes the same way as save, with the caller's bytes as the source; an existing
     * file of that name is replaced.
     */
    public static String saveShareImage(@NonNull byte[] buffer, @NonNull String fileName) throws IOException {
        String bitmapPath = getShareImagePath(fileName);
        InputStream inputStream = new ByteArrayInputStream(buffer);
        try {
            OutputStream imageOutputStream = new FileOutputStream(bitmapPath);
            try {
                IoUtils.copyStream(inputStream, imageOutputStream, null);
            } finally {
                imageOutputStream.close();
            }
        } finally {
            inputStream.close();
        }

        return bitmapPath;
    }

    public static String getShareImagePath(String fileName) {
        //获得分享图片存储路径
        StringBuilder sbDirPath = new StringBuilder();
        // Builds external storage/DCIM/肉肉, asks FileUtils to create it on every call, then appends
        // fileName as given, with no extension added.
        sbDirPath.append(Environment.getExternalStorageDirectory().getPath());
        sbDirPath.append(File.separator);
        sbDirPath.append("DCIM");
        sbDirPath.append(File.separator);
        sbDirPath.append("肉肉");
        FileUtils.createDir(sbDirPath.toString());

        StringBuilder sbFilePath = new StringBuilder(sbDirPath.toString());
        sbFilePath.append(File.separator);
        sbFilePath.append(fileName);

        return sbFilePath.toString();
    }

    /**
     * 对Bitmap进行缩放
     *
     * @param source 原图的bitmap对象
     * @param zoom   缩放比例
     */
    public static Bitmap scaleBitmap(Bitmap source, float zoom) {
        Matrix matrix = new Matrix();
        matrix.postScale(zoom, zoom);
        // Width and height are both multiplied by zoom, with filtering on; for example, 200×100 at
        // 0.5 gives 100×50. A null source fails at getWidth.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * width and height are in dp and are converted with DimenUtils.dp2px, then forced with EXACTLY
     * specs so the measured size does not depend on a parent. The drawing cache belongs to the
     * view, so it is copied before use; if no cache is produced, a fixed drawable is encoded
     * instead. Only the copy or the fallback is recycled after encoding at JPEG quality 100, and
     * the drawing cache stays enabled on the view.
     */
    public static byte[] generateImageFromView(Context context, View view, int width, int height) {
        // 打开图像缓存
        view.setDrawingCacheEnabled(true);
        // 设置需要转成图片的view的大小
        view.measure(
                View.MeasureSpec.makeMeasureSpec(DimenUtils.dp2px(context, width),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DimenUtils.dp2px(context, height),
                        View.MeasureSpec.EXACTLY));
        // 布局view并生成绘图缓存
        view.layout(0, 0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap cacheBitmap = view.getDrawingCache();
        Bitmap targetBitmap;

        if (cacheBitmap != null) {
            targetBitmap = Bitmap.createBitmap(cacheBitmap);
        } else {
            targetBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rourou_two_dimension);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            return baos.toByteArray();
        } finally {
            targetBitmap.recycle();
        }
    }
}
