package com.melverio.android.rourou.biz.type.response;

/**
 * 选择Task
 */
public class SelectTaskResponse extends BaseResponse {
}
