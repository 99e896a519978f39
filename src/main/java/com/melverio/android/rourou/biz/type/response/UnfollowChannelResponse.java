package com.melverio.android.rourou.biz.type.response;

/**
 * 取消关注频道
 */
public class UnfollowChannelResponse extends BaseResponse {
}
