package com.melverio.android.rourou.biz;

/**
 * 取消置顶话题的前台事件
 */
public class TopicBiz$CancelTopTopicForeEvent extends BaseForeEvent {
}
