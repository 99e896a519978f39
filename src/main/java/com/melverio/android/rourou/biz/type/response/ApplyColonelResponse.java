package com.melverio.android.rourou.biz.type.response;

/**
 * Response of applying to be the colonel of a group; only the code and the message are read
 */
public class ApplyColonelResponse extends BaseResponse {

}
