package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryChannelsBackEvent extends BaseBackEvent {

}
