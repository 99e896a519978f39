package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class UnReadMemberModel implements Marshal {
    @FieldId(1)
    public OpenIdExModel openIdEx;
    @FieldId(2)
    public Integer status;
    public void decode(int intValue,java.lang.Object obj) {
        switch (intValue) {
            case 1:
                // Receives the nested model already built, and decode does no conversion beyond
                // the cast.
                openIdEx = (OpenIdExModel) obj;
                break;
            case 2:
                status = (Integer) obj;
                break;
        }
    }
}
