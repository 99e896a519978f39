/*
 * Five tagged fields: a message named by id and uuid, a target conversation id, a nick name and a
 * nested XpnPushModel. Each decode call fills one of them.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class ForwardMessageModel implements Marshal {

    @FieldId(1)
    public String uuid;
    @FieldId(2)
    public Long messageId;
    @FieldId(3)
    public String toConversationId;
    @FieldId(4)
    public String nickName;
    @FieldId(5)
    public XpnPushModel xpnModel;

    @Override
    public void decode(int tag, Object value) {
        // Unknown tags are ignored, and tag 5 must carry an XpnPushModel that is already built,
        // which is stored by reference.
        switch (tag) {
            case 1:
                this.uuid = (String) value;
                break;
            case 2:
                this.messageId = (Long) value;
                break;
            case 3:
                this.toConversationId = (String) value;
                break;
            case 4:
                this.nickName = (String) value;
                break;
            case 5:
                this.xpnModel = (XpnPushModel) value;
                break;
        }
    }



}
