package com.melverio.android.rourou.biz.type.request;

/**
 * 查询置顶的热门话题
 */
public class QueryTopHotTopicRequest extends BaseRequest {
}
