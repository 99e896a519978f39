package com.melverio.android.rourou.biz;

/**
 * 获取头部热门话题的响应事件
 */
public class TopicBiz$QueryTopHotTopicBackEvent extends BaseBackEvent {
}
