package com.melverio.android.rourou.biz;

/**
 * 取消注册推送的后台事件
 */
public class MessageBiz$UnregisterPushBackEvent extends BaseBackEvent {

}
