/*
 * Holds one notification that Gson parses from JSON: id, title, text, an action string, a long
 * creation time and free-form extra data.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("id")
    private String mId;  // 消息id
    @SerializedName("content")
    private String mContent;  // 文本
    @SerializedName("action")
    private String mAction;  //提醒跳转
    @SerializedName("title")
    private String mTitle; // 标题
    /**
     * A long, so a missing key leaves 0, and a value that cannot be read as a number makes parsing
     * fail.
     */
    @SerializedName("createTime")
    private long mCreateTime;  // 创建时间
    /**
     * Declared as Object, so Gson's default handling picks the type from the JSON itself: objects
     * become maps, arrays become lists and numbers become Double. Callers must check the type and
     * cast.
     */
    @SerializedName("data")
    private Object mData; // 附加数据

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}
