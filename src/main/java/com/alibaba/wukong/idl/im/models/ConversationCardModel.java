/*
 * Pairs a nested BaseConversationModel with a Long openId and a Boolean isMember, filled by decode
 * one tag at a time.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class ConversationCardModel implements Marshal {

    @FieldId(1)
    public BaseConversationModel baseConversation;
    @FieldId(2)
    public Long openId;
    @FieldId(3)
    public Boolean isMember;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                // The nested object arrives already built; decode only casts it and stores the
                // reference.
                this.baseConversation = (BaseConversationModel) value;
                break;
            case 2:
                this.openId = (Long) value;
                break;
            case 3:
                this.isMember = (Boolean) value;
                break;
        }
    }



}
