/*
 * Gson model for one discovery group entry, with its leader held as a nested Leader object. Each
 * field is filled from the JSON key in its @SerializedName annotation, and several keys differ
 * from the Java field names. Gson writes the fields directly, so the getters and setters serve
 * only the app code that reads or edits a parsed group.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class DisoveryGroup {

    /**
     * groupType is read from the key "BMI", not "groupType", so renaming the field is safe but the
     * annotation string must keep matching what the server sends.
     */
    @SerializedName("BMI")
    private String groupType;

    @SerializedName("icon")
    private String icon;

    @SerializedName("_id")
    private String groupId;

    @SerializedName("Leader")
    private Leader leader;

    /**
     * subTitle comes from "manifesto" and tags from "label"; both stay single Strings with no
     * splitting or trimming here.
     */
    @SerializedName("manifesto")
    private String subTitle;

    @SerializedName("title")
    private String title;

    /**
     * memberCount stays a String, so a caller must parse it before any arithmetic, and a missing
     * key leaves it null rather than zero.
     */
    @SerializedName("member_count")
    private String memberCount;

    @SerializedName("rule")
    private String groupRule;

    @SerializedName("label")
    private String tags;

    @SerializedName("recommended")
    private String recommended;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Leader getLeader() {
        return leader;
    }

    public void setLeader(Leader leader) {
        this.leader = leader;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * These accessors read and write the field mapped from "recommended"; their spelling does not
     * matter to Gson, which matches on the annotation.
     */
    public String getRecommeded() {
        return recommended;
    }

    public void setRecommeded(String recommeded) {
        this.recommended = recommeded;
    }

    public String getGroupRule() {
        return groupRule;
    }

    public void setGroupRule(String groupRule) {
        this.groupRule = groupRule;
    }



    /**
     * Leader is static, so Gson can build it from the nested "Leader" object without an enclosing
     * DisoveryGroup instance.
     */
    public static class Leader{
        @SerializedName("_id")
        private String userId;

        @SerializedName("niceName")
        private String niceName;

        @SerializedName("avatar")
        private String avatar;

        /**
         * gradeLevel is a primitive int, so a missing or null "gradeLevel" key leaves it at 0
         * instead of null.
         */
        @SerializedName("gradeLevel")
        private int gradeLevel;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNiceName() {
            return niceName;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getGradeLevel() {
            return gradeLevel;
        }

        public void setGradeLevel(int gradeLevel) {
            this.gradeLevel = gradeLevel;
        }
    }
}
