/*
 * Maps the string code a carousel item carries to a fixed set of kinds, each also holding an
 * integer value, and parseCarouselType resolves an unknown code to article. The nested classes are
 * Gson payload models, one shape per kind. Their fields are filled from the JSON keys named in
 * their SerializedName annotations, and each has only plain getters and setters.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public enum CarouselTypeEnum {
    group("group", 1),  // 小组类
    article("article", 2),  // 文章
    user("user", 3),  // 用户
    /**
     * The code here is "label", not "tag", so parseCarouselType("tag") matches nothing and yields
     * article.
     */
    tag("label", 4),  // 标签
    pointShop("pointShop", 5),  // 积分商店
    publish_content("publish_content", 6),  // 跳转到发布动态
    plan_detail("plan_detail", 7),  // 跳转到计划详情
    task_detail("task_detail", 8),  // 跳转到任务详情
    task_finished("task_finished", 9),
    ;

    /**
     * mCode is the only field parseCarouselType compares against; mValue is carried alongside and
     * is not consulted by the lookup.
     */
    private final String mCode;
    private final int mValue;

    private CarouselTypeEnum(String code, int value) {
        mCode = code;
        mValue = value;
    }

    public String getCode() {
        return mCode;
    }

    public int getValue() {
        return mValue;
    }

    // 未匹配时默认为文章
    public static CarouselTypeEnum parseCarouselType(String code) {
        for (CarouselTypeEnum carouselType : CarouselTypeEnum.values()) {
            // equals is called on the constant's code rather than on the argument, so a null code
            // throws nothing and falls through to the default. For example "plan_detail" returns
            // plan_detail, while null or "foo" returns article.
            if (carouselType.getCode().equals(code)) {
                return carouselType;
            }
        }
        return CarouselTypeEnum.article;
    }

    /**
     * Uses the same two keys, linkurl and title, as PointShop below.
     */
    @Deprecated
    public static class Article {
        @SerializedName("linkurl")
        private String mLinkUrl;

        @SerializedName("title")
        private String mTitle;

        public String getLinkUrl() {
            return mLinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            mLinkUrl = linkUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }

    public static class PointShop {
        @SerializedName("linkurl")
        private String mLinkUrl;

        @SerializedName("title")
        private String mTitle;

        public String getLinkUrl() {
            return mLinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            mLinkUrl = linkUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }

    public static class Group {
        @SerializedName("groupId")
        private String mGroupId;

        public String getGroupId() {
            return mGroupId;
        }

        public void setGroupId(String groupId) {
            mGroupId = groupId;
        }
    }

    public static class User {
        @SerializedName("userId")
        private String mUserId;

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }
    }

    public static class Tag {
        /**
         * Reads the JSON key labelId, matching the "label" code used by the tag constant.
         */
        @SerializedName("labelId")
        private String mTagId;

        public String getTagId() {
            return mTagId;
        }

        public void setTagId(String tagId) {
            mTagId = tagId;
        }
    }

    public static class ItemId {
        @SerializedName("item_id")
        private String mItemId;

        public String getItemId() {
            return mItemId;
        }

        public void setItemId(String itemId) {
            mItemId = itemId;
        }
    }

    /**
     * Like ItemId it reads item_id, and it also takes task_type as a string.
     */
    public static class TaskDetail {
        @SerializedName("item_id")
        private String mItemId;

        @SerializedName("task_type")
        private String mTaskType;

        public String getItemId() {
            return mItemId;
        }

        public void setItemId(String itemId) {
            mItemId = itemId;
        }

        public String getTaskType() {
            return mTaskType;
        }

        public void setTaskType(String taskType) {
            mTaskType = taskType;
        }
    }

}
