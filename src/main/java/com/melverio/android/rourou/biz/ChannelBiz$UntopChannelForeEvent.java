package com.melverio.android.rourou.biz;

public class ChannelBiz$UntopChannelForeEvent extends BaseForeEvent {

}
