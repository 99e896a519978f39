package com.melverio.android.rourou.biz.type.response;

/**
 * 查询测试
 */
public class QueryTestResponse extends BaseResponse {
}
