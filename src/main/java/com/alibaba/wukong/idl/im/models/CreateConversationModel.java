/*
 * Eight tagged fields, a list of open ids plus conversation display and configuration values, and
 * decode sets one per call.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;
import java.util.Map;

public final class CreateConversationModel implements Marshal {

    @FieldId(1)
    public List<Long> openIds;
    @FieldId(2)
    public String title;
    @FieldId(3)
    public String icon;
    @FieldId(4)
    public Map<String, String> extension;
    @FieldId(5)
    public Long tag;
    @FieldId(6)
    public Integer type;        // conversation type
    @FieldId(7)
    public Integer memberLimit;
    @FieldId(8)
    public Integer superGroup;

    /**
     * The parameter tag shadows the field, and case 5 writes the field through this.tag.
     */
    @Override
    public void decode(int tag, Object value) {
        // Tags outside 1 to 8 are ignored, and a value of another runtime type throws
        // ClassCastException.
        switch (tag) {
            case 1:
                // The cast is unchecked and verifies only List, so an element that is not Long
                // fails only when it is read.
                this.openIds = (List<Long>) value;
                break;
            case 2:
                this.title = (String) value;
                break;
            case 3:
                this.icon = (String) value;
                break;
            case 4:
                this.extension = (Map<String, String>) value;
                break;
            case 5:
                this.tag = (Long) value;
                break;
            case 6:
                this.type = (Integer) value;
                break;
            case 7:
                this.memberLimit = (Integer) value;
                break;
            case 8:
                this.superGroup = (Integer) value;
                break;
        }
    }



}
