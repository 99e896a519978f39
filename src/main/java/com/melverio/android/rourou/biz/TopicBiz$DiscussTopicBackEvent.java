package com.melverio.android.rourou.biz;

/**
 * 参与话题
 */
public class TopicBiz$DiscussTopicBackEvent extends BaseBackEvent {
}
