package com.melverio.android.rourou.biz;

/**
 * 获取测试内容的响应事件
 */
public class TopicBiz$QueryTestContentBackEvent extends BaseBackEvent {

}
