package com.melverio.android.rourou.biz;

/**
 * 查询习惯记录的响应事件
 */
public class TopicBiz$QueryRecordHabitBackEvent extends BaseBackEvent {
}
