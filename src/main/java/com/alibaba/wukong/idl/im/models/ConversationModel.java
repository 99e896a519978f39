/*
 * Wraps a BaseConversationModel with a list of MessageModel values, and decode stores each one
 * from tag 1 or 2.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class ConversationModel implements Marshal {

    @FieldId(1)
    public BaseConversationModel baseConversation;
    @FieldId(2)
    public List<MessageModel> lastMessages;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                this.baseConversation = (BaseConversationModel) value;
                break;
            case 2:
                // Unchecked cast: only List is verified, not the element type.
                this.lastMessages = (List<MessageModel>) value;
                break;
        }
    }



}
