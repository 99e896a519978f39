package com.melverio.android.rourou.biz;

/**
 * 参与话题-前台事件
 */
public class TopicBiz$DiscussTopicForeEvent extends BaseForeEvent {
}
