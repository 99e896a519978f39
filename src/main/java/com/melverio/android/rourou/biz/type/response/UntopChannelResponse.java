package com.melverio.android.rourou.biz.type.response;

/**
 * 取消置顶频道
 */
public class UntopChannelResponse extends BaseResponse {
}
