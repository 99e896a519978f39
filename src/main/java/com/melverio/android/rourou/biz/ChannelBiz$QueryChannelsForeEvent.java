package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.data.Channel;

import java.util.List;

public class ChannelBiz$QueryChannelsForeEvent extends BaseForeEvent {
    private int mIndex;
    private List<Channel> mChannels;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public List<Channel> getChannels() {
        return mChannels;
    }

    public void setChannels(List<Channel> channels) {
        this.mChannels = channels;
    }
}
