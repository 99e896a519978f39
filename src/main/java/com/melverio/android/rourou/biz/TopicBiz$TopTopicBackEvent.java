package com.melverio.android.rourou.biz;

/**
 * 置顶话题的响应事件
 */
public class TopicBiz$TopTopicBackEvent extends BaseBackEvent {
}
