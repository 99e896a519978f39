// Stand-in for the missing LWP/IDL SDK class (not served by any registry): a holder of typed
// attributes by key.
package com.selrovel.protocol.attribute;

public interface AttributeMap {

    <T> Attribute<T> attr(AttributeKey<T> key);

    boolean hasAttr(AttributeKey attributeKey);

    <T> T getAndRemove(AttributeKey<T> key);
}
