/*
 * Tracks one file's chunked upload. The file is cut into fragments of fragSize bytes, and two bit
 * sets record which fragment indexes have been handed out (pending) and which are done (finished).
 * getNextAvailableFrag hands out the lowest free index and marks it pending. markFragFinished or
 * onUploadProcess records completion, and checkFileUploadFinished checks every index the file
 * length needs. Progress is saved to and restored from UploaderExtra, with the finished set packed
 * into a long. fragSize must be set before fragments are read or completion is checked.
 */
package com.selrovel.protocol.upload;

import android.os.SystemClock;

import com.selrovel.protocol.config.BitSetConverter;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

public class UpFileItem {
    static Logger logger = LogManager.getLogger();
    private final String filePath;
    private final String fileName;
    private final MediaType mediaType;
    /**
     * Read from the file at construction and again by resetFileLen, so a growing stream can extend
     * the range of fragments.
     */
    private volatile int fileLen;
    /**
     * Stays "-1" until setUpId runs, or loadFromExtra supplies a non-null value.
     */
    private volatile String upId = "-1";
    /**
     * Zero until set. checkFileUploadFinished divides by it.
     */
    private volatile int fragSize;
    /**
     * Running total from onUploadProcess. reset does not clear it.
     */
    private volatile int uploadedLen = 0;
    public volatile int resetTimes = 0;
    // callback
    private List<OnFileUploadListener> listeners;
    // upload
    private volatile BitSet finishedFrags;
    private final BitSet pendingFrags;
    private volatile long uip;
    public volatile boolean isPrivate = false;
    public volatile boolean isStreamming = false;
    public volatile boolean isHd = false;
    public volatile boolean isAvatar = false;
    public volatile boolean isMediaId = false;
    public volatile boolean isWebpToJpg = true;
    public volatile boolean streamCommitted = false;
    public final ReentrantLock commitLock = new ReentrantLock();
    public volatile AtomicBoolean fileCommitted = new AtomicBoolean(false);
    public volatile AtomicBoolean prepareReady = new AtomicBoolean(false);
    public long startTime = SystemClock.elapsedRealtime();
    public volatile long preStartTime = 0;
    public volatile long endTime = 0;
    public volatile boolean isFailed = false;
    public AtomicInteger retryTimes = new AtomicInteger();

    public UpFileItem(String filePath, MediaType mediaType) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        File file = new File(this.filePath);
        this.fileLen = (int) file.length();
        this.fileName = file.getName();
        // A copy-on-write list lets notifications iterate while listeners are added or replaced.
        listeners = new CopyOnWriteArrayList<OnFileUploadListener>();
        finishedFrags = new BitSet();
        pendingFrags = new BitSet();
    }

    public void addOnFileUploadListener(OnFileUploadListener listener) {
        listeners.add(listener);
    }

    public void updateUploadListener(OnFileUploadListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void onSuccess(Map<String, String> results) {
        for (OnFileUploadListener listener : listeners) {
            listener.onSuccess(results);
        }
        endTime = SystemClock.elapsedRealtime();
        printAccessLog();
    }

    /**
     * isFailed and endTime are set before listeners run, so the extra they receive and the access
     * log see the failure.
     */
    public void onFailed(ErrorMsg.EStatus status) {
        isFailed = true;
        endTime = SystemClock.elapsedRealtime();
        UploaderExtra extra = getExtra();
        for (OnFileUploadListener listener : listeners) {
            listener.onFailed(extra, status);
        }
        printAccessLog();
    }

    /**
     * A negative index is ignored, with no progress notice. Unlike markFragFinished, this sets the
     * finished bit without clearing the pending bit.
     */
    public void onUploadProcess(int idx, int uploaded) {
        if (idx >= 0) {
            finishedFrags.set(idx,true);
            UploaderExtra extra = getExtra();
            uploadedLen += uploaded;
            for (OnFileUploadListener listener : listeners) {
                // Reported progress is capped at the file length; for example, uploadedLen 1200 on
                // a 1000-byte file reports 1000.
                listener.onUploadProcess(extra, this.fileLen, uploadedLen < fileLen ? uploadedLen : fileLen);
            }
        }
    }

    public synchronized void markFragFinished(int idx) {
        if (idx >= 0) {
            finishedFrags.set(idx, true);
            pendingFrags.set(idx, false);
        }
    }

    // ---------------------------------------------------
    public int getFileLen() {
        return fileLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    public void resetFileLen() {
        File file = new File(this.filePath);
        this.fileLen = (int) file.length();
    }

    /**
     * Example with fragSize 100 and fileLen 250: index 2 has offset 200, and 200+100 > 250, so 50
     * bytes are read; index 3 has offset 300 >= 250, so it returns null.
     */
    private byte[] readFragBody(int index) throws IOException {
        byte[] content = null;
        int offset = fragSize * index;
        int contentLen = fragSize;
        if (offset >= fileLen) {
            return null;
        }
        if (offset + fragSize > fileLen) {
            // an uncommitted stream may still grow, so its last fragment is not read yet
            if(isStreamming && !streamCommitted) {
                return null;
            }
            contentLen = fileLen - offset;
        }
        content = new byte[contentLen];
        RandomAccessFile raf = new RandomAccessFile(new File(filePath), "r");
        raf.seek(offset);
        int count = raf.read(content);
        closeQuietly(raf);
        // A single read may return fewer bytes than asked. A short read is treated as no fragment.
        if (count != content.length) {
            content = null;
        }
        return content;
    }

    private void closeQuietly(RandomAccessFile raf) {
        try {
            if (raf != null) {
                raf.close();
            }
        } catch (IOException ignore) {}
    }

    /**
     * Scans up from index 0 past indexes that are finished or pending while they are in range.
     * Example: fileLen 250, fragSize 100, finished {0}, pending {1} stops at 2, reads 50 bytes and
     * marks 2 pending.
     */
    public synchronized Frag getNextAvailableFrag() throws IOException {
        Frag frag = null;
        int i = 0;
        while ((i * fragSize <= fileLen || (i - 1) * fragSize <= fileLen) && (finishedFrags.get(i) || pendingFrags.get(i))) {
            i++;
        }
        if (!finishedFrags.get(i) && !pendingFrags.get(i)) {
            byte[] fragBody = readFragBody(i);
            // No body means past the end, an uncommitted stream tail or a short read. The index
            // stays free and null is returned.
            if (fragBody != null) {
                frag = new Frag();
                frag.idx = i;
                frag.fragBody = fragBody;
                pendingFrags.set(i,true);
            }
        }
        return frag;
    }

    public static class Frag {
        public int idx;
        public byte[] fragBody;
    }

    // ---------------------------------------------------
    public long getCrc32CheckSum() {
        InputStream inputStream = null;
        try {
            // make crc32 checksum
            CRC32 crc = new CRC32();
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[16 * 1024];
            int readNum = 0;
            while ((readNum = inputStream.read(buffer)) > 0) {
                crc.update(buffer, 0, readNum);
            }
            inputStream.close();

            return crc.getValue();
        } catch (Exception e) {
            return 0L;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {}
            }
        }
    }

    public synchronized boolean checkFileUploadFinished() {
        // Number of fragments rounded up; for example, 250 bytes at 100 per fragment gives 2 and
        // then 3. An empty file gives 0 and counts as finished.
        int totalIdx = fileLen / fragSize;
        if (fileLen % fragSize != 0) {
            totalIdx++;
        }

        for (int i = 0; i < totalIdx; i++) {
            if (!finishedFrags.get(i)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setFragSize(int fragSize) {
        this.fragSize = fragSize;
    }

    public int getFragSize() {
        return this.fragSize;
    }

    /**
     * Clears both sets so every fragment is handed out again. upId and uploadedLen are kept.
     */
    public synchronized void reset() {
        finishedFrags.clear();
        pendingFrags.clear();
        resetTimes++;
    }

    // ---------------------------------------------------

    public UploaderExtra getExtra() {
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(filePath);
        extra.setMimeType(mediaType.toString());
        extra.setUip(uip);
        extra.setUpId(upId);
        extra.setMediaId(isMediaId);
        extra.setUpFrag(fragSize);
        extra.setPointsSet(getPointsSet());
        return extra;
    }

    /**
     * upId is overwritten only when the extra has one. The finished set is replaced only when the
     * packed value is positive.
     */
    public void loadFromExtra(UploaderExtra extra) {
        this.uip = extra.getUip();
        if (extra.getUpId() != null) {
            this.upId = extra.getUpId();
        }
        this.isMediaId = extra.isMediaId();
        this.fragSize = extra.getUpFrag();
        this.isAvatar = extra.isAvatar();
        this.isHd = extra.isHd();
        this.isPrivate = extra.isPrivate();
        this.loadPointsSet(extra.getPointsSet());
    }

    // ---------------------------------------------------

    private long getPointsSet() {
        return BitSetConverter.toLong(finishedFrags);
    }

    private void loadPointsSet(long pointsSet){
        // Zero or a negative packed value leaves the current finished set as it is.
        if (pointsSet <= 0) {
            logger.info("[uploader] %s %s, no checkpoints", upId, fileName);
        } else {
            this.finishedFrags = BitSetConverter.toBitSet(pointsSet);
            logger.info("[uploader] %s %s, loadPonits finished", upId, fileName);
        }
    }

    /**
     * Logs three spans in elapsedRealtime milliseconds: startTime to preStartTime, preStartTime to
     * endTime, and the total. If preStartTime is still 0, the first span is negative.
     */
    public void printAccessLog(){
        logger.access("", upId, fileName, fileLen, isFailed ? 1 : 0, preStartTime - startTime,
                endTime - preStartTime, endTime - startTime);
    }
}
