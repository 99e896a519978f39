package com.melverio.android.rourou.biz.type.response;

/**
 * Response of finishing a task; only the code and the message are read
 */
public class AccomplishTaskResponse extends BaseResponse {

}
