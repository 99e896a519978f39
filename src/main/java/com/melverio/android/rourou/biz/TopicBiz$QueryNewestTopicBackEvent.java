package com.melverio.android.rourou.biz;

/**
 * 查询最新话题的响应事件
 */
public class TopicBiz$QueryNewestTopicBackEvent extends BaseBackEvent {
}
