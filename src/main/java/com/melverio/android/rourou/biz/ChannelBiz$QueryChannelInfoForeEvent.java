package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryChannelInfoForeEvent extends BaseForeEvent {

}
