package com.melverio.android.rourou.biz.type.response;

/**
 * Response of the colonel leaving the post; only the code and the message are read
 */
public class ColonelRetireResponse extends BaseResponse {

}
