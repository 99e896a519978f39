/*
 * Carries a notice about one message, identified by conversation id and message id, with a string
 * map and a recall status; decode fills one field per call, keyed by the @FieldId tag.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class MessageNoticeModel implements Marshal {
    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public Long messageId;
    @FieldId(3)
    public Map<String, String> extension;
    @FieldId(4)
    public Integer recallStatus;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                conversationId = (String) value;
                break;
            case 2:
                messageId = (Long) value;
                break;
            case 3:
                // The raw Map cast checks only that the value is a Map, so its keys and values are
                // not checked as strings here.
                extension = (Map) value;
                break;
            case 4:
                recallStatus = (Integer) value;
                break;
        }
    }
}
