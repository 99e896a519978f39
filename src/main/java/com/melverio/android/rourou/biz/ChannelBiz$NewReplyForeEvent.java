package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;

import java.util.List;

public class ChannelBiz$NewReplyForeEvent extends BaseForeEvent {
    private int mContentIndex;
    private List<Content> mContents;
    private List<Reply> mReplies;

    public List<Content> getContents() {
        return mContents;
    }

    public void setContents(List<Content> contents) {
        this.mContents = contents;
    }

    public int getContentIndex() {
        return mContentIndex;
    }

    public void setContentIndex(int contentIndex) {
        this.mContentIndex = contentIndex;
    }

    public List<Reply> getReplies() {
        return mReplies;
    }

    public void setReplies(List<Reply> replies) {
        mReplies = replies;
    }
}
