package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.data.Channel;

import java.util.List;

public class ChannelBiz$QueryMoreChannelsForeEvent extends BaseForeEvent {
    private int mTotal;
    private List<Channel> mChannels;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public List<Channel> getChannels() {
        return mChannels;
    }

    public void setChannels(List<Channel> channels) {
        this.mChannels = channels;
    }
}
