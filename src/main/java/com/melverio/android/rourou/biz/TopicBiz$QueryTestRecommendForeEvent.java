package com.melverio.android.rourou.biz;

/**
 * 查询测试结果推荐
 */
public class TopicBiz$QueryTestRecommendForeEvent extends BaseForeEvent {

}
