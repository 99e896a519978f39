package com.melverio.android.rourou.biz.type.response;

/**
 * 校验验证码
 */
public class VerifyAuthCodeResponse extends BaseResponse {
}
