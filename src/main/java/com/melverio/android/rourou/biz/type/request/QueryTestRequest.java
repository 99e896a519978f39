package com.melverio.android.rourou.biz.type.request;

/**
 * 查询测试 (本地)
 */
public class QueryTestRequest extends BaseRequest {
}
