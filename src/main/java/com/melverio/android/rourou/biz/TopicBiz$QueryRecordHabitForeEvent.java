package com.melverio.android.rourou.biz;

/**
 * 查询习惯记录
 */
public class TopicBiz$QueryRecordHabitForeEvent extends BaseForeEvent {

}
