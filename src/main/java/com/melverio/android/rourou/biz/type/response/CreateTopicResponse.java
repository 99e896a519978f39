package com.melverio.android.rourou.biz.type.response;

/**
 * 新建话题
 */
public class CreateTopicResponse extends BaseResponse {
}
