package com.melverio.android.rourou.biz.type.response;

/**
 * Response of handling an application to join a group; only the code and the message are read
 */
public class HandleJoinGroupApplicationResponse extends BaseResponse {

}
