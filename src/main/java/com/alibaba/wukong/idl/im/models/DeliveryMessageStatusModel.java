/*
 * Ties a conversation id, a message id and a uuid to a SenderMessageStatusModel, filled by decode;
 * uuid has tag 4, after the status.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class DeliveryMessageStatusModel implements Marshal {

    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Long messageId;
    @FieldId(3)
    public SenderMessageStatusModel status;
    @FieldId(4)
    public String uuid;

    @Override
    public void decode(int tag, Object value) {
        // Unknown tags are ignored, and a value of the wrong runtime type throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.messageId = (Long) value;
                break;
            case 3:
                this.status = (SenderMessageStatusModel) value;
                break;
            case 4:
                this.uuid = (String) value;
                break;
        }
    }



}
