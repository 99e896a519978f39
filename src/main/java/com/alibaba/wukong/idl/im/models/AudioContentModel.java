/*
 * Audio content record whose fields decode fills by tag number, and each tag matches the field's
 * FieldId.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class AudioContentModel implements Marshal {

    @FieldId(1)
    public String mediaId;
    @FieldId(2)
    public Long duration;
    @FieldId(3)
    public List<Integer> audioVolumns;
    @FieldId(4)
    public byte[] audioBytes;

    @Override
    public void decode(int tag, Object value) {
        // Unknown tags fall through with no effect, and a value of another type throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.mediaId = (String) value;
                break;
            case 2:
                this.duration = (Long) value;
                break;
            case 3:
                // The cast is unchecked and verifies only List, so elements that are not Integer
                // fail later, when they are read.
                this.audioVolumns = (List<Integer>) value;
                break;
            case 4:
                this.audioBytes = (byte[]) value;
                break;
        }
    }



}
