/*
 * Holds text content as plain text plus a template id and its list of string data; decode sets
 * them from tags 1 to 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class TextContentModel implements Marshal {
    @FieldId(1)
    public String text;
    @FieldId(2)
    public String templateId;
    @FieldId(3)
    public List<String> templateData;
    public void decode(int tag,java.lang.Object value) {
        switch (tag) {
            case 1:
                text = (String) value;
                break;
            case 2:
                templateId = (String) value;
                break;
            case 3:
                // Element types of the list are not checked by this raw cast.
                templateData = (List) value;
                break;
        }
    }
}
