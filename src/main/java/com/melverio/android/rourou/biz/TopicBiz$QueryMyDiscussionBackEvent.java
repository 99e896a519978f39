package com.melverio.android.rourou.biz;

/**
 * 查询我的话题讨论的响应事件
 */
public class TopicBiz$QueryMyDiscussionBackEvent extends BaseBackEvent {

}
