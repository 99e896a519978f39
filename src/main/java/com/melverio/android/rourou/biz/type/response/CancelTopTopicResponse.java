package com.melverio.android.rourou.biz.type.response;

/**
 * 取消置顶话题
 */
public class CancelTopTopicResponse extends BaseResponse {
}
