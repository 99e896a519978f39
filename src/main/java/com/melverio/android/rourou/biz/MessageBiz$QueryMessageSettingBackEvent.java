package com.melverio.android.rourou.biz;

/**
 * 查询消息设置的后台事件
 */
public class MessageBiz$QueryMessageSettingBackEvent extends BaseBackEvent {

}
