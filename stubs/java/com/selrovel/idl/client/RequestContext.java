// Stand-in for the missing LWP/IDL SDK class (not served by any registry): what a request filter
// sees of a call: named values put on it.
package com.selrovel.idl.client;

public interface RequestContext {

    void put(String key, Object value);

    Object get(String key);
}
