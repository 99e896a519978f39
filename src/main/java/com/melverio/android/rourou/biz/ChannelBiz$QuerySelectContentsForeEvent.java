package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.data.Content;

import java.util.List;

public class ChannelBiz$QuerySelectContentsForeEvent extends BaseForeEvent {
    private int mTotal;
    private List<Content> mContents;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public List<Content> getContents() {
        return mContents;
    }

    public void setContents(List<Content> contents) {
        this.mContents = contents;
    }
}
