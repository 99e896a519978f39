package com.melverio.android.rourou.biz.type.request;

/**
 * 查询我关注的频道 (the token only).
 */
public class QueryChannelsRequest extends BaseRequest {
}
