/*
 * Pages through hot topics, one image per topic. All ImageViews are built, and their remote loads
 * started, once in the constructor via loadViews; they are kept in imageViews for the adapter's
 * lifetime. instantiateItem and destroyItem only attach and detach those prebuilt views, so
 * returning to a page shows the same view without a new load. Each image's clicks go to a
 * TopicImageClickListener for its topic, which can reach this adapter's context and toast through
 * the static accessors.
 */
package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.TopicImageClickListener;

public class TopHotTopicAdapter extends PagerAdapter {

    private Context context;
    private RequestManager requestManager;

    private List<ImageView> imageViews;
    /**
     * Both the page count and the views come from this list as it was at construction. Positions
     * only line up while it stays unchanged, since nothing rebuilds imageViews.
     */
    private List<QueryMyTopicResponse.Topic> topics;

    private SuperToast toast;

    public TopHotTopicAdapter(Context context, List<QueryMyTopicResponse.Topic> topics) {

        this.context = context;
        this.requestManager = RequestManager.getInstance(this.context);

        this.topics = topics;

        this.toast = ToastUtils.genActivityToast(this.context);

        // Runs after topics and requestManager are assigned, because loadViews reads both.
        loadViews();
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = imageViews.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached but stays in imageViews, ready for the next instantiateItem at this
        // position.
        container.removeView(imageViews.get(position));
    }

    private void loadViews() {
        // One view is added per topic in list order, so imageViews.get(i) matches topics.get(i). A
        // null list leaves imageViews empty, matching getCount's 0.
        imageViews = new ArrayList<ImageView>();

        if (topics != null) {
            for (QueryMyTopicResponse.Topic topic : topics) {

                final ImageView imageView = new ImageView(context);

                ImageListener imageListener =
                        requestManager.getImageListener(imageView, 0, 0);

                String imageUrl = UrlUtils.getImageUrl(topic.getIcon());
                requestManager.loadImage(imageUrl, imageListener);

                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(true);
                imageView.setOnClickListener(new TopicImageClickListener(TopHotTopicAdapter.this, topic));
                imageViews.add(imageView);
            }
        }
    }

    // Give the image click listeners access to the adapter's context and toast
    public static Context getContext(TopHotTopicAdapter adapter) {
        return adapter.context;
    }

    public static SuperToast getToast(TopHotTopicAdapter adapter) {
        return adapter.toast;
    }

}
