package com.melverio.android.rourou.biz.type.response;

/**
 * Response of giving up a task; only the code and the message are read
 */
public class GiveUpTaskResponse extends BaseResponse {

}
