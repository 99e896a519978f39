package com.melverio.android.rourou.biz;

/**
 * 创建话题-前台事件
 */
public class TopicBiz$CreateTopicForeEvent extends BaseForeEvent {
}
