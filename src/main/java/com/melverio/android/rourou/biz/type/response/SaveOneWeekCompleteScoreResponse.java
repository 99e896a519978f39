package com.melverio.android.rourou.biz.type.response;

/**
 * Response Object of grading last week's tasks; only its code matters.
 */
public class SaveOneWeekCompleteScoreResponse extends BaseResponse {
}
