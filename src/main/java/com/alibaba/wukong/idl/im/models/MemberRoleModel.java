/*
 * Pairs an OpenIdExModel with an Integer role, set by decode from tag 1 or 2; other tags are
 * ignored, and a mistyped value throws ClassCastException.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class MemberRoleModel implements Marshal {

    @FieldId(1)
    public OpenIdExModel openIdEx;
    @FieldId(2)
    public Integer role;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                this.openIdEx = (OpenIdExModel) value;
                break;
            case 2:
                this.role = (Integer) value;
                break;
        }
    }

}
