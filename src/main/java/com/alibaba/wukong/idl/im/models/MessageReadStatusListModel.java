/*
 * Wraps a list of per-message read statuses; decode stores the value for tag 1 and drops any other
 * tag.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class MessageReadStatusListModel implements Marshal {
    @FieldId(1)
    public List<DeliveryMessageReadStatusModel> readStatusList;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                readStatusList = (List) value;
                break;
        }
    }
}
