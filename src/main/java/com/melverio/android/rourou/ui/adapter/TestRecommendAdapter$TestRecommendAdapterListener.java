package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse$Topic;

public interface TestRecommendAdapter$TestRecommendAdapterListener {

    /**
     * Called with the topic whose follow button was tapped.
     */
    void onFollowClick(QueryMyTopicResponse$Topic topic);

}
