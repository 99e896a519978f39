package com.melverio.android.rourou.biz.type.response;

/**
 * 保存用户信息
 */
public class SaveUserInfoResponse extends BaseResponse {

}
