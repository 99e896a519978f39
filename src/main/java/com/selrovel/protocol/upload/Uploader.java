/*
 * Public entry point that picks an upload path by Config.uploaderVersion and returns a handle used
 * later to commit a streaming upload. Version 1 delegates to UploaderV1 and the handle holds only
 * that object. The other path checks the file, builds an UpFileItem with a progress listener and
 * gives it to the UploadManager singleton, returning a handle that holds the item. commitStreaming
 * routes to whichever of the two the handle holds.
 */
package com.selrovel.protocol.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LogManager;

import java.io.File;
import java.util.Map;

import unnamed.StreamCommitListener;
import unnamed.UploadProgressListener;

public class Uploader {

    public static Logger logger = LogManager.getLogger();
    /**
     * True only for handles made by the V1 paths, whatever the upload's own streaming flag;
     * commitStreaming uses it to choose UploaderV1.
     */
    private boolean streaming;

    public static UpFileItem getItem(Uploader uploader) {
        return uploader.item;
    }
    private UpFileItem item;
    private UploaderV1 uploaderV1;

    public Uploader(UpFileItem item, UploaderV1 uploaderV1, boolean streaming) {
        this.item = item;
        this.streaming = streaming;
        this.uploaderV1 = uploaderV1;
    }
    
    public interface OnFileUploadListener {

        public void onSuccess(Map<String, String> result);
        public void onFailed(UploaderExtra extra, ErrorMsg.EStatus status);
        public void onUploadProcess(UploaderExtra extra, int process, int total);

    }

    /**
     * 上传文件接口
     * 
     * @param filePath            文件路径
     * @param pointsSet        预留参数
     * @param streamming        是否流式
     * @param fileExtra        文件上传额外参数，包含是否隐私文件等
     * @param onFileUploadListener    结果回调
     * @return 返回本地uploader指向，用于操作流式提交等
     */
    public static synchronized Uploader uploadFile(
            String filePath,
            long pointsSet,
            boolean streamming,
            final UploaderExtra fileExtra,
            final OnFileUploadListener onFileUploadListener) {
        // Synchronized on the class, so concurrent calls create their uploads one after another.
        if (Config.uploaderVersion == 1) {
            return uploadFileV1(filePath, pointsSet, streamming, fileExtra, onFileUploadListener);
        }
        return uploadFileV2(filePath, pointsSet, streamming, fileExtra, onFileUploadListener);
    }

    public static Uploader uploadFileV1(
            String filePath,
            long pointsSet,
            boolean streamming,
            final UploaderExtra fileExtra,
            final OnFileUploadListener onFileUploadListener) {
        UploaderV1 v1 = UploaderV1.uploadFile(filePath, pointsSet, streamming, fileExtra, onFileUploadListener, false);
        return new Uploader(null, v1, true);
    }

    public static Uploader uploadFileWifiOnly(
            boolean streamming,
            final UploaderExtra fileExtra,
            final OnFileUploadListener onFileUploadListener,
            boolean isWifiOnly) {
        // Always uses UploaderV1 regardless of the configured version, with no path and pointsSet
        // 0, forwarding the wifi-only flag.
        UploaderV1 v1 = UploaderV1.uploadFile(null, 0, streamming, fileExtra, onFileUploadListener, isWifiOnly);
        return new Uploader(null, v1, true);
    }

    private static Uploader uploadFileV2(
            String filePath,
            long pointsSet,
            boolean streamming,
            final UploaderExtra fileExtra,
            final OnFileUploadListener onFileUploadListener) {
        long start = SystemClock.elapsedRealtime();

        // The filePath argument is not used here; the path comes from fileExtra, and a missing
        // extra or path is reported through the listener with a null return.
        if (fileExtra == null || TextUtils.isEmpty(fileExtra.getFilePath())) {
            onFileUploadListener.onFailed(fileExtra, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            logger.warn("[uploader] Upload file parameters empty");
            return null;
        }
        File file = new File(fileExtra.getFilePath());
        // Streaming files may be empty at this point; a non-streaming file must exist and be
        // non-empty.
        if (!file.exists() || (!streamming && file.length() == 0)) {
            onFileUploadListener.onFailed(fileExtra, ErrorMsg.FILE_SIZE_ZERO);
            logger.warn("[uploader] Upload file not exist or length zero: " + fileExtra.getFilePath());
            return null;
        }
        filePath = fileExtra.getFilePath();
        UploadManager uploadManager = UploadManager.getInstance();
        MediaType mediaType = UploadTools.getMediaType(filePath);
        UpFileItem item = new UpFileItem(filePath, mediaType);
        item.loadFromExtra(fileExtra);
        item.isStreamming = streamming;
        item.isWebpToJpg = fileExtra.isWebpToJpg();
        item.addOnFileUploadListener(new UploadProgressListener(start, file, mediaType, onFileUploadListener));
        uploadManager.addUpFileItem(item);
        logger.info("[uploader] uploadFile " + filePath);
        // streaming false sends later commitStreaming calls to the UploadManager path.
        return new Uploader(item, null, false);
    }


    /**
     * 流式上传完成后的提交回调
     *
     * @param pointsSet   预留字段
     * @param onFileUploadListener    结果回调
     */
    public void commitStreaming(long pointsSet, final OnFileUploadListener onFileUploadListener) {
        if (this.streaming) {
            this.uploaderV1.commitStreaming(pointsSet, onFileUploadListener);
        } else {
            commitStreamingItem(pointsSet, onFileUploadListener);
        }
    }

    private void commitStreamingItem(long pointsSet, final OnFileUploadListener onFileUploadListener) {
        logger.info("[uploader] commitStreaming %s", this.item.getFileName());
        UploadManager uploadManager = UploadManager.getInstance();
        // Installs a listener built from this handle and the caller's listener before committing,
        // so the commit result reaches the caller.
        this.item.updateUploadListener(new StreamCommitListener(this, onFileUploadListener));
        uploadManager.commitUploadStream(item);
    }

    /**
     * 设置是否为私密文件
     */
    public void setPrivate(boolean isPrivate) {
        // Needs a handle from the UploadManager path, since V1 handles hold no item; the flag is
        // read when the commit header is built, so setting it before commit still takes effect.
        this.item.isPrivate = isPrivate;
    }

}
