package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryContentBackEvent extends BaseBackEvent {

}
