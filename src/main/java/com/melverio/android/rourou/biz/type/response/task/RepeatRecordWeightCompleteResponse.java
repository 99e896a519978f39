package com.melverio.android.rourou.biz.type.response.task;

import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 完善身高体重上报
 */
public class RepeatRecordWeightCompleteResponse extends BaseResponse {

}
