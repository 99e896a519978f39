/*
 * Bundles the lists delivered on reconnect: messages, delivery statuses, conversation
 * notifications, tag notices, read-status lists, private conversation entries and message notices.
 * decode maps tags 1 to 6 and 8 onto these seven lists.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class ReconnectMessageModel implements Marshal {
    @FieldId(1)
    public List<MessageModel> messageList;
    @FieldId(2)
    public List<DeliveryMessageStatusModel> readList;
    @FieldId(3)
    public List<ConversationNotificationModel> conversationList;
    @FieldId(4)
    public List<MessageTagNoticeModel> messageTagList;
    @FieldId(5)
    public List<MessageReadStatusListModel> readStatusList;
    @FieldId(6)
    public List<ConversationPrivateModel> conversationPrivateList;
    @FieldId(8)
    public List<MessageNoticeModel> msgNoticeList;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                // The raw List cast does not check element types, so wrong elements are not caught
                // here.
                messageList = (List) value;
                break;
            case 2:
                readList = (List) value;
                break;
            case 3:
                conversationList = (List) value;
                break;
            case 4:
                messageTagList = (List) value;
                break;
            case 5:
                readStatusList = (List) value;
                break;
            case 6:
                conversationPrivateList = (List) value;
                break;
            // No field uses tag 7, so a value sent with tag 7 matches no case and is dropped, like
            // any other unknown tag.
            case 8:
                msgNoticeList = (List) value;
                break;
        }
    }
}
