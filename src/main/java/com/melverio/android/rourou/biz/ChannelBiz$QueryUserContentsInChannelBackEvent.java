package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryUserContentsInChannelBackEvent extends BaseBackEvent {

}
