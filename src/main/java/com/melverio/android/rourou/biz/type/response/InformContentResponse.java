package com.melverio.android.rourou.biz.type.response;

/**
 * Response of informing against a post; only the code and the message are read
 */
public class InformContentResponse extends BaseResponse {

}
