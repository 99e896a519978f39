package com.melverio.android.rourou.biz;

/**
 * 置顶话题
 */
public class TopicBiz$TopTopicForeEvent extends BaseForeEvent {

}
