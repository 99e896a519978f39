package com.melverio.android.rourou.biz;

public class ChannelBiz$FollowChannelBackEvent extends BaseBackEvent {

}
