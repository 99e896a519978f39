package com.melverio.android.rourou.biz;

/**
 * 查询测试结果推荐的响应事件
 */
public class TopicBiz$QueryTestRecommendBackEvent extends BaseBackEvent {
}
