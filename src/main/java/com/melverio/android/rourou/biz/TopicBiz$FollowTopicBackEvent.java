package com.melverio.android.rourou.biz;

/**
 * 关注话题-服务器返回
 */
public class TopicBiz$FollowTopicBackEvent extends BaseBackEvent {
}
