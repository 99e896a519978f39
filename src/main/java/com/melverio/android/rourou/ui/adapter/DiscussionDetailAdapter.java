/*
 * Feeds a list with the tags of a QueryDiscussionResponse, one row a tag with the nick name, the
 * text and a relative creation time, and tapping the name opens that user through GoUtils.toUser.
 * The list reference is held as given and swapped whole by setTags, which asks the list to redraw.
 * getCount treats null as empty, while getItem and getView index the list directly, so they only
 * hold for positions below getCount.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.TimeUtils;

import java.util.List;

/**
 * The comments tagged on one discussion's picture, oldest first: who, what and when; the name opens the person's
 * page.
 */
public class DiscussionDetailAdapter extends BaseAdapter {

    private final Context context;
    private List<QueryDiscussionResponse.Tag> tags;

    public DiscussionDetailAdapter(Context context, List<QueryDiscussionResponse.Tag> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setTags(List<QueryDiscussionResponse.Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as no rows, so the adapter can exist before any tags are set.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public QueryDiscussionResponse.Tag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row. A recycled one keeps its old texts and listener
        // until they are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_discussion_tag, parent, false);
        }
        final QueryDiscussionResponse.Tag tag = tags.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_tag_nick_name);
        name.setText(tag.getNickName());
        // A new listener is set on every bind and captures this row's tag. A recycled row
        // therefore opens the user of the tag it shows now, not the one it showed before.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.toUser(context, tag.getUserId());
            }
        });
        ((TextView) convertView.findViewById(R.id.tv_tag_text)).setText(tag.getText());
        ((TextView) convertView.findViewById(R.id.tv_tag_time)).setText(TimeUtils.getRelativeTime(
                context.getResources(), TimeUtils.getAndroidMillis(tag.getCreateTime()), true));
        return convertView;
    }
}
