package com.melverio.android.rourou.biz.type.response;

/**
 * Response of deleting a post; only the code and the message are read
 */
public class DeletePostResponse extends BaseResponse {

}
