package com.melverio.android.rourou.biz;

public class ChannelBiz$QuerySelectContentsBackEvent extends BaseBackEvent {

}
