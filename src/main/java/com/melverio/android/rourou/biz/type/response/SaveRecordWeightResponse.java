package com.melverio.android.rourou.biz.type.response;

/**
 * 保存体重腰围记录
 */
public class SaveRecordWeightResponse extends BaseResponse {
}
