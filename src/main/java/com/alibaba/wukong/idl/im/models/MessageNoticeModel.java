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
    public void decode(int intValue,java.lang.Object obj) {
        switch (intValue) {
            case 1:
                conversationId = (String) obj;
                break;
            case 2:
                messageId = (Long) obj;
                break;
            case 3:
                extension = (Map) obj;
                break;
            case 4:
                recallStatus = (Integer) obj;
                break;
        }
    }
}
