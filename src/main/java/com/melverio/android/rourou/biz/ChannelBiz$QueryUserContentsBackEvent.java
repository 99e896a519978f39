package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryUserContentsBackEvent extends BaseBackEvent {

}
