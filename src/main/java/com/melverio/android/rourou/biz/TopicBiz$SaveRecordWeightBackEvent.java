package com.melverio.android.rourou.biz;

/**
 * 保存体重的响应事件
 */
public class TopicBiz$SaveRecordWeightBackEvent extends BaseBackEvent {
}
