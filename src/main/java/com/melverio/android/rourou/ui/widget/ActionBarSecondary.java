/*
 * A top action bar with a back button, optional left and right image buttons, an optional right
 * text button, a title and a subtitle. The three-argument constructor reads its settings from XML
 * attributes into fields, then init inflates the layout and applies those fields through the same
 * setters callers use later. Clicks on the four buttons go to one optional
 * ActionBarSecondaryListener. The later setters write to views found in init, so in the layout
 * editor, where lookups are skipped, those views stay null.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class ActionBarSecondary extends RelativeLayout implements View.OnClickListener {

    public View rootView;
    public RelativeLayout rlytContent;
    public ImageButton ibtnBack;
    public ImageButton ibtnLeft;
    public ImageButton ibtnRight;
    public TextView tvTitle;
    public Button btnRight;
    private TextView tvSubTitle;

    private String mTitle;
    private String mSubTitle;
    private boolean mShowLeftImg;
    private boolean mShowRightImg;
    private boolean mShowRightText;
    private boolean mIsCustomColor;
    private boolean mIsTransparent;
    /**
     * Resource ids. 0 means none, and the setters only apply ids greater than 0.
     */
    private int mLeftImg;
    private int mRightImg;
    private String mRightText;
    /**
     * Defaults to Color.WHITE when the attribute is absent. setRightText and setShowRightText
     * reapply it every time they are called.
     */
    private int mRightTextColor;
    /**
     * Maximum title width in ems. It is applied once in init through setMaxEms and has no setter.
     */
    private int mTitleLength;

    private ActionBarSecondaryListener mListener;

    public interface ActionBarSecondaryListener {
        void onBackClick(View view);

        void onLeftImgClick(View view);

        void onRightImgClick(View view);

        void onRightTextClick(View view);
    }

    /**
     * Reads no attributes. The title is null, every show flag is false and the title length is
     * the attribute default of 8.
     */
    public ActionBarSecondary(Context context) {
        super(context);
        mTitleLength = 8;
        init(context);
    }

    public ActionBarSecondary(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarSecondary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads each value by a fixed position in the R.styleable.ActionBar array rather than by
        // the generated index constants, so each read depends on that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        mTitle = typedArray.getString(1);
        mShowLeftImg = typedArray.getBoolean(27, false);
        mShowRightImg = typedArray.getBoolean(29, false);
        mShowRightText = typedArray.getBoolean(30, false);
        mIsCustomColor = typedArray.getBoolean(37, false);
        mIsTransparent = typedArray.getBoolean(36, false);
        mLeftImg = typedArray.getResourceId(34, 0);
        mRightImg = typedArray.getResourceId(35, 0);
        mRightText = typedArray.getString(32);
        mRightTextColor = typedArray.getColor(33, Color.WHITE);
        mTitleLength = typedArray.getInteger(39, 8);

        // Recycled before init. This is fine because every value has already been copied into a
        // field.
        typedArray.recycle();

        // Must run after the attribute reads, because init applies the title, the flags and the
        // images from these fields.
        init(context);
    }

    @Override
    public void onClick(View v) {
        // The back, left, right-image and right-text buttons map to their own listener methods.
        // Nothing is sent while mListener is null.
        switch (v.getId()) {
            case R.id.ibtn_back:
                if (mListener != null) {
                    mListener.onBackClick(v);
                }
                break;
            case R.id.ibtn_right:
                if (mListener != null) {
                    mListener.onRightImgClick(v);
                }
                break;
            case R.id.ibtn_left:
                if (mListener != null) {
                    mListener.onLeftImgClick(v);
                }
                break;
            case R.id.btn_right:
                if (mListener != null) {
                    mListener.onRightTextClick(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values of 0 or below leave the current image in place. 0 is the default for a missing
     * resource id.
     */
    public void setBackImg(int backImg) {
        if (backImg > 0) {
            ibtnBack.setImageResource(backImg);
        }
    }

    public int getLeftImg() {
        return mLeftImg;
    }

    /**
     * The id is stored even when it is 0 or below, so a later setShowLeftImg(true) still skips
     * setting the image.
     */
    public void setLeftImg(int leftImg) {
        this.mLeftImg = leftImg;
        if (this.mLeftImg > 0) {
            ibtnLeft.setImageResource(this.mLeftImg);
        }
    }

    public int getRightImg() {
        return mRightImg;
    }

    public void setRightImg(int rightImg) {
        mRightImg = rightImg;
        if (mRightImg > 0) {
            ibtnRight.setImageResource(mRightImg);
        }
    }

    /**
     * Reapplies mRightTextColor, which replaces the sl_btn_text colour that init sets on
     * non-transparent bars.
     */
    public void setRightText(String rightText) {
        mRightText = rightText;
        btnRight.setText(rightText);
        btnRight.setTextColor(mRightTextColor);
    }

    public boolean isShowLeftImg() {
        return mShowLeftImg;
    }

    /**
     * Showing the button also reapplies the stored left image when its id is greater than 0.
     * Hiding uses GONE, so the button takes no space.
     */
    public void setShowLeftImg(boolean showLeftImg) {
        this.mShowLeftImg = showLeftImg;
        if (this.mShowLeftImg) {
            ibtnLeft.setVisibility(VISIBLE);
            if (mLeftImg > 0) {
                ibtnLeft.setImageResource(mLeftImg);
            }
        } else {
            ibtnLeft.setVisibility(GONE);
        }
    }

    /**
     * Visibility only. No flag is stored, and init leaves the back button as the layout declares
     * it.
     */
    public void setShowBackImage(boolean showBackImage) {
        ibtnBack.setVisibility(showBackImage ? VISIBLE : GONE);
    }

    public boolean isShowRightImg() {
        return mShowRightImg;
    }

    public void setShowRightImg(boolean showRightImg) {
        this.mShowRightImg = showRightImg;
        if (this.mShowRightImg) {
            ibtnRight.setVisibility(VISIBLE);
            if (mRightImg > 0) {
                ibtnRight.setImageResource(mRightImg);
            }
        } else {
            ibtnRight.setVisibility(GONE);
        }
    }

    public boolean isShowRightText() {
        return mShowRightText;
    }

    public void setShowRightText(boolean showRightText) {
        this.mShowRightText = showRightText;
        if (this.mShowRightText) {
            btnRight.setVisibility(VISIBLE);
            btnRight.setText(mRightText);
            btnRight.setTextColor(mRightTextColor);
        } else {
            btnRight.setVisibility(GONE);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
        tvTitle.setText(title);
    }

    /**
     * A null or empty subtitle hides the view with GONE, and any other text shows it. The text is
     * set in either case.
     */
    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;

        if (TextUtils.isEmpty(mSubTitle)) {
            tvSubTitle.setVisibility(GONE);
        } else {
            tvSubTitle.setVisibility(VISIBLE);
        }

        tvSubTitle.setText(mSubTitle);
    }

    public void setActionBarListener(ActionBarSecondaryListener listener) {
        mListener = listener;
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.action_bar_secondary, this);
        // In the layout editor only the inflation runs, so the child fields stay null there.
        if (!isInEditMode()) {
            rlytContent = (RelativeLayout) rootView.findViewById(R.id.rlyt_content);
            ibtnBack = (ImageButton) rootView.findViewById(R.id.ibtn_back);
            ibtnLeft = (ImageButton) rootView.findViewById(R.id.ibtn_left);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setMaxEms(mTitleLength);
            tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
            ibtnRight = (ImageButton) rootView.findViewById(R.id.ibtn_right);
            btnRight = (Button) rootView.findViewById(R.id.btn_right);

            ibtnBack.setOnClickListener(this);
            ibtnLeft.setOnClickListener(this);
            ibtnRight.setOnClickListener(this);
            btnRight.setOnClickListener(this);

            tvTitle.setText(mTitle);
            // mSubTitle has no attribute, so this sets null text and leaves the subtitle's
            // visibility as the layout declares until setSubTitle is called.
            tvSubTitle.setText(mSubTitle);

            // Uses the public setters, so the initial state follows the same rules as later calls:
            // visibility first, then the image or text.
            setShowLeftImg(mShowLeftImg);
            setShowRightImg(mShowRightImg);
            setShowRightText(mShowRightText);

            Resources resources = context.getResources();

            // A transparent bar starts with its background at full alpha 255. mutate() keeps later
            // alpha changes from reaching other views that share the same background drawable. A
            // non-transparent bar instead gets the white back icon and the sl_btn_text colour.
            if (mIsTransparent) {
                rlytContent.getBackground().mutate().setAlpha(255);
            } else {
                ibtnBack.setImageResource(R.drawable.ic_back_white);
                btnRight.setTextColor(resources.getColor(R.color.sl_btn_text));
            }

            // Runs last, so a custom colour wins over the sl_btn_text colour set just above.
            if (mIsCustomColor) {
                btnRight.setTextColor(mRightTextColor);
            }
        }
    }

    /**
     * Drawable alpha runs from 0 (invisible) to 255 (opaque). It needs init to have found
     * rlytContent and the layout to give it a background.
     */
    public void setBackgroundAlpha(int alpha) {
        rlytContent.getBackground().mutate().setAlpha(alpha);
    }

    public View getTitleView() {
        return tvTitle;
    }

}
