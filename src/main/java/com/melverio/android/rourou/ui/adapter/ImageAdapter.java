/*
 * Feeds a list with one square row per tagged image, showing the picture at full screen width with
 * its tags laid over it. getView inflates a row only when no recycled view is handed in, and
 * caches the two child views in a ViewHolder stored as the row's tag. On every call it then binds
 * the tags and starts a remote image load through the shared RequestManager. The list of TagImage
 * objects is kept as passed and read on each call.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.widget.TagImageViewLayout;
import com.melverio.android.rourou.ui.widget.TagImageViewLayout.TagImage;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	private Resources resources;

	private LayoutInflater inflater;
	private RequestManager requestManager;

	private List<TagImageViewLayout.TagImage> tags;

	public ImageAdapter(Context context, List<TagImageViewLayout.TagImage> tags) {
		this.context = context;
		this.resources = this.context.getResources();
		this.tags = tags;
		this.inflater = LayoutInflater.from(context);
		this.requestManager = RequestManager.getInstance(this.context);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the list never calls getView, which dereferences the
		// item, unless a list is set.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags == null ? null : tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The elapsed time logged below covers inflation or holder lookup plus tag binding, not
		// the image request that follows it.
		long startTime = TimeUtils.getCurMillis();

		TagImageViewLayout.TagImage tagImage = (TagImageViewLayout.TagImage) getItem(position);

        ImageAdapter.ViewHolder imageViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_tagimage, parent, false);
            imageViewHolder = new ImageAdapter.ViewHolder();

            imageViewHolder.tagImageView = (TagImageViewLayout) convertView.findViewById(R.id.list_item_tagImage_view);
            imageViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // 使ListItem的高度 = 屏幕宽度
            int screenWidth = SysUtils.getScreenWidth(RootApp.getContext());
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageViewHolder.image.getLayoutParams();
            // Height is set only when the row is first inflated and recycled rows keep it, so
            // every row is as tall as the screen is wide, e.g. 1080 px on a 1080 px wide screen.
            imageLayoutParams.height = screenWidth;
            imageViewHolder.image.setLayoutParams(imageLayoutParams);

            convertView.setTag(imageViewHolder);
		} else {
			imageViewHolder = (ImageAdapter.ViewHolder) convertView.getTag();
		}

        imageViewHolder.tagImageView.setTags(tagImage.getTags());

        long endTime = TimeUtils.getCurMillis();
        Log.i("Otter getView", "耗时：" + (endTime - startTime));

		// A new listener is built on each bind against this row's ImageView, so a recycled row is
		// the target of the current request.
		ImageListener imageListener =
                requestManager.getGradientImageListener(imageViewHolder.image, R.drawable.default_square, R.drawable.default_square);

		requestManager.loadImage(tagImage.getImage(), imageListener);

		return convertView;
	}

    /**
     * Caches the looked-up child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        ImageView image;

        TagImageViewLayout tagImageView;

    }
}
