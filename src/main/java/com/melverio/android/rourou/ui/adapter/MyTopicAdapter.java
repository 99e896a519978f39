/*
 * Lists the user's topics in one or two groups: the first displayCount rows, then the rest.
 * Dividers are chosen so that the first group ends with a group separator. Each row shows a
 * remotely loaded icon, the title, a formatted follow count and an update count that can be
 * hidden. getView reuses rows through a MyTopicViewHolder kept as the view's tag. setTopics swaps
 * the list and the split point together and redraws.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.UrlUtils;

import java.util.List;

import unnamed.MyTopicViewHolder;

public class MyTopicAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;

    private LayoutInflater inflater;
    private RequestManager requestManager;

    private List<QueryMyTopicResponse.Topic> topics;
    /**
     * Number of rows in the first group; 0 means no split, so only the last row drops its bottom
     * divider.
     */
    private int displayCount;

    public MyTopicAdapter(Context context, List<QueryMyTopicResponse.Topic> topics, int displayCount) {
        this.context = context;
        this.resources = this.context.getResources();

        this.topics = topics;
        this.displayCount = displayCount;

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

        MyTopicViewHolder myTopicViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_tag, parent, false);
            myTopicViewHolder = new MyTopicViewHolder(null);

            myTopicViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            myTopicViewHolder.title = (TextView) convertView.findViewById(R.id.tag);
            myTopicViewHolder.followNumber = (TextView) convertView.findViewById(R.id.follow_number);
            myTopicViewHolder.updateNumber = (TextView) convertView.findViewById(R.id.update_number);
            myTopicViewHolder.bottomDivider = convertView.findViewById(R.id.bottomDivider);
            myTopicViewHolder.groupDivider = convertView.findViewById(R.id.groupDivider);

            convertView.setTag(myTopicViewHolder);
        } else {
            myTopicViewHolder = (MyTopicViewHolder) convertView.getTag();
        }

        // The bottom divider is dropped on the last row of each group. Example: 5 topics with
        // displayCount 3 hide it at positions 2 and 4 and show it at 0, 1 and 3.
        if ((displayCount != 0 && position == displayCount - 1) || (position == topics.size() - 1)) {
            myTopicViewHolder.bottomDivider.setVisibility(View.GONE);

        } else {
            myTopicViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // The group divider appears only where a second group follows the first. With 5 topics and
        // displayCount 3 it shows at position 2; with 3 topics and displayCount 3 no row shows it.
        if (displayCount != 0 && position == displayCount - 1 && displayCount != topics.size()) {
            myTopicViewHolder.groupDivider.setVisibility(View.VISIBLE);
        } else {
            myTopicViewHolder.groupDivider.setVisibility(View.GONE);
        }

        // Resetting to the placeholder before any load keeps a recycled row from showing the
        // previous topic's picture, and rows with no icon URL keep the placeholder.
        myTopicViewHolder.icon.setImageResource(R.drawable.default_rect);
        myTopicViewHolder.icon.setTag(null);
        if (!TextUtils.isEmpty(topic.getIcon())) {

            requestManager.loadImage(UrlUtils.getImageUrl(topic.getIcon()), myTopicViewHolder.icon,
                    R.drawable.default_rect, R.drawable.default_rect);

        }
        myTopicViewHolder.title.setText(topic.getTitle());
        long updateNum = topic.getUpdateNum();
        // Zero hides the count. A value of -9999999 marks an unknown count and hides it too.
        if (updateNum == 0L || updateNum == -9999999L) {
            myTopicViewHolder.updateNumber.setVisibility(View.GONE);
        } else {
            myTopicViewHolder.updateNumber.setVisibility(View.VISIBLE);
            myTopicViewHolder.updateNumber.setText(String.valueOf(updateNum));
        }

        // The follow count is inserted into the my_topic_followNumber_format string resource.
        myTopicViewHolder.followNumber.setText(resources.getString(R.string.my_topic_followNumber_format, topic.getFollowNum()));

        return convertView;
    }

    /**
     * A null list leaves both the current topics and displayCount unchanged, yet the list is still
     * told to redraw.
     */
    public void setTopics(List<QueryMyTopicResponse.Topic> topics, int displayCount) {
        if (topics != null) {
            this.topics = topics;
            this.displayCount = displayCount;
        }

        notifyDataSetChanged();
    }

}
