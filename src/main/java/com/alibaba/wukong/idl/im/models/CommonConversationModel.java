/*
 * Conversation summary with nine tagged fields, each decode call setting one. Every field name
 * also appears in BaseConversationModel, but from tag 6 on the numbers differ (tag is 6 here but
 * 10 there, extension 7 here but 6 there), so tag numbers cannot be copied between the two.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class CommonConversationModel implements Marshal {

    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Integer type;
    @FieldId(3)
    public Integer memberCount;
    @FieldId(4)
    public String title;
    @FieldId(5)
    public String icon;
    @FieldId(6)
    public Long tag;
    @FieldId(7)
    public Map<String, String> extension;
    @FieldId(8)
    public Integer authority;
    @FieldId(9)
    public Long ownerId;

    /**
     * The parameter tag shadows the field, and case 6 writes the field through this.tag.
     */
    @Override
    public void decode(int tag, Object value) {
        // Tags outside 1 to 9 are ignored, and a mistyped value throws ClassCastException.
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.type = (Integer) value;
                break;
            case 3:
                this.memberCount = (Integer) value;
                break;
            case 4:
                this.title = (String) value;
                break;
            case 5:
                this.icon = (String) value;
                break;
            case 6:
                this.tag = (Long) value;
                break;
            case 7:
                this.extension = (Map<String, String>) value;
                break;
            case 8:
                this.authority = (Integer) value;
                break;
            case 9:
                this.ownerId = (Long) value;
                break;
        }
    }



}
