/*
 * Renders a mixed channel list whose row layout depends on each channel's type: plain channels,
 * articles, headers, groups, super groups and dividers. getItemViewType and getView parse the type
 * the same way, so the ListView only passes back a convertView inflated for that type and the
 * holder in its tag fits it. Icon rows load the channel icon, or show a default avatar when there
 * is none, and then fill the title, subtitle, new-item badge and divider. setIndex picks a
 * position whose preceding row hides its divider, and setChannels replaces the list and refreshes.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.biz.data.ChannelTypeEnum;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ChannelViewHolder;

public class ChannelAdapter extends BaseAdapter {
    private Activity activity;
    private List<Channel> channels;
    private LayoutInflater inflater;
    private Resources resources;
    private ImageLoader imageLoader;
    /**
     * When true the subtitle shows the user's own content count, otherwise the channel's total
     * content count.
     */
    private boolean showUserContentsNum;
    /**
     * Set through setIndex; the row at selectedIndex - 1 hides its divider.
     */
    private int selectedIndex;

    public ChannelAdapter(Activity activity, List<Channel> channels, boolean showUserContentsNum) {
        this.activity = activity;
        selectedIndex = -1; // -1 means no index has been set.
        resources = this.activity.getResources();
        this.channels = channels;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageLoader = ImageLoader.getInstance();
        this.showUserContentsNum = showUserContentsNum;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels == null ? null : channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Six matches the six channel types handled in getView; ListView requires each value from
        // getItemViewType to lie between 0 and this count minus one.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        Channel channel = (Channel)getItem(position);
        ChannelTypeEnum channelType = ChannelTypeEnum.parseChannelType(channel.getType());
        // Returning the parsed type's value keeps recycling per type, so a header row is never
        // reused for a group row.
        return channelType.getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Channel channel = (Channel)getItem(position);
        ChannelViewHolder holder = null;
        ChannelTypeEnum channelType = ChannelTypeEnum.parseChannelType(channel.getType());

        // A new row is inflated for its type, with common and article sharing one layout, and its
        // holder is bound once and stored in the tag.
        if (convertView == null) {
            holder = new ChannelViewHolder();
            switch (channelType) {
                case common:
                case article:
                    convertView = inflater.inflate(R.layout.list_item_channel, parent, false);
                    break;
                case header:
                    convertView = inflater.inflate(R.layout.list_item_channel_header, parent, false);
                    break;
                case group:
                    convertView = inflater.inflate(R.layout.list_item_channel_group, parent, false);
                    break;
                case superGroup:
                    convertView = inflater.inflate(R.layout.list_item_channel_super_group, parent, false);
                    break;
                case divider:
                    convertView = inflater.inflate(R.layout.list_item_divider, parent, false);
                    break;
                default:
                    break;
            }
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            // The ListView passes only a view of the same type here, so the stored holder matches
            // this row's layout.
            holder = (ChannelViewHolder)convertView.getTag();
        }

        switch (channelType) {
            case common:
            case article:
            case group:
            case superGroup:
            default:
                if (!TextUtils.isEmpty(channel.getIcon())) {
                    DisplayImageOptions options = null;
                    // Group and super group rows use the group avatar in the load options, every
                    // other icon row uses the personal avatar.
                    if(channelType == ChannelTypeEnum.group || channelType == ChannelTypeEnum.superGroup){
                        options = UilUtils.genDisplayImagesOptions(R.drawable.ic_default_group_avatar, R.drawable.ic_default_group_avatar);
                    }else{
                        options = UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    }
                    imageLoader.displayImage(UrlUtils.getImageUrl(channel.getIcon()), holder.icon, options);
                } else {
                    // Cancelling the pending load keeps an earlier request for this recycled view
                    // from replacing the default avatar once it finishes.
                    imageLoader.cancelDisplayTask(holder.icon);
                    holder.icon.setImageResource((channelType == ChannelTypeEnum.group || channelType == ChannelTypeEnum.superGroup)
                            ? R.drawable.ic_default_group_avatar : R.drawable.ic_default_avatar);
                }
                holder.title.setText(channel.getTitle());
                // Group rows describe themselves with their description; the other icon rows show
                // a formatted content count instead.
                if (channelType == ChannelTypeEnum.group || channelType == ChannelTypeEnum.superGroup) {
                    holder.subtitle.setText(channel.getDesc());
                } else {
                    long userContentsNum = 0;
                    if (showUserContentsNum) {
                        userContentsNum = channel.getUserContentsNum();
                    } else {
                        userContentsNum = channel.getContentsNum();
                    }
                    holder.subtitle.setText(resources.getString(R.string.contents_num, Long.valueOf(userContentsNum)));
                }
                // A count of zero hides the badge, as does the unknown marker below; any other
                // value is shown as text.
                long newCount = channel.getNewCountsNum();
                if (newCount == 0) {
                    holder.newCount.setVisibility(View.GONE);
                } else if (newCount != -9999999L){ // -9999999 marks an unknown count; the badge is hidden
                    holder.newCount.setVisibility(View.VISIBLE);
                    holder.newCount.setText(String.valueOf(newCount));
                } else {
                    holder.newCount.setVisibility(View.GONE);
                }

                // With setIndex(3), only the row at position 2 hides its divider; the default of
                // -1 fails the first test, so every row keeps its divider.
                if (selectedIndex > -1 && position == selectedIndex - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                break;
            // Header rows only show a title, and divider rows need nothing bound.
            case header:
                holder.title.setText(channel.getTitle());
                break;
            case divider:
                break;
        }

        return convertView;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so the new index only shows when rows are next bound, for
     * example after setChannels.
     */
    public void setIndex(int index) {
        selectedIndex = index;
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, so a holder field is only
     * usable for types whose layout defines it.
     */
    private void bindViews(ChannelViewHolder holder, View view) {
        holder.icon = (ImageView)view.findViewById(R.id.channel_icon);
        holder.title = (TextView)view.findViewById(R.id.channel_title);
        holder.subtitle = (TextView)view.findViewById(R.id.channel_subtitle);
        holder.newCount = (TextView)view.findViewById(R.id.channel_new_count);
        holder.divider = view.findViewById(R.id.top_bottom_divider);
        holder.extra = view.findViewById(R.id.channel_extra);
    }
}
