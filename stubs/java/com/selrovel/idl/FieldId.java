// Stand-in for the missing LWP/IDL SDK class (not served by any registry): the number a model field
// has on the wire.
package com.selrovel.idl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The tag a field of a {@link Marshal} model is decoded from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldId {

    int value();
}
