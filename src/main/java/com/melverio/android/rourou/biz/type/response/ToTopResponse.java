package com.melverio.android.rourou.biz.type.response;

/**
 * Response of setting a post on top; only the code and the message are read
 */
public class ToTopResponse extends BaseResponse {

}
