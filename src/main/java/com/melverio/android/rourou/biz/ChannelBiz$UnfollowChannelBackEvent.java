package com.melverio.android.rourou.biz;

public class ChannelBiz$UnfollowChannelBackEvent extends BaseBackEvent {

}
