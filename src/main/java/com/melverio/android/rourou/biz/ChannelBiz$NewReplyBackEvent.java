package com.melverio.android.rourou.biz;

public class ChannelBiz$NewReplyBackEvent extends BaseBackEvent {

}
