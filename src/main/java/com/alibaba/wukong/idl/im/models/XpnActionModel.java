/*
 * Holds one template key and value pair; decode sets templateKey for tag 1 and templateValue for
 * tag 2, and a repeated tag overwrites the earlier value.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class XpnActionModel implements Marshal {
    @FieldId(1)
    public String templateKey;
    @FieldId(2)
    public String templateValue;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                templateKey = (String) value;
                break;
            case 2:
                templateValue = (String) value;
                break;
        }
    }
}
