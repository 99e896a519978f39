/*
 * Builds a compound view from an inflated layout that holds an image, a check box and a label. The
 * label is filled from an optional styled text attribute. The constructor reads that attribute
 * before initViews inflates the layout, so the text is ready when the views are looked up. The
 * setters then forward to the child views.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/** 
 * @Description: 图片加勾选框加文字的自定义view
 */
public class ImageCheckedView extends RelativeLayout
{
    private Context mContext;
    private CheckBox mCheckBox;
    private TextView mTvText;
    private ImageView mIvImg;
    private String mText;
    private boolean mIsChecked;

    public ImageCheckedView(Context context)
    {
        this(context, null);
    }

    public ImageCheckedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        // Index 0 is the first attribute of the ImageCheckedView styleable. It is null when the
        // attribute is absent, which leaves the label empty. recycle must come after the last
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageCheckedView);
        mText = a.getString(0);
        a.recycle();

        initViews();
    }

    private void initViews(){
    	// Inflating with this as root attaches the layout's views directly under this
    	// RelativeLayout.
    	View rootView = View.inflate(mContext,
                R.layout.image_checked_view, this);
    	mTvText = (TextView) rootView.findViewById(R.id.tv_text);
    	mCheckBox = (CheckBox) rootView.findViewById(R.id.cb_check);
    	mIvImg = (ImageView) rootView.findViewById(R.id.iv_img);

    	mTvText.setText(mText);
    }

    public void setText(String text)
    {
        mTvText.setText(text);
    }

    /**
     * Returns the field last written by setChecked, not the live state of mCheckBox.
     */
    public boolean isChecked()
    {
        return mIsChecked;
    }

    public void setChecked(boolean isChecked)
    {
        mIsChecked = isChecked;
        mCheckBox.setChecked(isChecked);
    }

    public void setImageResource(int resId)
    {
        mIvImg.setImageResource(resId);
    }

    public void setImageUrl(String imgUrl)
    {
        mIvImg.setImageURI(Uri.parse(imgUrl));
    }

    public ImageView getImageView()
    {
        return mIvImg;
    }

    public void setImageBackgroung(Bitmap background)
    {
        mIvImg.setImageBitmap(background);
    }
}
