/*
 * Names a key for attribute maps; valueOf builds a new key on every call, and the constructor
 * rejects a name already in usedNames. DefaultAttributeMap compares keys by identity, so two keys
 * with one name stay distinct.
 */
package com.selrovel.protocol.attribute;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AttributeKey<T> {
    private static final ConcurrentMap<String, Boolean> usedNames = new ConcurrentHashMap<String, Boolean>();
    private String name;

    public static <T> AttributeKey<T> valueOf(String name) {
        return new AttributeKey<T>(name);
    }

    @Deprecated
    public AttributeKey(String name) {
        if (usedNames.containsKey(name)) {
            throw new IllegalArgumentException(String.format("'%s' is already in use", name));
        } else {
            this.name = name;
        }
    }

    public String name() {
        return this.name;
    }
}
