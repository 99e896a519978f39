package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryContentsBackEvent extends BaseBackEvent {

}
