package com.melverio.android.rourou.biz;

public class ChannelBiz$NewContentForeEvent extends BaseForeEvent {

}
