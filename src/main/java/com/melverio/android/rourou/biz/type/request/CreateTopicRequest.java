/*
 * Carries a new topic's title and description. Neither field has @Expose, so getRequestMap and
 * toJson include only the token.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 新建话题: 标题和描述
 */
public class CreateTopicRequest extends BaseRequest {

    private String title;

    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
