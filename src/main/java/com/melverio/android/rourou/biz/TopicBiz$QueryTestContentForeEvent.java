package com.melverio.android.rourou.biz;

/**
 * 获取测试内容
 */
public class TopicBiz$QueryTestContentForeEvent extends BaseForeEvent {

}
