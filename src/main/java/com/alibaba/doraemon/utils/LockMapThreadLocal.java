/*
 * A ThreadLocal that gives each thread a fresh, empty HashMap of held keys and keeps a reference
 * to the KeyLock that created it.
 */
package com.alibaba.doraemon.utils;

import java.util.HashMap;
import java.util.Map;

class LockMapThreadLocal extends ThreadLocal {
    LockMapThreadLocal(KeyLock keyLock) { lock = keyLock; }

    protected Map initialValue() {
        return new HashMap<Object, KeyLock.LockInfo>();
    }

    final KeyLock lock;
}
