package com.melverio.android.rourou.biz;

/**
 * 查询体重记录的响应事件
 */
public class TopicBiz$QueryRecordWeightBackEvent extends BaseBackEvent {

}
