/*
 * Holds two counts, unread and total, for a sent message; decode sets unReadCount for tag 1 and
 * totalCount for tag 2, ignoring other tags.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class SenderMessageStatusModel implements Marshal {
    @FieldId(1)
    public Integer unReadCount;
    @FieldId(2)
    public Integer totalCount;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                unReadCount = (Integer) value;
                break;
            case 2:
                totalCount = (Integer) value;
                break;
        }
    }
}
