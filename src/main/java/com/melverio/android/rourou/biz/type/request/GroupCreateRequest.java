/*
 * Request that holds seven group attributes. Each is marked @Expose and mapped by SerializedName
 * to a JSON key that differs from its field name, for example mGroupName is written as title and
 * mGroupSlogan as manifesto. Setters store values as given with no checks, so any field left unset
 * stays null in the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupCreateRequest extends BaseRequest {

    @SerializedName("label")
    @Expose
    private String mGroupLabel;

    /**
     * The icon is kept as a raw byte array, and Gson's default handling writes a byte[] as a JSON
     * array of numbers rather than as encoded text.
     */
    @SerializedName("image")
    @Expose
    private byte[] mGroupIcon;

    @SerializedName("title")
    @Expose
    private String mGroupName;

    @SerializedName("qq")
    @Expose
    private String mGroupQQ;

    @SerializedName("rule")
    @Expose
    private String mGroupRules;

    @SerializedName("manifesto")
    @Expose
    private String mGroupSlogan;

    @SerializedName("type")
    @Expose
    private String mGroupType;

    public String getGroupLabel() {
        return mGroupLabel;
    }

    /**
     * Stores the label that Gson writes under the JSON key label, and getGroupLabel reads it back.
     */
    public void setGroupLable(String group_label) {
        mGroupLabel = group_label;
    }

    public byte[] getGroupIcon() {
        return mGroupIcon;
    }

    /**
     * Keeps the caller's array reference instead of a copy, so later changes to that array show up
     * in this request.
     */
    public void setGroupIcon(byte[] group_icon) {
        mGroupIcon = group_icon;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String group_name) {
        mGroupName = group_name;
    }

    public String getGroupQQ() {
        return mGroupQQ;
    }

    public void setGroupQQ(String groupQQ) {
        mGroupQQ = groupQQ;
    }

    public String getGroupRules() {
        return mGroupRules;
    }

    public void setGroupRules(String groupRules) {
        mGroupRules = groupRules;
    }

    public String getGroupSlogan() {
        return mGroupSlogan;
    }

    public void setGroupSlogan(String groupSlogan) {
        mGroupSlogan = groupSlogan;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }
}
