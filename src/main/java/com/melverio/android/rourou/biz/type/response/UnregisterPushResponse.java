package com.melverio.android.rourou.biz.type.response;

/**
 * 注销推送
 */
public class UnregisterPushResponse extends BaseResponse {
}
