/*
 * Holds the result of sending a message: a message id, a creation time value and the sender-side
 * status; decode sets them from tags 1, 2 and 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class SendResultModel implements Marshal {
    @FieldId(1)
    public Long messageId;
    @FieldId(2)
    public Long createdAt;
    @FieldId(3)
    public SenderMessageStatusModel model;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                messageId = (Long) value;
                break;
            case 2:
                createdAt = (Long) value;
                break;
            case 3:
                model = (SenderMessageStatusModel) value;
                break;
        }
    }
}
