/*
 * Stores typed attributes per AttributeKey in a lazily created identity map, each value held in
 * its own AtomicReference. The map is installed once by compare-and-set and every lookup or change
 * locks on it; an attribute removes itself from that map when cleared.
 */
package com.selrovel.protocol.attribute;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class DefaultAttributeMap implements AttributeMap {
    private static final AtomicReferenceFieldUpdater<DefaultAttributeMap, Map> mapUpdater = AtomicReferenceFieldUpdater.newUpdater(DefaultAttributeMap.class, Map.class, "b");
    // Name is looked up by mapUpdater
    private volatile Map<AttributeKey<?>, Attribute<?>> b;

    public <T> Attribute<T> attr(AttributeKey<T> key) {
        Map map = this.b;
        if(map == null) {
            map = new IdentityHashMap(2);
            // If another thread installed a map first, its map is used and this one is dropped, so
            // all threads share one map.
            if(!mapUpdater.compareAndSet(this, null, map)) {
                map = this.b;
            }
        }

        synchronized(map) {
            Attribute attribute = (Attribute)map.get(key);
            if(attribute == null) {
                // Reading through attr creates an entry, so booleanAttr adds an empty attribute
                // for an absent key, while intAttr and getAndRemove check hasAttr first and leave
                // the map unchanged for an absent key. Example: intAttr on an absent key returns 0
                // with no entry added.
                attribute = new DefaultAttribute(map, key);
                map.put(key, attribute);
            }

            return attribute;
        }
    }

    @Override
    public boolean hasAttr(AttributeKey attributeKey) {
        Map<AttributeKey<?>, Attribute<?>> map = b;
        if(map == null) {
            return false;
        }
        synchronized(map) {
            return map.containsKey(attributeKey);
        }
    }

    @Override
    public <T> T getAndRemove(AttributeKey<T> key) {
        return hasAttr(key) ? attr(key).getAndRemove() : null;
    }

    public boolean booleanAttr(AttributeKey<Boolean> key) {
        return booleanAttr(key, false);
    }

    public int intAttr(AttributeKey<Integer> key) {
        Integer value = hasAttr(key)? attr(key).get() : null;
        return value != null ? value : 0;
    }

    public boolean booleanAttr(AttributeKey<Boolean> key, boolean defaultValue) {
        Attribute<Boolean> attribute = attr(key);
        return attribute.get() != null ? attribute.get() : defaultValue;
    }

    class DefaultAttribute<T> extends AtomicReference<T> implements Attribute<T> {
        private final AttributeKey<T> key;
        private final Map<AttributeKey<?>, Attribute<?>> map;

        DefaultAttribute(Map<AttributeKey<?>, Attribute<?>> map, AttributeKey<T> key) {
            this.key = key;
            this.map = map;
        }

        public AttributeKey<T> key() {
            return this.key;
        }

        @Override
        public T getAndRemove() {
            // Clearing the value and removing the entry are separate steps; a caller still holding
            // this attribute keeps a detached object, and the next attr call for the key creates a
            // fresh one.
            T ret = getAndSet(null);
            removeFromMap();
            return ret;
        }

        public void remove() {
            set(null);
            removeFromMap();
        }

        private void removeFromMap() {
            synchronized(this.map) {
                this.map.remove(this.key);
            }
        }

        @Override
        public boolean exists() {
            return get() != null;
        }
    }
}
