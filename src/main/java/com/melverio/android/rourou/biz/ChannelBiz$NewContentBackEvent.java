package com.melverio.android.rourou.biz;

public class ChannelBiz$NewContentBackEvent extends BaseBackEvent {

}
