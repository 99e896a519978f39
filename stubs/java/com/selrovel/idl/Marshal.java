// Stand-in for the missing LWP/IDL SDK class (not served by any registry): a model the IDL decoder
// fills field by field.
package com.selrovel.idl;

/** A model that takes its decoded fields one at a time, by the number its @FieldId gives. */
public interface Marshal {

    void decode(int tag, Object value);
}
