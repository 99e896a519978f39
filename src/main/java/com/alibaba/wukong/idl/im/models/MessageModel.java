/*
 * Groups a message's base data with its receiver-side and sender-side status; decode stores each
 * already-decoded value into the field whose @FieldId equals the tag passed in.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class MessageModel implements Marshal {
    @FieldId(1)
    public BaseMessageModel baseMessage;
    @FieldId(2)
    public ReceiverMessageStatusModel receiverMessageStatus;
    @FieldId(3)
    public SenderMessageStatusModel senderMessageStatus;
    public void decode(int tag,java.lang.Object value) {
        // Tags other than 1 to 3 are ignored, and a value of the wrong type throws
        // ClassCastException.
        switch (tag) {
            case 1:
                baseMessage = (BaseMessageModel) value;
                break;
            case 2:
                receiverMessageStatus = (ReceiverMessageStatusModel) value;
                break;
            case 3:
                senderMessageStatus = (SenderMessageStatusModel) value;
                break;
        }
    }
}
