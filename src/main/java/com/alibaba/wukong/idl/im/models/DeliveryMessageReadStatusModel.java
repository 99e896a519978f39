/*
 * Ties a conversation id and a message id to a ReceiverMessageStatusModel, which decode fills from
 * tags 1 to 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class DeliveryMessageReadStatusModel implements Marshal {

    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Long messageId;
    @FieldId(3)
    public ReceiverMessageStatusModel status;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.messageId = (Long) value;
                break;
            case 3:
                // The nested status arrives already built; decode only casts it and stores the
                // reference.
                this.status = (ReceiverMessageStatusModel) value;
                break;
        }
    }



}
