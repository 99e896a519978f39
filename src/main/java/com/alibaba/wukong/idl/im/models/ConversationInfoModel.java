/*
 * Holds a conversation id, a tag and an extension map, set by decode from tags 1 to 3; other tags
 * are ignored.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class ConversationInfoModel implements Marshal {

    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Long tag;
    @FieldId(3)
    public Map<String, String> extension;

    /**
     * The parameter tag shadows the field, and tag 2 writes the field through this.tag.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.tag = (Long) value;
                break;
            case 3:
                this.extension = (Map<String, String>) value;
                break;
        }
    }



}
