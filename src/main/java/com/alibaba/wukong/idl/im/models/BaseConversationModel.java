/*
 * Full conversation record with seventeen tagged fields covering identity, display data,
 * membership, notification and ordering values. Each decode call sets one field from a tag equal
 * to that field's FieldId, so a complete object needs one call per tag present. Fields whose tags
 * are never delivered stay null, so code that unboxes them must check first.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class BaseConversationModel implements Marshal {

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
    public Map<String, String> extension;
    @FieldId(7)
    public Long createAt;
    @FieldId(8)
    public Map<String, String> memberExtension;
    @FieldId(9)
    public Integer notificationOff;
    @FieldId(10)
    public Long tag;
    @FieldId(11)
    public Long sort;
    @FieldId(12)
    public Integer status;
    @FieldId(13)
    public String notificationSound;
    @FieldId(14)
    public Integer authority;
    @FieldId(15)
    public Long ownerId;
    @FieldId(16)
    public Integer memberLimit;
    @FieldId(17)
    public Integer superGroup;

    /**
     * The tag parameter shadows the field of the same name. The switch reads the parameter, and
     * only case 10 writes the field, through this.tag.
     */
    @Override
    public void decode(int tag, Object value) {
        // Tags outside 1 to 17 are skipped, and each cast throws ClassCastException if the value
        // has another runtime type.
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
                // This generic cast, like the one for memberExtension, is unchecked and verifies
                // only Map.
                this.extension = (Map<String, String>) value;
                break;
            case 7:
                this.createAt = (Long) value;
                break;
            case 8:
                this.memberExtension = (Map<String, String>) value;
                break;
            case 9:
                this.notificationOff = (Integer) value;
                break;
            case 10:
                this.tag = (Long) value;
                break;
            case 11:
                this.sort = (Long) value;
                break;
            case 12:
                this.status = (Integer) value;
                break;
            case 13:
                this.notificationSound = (String) value;
                break;
            case 14:
                this.authority = (Integer) value;
                break;
            case 15:
                this.ownerId = (Long) value;
                break;
            case 16:
                this.memberLimit = (Integer) value;
                break;
            case 17:
                this.superGroup = (Integer) value;
                break;
        }
    }



}
