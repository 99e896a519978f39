/*
 * Lists recommended topics; each row has an icon, title, follow count and a follow button. getView
 * recycles rows through a TestRecommendViewHolder kept as the row's tag and rebinds every field on
 * each call. The follow button is hidden for topics PreferenceUtils reports as already the user's.
 * Its click handler is a TestFollowClickListener built from this adapter and the row's topic. That
 * handler can reach the TestRecommendAdapterListener given to the constructor through the static
 * getListener.
 */
package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlUtils;

import java.util.List;

import unnamed.TestFollowClickListener;
import unnamed.TestRecommendViewHolder;

public class TestRecommendAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;

    private LayoutInflater inflater;
    private RequestManager requestManager;

    private List<QueryMyTopicResponse.Topic> topics;
    private TestRecommendAdapter.TestRecommendAdapterListener listener;

    /**
     * The listener is set only here, as there is no setter for it.
     */
    public TestRecommendAdapter(Context context, List<QueryMyTopicResponse.Topic> topics, TestRecommendAdapter.TestRecommendAdapterListener listener) {
        this.context = context;
        this.resources = this.context.getResources();

        this.topics = topics;
        this.listener = listener;

        this.inflater = LayoutInflater.from(context);
        this.requestManager = RequestManager.getInstance(this.context);
    }


    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics == null ? null : topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QueryMyTopicResponse.Topic topic = (QueryMyTopicResponse.Topic) getItem(position);

        TestRecommendViewHolder testRecommendViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_test_recommend, parent, false);
            testRecommendViewHolder = new TestRecommendViewHolder(null);

            testRecommendViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            testRecommendViewHolder.title = (TextView) convertView.findViewById(R.id.tag);
            testRecommendViewHolder.followNumber = (TextView) convertView.findViewById(R.id.follow_number);
            testRecommendViewHolder.follow = (ImageButton) convertView.findViewById(R.id.follow_tag);
            testRecommendViewHolder.bottomDivider = convertView.findViewById(R.id.bottomDivider);

            convertView.setTag(testRecommendViewHolder);
        } else {
            testRecommendViewHolder = (TestRecommendViewHolder) convertView.getTag();
        }

        // The last row drops its bottom divider; with 6 topics that is position 5.
        if (position == topics.size() - 1) {
            testRecommendViewHolder.bottomDivider.setVisibility(View.GONE);

        } else {
            testRecommendViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // Rows with an icon URL start a remote load aimed at this row's ImageView. Rows without
        // one get the placeholder, so a recycled row does not keep another topic's picture.
        if (!TextUtils.isEmpty(topic.getIcon())) {

            ImageListener imageListener =
                    requestManager.getImageListener(testRecommendViewHolder.icon, R.drawable.default_rect, R.drawable.default_rect);

            String imageUrl = UrlUtils.getImageUrl(topic.getIcon());
            requestManager.loadImage(imageUrl, imageListener);
        } else {
            testRecommendViewHolder.icon.setImageResource(R.drawable.default_rect);
        }
        testRecommendViewHolder.title.setText(topic.getTitle());
        // The follow count uses the my_topic_followNumber_format string resource, the same format
        // MyTopicAdapter uses.
        testRecommendViewHolder.followNumber.setText(resources.getString(R.string.my_topic_followNumber_format, topic.getFollowNum()));

        // INVISIBLE rather than GONE keeps the button's space, so the row layout is the same
        // whether or not the topic is followed. The preference is read on each bind, so the button
        // only changes when the row is rebound, e.g. after setTopics.
        if (PreferenceUtils.isMyTopic(context, topic.getId())) {
            testRecommendViewHolder.follow.setVisibility(View.INVISIBLE);
        } else {
            testRecommendViewHolder.follow.setVisibility(View.VISIBLE);
        }

        // Replaced on every bind so a recycled row's button acts on the topic it now shows.
        testRecommendViewHolder.follow.setOnClickListener(new TestFollowClickListener(TestRecommendAdapter.this, topic));

        return convertView;
    }

    /**
     * A null argument keeps the current topics but still redraws, which also re-reads the follow
     * state for each shown row.
     */
    public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
        if (topics != null) {
            this.topics = topics;
        }

        notifyDataSetChanged();
    }

    // Gives the follow click listeners access to the adapter's listener
    public static TestRecommendAdapter.TestRecommendAdapterListener getListener(TestRecommendAdapter adapter) {
        // Returns the constructor's listener as is.
        return adapter.listener;
    }

    public interface TestRecommendAdapterListener {

        /**
         * Takes the topic that a follow action concerns.
         */
        void onFollowClick(QueryMyTopicResponse.Topic topic);

    }
}
