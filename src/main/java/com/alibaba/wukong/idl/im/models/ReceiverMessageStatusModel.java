/*
 * Holds the receiver's read status for a message; decode sets it only for tag 1, and other tags
 * leave it unchanged.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class ReceiverMessageStatusModel implements Marshal {
    @FieldId(1)
    public Integer readStatus;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                readStatus = (Integer) value;
                break;
        }
    }
}
