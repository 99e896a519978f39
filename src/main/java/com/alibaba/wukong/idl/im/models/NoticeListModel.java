/*
 * Wraps a list of notices; decode accepts only tag 1, and the raw List cast leaves its elements
 * unchecked.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class NoticeListModel implements Marshal {
    @FieldId(1)
    public List<NoticeModel> noticeModels;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                noticeModels = (List) value;
                break;
        }
    }
}
