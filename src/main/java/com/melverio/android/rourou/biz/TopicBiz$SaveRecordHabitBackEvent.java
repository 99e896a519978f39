package com.melverio.android.rourou.biz;

/**
 * 保存习惯记录的响应事件
 */
public class TopicBiz$SaveRecordHabitBackEvent extends BaseBackEvent {
}
