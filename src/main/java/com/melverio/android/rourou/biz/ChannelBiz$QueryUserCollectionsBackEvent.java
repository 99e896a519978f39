package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryUserCollectionsBackEvent extends BaseBackEvent {

}
