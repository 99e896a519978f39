package com.melverio.android.rourou.biz.type.response;

/**
 * 保存习惯记录
 */
public class SaveRecordHabitResponse extends BaseResponse {
}
