package com.melverio.android.rourou.biz.type.request;

/**
 * 查询我创建的话题数
 */
public class QueryMyCreatedTopicNumRequest extends BaseRequest {
}
