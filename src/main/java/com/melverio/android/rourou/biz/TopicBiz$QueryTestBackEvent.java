package com.melverio.android.rourou.biz;

/**
 * 查询测试的响应事件
 */
public class TopicBiz$QueryTestBackEvent extends BaseBackEvent {

}
