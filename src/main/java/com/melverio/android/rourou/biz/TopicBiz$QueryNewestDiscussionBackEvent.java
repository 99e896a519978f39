package com.melverio.android.rourou.biz;

/**
 * 查询最新话题讨论的响应事件
 */
public class TopicBiz$QueryNewestDiscussionBackEvent extends BaseBackEvent {
}
