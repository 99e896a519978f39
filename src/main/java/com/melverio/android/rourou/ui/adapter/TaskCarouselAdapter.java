/*
 * ViewPager adapter that shows one image page per Carousel entry. The constructor builds every
 * page view up front, and each page starts its image download through Ion at that point, not when
 * the page scrolls into view. instantiateItem and destroyItem only attach and detach these
 * prebuilt views. The page object is the view itself, which is what isViewFromObject relies on.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TaskCarouselAdapter extends PagerAdapter {

    private Activity activity;
    private List<GifImageView> imageViews;
    private List<Carousel> carousels;
    private SuperToast toast;
    private ImageLoader imageLoader;
    private String name;

    public TaskCarouselAdapter(Activity activity, List<Carousel> carousels, String name) {
        this.activity = activity;
        this.carousels = carousels;

        toast = ToastUtils.genActivityToast(this.activity);
        imageLoader = ImageLoader.getInstance();
        this.name = name;

        // This call must follow the carousels assignment because initImageViews reads that list;
        // the views reflect the list as it was at construction.
        initImageViews();
    }

    @Override
    public int getCount() {
        return carousels != null ? carousels.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View imageView = imageViews.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not discarded; it stays in imageViews and is re-added when
        // the pager needs that page again.
        container.removeView(imageViews.get(position));
    }

    private void initImageViews() {
        imageViews = new ArrayList<>();

        // A null carousel list leaves imageViews empty, which matches the zero that getCount
        // returns.
        if (carousels != null) {
            for (Carousel carousel : carousels) {

                GifImageView giv = new GifImageView(activity);
                giv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                giv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The same default drawable is shown while loading and again if the load fails, so
                // a broken URL looks the same as a slow one.
                Ion.with(activity).load(UrlUtils.getImageUrl(carousel.getImg())).withBitmap()
                        .placeholder(R.drawable.bg_default_carousel_sport).error(R.drawable.bg_default_carousel_sport)
                        .intoImageView(giv);

                imageViews.add(giv);
            }
        }
    }
}
