package com.melverio.android.rourou.biz.type.response;

/**
 * 阅读记录和阅读数量
 */
public class ReadRepositoryReponse extends BaseResponse {

}
