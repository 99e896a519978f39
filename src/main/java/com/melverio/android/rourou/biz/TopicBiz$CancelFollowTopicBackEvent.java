package com.melverio.android.rourou.biz;

/**
 * 取消关注话题-服务器返回
 */
public class TopicBiz$CancelFollowTopicBackEvent extends BaseBackEvent {
}
