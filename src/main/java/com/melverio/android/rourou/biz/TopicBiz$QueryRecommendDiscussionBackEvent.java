package com.melverio.android.rourou.biz;

/**
 * 查询推荐话题讨论的响应事件
 */
public class TopicBiz$QueryRecommendDiscussionBackEvent extends BaseBackEvent {
}
