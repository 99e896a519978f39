package com.melverio.android.rourou.biz.type.response;

/**
 * 评议话题
 */
public class DiscussTopicResponse extends BaseResponse {
}
