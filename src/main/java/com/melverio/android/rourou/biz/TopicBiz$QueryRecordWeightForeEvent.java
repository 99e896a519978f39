package com.melverio.android.rourou.biz;

/**
 * 查询体重记录
 */
public class TopicBiz$QueryRecordWeightForeEvent extends BaseForeEvent {

}
