package com.melverio.android.rourou.biz;

public class ChannelBiz$QueryCarouselChannelsBackEvent extends BaseBackEvent {

}
