package com.melverio.android.rourou.biz;

public class ChannelBiz$UntopChannelBackEvent extends BaseBackEvent {

}
