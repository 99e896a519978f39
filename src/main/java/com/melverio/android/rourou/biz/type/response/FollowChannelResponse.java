package com.melverio.android.rourou.biz.type.response;

/**
 * 关注频道
 */
public class FollowChannelResponse extends BaseResponse {
}
