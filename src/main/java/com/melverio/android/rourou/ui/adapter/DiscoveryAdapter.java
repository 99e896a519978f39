/*
 * Shows a list of topics in rows of list_item_tag. Each bind loads the topic icon through the
 * RequestManager, or shows the default picture when the topic has none. It then fills in the title
 * and the follower count, formatted from a string resource.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.UrlUtils;

import java.util.List;

/**
 * The hot topics of the discovery page: icon, title and followers, one row each (the rows of MyTopicAdapter's
 * layout, without its groups).
 */
public class DiscoveryAdapter extends BaseAdapter {

    private final Context context;
    private final RequestManager requestManager;
    private List<QueryMyTopicResponse.Topic> topics;

    public DiscoveryAdapter(Context context, List<QueryMyTopicResponse.Topic> topics) {
        this.context = context;
        // Fetched once here and used for every icon.
        this.requestManager = RequestManager.getInstance(context);
        this.topics = topics;
    }

    public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public QueryMyTopicResponse.Topic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tag, parent, false);
            // Hidden only when the row is inflated; recycled rows come from this adapter and keep
            // them hidden.
            convertView.findViewById(R.id.groupDivider).setVisibility(View.GONE);
            convertView.findViewById(R.id.update_number).setVisibility(View.GONE);
        }
        QueryMyTopicResponse.Topic topic = topics.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        if (!TextUtils.isEmpty(topic.getIcon())) {
            requestManager.loadImage(UrlUtils.getImageUrl(topic.getIcon()), icon,
                    R.drawable.default_rect, R.drawable.default_rect);
        } else {
            // With no icon, no load is started: the tag is cleared and the placeholder is set
            // directly, so a recycled row does not keep another topic's picture.
            icon.setTag(null);
            icon.setImageResource(R.drawable.default_rect);
        }
        ((TextView) convertView.findViewById(R.id.tag)).setText(topic.getTitle());
        ((TextView) convertView.findViewById(R.id.follow_number)).setText(
                context.getString(R.string.my_topic_followNumber_format, topic.getFollowNum()));
        return convertView;
    }
}
