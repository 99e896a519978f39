package com.melverio.android.rourou.biz;

/**
 * 关注话题-前台事件
 */
public class TopicBiz$FollowTopicForeEvent extends BaseForeEvent {
}
