package com.melverio.android.rourou.biz;

/**
 * 查询我的话题的响应事件
 */
public class TopicBiz$QueryMyTopicBackEvent extends BaseBackEvent {
}
