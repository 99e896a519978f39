package com.melverio.android.rourou.biz;

/**
 * 查询热门话题的响应事件
 */
public class TopicBiz$QueryHotTopicBackEvent extends BaseBackEvent {
}
