package com.melverio.android.rourou.biz;

public class MessageBiz$UnregisterPushForeEvent extends BaseForeEvent {

}
