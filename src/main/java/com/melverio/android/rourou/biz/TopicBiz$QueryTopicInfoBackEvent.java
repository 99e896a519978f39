package com.melverio.android.rourou.biz;

/**
 * 获取话题信息的响应事件
 */
public class TopicBiz$QueryTopicInfoBackEvent extends BaseBackEvent {

}
