/*
 * Schedules uploads on one background handler thread. Each upload goes through three kinds of
 * request: a /up/pre request, /up/frag requests carrying fragment bodies, and a /up/ci commit.
 * Non-streaming items share an in-flight byte count, uploadedBytes, which rises when a fragment is
 * sent and falls when its reply arrives. That count caps sending near 1 MiB and decides whether a
 * new item waits in pendingQueue. Streaming items skip that count: once their pre reply succeeds a
 * file observer is registered, and commitUploadStream stops it and flushes the rest.
 * ResponseHandler handles every reply by advancing, restarting, retrying or ending the item, then
 * promoting a pending one.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LogManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.FileGrowthObserver;
import unnamed.PreRequestTask;
import unnamed.StreamStartTask;

/**
 * 文件上传管理
 */
public class UploadManager {

    Logger logger = LogManager.getLogger();
    /**
     * Guards uploadedBytes and the admit-or-queue decision; it must be reentrant because
     * uploadOneFrag holds it while uploadNextFrag takes it again on the same thread.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Keyed by file path, so a second item with the same path replaces the first entry; a missing
     * entry at commit time means the stream was already committed or never observed.
     */
    private final Map<String, FileObserver> fileObservers = new ConcurrentHashMap<String, FileObserver>();
    /**
     * Non-streaming items waiting for room; startPendingUpload takes them out one at a time in
     * arrival order.
     */
    private final BlockingQueue<UpFileItem> pendingQueue = new LinkedBlockingQueue<UpFileItem>();
    /**
     * Only replies for items still listed here are acted on. Copy-on-write, so the loops over it
     * see a snapshot while replies remove items concurrently.
     */
    private List<UpFileItem> sendingItems;
    private static UploadManager instance = new UploadManager();

    /**
     * Bound to the uploadWorker looper, so every task posted here runs in posting order on that
     * single thread.
     */
    private Handler handler;
    /**
     * Bytes of non-streaming fragments sent but not yet answered; every change is made under lock,
     * and reaching 1 MiB (1024 * 1024 = 1048576) stops further sends.
     */
    private volatile int uploadedBytes = 0;

    // 供外部任务调用：发送预处理请求
    public static void startPreRequest(UploadManager manager, UpFileItem item) {
        manager.sendPreRequest(item);
    }

    // 供外部任务调用：发送可用分片
    public static int uploadAvailableFrags(UploadManager manager, UpFileItem item) {
        // ResponseHandler also goes through this bridge; the return value is the number of
        // fragment bytes handed to requests.
        return manager.uploadAvailableFragsLocked(item);
    }

    public static UploadManager getInstance() {
        return instance;
    }

    public UploadManager() {
        // Starts a dedicated looper thread for this manager; the handler below posts all scheduled
        // work onto it.
        HandlerThread uploadWorker = new HandlerThread("uploadWorker");
        uploadWorker.start();
        handler = new Handler(uploadWorker.getLooper());
        sendingItems = new CopyOnWriteArrayList<UpFileItem>();
    }

    public void addUpFileItem(final UpFileItem item) {
        // Streaming items are admitted at once without the byte limit, and their start is posted
        // on the worker with a one-second delay.
        if (item.isStreamming) {
            sendingItems.add(item);
            handler.postDelayed(new StreamStartTask(this, item), 1000L);
            logger.info("[uploader] %s %s, add to stream upload", item.getUpId(), item.getFileName());
        } else {
            lock.lock();
            try {
                // An item waits only when another non-streaming item is sending and at least 1 MiB
                // is unanswered; e.g. with one active item and 1048576 bytes in flight a new file
                // queues, but with 524288 in flight it starts at once. The lock keeps this check
                // and the add atomic against startPendingUpload.
                if (countNonStreamingItems() >= 1 && uploadedBytes >= 1024 * 1024) {
                    pendingQueue.add(item);
                    logger.info("[uploader] %s %s, add to pending queue", item.getUpId(), item.getFileName());
                } else {
                    scheduleUpload(item);
                    sendingItems.add(item);
                    logger.info("[uploader] %s %s, add to upload", item.getUpId(), item.getFileName());
                }
            } finally {
                lock.unlock();
            }
        }
    }
    /**
     * Counts sendingItems minus streaming ones; e.g. three items of which one is streaming gives
     * 2.
     */
    private int countNonStreamingItems() {
        int size = sendingItems.size();
        for (UpFileItem item : sendingItems) {
            if (item.isStreamming) {
                size--;
            }
        }
        return size;
    }

    /**
     * Posts the pre request to the worker thread rather than sending it on the caller's thread.
     */
    private void scheduleUpload(final UpFileItem item) {
        handler.post(new PreRequestTask(this, item));
    }
    /**
     * Called only after a streaming item's /up/pre reply succeeds; the map entry is what
     * commitUploadStream later looks up to stop watching.
     */
    private void startFileObserver(final UpFileItem item) {
        FileObserver fileObserver = new FileGrowthObserver(this, item.getFilePath(), item);
        fileObservers.put(item.getFilePath(), fileObserver);
        fileObserver.startWatching();
    }

    public void commitUploadStream(final UpFileItem item) {
        logger.info("[uploader] %s %s, commitUploadStream", item.getUpId(), item.getFileName());
        // Set before the observer is removed, so any reply arriving now passes isFileEnd true and
        // can trigger the final commit.
        item.streamCommitted = true;
        item.resetFileLen();
        // Removing the entry makes a second commit call only log.
        FileObserver observer = fileObservers.remove(item.getFilePath());
        if (observer == null) {
            logger.info("[uploader] %s %s, already committed", item.getUpId(), item.getFileName());
        } else {
            logger.info("[uploader] %s %s, remove file observer", item.getUpId(), item.getFileName());
            observer.stopWatching();
            final int fileLen = item.getFileLen();
            // With zero length, neither fragments nor the commit request are sent from here.
            if (fileLen <= 0) {
                logger.info("[uploader] %s %s, stream upload file length zero", item.getUpId(), item.getFileName());
                return;
            }
            // Then pulls fragments until uploadNextFrag returns 0; with isFileEnd true the final
            // empty pull sends the commit once every fragment is marked finished.
            logger.info("[uploader] %s %s, stream upload commit, file size %s", item.getUpId(), item.getFileName(), fileLen);
            while (uploadNextFrag(item, true) > 0);
        }
    }

    private void sendPreRequest(final UpFileItem item) {
        final long uip = item.getUip();
        final Request request = Request.newRequest("/up/pre");
        // Index -1 marks the pre request; for streaming items ";flag=stm" is appended to the
        // header.
        final String requestHeader = buildRequestHeader(item, -1);
        String streamFlag = buildStreamFlag(item);
        request.header(Constants.UP_REQUEST, requestHeader + (item.isStreamming ? ";" + streamFlag : ""));
        // uip is sent only when positive; successful replies may replace it from their UP_IP
        // header.
        if (uip > 0) {
            request.header(Constants.UP_IP, Long.toString(uip));
        }
        if (!item.isStreamming) {
            request.attr(Attributes.PRE_SLAVER).set(true);
        }
        // A placeholder fragment with idx -1 lets ResponseHandler treat this reply like the
        // others; no body is set here.
        final UpFileItem.Frag frag = new UpFileItem.Frag();
        frag.idx = -1;
        item.preStartTime = SystemClock.elapsedRealtime();
        askWithTimeout(request, new ResponseHandler(request, item, frag));
    }

    private int uploadAvailableFragsLocked(UpFileItem item) {
        int bytes = 0;
        // Nothing is sent until a successful /up/pre reply has set prepareReady.
        if (item.prepareReady.get()) {
            if (!item.isStreamming) {
                int sendBytes;
                // Sends one fragment at a time until the in-flight count reaches 1 MiB or none is
                // left. With 262144-byte fragments and nothing in flight, four go out, then the
                // check stops at 1048576. A pass that finds no fragment may send the commit
                // instead.
                for (;;) {
                    if (uploadedBytes >= 1024 * 1024) {
                        return bytes;
                    }
                    sendBytes = uploadOneFrag(item);
                    bytes += sendBytes;
                    if (sendBytes <= 0)
                        return bytes;
                }
            } else {
                // Streaming items send at most one fragment per call, and isFileEnd follows
                // streamCommitted, so the commit cannot go out before commitUploadStream.
                bytes += uploadNextFrag(item, item.streamCommitted);
            }
        }
        return bytes;
    }
    private int uploadOneFrag(UpFileItem item) {
        lock.lock();
        try {
            // Re-checks the limit under the lock because replies on other threads change it;
            // non-streaming items always pass isFileEnd true, so running out of fragments leads to
            // the commit check.
            if (uploadedBytes > 1024 * 1024) {

                return 0;
            }
            return uploadNextFrag(item, true);
        } finally {
            lock.unlock();
        }
    }
    /**
     *
     * 具体上传文件操作
     *
     * @param item
     * @param isFileEnd
     * @return The upload bytes value.
     */
    private int uploadNextFrag(UpFileItem item, boolean isFileEnd) {
        final String reqLine = "/up/frag";

        int uploadBytes = 0;
        final long uip = item.getUip();
        try {

            // 取下一个可用的分片
            UpFileItem.Frag fileFrag = item.getNextAvailableFrag();
            if (fileFrag == null || fileFrag.fragBody == null) { // 没有可用的分片了
                if (isFileEnd) { // 文件已全部读完
                    if (item.checkFileUploadFinished()) { // 检查文件是否已全部上传
                        sendCommit(item);
                    } else {
                        logger.info("[uploader] %s %s, no available frag", item.getUpId(), item.getFileName());
                    }
                } else { // 文件还没读完，等待下一个分片
                    logger.debug("[uploader] %s %s, streaming upload just wait for next frag", item.getUpId(), item.getFileName());
                }
            } else {
                // 构造frag请求（header+body）
                Request fragReq = Request.newRequest(reqLine);
                // The header carries the fragment's own index, e.g. upId;3;mediaType for fragment
                // 3.
                String reqHeader = buildRequestHeader(item, fileFrag.idx);
                fragReq.header(Constants.UP_REQUEST, reqHeader);
                if (uip > 0) {
                    fragReq.header(Constants.UP_IP, Long.toString(uip));
                }
                fragReq.payload(fileFrag.fragBody);
                // The returned count is the body length, whether or not the request later
                // succeeds.
                uploadBytes = fileFrag.fragBody.length;

                if (!item.isStreamming) { // 文件的话，记录刚刚上传的字节数
                    lock.lock();
                    try {
                        // Raised before the request is sent, so the reply's decrement can never
                        // run first and drive the count below its true value.
                        uploadedBytes += uploadBytes;
                    } finally {
                        lock.unlock();
                    }
                    fragReq.attr(Attributes.SLAVER).set(true);
                }

                logger.info("[uploader] %s %s, upload sendFrag", item.getUpId(), item.getFileName());
                askWithTimeout(fragReq, new ResponseHandler(fragReq, item, fileFrag));
            }

            return uploadBytes;
        } catch (IOException e) {
            // Any IOException in this block fails the item, drops it from sendingItems and lets
            // one queued item start; the throwaway handler is used only for startPendingUpload.
            logger.debug("[uploader] " + item.getUpId() + " " + item.getFileName() + ", startUpload Exception ", e);
            item.onFailed(ErrorMsg.FILE_READ_ERROR);
            sendingItems.remove(item);
            new ResponseHandler(null, item, null).startPendingUpload();
        }
        return 0;
    }
    private void sendCommit(final UpFileItem item) throws IOException {
        // Commit 可能被多次触发，这里确保只发送一次。
        if (item.fileCommitted.compareAndSet(false, true)) {
            
            logger.info("[uploader] %s %s, commit", item.getUpId(), item.getFileName());
            
            final long uip = item.getUip();
            final String reqLine = "/up/ci";
            Request commitReq = Request.newRequest(reqLine);
            // Index -2 marks the commit. The header becomes prefix, then ";flag=..." only when
            // flags exist, then ";crc32=...", then ";fext=..." only when the path has an
            // extension.
            String prefix = buildRequestHeader(item, -2);

            String flag = buildFlagsHeader(item);
            String crc32 = buildCrcHeader(item);
            StringBuilder reqHeader = new StringBuilder(prefix + (flag == null ? "" : ";" + flag) + ";" + crc32);
            String fileExtension = UploadTools
                    .getExtension(item.getFilePath());
            if (fileExtension != null) {
                reqHeader.append(";fext=").append(fileExtension);
            }
            commitReq.header(Constants.UP_REQUEST, reqHeader.toString());
            if (uip > 0) {
                commitReq.header(Constants.UP_IP, Long.toString(uip));
            }
            
            if (!item.isStreamming) {
                commitReq.attr(Attributes.SLAVER).set(true);
            }
            
            // Like the pre request, idx -1 and no body set, so its reply does not change
            // uploadedBytes.
            UpFileItem.Frag commitFrag = new UpFileItem.Frag();
            commitFrag.idx = -1;
            askWithTimeout(commitReq, new ResponseHandler(commitReq, item, commitFrag));
        } else {
            logger.info("[uploader] %s %s, already committed", item.getUpId(), item.getFileName());
        }
    }
    void onUploadFinished(UpFileItem item, UpResponse response) {
        Map<String, String> result = new HashMap<String, String>();
        if (response.getUrl1() != null) {
            result.put("up-uri", response.getUrl1());
        }
        if (response.getUrl2() != null) {
            result.put("up-thumb", response.getUrl2());
        }
        if (response.getHd() != null) {
            result.put("up-hd", response.getHd());
        }
        // A media id, when present, overwrites both up-uri and up-thumb set above.
        if (response.getMediaId() != null) {
            result.put("up-uri", response.getMediaId());
            result.put("up-thumb", response.getMediaId());
        }
        item.onSuccess(result);
        // After removal, any later reply for this item is only logged.
        sendingItems.remove(item);
        logger.info("[uploader] %s %s, commit finished", item.getUpId(), item.getFileName());
    }


    /**
     * Callers pass the fragment index, -1 for the pre request, or -2 for the commit.
     */
    String buildRequestHeader(UpFileItem item, int idx) {
        // upId;idx;mediaType
        return item.getUpId() + ";" + idx + ";" + item.getMediaType().getValue();
    }

    String buildFlagsHeader(UpFileItem item) {
        StringBuilder flag = null;
        // w2j is appended only when one of the other five flags is set; with none of them the
        // method returns null.
        if (item.isAvatar || item.isHd || item.isMediaId || item.isPrivate
                || item.isStreamming) {
            flag = new StringBuilder();
            flag.append("flag").append("=");
            if (item.isAvatar) flag.append("ava").append("&");
            if (item.isHd) flag.append("hd").append("&ori").append("&");
            if (item.isMediaId) flag.append("mi").append("&");
            if (item.isPrivate) flag.append("pri").append("&");
            if (item.isStreamming) flag.append("stm").append("&");
            if (item.isWebpToJpg) flag.append("w2j").append("&");
        }
        // Drops the trailing "&"; e.g. isHd and isPrivate give "flag=hd&ori&pri".
        return flag == null ? null : flag.toString().substring(0, flag.length() - 1);
    }
    String buildStreamFlag(UpFileItem item) {
        return item.isStreamming ? "flag=stm" : null;
    }
    private String buildCrcHeader(UpFileItem item) {
        return "crc32=" + item.getCrc32CheckSum();
    }

    private void askWithTimeout(Request request, ResponseHandler handler) {
        // Every request goes through here, so 408 and 600 replies seen by ResponseHandler come
        // from this same timeout setting.
        request.setTimeout(Config.requestTimeout);
        LWP.ask(request, handler);
    }


    /**
     * One handler per sent request; it keeps the request so it can be resent, and the fragment
     * whose body length is credited back.
     */
    class ResponseHandler implements Reply<Response> {
        private final Request request;
        private final UpFileItem item;
        private final UpFileItem.Frag frag;

        public ResponseHandler(Request request, UpFileItem item, UpFileItem.Frag frag) {
            this.request = request;
            this.item = item;
            this.frag = frag;
        }
        @Override
        public void on(Response response) {
            handle(response);
        }

        public void handle(Response response) {
            // item.commitLock serialises replies for one item, so id resets, fragment marking and
            // the commit decision never interleave.
            item.commitLock.lock();
            try {
                processResponse(response);
            } finally {
                item.commitLock.unlock();
            }
        }

        void processResponse(Response response) {
            // 处理统一的返回代码
            int statusCode = response.status().code;
            byte[] payload = response.payload();
            // Requests without a fragment body count 0 bytes.
            int responseFlowBytes = frag.fragBody == null? 0 : frag.fragBody.length;

            // frag 上传结束，uploadedBytes 计数抵消
            if (responseFlowBytes > 0 && !item.isStreamming) {
                lock.lock();
                try {
                    uploadedBytes -= responseFlowBytes;
                } finally {
                    lock.unlock();
                }
                logger.info("[uploader] %s %s, upload response code %s", item.getUpId(), item.getFileName(), statusCode);
            }

            // Replies for items already finished or failed are dropped after the byte accounting
            // above.
            if (!sendingItems.contains(item)) {
                logger.info("[uploader] %s %s, upload file not in sending", item.getUpId(), item.getFileName());
            } else if (200 == statusCode) {
                // 处理200的返回代码
                UpResponse upResponse = UploadTools.parseResponse(response.header(Constants.UP_RESPONSE), payload);
                String newId = upResponse.getTaskId();
                String currentId = item.getUpId();

                String serverUip = response.header(Constants.UP_IP);
                if (serverUip != null) {
                    item.setUip(Long.valueOf(serverUip));
                }

                String node = request.startLine();
                if ("/up/pre".equals(node)) {
                    // Only a successful pre reply enables fragment sending.
                    item.prepareReady.compareAndSet(false, true);
                }
                // A different task id means the server restarted the upload. The item takes the
                // new id and fragment size and is reset, and after a commit reply the commit may
                // be sent again.
                if (!currentId.equals(newId)) {
                    item.setUpId(newId);
                    item.setFragSize(upResponse.getUpFrag());
                    item.reset();
                    logger.info("[uploader] %s %s, new task id %s, frag size %s", currentId, item.getFileName(),
                            newId, item.getFragSize());
                    if ("/up/ci".equals(node)) {
                        // 任务ID发生变化，允许重新提交
                        item.fileCommitted.compareAndSet(true, false);
                    }
                    // More than three resets, as counted by the item, end it with a failure.
                    if (item.resetTimes > 3) { // 重置次数过多，直接返回失败
                        item.onFailed(ErrorMsg.UNKNOWN_ERROR);
                        sendingItems.remove(item);
                        startPendingUpload();
                        return;
                    }
                } else {
                    // A successful commit under the same id completes the upload; nothing more is
                    // sent for it.
                    if ("/up/ci".equals(node)) {
                        onUploadFinished(item, upResponse);
                        startPendingUpload();
                        return;
                    }
                    // Otherwise the fragment, or idx -1 for a pre reply, is marked done and
                    // reported as progress.
                    item.markFragFinished(frag.idx);
                    logger.info("[uploader] %s %s, request %s frag %s, size %s done", item.getUpId(), item.getFileName(), node, frag.idx, responseFlowBytes);
                    item.onUploadProcess(frag.idx, responseFlowBytes);
                }
                // A streaming pre reply before commit starts watching the file; later streaming
                // replies pull one more fragment.
                if (item.isStreamming && !item.streamCommitted && "/up/pre".equals(node)) {
                    // 流式上传预处理完成，开始监听文件变化
                    logger.info("[uploader] %s %s, request stream %s commit %s", item.getUpId(), item.getFileName(), item.isStreamming, item.streamCommitted);
                    startFileObserver(item);
                } else if (item.isStreamming){
                    uploadAvailableFrags(UploadManager.this, item); // keep streaming
                } else {
                    // 继续发送本文件分片，本文件没有可发分片时尝试其他文件
                    int sendBytes = uploadAvailableFrags(UploadManager.this, item);
                    // If this reply freed bytes but its item has nothing more to send, the room is
                    // offered to other sending items, stopping at the first that sends something.
                    if (responseFlowBytes > 0 && sendBytes <= 0) {
                        for (UpFileItem oldItem : sendingItems) {
                            if (!oldItem.getFilePath().equals(item.getFilePath())
                                    && uploadAvailableFrags(UploadManager.this, oldItem) > 0) {
                                break;
                            }
                        }
                    }
                }
            } else {
                String body = payload != null ? new String(payload) : "";
                logger.error("[uploader] %s %s, commit response code %s, %s", item.getUpId(), item.getFileName(), response.status().code, body);
                if (!sendingItems.contains(item)) {
                    logger.error("[uploader] %s %s already failed");
                    return;
                }
                // 408 and 600 resend the same request with this handler. retryTimes is shared by
                // all of an item's requests, so three fragment retries leave two for the rest.
                if (408 == statusCode || 600 == statusCode) { // 网络超时，最多重试5次
                    if (item.retryTimes.get() < 5) {
                        item.retryTimes.incrementAndGet();
                        // Re-adds the bytes released above, since the fragment is in flight again.
                        if (responseFlowBytes > 0 && !item.isStreamming) {
                            lock.lock();
                            try {
                                uploadedBytes += responseFlowBytes;
                            } finally {
                                lock.unlock();
                            }
                        }
                        askWithTimeout(request, this);
                        logger.info("[uploader] %s %s %s, retry %s times", item.getUpId(), item.getFileName(), response.status().code, item.retryTimes.get());
                        return;
                    } else {
                        sendingItems.remove(item);
                        item.onFailed(ErrorMsg.UPLOAD_TIMEOUT);
                        startPendingUpload();
                        logger.info("[uploader] %s %s %s, retry greater than 5 times, just failed", item.getUpId(), item.getFileName(), response.status().code);
                        return;
                    }
                }

                // Any other status fails the item and lets a queued item start.
                sendingItems.remove(item);
                logger.info("[uploader] %s %s %s, just failed", item.getUpId(), item.getFileName(), response.status().code);
                item.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                startPendingUpload();
            }
        }


        void startPendingUpload() {
            lock.lock();
            try {
                // At most one queued item starts per call, and only once no non-streaming item
                // remains in sendingItems.
                if (countNonStreamingItems() < 1) {
                    UpFileItem pendingItem = pendingQueue.poll();
                    if (pendingItem != null) {
                        // Added under the lock so the next admission check counts it.
                        sendingItems.add(pendingItem);
                        scheduleUpload(pendingItem);
                        logger.error("[upload] %s %s, upload again", item.getUpId(), item.getFileName());
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }
}
