/*
 * Holds a conversation id with sort, hide and notificationOff values, which decode fills from tags
 * 1 to 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class ConversationPrivateModel implements Marshal {

    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Long sort;
    @FieldId(3)
    public Boolean hide;
    @FieldId(4)
    public Integer notificationOff;

    @Override
    public void decode(int tag, Object value) {
        // Unknown tags are ignored, and fields never set stay null, so unboxing them throws
        // NullPointerException.
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.sort = (Long) value;
                break;
            case 3:
                this.hide = (Boolean) value;
                break;
            case 4:
                this.notificationOff = (Integer) value;
                break;
        }
    }



}
