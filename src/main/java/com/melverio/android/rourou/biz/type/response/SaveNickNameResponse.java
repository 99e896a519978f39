package com.melverio.android.rourou.biz.type.response;

/**
 * 保存昵称
 */
public class SaveNickNameResponse extends BaseResponse {

}
