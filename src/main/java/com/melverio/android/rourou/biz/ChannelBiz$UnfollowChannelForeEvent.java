package com.melverio.android.rourou.biz;

public class ChannelBiz$UnfollowChannelForeEvent extends BaseForeEvent {

}
