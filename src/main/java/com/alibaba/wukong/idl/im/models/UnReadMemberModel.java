/*
 * Links one member, given as a nested OpenIdExModel, to a status number; decode assigns the member
 * for tag 1 and the status for tag 2.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class UnReadMemberModel implements Marshal {
    @FieldId(1)
    public OpenIdExModel openIdEx;
    @FieldId(2)
    public Integer status;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                openIdEx = (OpenIdExModel) value;
                break;
            case 2:
                status = (Integer) value;
                break;
        }
    }
}
