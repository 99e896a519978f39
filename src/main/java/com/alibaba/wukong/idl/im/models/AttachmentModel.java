/*
 * Message attachment record whose public fields decode fills one at a time, each keyed by the
 * number in its FieldId annotation.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class AttachmentModel implements Marshal {

    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public String url;
    @FieldId(3)
    public Long size;
    @FieldId(4)
    public byte[] data;
    @FieldId(5)
    public Boolean isPreload;
    @FieldId(6)
    public Map<String, String> extension;

    @Override
    public void decode(int tag, Object value) {
        // Tags without a case are ignored, and a value of the wrong runtime type throws
        // ClassCastException. The reference is stored as given, so the byte array or map stays
        // shared with the caller.
        switch (tag) {
            case 1:
                this.type = (Integer) value;
                break;
            case 2:
                this.url = (String) value;
                break;
            case 3:
                this.size = (Long) value;
                break;
            case 4:
                this.data = (byte[]) value;
                break;
            case 5:
                this.isPreload = (Boolean) value;
                break;
            case 6:
                // The generic cast is unchecked: only Map is verified, not the key or value types.
                this.extension = (Map<String, String>) value;
                break;
        }
    }



}
