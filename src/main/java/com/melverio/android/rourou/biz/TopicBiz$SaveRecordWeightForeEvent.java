package com.melverio.android.rourou.biz;

/**
 * 保存体重
 */
public class TopicBiz$SaveRecordWeightForeEvent extends BaseForeEvent {
}
