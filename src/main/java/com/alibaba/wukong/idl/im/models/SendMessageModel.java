/*
 * Describes an outgoing message: uuid, conversation id, type, creator type, content, tag,
 * extension map, nickname, receiver ids and push settings. decode fills one of these ten fields
 * per call from the tag matching its @FieldId, 1 through 10, and ignores other tags.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;
import java.util.Map;

public final class SendMessageModel implements Marshal {
    @FieldId(1)
    public String uuid;
    @FieldId(2)
    public String conversationId;
    @FieldId(3)
    public Integer type;
    @FieldId(4)
    public Integer creatorType;
    @FieldId(5)
    public ContentModel content;
    @FieldId(6)
    public Long tag;
    @FieldId(7)
    public Map<String, String> extension;
    @FieldId(8)
    public String nickName;
    @FieldId(9)
    public List<Long> receivers;
    @FieldId(10)
    public XpnPushModel xpnModel;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                uuid = (String) value;
                break;
            case 2:
                conversationId = (String) value;
                break;
            case 3:
                type = (Integer) value;
                break;
            case 4:
                creatorType = (Integer) value;
                break;
            case 5:
                content = (ContentModel) value;
                break;
            case 6:
                // this. is needed because the decode parameter tag shadows the field; without it
                // the assignment would target the int parameter and would not compile with a Long
                // cast.
                this.tag = (Long) value;
                break;
            case 7:
                extension = (Map) value;
                break;
            case 8:
                nickName = (String) value;
                break;
            case 9:
                receivers = (List) value;
                break;
            case 10:
                xpnModel = (XpnPushModel) value;
                break;
        }
    }
}
