/*
 * Shows one body-measurement entry: a value text between two point icons, plus a top and a bottom
 * caption, all first filled from styled attributes. Selection recolors the value and the bottom
 * caption and swaps both icons between red and gray. initViews calls setSelected(false), so every
 * instance starts in the gray state. getTopText and getBottomText return the strings read from
 * attributes, while getTextValue and toString read the live TextViews.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * @ClassName: com.melverio.android.rourou.ui.widget.InputView.java
 * @Description: 体型数据录入控件
 */
public class InputView extends LinearLayout
{
	private Context mContext;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	private TextView mTvText;
	private TextView mTvTop;
	private TextView mTvBottom;
	private String textValue;
	private String topText;
	private String bottomText;
	private boolean isSelected;
	private int textColor;
	private int textNormalColor;

	public InputView(Context context)
	{
		this(context, null);
	}

	public InputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		
		// Both colors are resolved once here. setSelected reuses textNormalColor, and getTextColor
		// returns textColor.
		textColor = mContext.getResources().getColor(R.color.bg_red);
	    textNormalColor = mContext.getResources().getColor(R.color.measure_body_text);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.InputView);

		// Indices 0, 1 and 2 are the first three attributes of the InputView styleable. A missing
		// attribute yields null, which leaves that TextView empty.
		textValue = a.getString(0);
		topText = a.getString(1);
		bottomText = a.getString(2);
		a.recycle();

		initViews();
	}

	private void initViews()
	{
		View rootView = View.inflate(mContext, R.layout.input_view, this);

		mIvLeft = (ImageView) rootView.findViewById(R.id.iv_left);
		mIvRight = (ImageView) rootView.findViewById(R.id.iv_right);
		mTvText = (TextView) rootView.findViewById(R.id.tv_text);
		mTvTop = (TextView) rootView.findViewById(R.id.measure_top_text);
		mTvBottom = (TextView) rootView.findViewById(R.id.measure_bottom_text);

		mTvText.setText(textValue);
		mTvTop.setText(topText);
		mTvBottom.setText(bottomText);

		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected)
	{
		isSelected = selected;
		if (isSelected)
		{
			mTvBottom
					.setTextColor(mContext.getResources().getColor(
							R.color.bg_red));
			mIvLeft.setImageResource(R.drawable.ic_red_point);
			mIvRight.setImageResource(R.drawable.ic_red_point);
			mTvText.setTextColor(mContext.getResources().getColor(R.color.bg_red));

		} else
		{
			mTvBottom.setTextColor(mContext.getResources().getColor(
					R.color.measure_body_text));
			mTvText.setTextColor(textNormalColor);
			mIvLeft.setImageResource(R.drawable.ic_gray_point);
			mIvRight.setImageResource(R.drawable.ic_gray_point);
		}
	}

	@Override
	public boolean isSelected()
	{
		return isSelected;
	}

	public String getTextValue()
	{
		// The value is trimmed, so "  72 " comes back as "72".
		return mTvText.getText().toString().trim();
	}

	public void setTextValue(String textValue)
	{
		mTvText.setText(textValue);
	}

	public String getTopText()
	{
		return topText;
	}

	public void setTopText(String topText)
	{
		mTvTop.setText(topText);
	}

	public String getBottomText()
	{
		return bottomText;
	}

	public void setBottomText(String bottomText)
	{
		mTvBottom.setText(bottomText);
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		mTvText.setTextColor(textColor);
	}

	@Override
	public String toString()
	{
		// Returns the trimmed top caption as shown on screen, not the value text.
		return mTvTop.getText().toString().trim();
	}
}
