package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class CodeModel implements Marshal {

    @FieldId(1)
    public String code;
    @FieldId(2)
    public Long expires;

    @Override
    public void decode(int tag, Object value) {
        // Only tags 1 and 2 are read. Others are ignored, and a mistyped value throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.code = (String) value;
                break;
            case 2:
                this.expires = (Long) value;
                break;
        }
    }



}
