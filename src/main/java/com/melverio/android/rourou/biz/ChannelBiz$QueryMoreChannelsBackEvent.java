package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryMoreChannelsBackEvent extends BaseBackEvent {

}
