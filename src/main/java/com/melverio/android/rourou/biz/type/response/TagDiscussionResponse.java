package com.melverio.android.rourou.biz.type.response;

/**
 * 标记为精华评论
 */
public class TagDiscussionResponse extends BaseResponse {
}
