package com.melverio.android.rourou.biz;

/**
 * 创建话题-服务器返回
 */
public class TopicBiz$CreateTopicBackEvent extends BaseBackEvent {
}
