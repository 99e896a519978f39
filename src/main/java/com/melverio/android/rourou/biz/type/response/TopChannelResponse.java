package com.melverio.android.rourou.biz.type.response;

/**
 * 置顶频道
 */
public class TopChannelResponse extends BaseResponse {
}
