/*
 * Feeds a list view with RouRouRadio entries, one row for each entry, and reports zero rows while
 * the list is null. getView inflates item_rourou_radio only when there is no row to reuse and
 * keeps its four child views in a ViewHolder stored as the row's tag. It then fills in the title,
 * the content, a relative creation time and a centre-cropped image loaded through GlideUtils.
 * setRouRouRadios swaps the list and calls notifyDataSetChanged, so the list asks for the count
 * again and rebinds the rows on screen.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.RouRouRadio;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.TimeUtils;

import java.util.List;

/**
 * 揉揉电台适配器
 */
public class RouRouRadioAdapter extends BaseAdapter {

	public static final String TAG = RouRouRadioAdapter.class.getSimpleName();

	/**
	 * Activity kept so that GlideUtils.loadContentImage can load each row's image against it.
	 */
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private List<RouRouRadio> mRouRouRadios;
	private UserInfoBiz mUserInfoBiz;
	private Resources mResources;

	/**
	 * The list is stored by reference, so changes the caller makes to it show up only after a call
	 * to notifyDataSetChanged or setRouRouRadios.
	 */
	public RouRouRadioAdapter(Activity context, List<RouRouRadio> listSquareServices) {
		mContext = context;
		mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
		this.mRouRouRadios = listSquareServices;
		mLayoutInflater = LayoutInflater.from(context);
		this.mResources = context.getResources();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never asks getView to read from it.
		return mRouRouRadios == null ? 0 : mRouRouRadios.size();
	}

	@Override
	public Object getItem(int position) {
		return mRouRouRadios == null ? 0 : mRouRouRadios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holderUIs;

		// A null convertView means no recycled row is available: inflate with the parent but
		// without attaching, so the parent's layout params apply and the list adds the view
		// itself.
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(R.layout.item_rourou_radio, parent, false);
			holderUIs = new ViewHolder();

			holderUIs.ivPic = (ImageView) convertView.findViewById(R.id.item_rourou_radio_img);

			holderUIs.tvTime = (TextView) convertView.findViewById(R.id.item_rourou_radio_time);
			holderUIs.tvTitle = (TextView) convertView.findViewById(R.id.item_rourou_radio_title);
			holderUIs.tvContent = (TextView) convertView.findViewById(R.id.item_rourou_radio_content);

			convertView.setTag(holderUIs);

		} else {
			holderUIs = (ViewHolder) convertView.getTag();
		}

		// position is below getCount, so the lookup stays in range. getData() must not be null for
		// the image load below.
		final RouRouRadio rouRouRadio = mRouRouRadios.get(position);

		holderUIs.tvTitle.setText(rouRouRadio.getTitle());
		holderUIs.tvContent.setText(rouRouRadio.getContent());
		//时间处理
		holderUIs.tvTime.setText(TimeUtils.getRelativeTime(mResources, TimeUtils.getAndroidMillis(rouRouRadio.getCreateTime()), true));

		GlideUtils.loadContentImage(mContext, rouRouRadio.getData().getRimage(), holderUIs.ivPic);
		// Set on every bind, so a recycled row ends up cropped the same way as a new one.
		holderUIs.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return convertView;
	}

	public void setRouRouRadios(List<RouRouRadio> rouRouRadios) {
		mRouRouRadios = rouRouRadios;
		notifyDataSetChanged();
	}

	/**
	 * Static, so it holds no reference to the adapter. It only caches the child views looked up
	 * once per inflated row.
	 */
	private static class ViewHolder {

		ImageView ivPic;
		TextView tvTime;
		TextView tvTitle;
		TextView tvContent;

	}
}
