package com.melverio.android.rourou.biz;

/**
 * 查询测试
 */
public class TopicBiz$QueryTestForeEvent extends BaseForeEvent {

}
