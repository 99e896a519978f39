package com.melverio.android.rourou.biz.type.response;

/**
 * 取消关注用户
 */
public class UnfollowUserResponse extends BaseResponse {
}
