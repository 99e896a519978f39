package com.melverio.android.rourou.biz.type.response;

/**
 * Response of querying the open id of the chat account; only the code and the message are read
 */
public class QueryWukongOpenIdResponse extends BaseResponse {

}
