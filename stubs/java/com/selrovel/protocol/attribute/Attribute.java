// Stand-in for the missing LWP/IDL SDK class (not served by any registry): one value kept under an
// AttributeKey.
package com.selrovel.protocol.attribute;

public interface Attribute<T> {

    AttributeKey<T> key();

    T get();

    void set(T value);

    /** Clears the value and drops the attribute from its map, returning the old value. */
    T getAndRemove();

    void remove();

    boolean exists();
}
