package com.melverio.android.rourou.biz.type.response;

/**
 * 退出家族
 */
public class QuitGroupReponse extends BaseResponse {

}
