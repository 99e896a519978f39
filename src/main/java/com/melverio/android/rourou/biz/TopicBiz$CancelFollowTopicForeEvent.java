package com.melverio.android.rourou.biz;

/**
 * 取消关注话题-前台事件
 */
public class TopicBiz$CancelFollowTopicForeEvent extends BaseForeEvent {
}
