package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.data.Channel;

import java.util.List;

public class ChannelBiz$QueryUserChannelForeEvent extends BaseForeEvent {
    private List<Channel> mChannels;

    public List<Channel> getChannels() {
        return mChannels;
    }

    public void setChannels(List<Channel> channels) {
        this.mChannels = channels;
    }
}
