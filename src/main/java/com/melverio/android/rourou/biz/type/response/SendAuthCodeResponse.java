package com.melverio.android.rourou.biz.type.response;

/**
 * Response of sending an authentication code; only the code and the message are read
 */
public class SendAuthCodeResponse extends BaseResponse {

}
