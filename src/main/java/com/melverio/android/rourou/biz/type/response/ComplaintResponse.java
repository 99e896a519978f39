package com.melverio.android.rourou.biz.type.response;

/**
 * Response of sending a complaint; only the code and the message are read
 */
public class ComplaintResponse extends BaseResponse {

}
