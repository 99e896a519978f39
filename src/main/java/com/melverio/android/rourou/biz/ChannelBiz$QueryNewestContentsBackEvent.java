package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryNewestContentsBackEvent extends BaseBackEvent {

}
