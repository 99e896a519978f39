package com.melverio.android.rourou.biz.type.response;

/**
 * 取消关注话题
 */
public class CancelFollowTopicResponse extends BaseResponse {
}
