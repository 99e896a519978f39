/*
 * Describes a photo message with media id, size, type, inline bytes, file type and orientation;
 * decode fills each from the tag matching its @FieldId, 1 through 6.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class PhotoContentModel implements Marshal {
    @FieldId(1)
    public String mediaId;
    @FieldId(2)
    public Long picSize;
    @FieldId(3)
    public Integer type;
    @FieldId(4)
    public byte[] picBytes;
    @FieldId(5)
    public Integer fileType;
    @FieldId(6)
    public Integer orientation;
    /**
     * Each call sets at most one field; fields whose tag never arrives stay null, and a null value
     * clears a field because casting null succeeds.
     */
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                mediaId = (String) value;
                break;
            case 2:
                picSize = (Long) value;
                break;
            case 3:
                type = (Integer) value;
                break;
            case 4:
                picBytes = (byte[]) value;
                break;
            case 5:
                fileType = (Integer) value;
                break;
            case 6:
                orientation = (Integer) value;
                break;
        }
    }
}
