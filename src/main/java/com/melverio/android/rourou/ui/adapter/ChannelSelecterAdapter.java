/*
 * Lists channels as rows with icon, title, follower count and a checkbox whose state is read from
 * a SparseBooleanArray keyed by list position rather than by channel. The caller supplies that
 * array and the adapter keeps the same reference, so changes the caller makes to it show on the
 * next refresh. setChannels and setCheckedStatuses each replace their part and refresh the list,
 * and both are indexed by the same positions, so they need to describe the same ordering.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ChannelSelecterViewHolder;

public class ChannelSelecterAdapter extends BaseAdapter {
    private Activity activity;
    private List<Channel> channels;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Maps list position to checked state; positions never stored read as false.
     */
    private SparseBooleanArray checkedStatuses;
    private ImageLoader imageLoader;

    public ChannelSelecterAdapter(Activity activity, List<Channel> channels,
            SparseBooleanArray checkedStatuses) {
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.checkedStatuses = checkedStatuses;
        this.channels = channels;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageLoader = ImageLoader.getInstance();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Channel channel = (Channel)getItem(position);
        ChannelSelecterViewHolder holder = null;
        // The row is inflated and its child views looked up only once; recycled rows reuse the
        // holder kept in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_channel_selecter, parent, false);
            holder = new ChannelSelecterViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.channel_icon);
            holder.title = (TextView)convertView.findViewById(R.id.channel_title);
            holder.followers = (TextView)convertView.findViewById(R.id.channel_subtitle);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ChannelSelecterViewHolder)convertView.getTag();
        }

        // An empty icon skips loading and clears the image a recycled row may still hold.
        if (!TextUtils.isEmpty(channel.getIcon())) {
            imageLoader.displayImage(UrlUtils.getImageUrl(channel.getIcon()),
                    holder.icon, UilUtils.genDisplayImagesOptions());
        } else {
            imageLoader.cancelDisplayTask(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(channel.getTitle());
        // The follower count is boxed to a Long and formatted through a string resource.
        holder.followers.setText(resources.getString(R.string.followers_num,
                Long.valueOf(channel.getFollowersNum())));

        // Both branches set the checkbox, so a recycled row never keeps the previous row's checked
        // state.
        if (checkedStatuses.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * The list is swapped by reference and the view rebinds every visible row at once.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * Replacing the array changes which positions appear checked without touching the channel
     * list.
     */
    public void setCheckedStatuses(SparseBooleanArray checkedStatuses) {
        this.checkedStatuses = checkedStatuses;
        notifyDataSetChanged();
    }
}
