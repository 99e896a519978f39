package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryFollowingContentsBackEvent extends BaseBackEvent {

}
