/*
 * Carries a group's name, slogan and rules, sent under "title", "manifesto" and "rule"; each
 * setter just stores its value.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of saving information of a group
 *
 */
public class SaveGroupInfoRequest extends BaseRequest {

    /**
     * The Java field names differ from the JSON keys, so renaming a field leaves the wire format
     * alone, while changing an annotation string changes it.
     */
    @Expose
    @SerializedName("title")
    private String mGroupName;
    @Expose
    @SerializedName("manifesto")
    private String mGroupSlogan;
    @Expose
    @SerializedName("rule")
    private String mGroupRules;

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public String getGroupSlogan() {
        return mGroupSlogan;
    }

    public void setGroupSlogan(String groupSlogan) {
        this.mGroupSlogan = groupSlogan;
    }

    public String getGroupRules() {
        return mGroupRules;
    }

    public void setGroupRules(String groupRules) {
        this.mGroupRules = groupRules;
    }
}
