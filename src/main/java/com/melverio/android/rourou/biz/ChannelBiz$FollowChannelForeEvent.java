package com.melverio.android.rourou.biz;

public class ChannelBiz$FollowChannelForeEvent extends BaseForeEvent {

}
