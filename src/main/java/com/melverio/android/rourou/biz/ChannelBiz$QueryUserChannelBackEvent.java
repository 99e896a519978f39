package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryUserChannelBackEvent extends BaseBackEvent {

}
