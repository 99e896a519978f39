package com.melverio.android.rourou.biz;

public class ChannelBiz$TopChannelForeEvent extends BaseForeEvent {

}
