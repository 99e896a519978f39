/*
 * Tracks the local sync position (pts, seq, time) for the signed-in account and uses it to decide
 * whether a pushed package or a pulled diff page can be applied. getStateAndDiff fetches and saves
 * the server state, then getDifference pulls pages while hasMore is set; processPackage applies
 * pushes and falls back to a diff pull when seq numbers leave a gap. processData decodes items,
 * groups them by objectType and hands each group to its registered handler on WKManager's
 * executor. The cached mSyncInfo is persisted in SharedPreferences under per-account keys, and the
 * mIsDiffing flag and mTryTimes counter are shared by the push and diff paths; resetAndAckDiff
 * clears both and acknowledges the diff.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.SyncEventDispatcher;
import com.alibaba.wukong.auth.SyncInfo;
import com.alibaba.wukong.auth.SyncRpcClient;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.pack.common.CastFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncService {

    static final String TAG = SyncService.class.getSimpleName();

    /**
     * Registry keyed by objectType; registerHandler fills it and processData reads it, so packages
     * arriving before a type is registered have that type's items skipped.
     */
    private static final SparseArray<SyncReceiveHandler<Object>> mHandlers = new SparseArray<SyncReceiveHandler<Object>>();

    /**
     * The nested holder class is initialised only when getInstance first reads sInstance, so the
     * singleton is built lazily by class initialisation.
     */
    static class InstanceHolder {
        public static SyncService sInstance = new SyncService();

        private InstanceHolder() {
        }
    }

    /**
     * Cached position; null until getSyncInfo loads it, replaced by updateSyncInfo and cleared by
     * reset.
     */
    private SyncInfo mSyncInfo;

    /**
     * Built lazily on first read or write so the key names use the auth info current at that time.
     */
    private SharedPrefKey mPrefKey;

    /**
     * Bound to the main looper, so the delayed retry posted by tryGetDiffAgain runs on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A value of 1 means no retry has happened yet; tryGetDiffAgain's getAndIncrement sees 1 only
     * on the first failure, allowing exactly one delayed retry per diff run.
     */
    private AtomicInteger mTryTimes = new AtomicInteger(1);

    /**
     * Set when a diff pull starts and cleared only by resetAndAckDiff or reset; processPackage
     * checks it so a gap does not start a second pull.
     */
    private boolean mIsDiffing = false;

    private SyncRpcClient mSyncRpc;

    private SyncService() {
        mSyncRpc = new SyncRpcClient();
    }

    /**
     * 获得SyncService实例
     */
    public static SyncService getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 添加同步事件监听器
     */
    public void addSyncEventListener(SyncEventListener listener) {
        SyncEventDispatcher.addListener(listener);
    }

    /**
     * 移除同步事件监听器
     */
    public void removeSyncEventListener(SyncEventListener listener) {
        SyncEventDispatcher.removeListener(listener);
    }

    /**
     * 获取begin state
     */
    public void getStateAndDiff() {
        // Loads the cached or stored position first; the state request is made from it even if it
        // is null.
        getSyncInfo();
        mSyncRpc.getState(mSyncInfo, new Callback<SyncInfo>() {
            @Override
            public void onProgress(SyncInfo data, int progress) {

            }

            @Override
            public void onSuccess(SyncInfo data) {
                // A null state ends the flow without saving or pulling a diff.
                if (data == null) {
                    return;
                }

                Log.v(TAG, "getState save syncInfo " + data.pts + " " + data.seq + " " + data.time);
                // Saved before pulling so the diff starts from the server's reported position.
                updateSyncInfo(data);
                getDifference(data);
            }

            @Override
            public void onException(String code, String reason) {
                Log.e(TAG, "[API] getState err:" + code + " " + reason);
            }
        });
    }

    /**
     * 拉取diff数据
     */
    public void getDifference() {
        getSyncInfo();
        getDifference(mSyncInfo);
    }

    final void getDifference(final SyncInfo syncInfo) {
        if (syncInfo == null) {
            Log.w(TAG, "[API] getDiff syncInfo null");
            return;
        }

        // Set before the request and left set across pages and retries until the run ends in
        // resetAndAckDiff.
        mIsDiffing = true;
        mSyncRpc.getDiff(syncInfo, new Callback<SyncPushPackageModel>() {
            @Override
            public void onProgress(SyncPushPackageModel data, int progress) {

            }

            @Override
            public void onSuccess(final SyncPushPackageModel data) {
                if (data == null) {
                    // An empty reply ends the run, acknowledging the position the pull was made
                    // from.
                    resetAndAckDiff(syncInfo);

                    Log.w(TAG, "[API] getDiff data null. ackDiff");

                    return;
                }

                // Example: local seq 10 and a page starting at 11 is applied, after which the
                // local seq becomes the page's endSeq.
                long startSeq = Utils.longValue(data.startSeq);

                // this is right push data, process it, only when localSeq + 1 = startSeq.
                if (syncInfo.seq + 1 == startSeq) {
                    Log.v(TAG, "[API] getDiff localSeq+1=startSeq");
                    processData(data, new Callback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // The new position comes from the page (pts = maxPts, seq = endSeq,
                            // time = timestamp) and is the starting point for the next page when
                            // hasMore is set.
                            SyncInfo si = getNewSyncInfo(data);
                            updateSyncInfo(si);
                            Log.v(TAG, "getDiff save syncInfo " + si.pts + " " + si.seq + " " + si.time);

                            if (Utils.booleanValue(data.hasMore)) {
                                Log.v(TAG, "[API] getDiff again has more");
                                getDifference(si);
                            } else {
                                Log.v(TAG, "[API] getDiff process success. ackDiff");
                                resetAndAckDiff(si); //调用ackDiff接口，并重置mIsDiffing，tryTimes
                            }
                        }

                        @Override
                        public void onProgress(Void result, int progress) {
                        }

                        @Override
                        public void onException(String code, String reason) {
                            Log.e(TAG, "[API] getDiff process data err:" + code + " " + reason);
                            // The retry uses the position from before this page, not the one
                            // derived from it.
                            tryGetDiffAgain(syncInfo);
                        }
                    });
                } else if (syncInfo.seq == startSeq && startSeq == Utils.longValue(data.endSeq) && !Utils.booleanValue(data.hasMore)) {
                    // Local seq equal to a one-seq page with nothing more (for example 10..10
                    // against local 10) means nothing new, so the run ends and is acknowledged.
                    Log.v(TAG, "[API] ackDiff 4 localSeq=startSeq=endSeq");
                    resetAndAckDiff(syncInfo);
                } else {
                    Log.w(TAG, "[API] getDiff seq not matched localSeq[" + syncInfo.seq + "] startSeq[" + startSeq + "]");
                    // Any other gap or overlap gets one delayed retry, then is acknowledged as is.
                    tryGetDiffAgain(syncInfo);
                }
            }

            @Override
            public void onException(String code, String reason) {
                Log.e(TAG, "[API] getDiff err " + code + " " + reason);
                tryGetDiffAgain(syncInfo);
            }
        });
    }

    /**
     * 处理同步包数据
     */
    public void processPackage(final SyncPushPackageModel model, final ReceiverMessageHandler.AckCallback callback) {
        getSyncInfo();
        if (model == null) {
            AckUtils.ackFailed(callback, "model is null");
            Log.w(TAG, "[API] processPackage model null");
            return;
        }

        // Example with local seq 10, so nextSeq 11: a package 11..15 is applied; 0/0/0 is
        // processed without moving the position; 5..9 is stale and acknowledged; 13..15 leaves a
        // gap, so the push is nacked and a diff pull starts.
        long nextSeq = mSyncInfo.seq + 1;
        long startSeq = Utils.longValue(model.startSeq);
        long endSeq = Utils.longValue(model.endSeq);
        long maxPts = Utils.longValue(model.maxPts);

        //next seq = startSeq，这条推送正是local期待的连续的push
        if (nextSeq == startSeq) {
            Log.v(TAG, "[API] processPackage nextSeq[" + nextSeq + "] = startSeq[" + startSeq + "]");
            //处理推送数据
            processData(model, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    //更新local同步信息
                    SyncInfo si = getNewSyncInfo(model);
                    // The position advances only after processData reports success, so a failed
                    // package leaves seq unchanged and the push is nacked.
                    updateSyncInfo(si);
                    AckUtils.ackSuccess(callback);
                    Log.v(TAG, "[API] processPackage success " + si.pts + " " + si.seq + " " + si.time);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    AckUtils.ackFailed(callback, reason);
                    Log.e(TAG, "[API] processData err " + code + " " + reason);
                }
            });
        }
        //start/end/maxPts均为0，直接处理数据
        else if (startSeq == 0 && endSeq == 0 && maxPts == 0) {
            Log.v(TAG, "[API] processPackage startSeq=endSeq=maxPts=0");
            processData(model, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    AckUtils.ackSuccess(callback);

                    Log.v(TAG, "[API] processPackage success in seq 0 0 0");
                }

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    AckUtils.ackFailed(callback, reason);
                    Log.e(TAG, "[API] processData err in seq 0 0 0 " + code + " " + reason);
                }
            });
        }
        //nextSeq大于endSeq，过期push，直接ack，不更新本地版本信息
        else if (nextSeq > endSeq) {
            // Already covered by the local position, so it is acknowledged as a success without
            // processing or saving anything.
            AckUtils.ackSuccess(callback);

            Log.v(TAG, "[API] processPackage nextSeq[" + nextSeq + "] > endSeq[" + endSeq + "]");
        }
        //否则，即local seq没跟上push endSeq，调用拉差异
        else {
            AckUtils.ackFailed(callback, "seq out of sync");
            Log.w(TAG, "[API] processPackage seq out of sync. nextSeq[" + nextSeq + "] startSeq[" + startSeq + "] endSeq[" + endSeq + "]");
            // Only one diff pull runs at a time; a pull already in progress is expected to cover
            // the gap.
            if (!mIsDiffing) {
                getDifference(mSyncInfo);
            }
        }
    }

    /**
     * 业务数据处理，在这里直接抛给业务注册的各自handler处理
     */
    final void processData(final SyncPushPackageModel model, Callback<Void> callback) {
        // 数据检查
        long startSeq = Utils.longValue(model.startSeq);
        // A range with startSeq greater than endSeq is rejected with code 101002 before the items
        // are looked at, while a null item list counts as success with nothing dispatched.
        long endSeq = Utils.longValue(model.endSeq);
        List<SyncDataModel> data = model.data;
        if (startSeq > endSeq) {
            Log.w(TAG, "[API] processData data null or startSeq[" + startSeq + "]>endSeq[" + endSeq + "]");
            callException(callback, "101002", "data null or start large than end");
            return;
        }
        if (data == null) {
            callSuccess(callback, null);
            return;
        }

        // Items with a null payload or with no registered handler for their objectType are skipped
        // without error.
        final Map<Integer, List<Object>> total = new HashMap<Integer, List<Object>>(); //按objectType归组
        for (SyncDataModel subData : data) {
            if (subData.data == null) {
                continue;
            }

            int objectType = Utils.intValue(subData.objectType);
            SyncReceiveHandler<Object> receiveHandler = mHandlers.get(objectType);
            if (receiveHandler != null) {
                try {
                    // Each payload is converted to the handler's model type via the "p" cast; any
                    // failure aborts the whole package with 101001, and because dispatch happens
                    // only after this loop, nothing has been handed to handlers yet.
                    Object item = CastFactory.getCast("p").cast(subData.data, receiveHandler.getModelType());
                    List<Object> items = total.get(objectType);
                    if (items == null) {
                        items = new ArrayList<Object>();
                        total.put(objectType, items);
                    }
                    items.add(item);
                } catch (Exception e) {
                    Log.e(TAG, "[API] processData err model not matched");
                    callException(callback, "101001", "UNKNOWN_ERR model not matched");
                    return;
                }
            }
        }

        // Each objectType's items go to its handler as one list on the executor, so success below
        // means the groups were submitted, not that handlers finished; if a submission throws,
        // groups already submitted still run.
        for (final Map.Entry<Integer, List<Object>> entry : total.entrySet()) {
            final SyncReceiveHandler<Object> receiveHandler = mHandlers.get(entry.getKey());
            if (receiveHandler != null) {
                try {
                    WKManager.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            receiveHandler.onReceived(entry.getValue());
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "[API] processData post model err");
                    callException(callback, "101001", "UNKNOWN_ERR handle err");
                    return;
                }
            }
        }

        callSuccess(callback, null);
    }

    /**
     * Returns null for a null model; otherwise maps maxPts, endSeq and timestamp to pts, seq and
     * time.
     */
    public SyncInfo getNewSyncInfo(SyncPushPackageModel model) {
        SyncInfo si = null;
        if (null != model) {
            si = new SyncInfo();
            si.pts = Utils.longValue(model.maxPts);
            si.seq = Utils.longValue(model.endSeq);
            si.time = Utils.longValue(model.timestamp);
        }
        return si;
    }

    /**
     * 读取本地同步信息
     */
    public synchronized SyncInfo getSyncInfo() {
        // Once cached, the stored values are not read again until reset clears the cache.
        if (null != mSyncInfo) {
            return mSyncInfo;
        }

        if (null == mPrefKey) {
            mPrefKey = new SharedPrefKey();
        }
        SharedPreferences pref = PrefsTools.getInstance().getDefaultPreferences();
        // Missing keys read as 0; if preferences are unavailable, null is returned and the cache
        // stays empty.
        if (null != pref) {
            SyncInfo si = new SyncInfo();
            si.pts = pref.getLong(mPrefKey.SYNC_PTS, 0);
            si.seq = pref.getLong(mPrefKey.SYNC_SEQ, 0);
            si.time = pref.getLong(mPrefKey.SYNC_TIME, 0);

            mSyncInfo = si;
            Log.v(TAG, "get local syncInfo " + mSyncInfo.pts + " " + mSyncInfo.seq + " " + mSyncInfo.time);

            return si;
        }
        return null;
    }

    /**
     * 更新本地数据
     */
    final synchronized void updateSyncInfo(SyncInfo si) {
        if (null == mPrefKey) {
            mPrefKey = new SharedPrefKey();
        }
        SharedPreferences pref = PrefsTools.getInstance().getDefaultPreferences();
        // With no preferences or a null position nothing is saved and the cache keeps its previous
        // value.
        if (pref != null && si != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(mPrefKey.SYNC_PTS, si.pts);
            editor.putLong(mPrefKey.SYNC_SEQ, si.seq);
            editor.putLong(mPrefKey.SYNC_TIME, si.time);
            PrefsTools.getInstance().apply(editor);

            // The cache is replaced after the write is handed to PrefsTools, so later reads see
            // the new position even before it reaches storage.
            mSyncInfo = si;

            Log.v(TAG, "save syncInfo:" + mSyncInfo.pts + " " + mSyncInfo.seq + " " + mSyncInfo.time);
        }
    }

    /**
     * A null callback is ignored, as in callSuccess.
     */
    private static void callException(Callback<?> callback, String code, String describe) {
        if (null != callback) {
            callback.onException(code, describe);
        }
    }

    private static <T> void callSuccess(Callback<T> callback, T data) {
        if (null != callback) {
            callback.onSuccess(data);
        }
    }

    /**
     * 注册业务接收处理器
     */
    public static void registerHandler(SyncReceiveHandler<Object> handler) {
        // A second handler for the same type replaces the first.
        mHandlers.put(handler.getType(), handler);
    }

    final void tryGetDiffAgain(final SyncInfo syncInfo) {
        // The first failure schedules getDifference 3000 ms later; any later failure ends the run
        // by resetting the counter, clearing the diff flag and acknowledging the given position.
        if (mTryTimes.getAndIncrement() == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDifference(syncInfo);
                }
            }, 3000);
        } else {
            resetAndAckDiff(syncInfo);
        }
    }

    final void resetAndAckDiff(SyncInfo syncInfo) {
        mIsDiffing = false;
        mTryTimes.set(1);
        // Acknowledged with no callback, so the result of the ack is not observed.
        mSyncRpc.ackDiff(syncInfo, null);
    }

    /**
     * Stored values are kept; clearing the cache and keys makes the next getSyncInfo rebuild the
     * key names from the latest auth info and reload that account's position.
     */
    public void reset() {
        mSyncInfo = null;
        mPrefKey = null;
        mTryTimes.set(1);
        mIsDiffing = false;
        Log.v(TAG, "reset SyncService");
    }

    public boolean isDiffing() {
        return mIsDiffing;
    }

    /**
     * Key names are the prefixes followed by the MD5 hex of the UTF-8 bytes of openId@domain,
     * giving each account its own stored position; without auth info the bare prefixes are used.
     */
    class SharedPrefKey {
        protected String SYNC_PTS = "WK_SYNC_PTS_";
        protected String SYNC_SEQ = "WK_SYNC_SEQ_";
        protected String SYNC_TIME = "WK_SYNC_TIME_";

        private SharedPrefKey() {
            String hash = "";
            AuthInfo ai = AuthService.getInstance().latestAuthInfo();
            if (ai != null) {
                try {
                    byte[] params = (ai.getOpenId() + "@" + ai.getDomain()).getBytes("utf-8");
                    hash = Utils.digestToHex(params, "MD5");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            SYNC_PTS += hash;
            SYNC_SEQ += hash;
            SYNC_TIME += hash;
        }
    }

}
