/*
 * A centred LinearLayout showing one service as an icon and a name, carrying a service URL that
 * callers set and read back. The icon comes either from a drawable resource or from a remote image
 * loaded through the shared ImageLoader. A click on the whole view is passed to a registered
 * listener.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServiceView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ImageView mIvServiceIcon;
	private TextView mTvServiceName;
	private ImageLoader mImageLoader;
	private OnServiceItemClickListener mListener;
	private String serviceUrl;

	public ServiceView(Context context) {
		this(context, null);
	}

	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		init(context);
	}

	private void init(Context context) {
		View root = View.inflate(context, R.layout.item_service_icon, this);
		mIvServiceIcon = (ImageView) root.findViewById(R.id.iv_service_icon);
		mTvServiceName = (TextView) root.findViewById(R.id.tv_service_name);
		mImageLoader = ImageLoader.getInstance();

		setGravity(Gravity.CENTER);

		setOnClickListener(this);

	}

	public void setServiceName(String name) {
		mTvServiceName.setText(name);
	}

	public void setServiceIcon(String imageUrl) {
		// The value goes through UrlUtils.getImageUrl before loading, and ImageLoader fills the
		// icon asynchronously.
		mImageLoader.displayImage(UrlUtils.getImageUrl(imageUrl), mIvServiceIcon);
	}

	public void setImageResource(int imageResId) {
		mIvServiceIcon.setImageResource(imageResId);
	}

	/**
	 * Only stored here; a click does not read it, but the listener receives this view and can read
	 * it through getServiceUrl.
	 */
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	@Override
	public void onClick(View v) {
		// v is this view, since init sets this view as its own click listener; clicks with no
		// listener set are ignored.
		if (mListener != null) {
			mListener.onServiceItemClick(v);
		}
	}

	public void setOnServiceItemClickListener(OnServiceItemClickListener listener) {
		mListener = listener;
	}

	public interface OnServiceItemClickListener {

		void onServiceItemClick(View view);
	}
}
