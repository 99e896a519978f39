/*
 * Shows channels as plain rows with icon, title and content count, reusing the standard channel
 * row layout. Rows are recycled through a holder stored in each view's tag, and every field is
 * rebound on each call so nothing from a previous channel remains. Only the last row hides its
 * divider, and setChannels refreshes the list while ignoring a null replacement.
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
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.MoreChannelViewHolder;

public class MoreChannelAdapter extends BaseAdapter {
    private Activity activity;
    private List<Channel> channels;
    private LayoutInflater inflater;
    private Resources resources;
    private ImageLoader imageLoader;

    public MoreChannelAdapter(Activity activity, List<Channel> channels) {
        this.activity = activity;
        this.resources = this.activity.getResources();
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
        MoreChannelViewHolder holder = null;
        // The layout is inflated and its views looked up once per new row; later calls reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_channel, parent, false);
            holder = new MoreChannelViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.channel_icon);
            holder.title = (TextView)convertView.findViewById(R.id.channel_title);
            holder.count = (TextView)convertView.findViewById(R.id.channel_subtitle);
            holder.divider = convertView.findViewById(R.id.top_bottom_divider);
            convertView.setTag(holder);
        } else {
            holder = (MoreChannelViewHolder)convertView.getTag();
        }

        // Only the last row hides its divider; with 5 channels position 4 hides it and positions 0
        // to 3 show it, and both branches run because a recycled last row may become a middle row.
        if(position == channels.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // An empty icon skips loading and clears any image a recycled row still shows.
        if (!TextUtils.isEmpty(channel.getIcon())) {
            imageLoader.displayImage(UrlUtils.getImageUrl(channel.getIcon()), holder.icon, UilUtils.genDisplayImagesOptions());
        } else {
            imageLoader.cancelDisplayTask(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(channel.getTitle());
        // The channel's content count is boxed to a Long and formatted through a string resource
        // into the subtitle.
        holder.count.setText(resources.getString(R.string.contents_num, Long.valueOf(channel.getContentsNum())));

        return convertView;
    }

    public void setChannels(List<Channel> channels) {
        // A null argument keeps the current list, but the list is still told to refresh.
        if(channels != null){
            this.channels = channels;
        }
        notifyDataSetChanged();
    }
}
