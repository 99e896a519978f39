/*
 * Uploads a local file to a server in fragments through LWP requests, with optional resume and
 * support for a file that is still being written. uploadFile validates input, configures an
 * instance and calls prepare; response handlers in other classes then use the static accessors to
 * set upId, uip, fragment size and index, and drive uploadFragRecursiveIfNeed and commit. Each
 * fragment request carries the fragment read at fragIndex, and commit sends the whole-file CRC32
 * with the last fragment. In streaming mode started stays false until commitStreaming, so partial
 * tail fragments are held back, and fragInProgress keeps one fragment send running at a time.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import unnamed.PrepareResponseHandler;
import unnamed.CommitResponseHandler;
import unnamed.InterruptResponseHandler;
import unnamed.FragResponseHandler;
import unnamed.FragUploadListener;
import unnamed.StreamingFileObserver;
import unnamed.FileUploadCallback;

public class UploaderV1 {
    public static Logger logger = LogManager.getLogger();
    public static final String HD = "up-hd";
    public static final String MEDIA_ID = "up-media";
    public static final String THUMB = "up-thumb";
    public static final String URI = "up-uri";
    /**
     * The request methods pass these same paths as literals rather than through the constants, so
     * changing a path means editing both places.
     */
    private static final String PREPARE_PATH = "/up/pre";
    private static final String COMMIT_PATH = "/up/ci";
    private static final String FRAG_PATH = "/up/frag";
    private static final String ABORT_PATH = "/up/abt";
    /**
     * Marks an upload with no server id yet; prepare's handler path, interrupt and commitStreaming
     * test upId against the literal "-1".
     */
    private static final String NO_UP_ID = "-1";
    private static final String UP_ID_KEY = "upId";
    public static String uipHeader = "uip";
    static String requestHeader = "up-req";
    public static String responseHeader = "up-resp";
    /**
     * Static and shared by every instance; uploadFile puts each accepted file path with true
     * before preparing, and getUploadedPaths returns this same map.
     */
    private static final Map<String, Boolean> uploadedPaths = new ConcurrentHashMap();
    private final String fileName;
    private String tag = null;
    private File file = null;
    /**
     * Filled from file.length() cast to int in prepare and through setFileSize.
     */
    private int fileSize = 0;
    private String mimeType = null;
    private MediaType mediaType = null;
    private volatile boolean isPrivate = false;
    private volatile boolean isStreaming = false;
    /**
     * Starts as the opposite of isStreaming: non-streaming uploads count as started at once, while
     * a streaming upload stays unstarted until commitStreaming marks the file complete.
     */
    private volatile AtomicBoolean started = new AtomicBoolean(false);
    private volatile boolean isHd = false;
    private volatile boolean isAvatar = false;
    private volatile boolean isMediaId = false;
    private volatile long uip;
    /**
     * Stays "-1" until an accessor or a resumed extra supplies a server id.
     */
    private volatile String upId = "-1";
    /**
     * Default fragment size in bytes, replaced by computeFragSize or a resumed upFrag value.
     */
    private volatile int fragSize = 100000;
    /**
     * Sent in every request state string; readFragment turns it into a byte offset by multiplying
     * with fragSize.
     */
    private volatile int fragIndex = -1;
    /**
     * Set only by interrupt; once true, both fragment sends and commit fail at once with
     * CLIENT_INTERRUPT.
     */
    private volatile boolean interrupted = false;
    private boolean wifiOnly = false;
    FileObserver fileObserver = null;
    /**
     * In streaming mode only the caller that flips this from false to true may send a fragment;
     * uploadFragRecursiveIfNeed clears it itself when no request goes out.
     */
    public AtomicBoolean fragInProgress = new AtomicBoolean(false);
    private final Map<String, String> headers = new HashMap();
    private OnFileUploadListener fileCallback = null;
    /**
     * Taken from elapsedRealtime, a monotonic clock, so durations measured from it ignore
     * wall-clock changes.
     */
    public final long startTime;

    // Accessors used by the response handlers and listeners in the unnamed package.
    public static long setUip(UploaderV1 uploader, long uip) {
        uploader.uip = uip;
        return uip;
    }

    public static String setUpId(UploaderV1 uploader, String upId) {
        uploader.upId = upId;
        return upId;
    }

    /**
     * Lets a response handler recompute the fragment size once the server supplies a default.
     */
    public static void updateFragSize(UploaderV1 uploader, int defaultFragSize) {
        uploader.computeFragSize(defaultFragSize);
    }

    public static void watchFile(UploaderV1 uploader, long selrovelId, String filePath) {
        uploader.startFileObserver(selrovelId, filePath);
    }

    public static boolean isStreaming(UploaderV1 uploader) {
        return uploader.isStreaming;
    }

    public static int setFragIndex(UploaderV1 uploader, int fragIndex) {
        uploader.fragIndex = fragIndex;
        return fragIndex;
    }

    public static Map getUploadedPaths() {
        return uploadedPaths;
    }

    public static AtomicBoolean getStarted(UploaderV1 uploader) {
        return uploader.started;
    }

    public static int setFileSize(UploaderV1 uploader, int fileSize) {
        uploader.fileSize = fileSize;
        return fileSize;
    }

    public static File getFile(UploaderV1 uploader) {
        return uploader.file;
    }

    public static String getUpId(UploaderV1 uploader) {
        return uploader.upId;
    }

    public static Map getHeaders(UploaderV1 uploader) {
        return uploader.headers;
    }

    public static int getFragIndex(UploaderV1 uploader) {
        return uploader.fragIndex;
    }

    public static int getFragSize(UploaderV1 uploader) {
        return uploader.fragSize;
    }

    public static int getFileSize(UploaderV1 uploader) {
        return uploader.fileSize;
    }

    public static OnFileUploadListener getFileCallback(UploaderV1 uploader) {
        return uploader.fileCallback;
    }

    /**
     * Throws IllegalArgumentException when the extension maps to no media type; uploadFile catches
     * this and reports UNKNOWN_ERROR.
     */
    public UploaderV1(String tag, File file, String mimeType, boolean isStreaming) {
        this.startTime = SystemClock.elapsedRealtime();
        this.tag = tag;
        this.file = file;
        // Only the extension of the real name is kept, so if getExtension gives "mp4" for
        // "clip.mp4", fileName becomes "a.mp4" and drives the media type and the commit fext
        // value.
        this.fileName = "a." + UploadTools.getExtension(this.file.getName());
        this.mediaType = UploadTools.getMediaType(this.fileName);
        if(this.mediaType == null) {
            throw new IllegalArgumentException("Unsupported file: " + this.fileName);
        }
        this.mimeType = mimeType;
        this.isStreaming = isStreaming;
        this.started.set(!this.isStreaming);
    }

    public void prepare(long selrovelId) {
        Request prepareRequest = Request.newRequest("/up/pre");
        String state = this.buildUploadState();
        String flags = this.buildFlags(false);
        // buildFlags(false) never returns null, so a non-streaming header ends in a bare ";", and
        // a streaming one reads like "-1;-1;<media value>;flag=stm".
        prepareRequest.header(requestHeader, state + (flags == null?"":";" + flags));
        this.applyHeaders(prepareRequest);
        if(this.wifiOnly) {
            prepareRequest.attr(Attributes.WIFI_ONLY).set(true);
        }

        try {
            // fileCallback must already be set, since this catch block reports through it;
            // uploadFile and commitStreaming both set it before calling prepare.
            this.fileSize = (int)this.file.length();
            LWP.ask(prepareRequest, new PrepareResponseHandler(this, this.getFragListener(selrovelId), selrovelId));
        } catch (Exception e) {
            this.fileCallback.onFailed(this.getExtra(), ErrorMsg.UNKNOWN_ERROR);
            logger.error("[upload] prepare occur error", e);
        }

    }

    /**
     * When the file holds more than ten default fragments, the size becomes a tenth of the file
     * capped at 50000; for example 2,000,000 bytes with default 100000 gives 20 > 10, then 200000,
     * capped to 50000, while 500,000 bytes gives 5 and keeps 100000.
     */
    private void computeFragSize(int defaultFragSize) {
        if(this.file.length() / defaultFragSize > 10L) {
            this.fragSize = (int)(this.file.length() / 10L);
            if(this.fragSize > 50000) {
                this.fragSize = 50000;
            }
        } else {
            this.fragSize = defaultFragSize;
        }

    }

    /**
     * Header example for a non-streaming HD upload: "u1;3;<media
     * value>;flag=hd;crc32=<value>;fext=mp4", and the flags part is dropped entirely when
     * buildFlags returns null.
     */
    public void commit(final long selrovelId, final UploaderV1.OnCommitListener listener) {
        if(this.interrupted) {
            listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
        } else {
            Request commitRequest = Request.newRequest("/up/ci");
            String state = this.buildUploadState();
            String flags = this.buildFlags(true);
            // Reads the whole file on the calling thread before the request is built, so commit
            // cost grows with file size.
            String crc32 = this.buildCrc32Param();
            StringBuilder headerValue = new StringBuilder(state + (flags == null?"":";" + flags) + ";" + crc32);
            String fileExtension = UploadTools.getExtension(this.fileName);
            if(fileExtension != null) {
                headerValue.append(";fext=").append(fileExtension);
            }

            commitRequest.header(requestHeader, headerValue.toString());
            this.applyHeaders(commitRequest);
            byte[] fragData = null;

            try {
                // The fragment at the current index rides along as the commit payload; when
                // readFragment gives null the commit goes out with no payload.
                fragData = this.readFragment(this.fragIndex);
            } catch (IOException e) {
                listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
                logger.error("[upload] commit get frag occur error", e);
                return;
            }

            if(fragData != null) {
                commitRequest.payload(fragData);
            }

            // The listener is passed twice to the handler's constructor.
            LWP.ask(commitRequest, new CommitResponseHandler(this, listener, selrovelId, listener));
        }
    }

    public void commitStreaming(long selrovelId, Uploader.OnFileUploadListener listener) {
        logger.info("[Upload] commit streaming: " + this.file.getName());
        // Only the first call gets past this check, and it also sets started, which lets
        // readFragment return the final short fragment.
        if(this.started.compareAndSet(false, true)) {
            this.setOnFileCallback(listener);
            // The observer is stopped so that no further file changes start fragment sends once
            // the file is declared complete.
            if(this.fileObserver != null) {
                this.fileObserver.stopWatching();
                this.fileObserver = null;
            }

            // With no server id yet the upload starts from prepare; otherwise it continues sending
            // from the current fragIndex.
            if("-1".equalsIgnoreCase(this.upId)) {
                this.prepare(selrovelId);
            } else {
                this.uploadFragRecursiveIfNeed(selrovelId, this.getFragListener(selrovelId));
            }
        }

    }

    public void setPrivate(boolean aPrivate) {
        this.isPrivate = aPrivate;
    }

    public void interrupt(UploaderV1.OnInterruptListener listener) {
        // With no server id no request is sent and the listener is not called.
        if(!"-1".equals(this.upId)) {
            this.interrupted = true;
            Request interruptRequest = Request.newRequest("/up/abt");
            String state = this.buildUploadState();
            interruptRequest.header(requestHeader, state);
            this.applyHeaders(interruptRequest);
            LWP.ask(interruptRequest, new InterruptResponseHandler(this, listener));
        }

    }

    /**
     * Example: fragSize 100000, a 250000-byte file and index 2 give offset 200000 and length
     * 50000; an offset at or past the end returns null.
     */
    private byte[] readFragment(int fragIndex) throws IOException {
        int fileSize = (int)this.file.length();
        int offset = this.fragSize * fragIndex;
        int length = this.fragSize;
        byte[] frag = null;
        if(offset < fileSize) {
            if(this.fragSize + offset > fileSize) {
                // A streaming file that is not yet complete yields no partial tail, so the caller
                // waits for more data instead of sending a short fragment.
                if(this.isStreaming && !this.started.get()) {
                    return null;
                }

                length = fileSize - offset;
            }

            frag = new byte[length];
            RandomAccessFile raf = new RandomAccessFile(this.file, "r");
            raf.seek(offset);
            int read = raf.read(frag);
            this.close(raf);
            // Only one read call is made; fewer bytes than requested count as no fragment rather
            // than a short one.
            if(read != frag.length) {
                frag = null;
            }
        }

        return frag;
    }

    public void uploadFragRecursiveIfNeed(long selrovelId, UploaderV1.OnUploadFragListener listener) {
        if(this.interrupted) {
            listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
        } else if(!this.isStreaming || this.fragInProgress.compareAndSet(false, true)) {
            byte[] fragData = null;

            try {
                fragData = this.readFragment(this.fragIndex);
            } catch (IOException e) {
                listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
                this.fragInProgress.compareAndSet(true, false);
                return;
            }

            int offset;
            // No data means nothing to send yet or past the end; the flag is released and the
            // listener gets no call.
            if(fragData == null) {
                this.fragInProgress.compareAndSet(true, false);
                return;
            }

            // Byte position at the end of this fragment, handed to the handler for progress; for
            // example index 3 with a full 50000-byte fragment gives 200000.
            offset = this.fragSize * this.fragIndex + fragData.length;
            Request uploadFragRequest = Request.newRequest("/up/frag");
            uploadFragRequest.payload(fragData);
            String state = this.buildUploadState();
            String flags = this.buildFlags(false);
            uploadFragRequest.header(requestHeader, state + (flags == null?"":";" + flags));
            this.applyHeaders(uploadFragRequest);
            logger.info("[Upload] send frag " + state);
            LWP.ask(uploadFragRequest, new FragResponseHandler(this, listener, offset, listener, selrovelId));
        }

    }

    public UploaderV1.OnUploadFragListener getFragListener(final long selrovelId) {
        return new FragUploadListener(this);
    }

    /**
     * Captures the resumable state; uploadFile reads upId, upIdx, upFrag and uip back from such an
     * extra to continue an upload.
     */
    public UploaderExtra getExtra() {
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(this.file.getPath());
        extra.setMimeType(this.mimeType);
        extra.setUip(this.uip);
        extra.setUpId(this.upId);
        extra.setUpIdx(this.fragIndex);
        extra.setMediaId(this.isMediaId);
        extra.setUpFrag(this.fragSize);
        return extra;
    }

    /**
     * Replaces the field with a new observer; commitStreaming is what stops it.
     */
    private void startFileObserver(long selrovelId, String filePath) {
        this.fileObserver = new StreamingFileObserver(this, filePath, selrovelId);
        this.fileObserver.startWatching();
    }

    /**
     * Close failures are swallowed, since the bytes have already been read.
     */
    public void close(RandomAccessFile file) {
        if(file != null) {
            try {
                file.close();
            } catch (IOException e) {
                ;
            }
        }

    }

    /**
     * Reads in 16 KB blocks; any exception yields 0, which commit then sends as "crc32=0".
     */
    private long computeCrc32() {
        long crc32 = 0L;
        FileInputStream inputStream = null;
        try {
            CRC32 crc = new CRC32();
            inputStream = new FileInputStream(this.file);
            byte[] buffer = new byte[16384];

            int readBytes;
            while((readBytes = inputStream.read(buffer)) > 0) {
                crc.update(buffer, 0, readBytes);
            }

            inputStream.close();
            crc32 = crc.getValue();
        } catch (Exception ex) {
            // ignore
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ;
                }
            }

        }
        return crc32;
    }

    private void applyHeaders(Request request) {
        // The uip header is added only after a positive value has been set or restored.
        if(this.uip > 0L) {
            request.header(uipHeader, String.valueOf(this.uip));
        }

        // Every non-streaming request carries the SLAVER attribute; streaming requests never do.
        if(!this.isStreaming) {
            request.attr(Attributes.SLAVER).set(true);
        }

    }

    /**
     * Wraps the caller's listener in a FileUploadCallback bound to this uploader, and prepare
     * reports its errors through that wrapper.
     */
    public void setOnFileCallback(Uploader.OnFileUploadListener callback) {
        this.fileCallback = new FileUploadCallback(this, callback);
    }

    /**
     * Returns null on every validation or construction failure after reporting it to the callback;
     * on success the returned uploader has already sent its prepare request.
     */
    public static UploaderV1 uploadFile(String tag, long selrovelId, boolean streaming, UploaderExtra extra, Uploader.OnFileUploadListener callback, boolean wifiOnly) {
        UploaderV1 uploader = null;
        if(extra != null && !TextUtils.isEmpty(extra.getFilePath())) {
            File file = new File(extra.getFilePath());
            // An empty file is rejected only when not streaming, since a streaming file may still
            // be growing.
            if(!file.exists() || !streaming && file.length() == 0L) {
                callback.onFailed(extra, ErrorMsg.FILE_SIZE_ZERO);
                logger.warn("[Upload] Upload file not exist or length zero: " + extra.getFilePath());
            } else {
                try {
                    uploader = new UploaderV1(tag, file, extra.getMimeType(), streaming);
                } catch (Throwable e) {
                    callback.onFailed(extra, ErrorMsg.UNKNOWN_ERROR);
                    logger.error("[Upload] Upload file occur unknown error", e);
                    return uploader;
                }

                // Options are only ever switched on here; a false value in the extra keeps the
                // default.
                if(extra.isAvatar()) {
                    uploader.isAvatar = true;
                }

                if(extra.isHd()) {
                    uploader.isHd = true;
                }

                if(extra.isPrivate()) {
                    uploader.isPrivate = true;
                }

                if(extra.isMediaId()) {
                    uploader.isMediaId = true;
                }

                uploader.wifiOnly = wifiOnly;
                if(extra.getUpId() != null) {
                    uploader.upId = extra.getUpId();
                }

                // Resume example: upIdx 4 with upFrag 50000 restores index 4 and size 50000, while
                // upIdx 4 with upFrag 0 restarts at index 0 with the default 100000.
                if(extra.getUpIdx() > 0) {
                    uploader.fragIndex = extra.getUpIdx();
                    int fragSize = extra.getUpFrag();
                    if(fragSize <= 0) {
                        uploader.fragIndex = 0;
                    } else {
                        uploader.fragSize = fragSize;
                    }
                }

                if(extra.getUip() > 0L) {
                    uploader.uip = extra.getUip();
                }

                String filePath = file.getPath();
                // The path is recorded before prepare, so it stays in the map even if prepare
                // later fails.
                uploadedPaths.put(filePath, Boolean.valueOf(true));
                uploader.setOnFileCallback(callback);
                uploader.prepare(selrovelId);
            }
        } else {
            callback.onFailed(extra, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            logger.warn("[Upload] Upload file parameters empty");
        }

        return uploader;
    }

    /**
     * Produces "upId;fragIndex;mediaValue", for example "u1;2;" followed by the media type value;
     * prepare, commit, fragment and abort requests all start with it.
     */
    String buildUploadState() {
        return this.upId + ";" + this.fragIndex + ";" + this.mediaType.getValue();
    }

    /**
     * With false this returns "flag=stm" for streaming or "" otherwise and never null; with true
     * it joins the set options in the order ava, hd, mi, pri, stm and removes the trailing "&", so
     * avatar plus private gives "flag=ava&pri", and it returns null when none are set.
     */
    String buildFlags(boolean allFlags) {
        String result = null;
        StringBuilder flags = null;
        if(!allFlags) {
            result = this.isStreaming?"flag=stm":"";
        } else {
            if(this.isAvatar || this.isHd || this.isMediaId || this.isPrivate || this.isStreaming) {
                flags = new StringBuilder();
                flags.append("flag=");
                if(this.isAvatar) {
                    flags.append("ava&");
                }

                if(this.isHd) {
                    flags.append("hd&");
                }

                if(this.isMediaId) {
                    flags.append("mi&");
                }

                if(this.isPrivate) {
                    flags.append("pri&");
                }

                if(this.isStreaming) {
                    flags.append("stm&");
                }
            }

            if(flags != null) {
                result = flags.toString().substring(0, flags.length() - 1);
            }
        }

        return result;
    }

    private String buildCrc32Param() {
        long crc32 = this.computeCrc32();
        return "crc32=" + crc32;
    }

    /**
     * Adds a success callback that carries a result map, beyond the plain success of the base
     * listener.
     */
    public interface OnInterruptListener extends UploaderV1.UploadListener {
        @Override
        void onFailed(ErrorMsg.EStatus status);

        void onSuccess(Map<String, String> result);
    }

    /**
     * Adds progress reports of bytes uploaded against the total.
     */
    public interface OnUploadFragListener extends UploaderV1.UploadListener {
        void onUploadProcess(int uploaded, int total);
    }

    public interface OnCommitListener extends UploaderV1.UploadListener {
    }

    public interface OnBeginListener extends UploaderV1.UploadListener {
    }

    /**
     * Base contract shared by the commit, begin, fragment and interrupt listeners.
     */
    public interface UploadListener {
        void onSuccess();

        void onFailed(ErrorMsg.EStatus status);
    }
}
