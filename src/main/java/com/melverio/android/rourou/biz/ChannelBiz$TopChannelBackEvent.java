package com.melverio.android.rourou.biz;

public class ChannelBiz$TopChannelBackEvent extends BaseBackEvent {

}
