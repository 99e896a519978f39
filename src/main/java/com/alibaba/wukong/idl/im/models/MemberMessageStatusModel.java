/*
 * Pairs an OpenIdExModel with two Integer status values, which decode sets from tags 1 to 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class MemberMessageStatusModel implements Marshal {

    @FieldId(1)
    public OpenIdExModel openIdEx;
    @FieldId(2)
    public Integer status;
    @FieldId(3)
    public Integer reachStatus;

    @Override
    public void decode(int tag, Object value) {
        // Unknown tags are skipped, and status fields that are never set stay null.
        switch (tag) {
            case 1:
                this.openIdEx = (OpenIdExModel) value;
                break;
            case 2:
                this.status = (Integer) value;
                break;
            case 3:
                this.reachStatus = (Integer) value;
                break;
        }
    }



}
