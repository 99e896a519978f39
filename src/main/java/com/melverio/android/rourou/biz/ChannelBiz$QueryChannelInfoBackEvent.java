package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryChannelInfoBackEvent extends BaseBackEvent {

}
