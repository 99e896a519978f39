package com.melverio.android.rourou.biz;

/**
 * 查询排行
 */
public class TopicBiz$QueryRankingForeEvent extends BaseForeEvent {
}
