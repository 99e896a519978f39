package com.melverio.android.rourou.biz;

/**
 * 获取话题信息
 */
public class TopicBiz$QueryTopicInfoForeEvent extends BaseForeEvent {

}
