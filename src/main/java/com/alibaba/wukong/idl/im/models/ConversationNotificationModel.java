/*
 * Conversation change record with twelve tagged fields: identity and display data, membership
 * values, and Boolean flags for kicked, quit and disband. Each decode call sets one field from a
 * tag equal to its FieldId. Fields whose tags never arrive stay null, so the Boolean flags need a
 * null check before unboxing.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class ConversationNotificationModel implements Marshal {

    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Integer memberCount;
    @FieldId(3)
    public String title;
    @FieldId(4)
    public String icon;
    @FieldId(5)
    public Boolean isKicked;
    @FieldId(6)
    public Long tag;
    @FieldId(7)
    public Map<String, String> extension;
    @FieldId(8)
    public Boolean isQuit;
    @FieldId(9)
    public Boolean isDisband;
    @FieldId(10)
    public Integer authority;
    @FieldId(11)
    public Integer memberLimit;
    @FieldId(12)
    public Integer superGroup;

    /**
     * The parameter tag shadows the field of that name, and case 6 sets the field through
     * this.tag.
     */
    @Override
    public void decode(int tag, Object value) {
        // Tags outside 1 to 12 are ignored, and a value of another runtime type throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.memberCount = (Integer) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.icon = (String) value;
                break;
            case 5:
                this.isKicked = (Boolean) value;
                break;
            case 6:
                this.tag = (Long) value;
                break;
            case 7:
                // The generic cast is unchecked: only Map is verified.
                this.extension = (Map<String, String>) value;
                break;
            case 8:
                this.isQuit = (Boolean) value;
                break;
            case 9:
                this.isDisband = (Boolean) value;
                break;
            case 10:
                this.authority = (Integer) value;
                break;
            case 11:
                this.memberLimit = (Integer) value;
                break;
            case 12:
                this.superGroup = (Integer) value;
                break;
        }
    }



}
