/*
 * Shows a ranked list of topics; each row has a numbered badge, an icon, the title and a formatted
 * discussion count. getView inflates a row only when none is recycled and keeps its child views in
 * a RankingViewHolder set as the row's tag. It rebinds the divider, title, count and badge on each
 * call, so reused rows show the current topic. Icons come through the shared RequestManager.
 * setTopics replaces the list and asks the list to redraw.
 */
package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.biz.type.response.QueryRankingResponse;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryRankingResponse.Topic;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.UrlUtils;

import java.util.List;

import unnamed.RankingViewHolder;

public class RankingAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;

    private LayoutInflater inflater;
    private RequestManager requestManager;

    private List<QueryRankingResponse.Topic> topics;

    public RankingAdapter(Context context, List<QueryRankingResponse.Topic> topics) {
        this.context = context;
        this.resources = this.context.getResources();

        this.topics = topics;

        this.inflater = LayoutInflater.from(context);
        this.requestManager = RequestManager.getInstance(this.context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView runs only while a list is set and can read its
        // size directly.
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

        QueryRankingResponse.Topic topic = (QueryRankingResponse.Topic) getItem(position);

        RankingViewHolder rankingViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_topic_ranking, parent, false);
            rankingViewHolder = new RankingViewHolder(null);

            rankingViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            rankingViewHolder.ranking = (TextView) convertView.findViewById(R.id.ranking);
            rankingViewHolder.title = (TextView) convertView.findViewById(R.id.tag);
            rankingViewHolder.discussionNumber = (TextView) convertView.findViewById(R.id.discussion_number);
            rankingViewHolder.bottomDivider = convertView.findViewById(R.id.bottomDivider);

            convertView.setTag(rankingViewHolder);
        } else {
            rankingViewHolder = (RankingViewHolder) convertView.getTag();
        }


        // Only the final row drops its bottom divider; with 10 topics that is position 9.
        if (position == topics.size() - 1) {
            rankingViewHolder.bottomDivider.setVisibility(View.GONE);

        } else {
            rankingViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // A topic with an icon URL gets a remote load aimed at this row's ImageView. The else
        // branch sets the placeholder so a recycled row without an icon URL does not keep the
        // previous topic's picture.
        if (!TextUtils.isEmpty(topic.getIcon())) {

            ImageListener imageListener =
                    requestManager.getImageListener(rankingViewHolder.icon, R.drawable.default_rect, R.drawable.default_rect);

            String imageUrl = UrlUtils.getImageUrl(topic.getIcon());
            requestManager.loadImage(imageUrl, imageListener);
        } else {
            rankingViewHolder.icon.setImageResource(R.drawable.default_rect);
        }

        rankingViewHolder.title.setText(topic.getTitle());
        // The discussion count is inserted into the topic_discussionNumber_format string resource.
        rankingViewHolder.discussionNumber.setText(resources.getString(R.string.topic_discussionNumber_format, topic.getDiscussionNum()));
        int ranking = topic.getRanking();
        rankingViewHolder.ranking.setText(String.valueOf(ranking));
        // Badge colour follows the rank value, not the row position. Values below 4, such as ranks
        // 1, 2 and 3, get the red background; rank 4 and above get the grey one.
        if (ranking < 4) {
            rankingViewHolder.ranking.setBackgroundResource(R.drawable.rank_background_red);
        } else {
            rankingViewHolder.ranking.setBackgroundResource(R.drawable.rank_background_grey);
        }

        return convertView;
    }

    /**
     * A null argument keeps the current list but still triggers a redraw.
     */
    public void setTopics(List<QueryRankingResponse.Topic> topics) {
        if (topics != null) {
            this.topics = topics;
        }

        notifyDataSetChanged();
    }

}
