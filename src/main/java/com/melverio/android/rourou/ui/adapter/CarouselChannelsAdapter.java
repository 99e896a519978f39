/*
 * Builds one ImageView page per channel once, in the constructor, and serves those same views to a
 * ViewPager by position. Each page starts loading the channel's icon through the shared image
 * loader and gets a click listener that receives this adapter and its channel. The static
 * accessors let code holding the adapter reach its activity and toast. Because the pages are only
 * created once, instantiateItem and destroyItem just attach and detach existing views.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.CarouselChannelClickListener;

public class CarouselChannelsAdapter extends PagerAdapter {
    private List<Channel> channels;
    private List<ImageView> pageViews;
    private Activity activity;
    private SuperToast toast;
    private ImageLoader imageLoader;

    public static Activity getActivity(CarouselChannelsAdapter adapter) {
        return adapter.activity;
    }

    public static SuperToast getToast(CarouselChannelsAdapter adapter) {
        return adapter.toast;
    }

    public CarouselChannelsAdapter(Activity activity, List<Channel> channels) {
        this.activity = activity;
        this.channels = channels;
        this.toast = ToastUtils.genActivityToast(this.activity);
        this.imageLoader = ImageLoader.getInstance();

        createPageViews();
    }

    @Override
    public int getCount() {
        // A null channel list yields zero pages rather than an exception.
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the item object, which is what the identity check in
        // isViewFromObject relies on.
        ImageView page = pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the pager; it stays in pageViews so the same position can
        // be attached again later.
        container.removeView(pageViews.get(position));
    }

    private void createPageViews() {
        // With a null channel list pageViews stays empty, which matches the zero count from
        // getCount.
        pageViews = new ArrayList<ImageView>();
        ImageView imageView = null;
        if (channels != null) {
            for (Channel channel : channels) {
                imageView = new ImageView(activity);
                // The image loads asynchronously into the new view, so the page can be added to
                // the pager before its icon arrives.
                imageLoader.displayImage(UrlUtils.getImageUrl(channel.getIcon()), imageView, UilUtils.genDisplayImagesOptions());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(true);
                // The listener gets both the adapter and the channel, so a tap can act on that
                // channel through the adapter's accessors.
                imageView.setOnClickListener(new CarouselChannelClickListener(this, channel));
                pageViews.add(imageView);
            }
        }
    }
}
