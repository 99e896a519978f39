package com.melverio.android.rourou.biz.type.response;

/**
 * Response of selecting or giving up a plan; only the code and the message are read
 */
public class OperatePlanResponse extends BaseResponse {

}
