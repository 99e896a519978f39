/*
 * Pairs an open id with a tag value; decode fills them from tags 1 and 2.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class OpenIdExModel implements Marshal {
    @FieldId(1)
    public Long openId;
    @FieldId(2)
    public Long tag;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                openId = (Long) value;
                break;
            case 2:
                // this. is required because the parameter named tag shadows the field.
                this.tag = (Long) value;
                break;
        }
    }
}
