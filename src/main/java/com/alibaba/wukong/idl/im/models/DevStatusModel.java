/*
 * Four numeric fields filled by decode from tags 1 to 4, each tag matching the field's FieldId.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class DevStatusModel implements Marshal {

    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public Integer status;
    @FieldId(3)
    public Long time;
    @FieldId(4)
    public Integer deviceType;

    @Override
    public void decode(int tag, Object value) {
        // Unknown tags are skipped. Integer and Long are separate types, so an Integer passed for
        // tag 3 throws ClassCastException instead of widening to Long.
        switch (tag) {
            case 1:
                this.type = (Integer) value;
                break;
            case 2:
                this.status = (Integer) value;
                break;
            case 3:
                this.time = (Long) value;
                break;
            case 4:
                this.deviceType = (Integer) value;
                break;
        }
    }



}
