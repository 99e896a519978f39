package com.melverio.android.rourou.biz.type.response;

/**
 * 置顶帖子
 */
public class TopTopicResponse extends BaseResponse {
}
