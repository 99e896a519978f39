package com.melverio.android.rourou.biz;

/**
 * 给讨论打标签的响应事件
 */
public class TopicBiz$TagDiscussionBackEvent extends BaseBackEvent {
}
