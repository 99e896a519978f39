/*
 * Gives per-key mutual exclusion. lock(key) queues the calling thread behind whichever thread last
 * locked the same key and blocks until that thread unlocks; a thread that already holds the key
 * only raises a count. The shared map keeps just the newest semaphore for each key, and each
 * thread's own map of held keys decides between first acquisition and re-entry. A thread must pair
 * each lock with an unlock on the same key, and null keys and null arrays are skipped.
 */
package com.alibaba.doraemon.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;

public class KeyLock<K> {
    /**
     * Tail of each key's wait chain: the semaphore of the latest thread to lock that key.
     */
    private final ConcurrentMap<K, Semaphore> map = new ConcurrentHashMap<K, Semaphore>();

    /**
     * Per-thread record of held keys and their hold counts; each thread starts with an empty
     * HashMap.
     */
    private final ThreadLocal<Map<K, LockInfo>> local = new LockMapThreadLocal(this);

    public KeyLock() {
    }

    public void lock(K key) {
        if (key != null) {
            LockInfo lockInfo = local.get().get(key);

            if (lockInfo == null) {
                // One permit, taken at once, so the next thread to lock this key blocks on it
                // until this thread's final unlock releases it.
                Semaphore current = new Semaphore(1);
                current.acquireUninterruptibly();
                // put installs this thread as the new tail in one atomic step, and the semaphore
                // it returns belongs to the thread just ahead, so waiting on it gives arrival
                // order. Example: A holds S1, B installs S2 and waits on S1, then C installs S3
                // and waits on S2.
                Semaphore previous = map.put(key, current);
                if (previous != null) {
                    previous.acquireUninterruptibly();
                }
                local.get().put(key, new LockInfo(current));
            }
            else {
                // Re-entry by the holding thread never blocks; it only means one more unlock is
                // needed.
                lockInfo.lockCount++;
            }
        }
    }

    public void unlock(K key) {
        if (key != null) {
            LockInfo lockInfo = local.get().get(key);
            if (lockInfo != null) {
                // Only the last of the nested unlocks releases, and an unlock for a key this
                // thread doesn't hold is ignored.
                if (--lockInfo.lockCount == 0) {
                    lockInfo.current.release();
                    // The two-argument remove drops the entry only while it is still this thread's
                    // semaphore; if another thread has queued behind, that thread's semaphore
                    // stays as the tail.
                    map.remove(key, lockInfo.current);
                    local.get().remove(key);
                }
            }
        }
    }

    public void lock(K[] keys) {
        if (keys != null) {
            // Keys are locked one at a time in array order, and a key repeated in the array is
            // re-entered, so it counts twice.
            for (K key : keys) {
                lock(key);
            }
        }
    }

    public void unlock(K[] keys) {
        if (keys != null) {
            for (K key : keys) {
                unlock(key);
            }
        }
    }

    static class LockInfo {
        private final Semaphore current;

        /**
         * Nesting depth for the owning thread: it starts at 1, and the semaphore is released when
         * it falls back to 0.
         */
        private int lockCount;

        private LockInfo(Semaphore current) {
            this.current = current;
            this.lockCount = 1;
        }
    }
}
