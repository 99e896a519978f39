/*
 * File content record holding a media id, a name, a type and a size, which decode sets from tags 1
 * to 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class FileContentModel implements Marshal {

    @FieldId(1)
    public String mediaId;
    @FieldId(2)
    public String fileName;
    @FieldId(3)
    public String fileType;
    @FieldId(4)
    public Long fileSize;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                this.mediaId = (String) value;
                break;
            case 2:
                this.fileName = (String) value;
                break;
            case 3:
                this.fileType = (String) value;
                break;
            // fileSize needs a Long: an Integer value for tag 4 throws ClassCastException, because
            // the cast converts no boxed types.
            case 4:
                this.fileSize = (Long) value;
                break;
        }
    }



}
