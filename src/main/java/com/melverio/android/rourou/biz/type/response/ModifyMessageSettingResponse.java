package com.melverio.android.rourou.biz.type.response;

/**
 * Response of modifying the message settings; only the code and the message are read
 */
public class ModifyMessageSettingResponse extends BaseResponse {

}
