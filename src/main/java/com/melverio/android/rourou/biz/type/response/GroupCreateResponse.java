package com.melverio.android.rourou.biz.type.response;

/**
 * Response of creating a group; only the code and the message are read
 */
public class GroupCreateResponse extends BaseResponse {

}
