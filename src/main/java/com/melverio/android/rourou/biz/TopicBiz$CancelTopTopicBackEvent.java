package com.melverio.android.rourou.biz;

/**
 * 取消置顶话题的响应事件
 */
public class TopicBiz$CancelTopTopicBackEvent extends BaseBackEvent {
}
