/*
 * A horizontal LinearLayout that shows a rating as a row of star images: filled ones up to star,
 * then empty ones up to totalStars, five by default. Each setter stores its value and rebuilds
 * every child. All children share one LayoutParams with a fixed size and side margins taken from
 * dimension resources.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melverio.android.rourou.R;

public class StarsLayout extends LinearLayout {

	private int totalStars, star;
	private Context mContext;
	private LinearLayout.LayoutParams mParams;

	public StarsLayout(Context context) {
		this(context, null);
	}

	public StarsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		Resources res = context.getResources();
		mParams = new LinearLayout.LayoutParams((int) res.getDimension(R.dimen.home_list_icon_width), (int) res
				.getDimension(R.dimen.star_height));
		mParams.leftMargin = (int) res.getDimension(R.dimen.dimen_1);
		mParams.rightMargin = (int) res.getDimension(R.dimen.dimen_1);

		this.totalStars = 5;
		this.star = 0;
		changeStars();
	}

	private void changeStars() {
		removeAllViews();
		// For example star 3 and totalStars 5 give three filled then two empty stars; a star above
		// the total gives that many filled images and no empty ones.
		for (int i = 0; i < star; i++) {
			ImageView starImage = new ImageView(mContext);
			starImage.setImageResource(R.drawable.icon_star_on);
			addView(starImage, mParams);
		}
		for (int i = star; i < totalStars; i++) {
			ImageView unStarImage = new ImageView(mContext);
			unStarImage.setImageResource(R.drawable.icon_star_off);
			addView(unStarImage, mParams);
		}
	}

	public int getTotalStars() {
		return totalStars;
	}

	public void setTotalStars(int totalStars) {
		this.totalStars = totalStars;
		changeStars();
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
		changeStars();
	}

}
