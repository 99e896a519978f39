/*
 * Carries a member tag and a member extension map for one message in a conversation; decode
 * assigns each field from its @FieldId tag, one call per field, and ignores unknown tags.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class MessageTagNoticeModel implements Marshal {
    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Long messageId;
    @FieldId(3)
    public Long memberTag;
    @FieldId(4)
    public Map<String, String> memberExtension;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                conversationId = (String) value;
                break;
            case 2:
                messageId = (Long) value;
                break;
            case 3:
                // A second call with the same tag overwrites the earlier value.
                memberTag = (Long) value;
                break;
            case 4:
                memberExtension = (Map) value;
                break;
        }
    }
}
