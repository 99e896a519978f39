package com.melverio.android.rourou.biz.type.response;

/**
 * 关注话题
 */
public class FollowTopicResponse extends BaseResponse {
}
