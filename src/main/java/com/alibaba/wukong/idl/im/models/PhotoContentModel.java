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
    public void decode(int intValue,java.lang.Object obj) {
        switch (intValue) {
            case 1:
                mediaId = (String) obj;
                break;
            case 2:
                picSize = (Long) obj;
                break;
            case 3:
                type = (Integer) obj;
                break;
            case 4:
                // Stored as given and not compared with picSize.
                picBytes = (byte[]) obj;
                break;
            case 5:
                fileType = (Integer) obj;
                break;
            case 6:
                orientation = (Integer) obj;
                break;
        }
    }
}
