/*
 * A ViewPager adapter that shows one image page per carousel entry. The constructor calls init,
 * which builds every ImageView once, starts its image load and attaches a click handler; the pager
 * then adds or removes these prebuilt views by position rather than creating new ones. A tap logs
 * an analytics event chosen by the tag string passed in, then dispatches to the carousel's target,
 * and an UnsupportedFunctionException shows a toast instead.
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
import com.melverio.android.rourou.exception.UnsupportedFunctionException;
import com.melverio.android.rourou.ui.view.discovery.DiscoveryGroupFragment;
import com.melverio.android.rourou.ui.view.discovery.SquareFragment;
import com.melverio.android.rourou.ui.view.home.SelectTagContentsFragment;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends PagerAdapter {

	private Activity mContext;

	private SuperToast mToast;
	private List<Carousel> mCarousels;
	private List<ImageView> mImageViews;

	private ImageLoader mImageLoader;
	/**
	 * Compared against fragment TAG constants to choose which analytics event a tap logs.
	 */
	private String mTag;

	public CarouselAdapter(Activity context, List<Carousel> carousels, String tag) {
		mContext = context;
		mCarousels = carousels;
		mToast = ToastUtils.genActivityToast(mContext);
		mImageLoader = ImageLoader.getInstance();
		mTag = tag;
		init();
	}

	@Override
	public int getCount() {
		return mCarousels != null ? mCarousels.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView view = mImageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view from the pager but keeps it in mImageViews, so the same view is added
		// back when the page returns.
		container.removeView(mImageViews.get(position));
	}

	private void init() {
		// Views are built in carousel order, so page i always shows carousel i; a null carousel
		// list leaves this empty.
		mImageViews = new ArrayList<ImageView>();
		if (mCarousels != null) {
			for (final Carousel carousel : mCarousels) {
				ImageView imageView = new ImageView(mContext);
				mImageLoader.displayImage(UrlUtils.getImageUrl(carousel.getImg()), imageView,
						UilUtils.genDisplayImagesOptions(R.drawable.bg_default_carousel, R.drawable.bg_default_carousel));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setAdjustViewBounds(true);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Only the three known fragment tags log an event; any other tag logs
							// nothing but still dispatches.
							if (SelectTagContentsFragment.TAG.equals(mTag)) {
								MobclickAgent.onEvent(mContext, "jingxuanImageClick");
							} else if (SquareFragment.TAG.equals(mTag)) {
								MobclickAgent.onEvent(mContext, "Discovery_Square_Banner");
							} else if (DiscoveryGroupFragment.TAG.equals(mTag)) {
								MobclickAgent.onEvent(mContext,"groupCentreimageTap");
							}
							GoUtils.dispatchIntoCarousel(mContext, carousel);
						} catch (UnsupportedFunctionException e) {
							mToast.setText(mContext.getString(R.string.unsupported_function));
							mToast.show();
						}
					}
				});

				mImageViews.add(imageView);
			}
		}
	}
}
