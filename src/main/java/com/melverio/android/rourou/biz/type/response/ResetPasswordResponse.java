package com.melverio.android.rourou.biz.type.response;

/**
 * 重置密码
 */
public class ResetPasswordResponse extends BaseResponse {

}
