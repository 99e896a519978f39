package com.melverio.android.rourou.biz.type.request;

/**
 * 注销推送: unbinds the device of the token's account
 */
public class UnregisterPushRequest extends BaseRequest {

}
