package com.melverio.android.rourou.biz;

/**
 * 保存习惯记录
 */
public class TopicBiz$SaveRecordHabitForeEvent extends BaseForeEvent {
}
