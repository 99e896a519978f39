package com.melverio.android.rourou.biz;

/**
 * 修改消息设置的后台事件
 */
public class MessageBiz$ModifyMessageSettingBackEvent extends BaseBackEvent {

}
