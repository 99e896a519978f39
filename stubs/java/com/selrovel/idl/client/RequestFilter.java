// Stand-in for the missing LWP/IDL SDK class (not served by any registry): one step a
// RequestFilterChain runs on a call's context.
package com.selrovel.idl.client;

public interface RequestFilter {

    void filter(RequestContext context);
}
