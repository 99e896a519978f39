package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse$Discussion;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse$Tag;

import java.util.List;

/**
 * 给某篇讨论打标签的前台事件
 */
public class TopicBiz$TagDiscussionForeEvent extends BaseForeEvent {

    /**
     * Discussions and tags are held by reference, and neither setter copies them.
     */
    private List<QueryDiscussionResponse$Discussion> discussions;
    private int discussionIndex;// 被打标签的discussion索引
    private List<QueryDiscussionResponse$Tag> tags;

    public List<QueryDiscussionResponse$Discussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<QueryDiscussionResponse$Discussion> discussions) {
        this.discussions = discussions;
    }

    public int getDiscussionIndex() {
        return discussionIndex;
    }

    /**
     * Nothing checks the index against discussions. It must be inside the list's bounds when read,
     * and it is 0 if never set.
     */
    public void setDiscussionIndex(int discussionIndex) {
        this.discussionIndex = discussionIndex;
    }

    public List<QueryDiscussionResponse$Tag> getTags() {
        return tags;
    }

    public void setTags(List<QueryDiscussionResponse$Tag> tags) {
        this.tags = tags;
    }

}
