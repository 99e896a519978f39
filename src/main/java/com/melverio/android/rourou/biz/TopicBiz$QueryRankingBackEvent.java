package com.melverio.android.rourou.biz;

/**
 * 查询排行的响应事件
 */
public class TopicBiz$QueryRankingBackEvent extends BaseBackEvent {
}
