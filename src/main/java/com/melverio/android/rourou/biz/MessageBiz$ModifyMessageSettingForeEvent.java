package com.melverio.android.rourou.biz;

public class MessageBiz$ModifyMessageSettingForeEvent extends BaseForeEvent {

}
