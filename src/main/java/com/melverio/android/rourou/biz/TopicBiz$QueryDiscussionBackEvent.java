package com.melverio.android.rourou.biz;

/**
 * 查询话题讨论的响应事件
 */
public class TopicBiz$QueryDiscussionBackEvent extends BaseBackEvent {
}
