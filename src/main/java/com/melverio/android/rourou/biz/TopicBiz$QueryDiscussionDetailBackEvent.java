package com.melverio.android.rourou.biz;

/**
 * 查询讨论详情的响应事件
 */
public class TopicBiz$QueryDiscussionDetailBackEvent extends BaseBackEvent {
}
