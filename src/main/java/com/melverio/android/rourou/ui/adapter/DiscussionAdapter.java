/*
 * Binds discussions to rows made of a square picture area with comment bubbles on it, plus the
 * author, the topic, the text and a relative time. Each bind clears the bubbles of a recycled row
 * and adds one TextTag per tag, placed in percent of the screen width. Those bubbles are hidden
 * when openTags holds true for the row. openTags is handed to each row's TagLayout along with the
 * row position, and only a refreshing setDiscussions clears it. A click on the text starts
 * DiscussionDetailActivity with the whole list and the row's index, wrapped in a DiscussionData.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.view.topic.DiscussionDetailActivity;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TextTag;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UrlUtils;

import java.util.List;

/**
 * 评议列表: 每行是评议的图片 (TagLayout, 第一个子视图为图片, 其后每条评语一个气泡), 发布者和文字;
 * 点文字打开评议详情.
 */
public class DiscussionAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /* 是否显示发布者, 是否显示所属话题 (跨话题的列表) */
    private final boolean showAuthor;
    private final boolean showTopic;
    private List<QueryDiscussionResponse.Discussion> discussions;
    /**
     * Keyed by row position, not by discussion, so it only fits the list it was filled for;
     * positions that are absent read as false.
     */
    private final SparseBooleanArray openTags = new SparseBooleanArray();
    /**
     * Handed to every row's TagLayout on each bind.
     */
    private TagLayout.TagLayoutListener tagLayoutListener;
    /* 打开详情时告诉它从哪里来 (调用方的 TAG) */
    private String from;

    public DiscussionAdapter(Context context, List<QueryDiscussionResponse.Discussion> discussions, boolean showAuthor,
            boolean showTopic) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = RequestManager.getInstance(context);
        this.discussions = discussions;
        this.showAuthor = showAuthor;
        this.showTopic = showTopic;
    }

    public void setTagLayoutListener(TagLayout.TagLayoutListener tagLayoutListener) {
        this.tagLayoutListener = tagLayoutListener;
    }

    /**
     * A refresh closes every opened bubble group; index is the discussion shown in detail last (kept for the
     * detail's way back).
     */
    public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions, boolean refresh, int index,
            String from) {
        setDiscussions(discussions, refresh, from);
    }

    /**
     * Without refresh, openTags is kept, so rows already shown keep their hidden bubbles when the
     * list grows.
     */
    public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions, boolean refresh, String from) {
        this.discussions = discussions;
        this.from = from;
        if (refresh) {
            openTags.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return discussions == null ? 0 : discussions.size();
    }

    @Override
    public QueryDiscussionResponse.Discussion getItem(int position) {
        return discussions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_discussion, parent, false);
        }
        final QueryDiscussionResponse.Discussion discussion = discussions.get(position);
        TextView author = (TextView) convertView.findViewById(R.id.tv_discussion_author);
        author.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        author.setText(discussion.getNickName());
        TextView topic = (TextView) convertView.findViewById(R.id.tv_discussion_topic);
        topic.setVisibility(showTopic ? View.VISIBLE : View.GONE);
        topic.setText(discussion.getTopicTitle());
        TextView text = (TextView) convertView.findViewById(R.id.tv_discussion_text);
        text.setText(discussion.getText());
        ((TextView) convertView.findViewById(R.id.tv_discussion_time)).setText(TimeUtils.getRelativeTime(
                context.getResources(), TimeUtils.getAndroidMillis(discussion.getCreateTime()), true));

        TagLayout tagLayout = (TagLayout) convertView.findViewById(R.id.tl_discussion);
        ImageView image = (ImageView) tagLayout.getChildAt(0);
        // Drops the bubbles of a recycled row and keeps the picture at index 0; with only the
        // picture present, the count is zero and nothing is removed.
        tagLayout.removeViews(1, tagLayout.getChildCount() - 1);
        // A load starts only when the discussion has a non-empty image path.
        if (discussion.getImage() != null && discussion.getImage().length() > 0) {
            requestManager.loadImage(UrlUtils.getImageUrl(discussion.getImage()),
                    requestManager.getImageListener(image, 0, 0));
        }
        // Screen width in pixels; for example, 1080 makes the area 1080 by 1080.
        int size = context.getResources().getDisplayMetrics().widthPixels;
        // the picture is square, as wide as the screen (the percentages of the bubbles are taken of that size)
        tagLayout.getLayoutParams().height = size;
        if (discussion.getTags() != null) {
            for (QueryDiscussionResponse.Tag tag : discussion.getTags()) {
                TextTag textTag = new TextTag(context);
                textTag.setText(tag.getText());
                textTag.setAvatar(tag.getAvatar());
                // Bubbles on the right half are reversed and anchored to the right, so they grow
                // leftwards and stay inside the picture; an x of exactly 50 stays on the left.
                textTag.setReverse(tag.getX() > 50);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // a bubble starts at its point, a reversed one (its avatar at its right end) ends there
                if (tag.getX() > 50) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // With size 1080 and x 80, the margin is 1080 - 864 = 216, which puts the
                    // bubble's right edge 864 px from the left.
                    params.rightMargin = size - (int) (tag.getX() * size / 100);
                } else {
                    // With size 1080 and x 30, the bubble's left edge is 324 px in.
                    params.leftMargin = (int) (tag.getX() * size / 100);
                }
                // y is also taken of the width, which equals the height here; y 25 gives 270 px.
                params.topMargin = (int) (tag.getY() * size / 100);
                // bubbles hidden by onTagClick (flag true) stay hidden when the row is drawn again
                textTag.setVisibility(openTags.get(position) ? View.GONE : View.VISIBLE);
                tagLayout.addView(textTag, params);
            }
        }
        // The TagLayout receives the same openTags array this bind reads, with the row's position
        // as its key.
        tagLayout.setTagLayoutListener(tagLayoutListener, openTags, position);
        // A new listener is set on each bind, capturing this row's position and the list held at
        // that moment.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscussionDetailActivity.class);
                intent.putExtra(DiscussionDetailActivity.EXTRA_TOPIC_ID, discussion.getTopicId());
                intent.putExtra(DiscussionDetailActivity.EXTRA_DISCUSSION_ID, discussion.getId());
                // Carries the full current list and this row's index; when parcelled, the list is
                // rebuilt from JSON, so the detail works on its own objects.
                intent.putExtra(DiscussionDetailActivity.EXTRA_DISCUSSION_DATA, new DiscussionData(position, discussions));
                // The from value set by the last setDiscussions call; it is null until that call.
                intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A list of discussions and the one of them being looked at, handed between the list and the detail.
     */
    public static class DiscussionData implements Parcelable {

        /**
         * Position within discussions of the one being looked at.
         */
        private final int discussionIndex;
        private final List<QueryDiscussionResponse.Discussion> discussions;

        public DiscussionData(int discussionIndex, List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussionIndex = discussionIndex;
            this.discussions = discussions;
        }

        public int getDiscussionIndex() {
            return discussionIndex;
        }

        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list is written as one JSON string, so createFromParcel must read the int and
            // then the string, in this same order.
            dest.writeInt(discussionIndex);
            dest.writeString(new Gson().toJson(discussions));
        }

        public static final Parcelable.Creator<DiscussionData> CREATOR = new Parcelable.Creator<DiscussionData>() {
            @Override
            public DiscussionData createFromParcel(Parcel source) {
                int index = source.readInt();
                // The TypeToken keeps the element type, so Gson builds Discussion objects rather
                // than maps.
                List<QueryDiscussionResponse.Discussion> list = new Gson().fromJson(source.readString(),
                        new TypeToken<List<QueryDiscussionResponse.Discussion>>() { }.getType());
                return new DiscussionData(index, list);
            }

            @Override
            public DiscussionData[] newArray(int size) {
                return new DiscussionData[size];
            }
        };
    }
}
