package com.melverio.android.rourou.biz.type.response;

/**
 * 注册推送别名
 */
public class RegisterPushResponse extends BaseResponse {

}
