/*
 * Pairs a notice type number with raw content bytes; decode sets type for tag 1 and content for
 * tag 2.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class NoticeModel implements Marshal {
    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public byte[] content;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                type = (Integer) value;
                break;
            case 2:
                content = (byte[]) value;
                break;
        }
    }
}
