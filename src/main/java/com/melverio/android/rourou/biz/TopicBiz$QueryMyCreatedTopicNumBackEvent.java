package com.melverio.android.rourou.biz;

/**
 * 获取我创建的话题数量的响应事件
 */
public class TopicBiz$QueryMyCreatedTopicNumBackEvent extends BaseBackEvent {
}
