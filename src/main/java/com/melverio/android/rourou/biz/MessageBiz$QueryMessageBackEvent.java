package com.melverio.android.rourou.biz;

/**
 * 查询消息的后台事件
 */
public class MessageBiz$QueryMessageBackEvent extends BaseBackEvent {

}
