/*
 * A custom title bar that inflates its own layout into itself and routes taps on the bar
 * background, two text buttons and two image buttons to one ActionBarPrimaryListener. The XML
 * constructor reads the title, button texts, images and visibility flags from styled attributes
 * into fields. initView then finds the child views and applies those fields through the setShow*
 * setters. Setters store the value and update the matching child view, so they need the views
 * initView finds, which it skips in the layout editor preview. Two taps on the bar within one
 * second count as a double click.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * 自定义ActionBar，双击标题栏时回调 onDoubleClick
 * <p/>
 * 左右的文字按钮和图片按钮默认都不显示
 */
public class ActionBarPrimary extends RelativeLayout implements View.OnClickListener {

    private String title;

    private String leftText;

    private String rightText;

    /**
     * Visibility flags default to hidden. Only the attribute-reading constructor can change them
     * before initView applies them.
     */
    private boolean showLeftImg = false;

    private boolean showLeftText = false;

    private boolean showRightImg = false;

    private boolean showRightText = false;

    /**
     * Drawable resource ids. 0, the default from getResourceId, or any non-positive id means no
     * image is applied.
     */
    private int leftImg;

    private int rightImg;
    public Button btnLeft;
    public Button btnRight;
    public TextView tvTitle;
    public ImageButton ibtnLeft;
    public ImageButton ibtnRight;
    public RelativeLayout rlytActionBar;
    /**
     * inflate with this as the attached root returns this layout itself, so lookups search the
     * inflated children.
     */
    public View rootView;
    /**
     * May be null. Every callback is skipped until setActionBarListener is called.
     */
    private ActionBarPrimaryListener listener;
    /**
     * Starts at 0, so the first tap on the bar is always more than a second later and only records
     * its time.
     */
    private long lastClickTime;// 上一次点击时间

    /**
     * Built in code, so no attributes are read: all flags stay false, and the title, texts and
     * images stay unset.
     */
    public ActionBarPrimary(Context context) {
        super(context);
        initView(context);
    }

    public ActionBarPrimary(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarPrimary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are read by position in the ActionBar styleable array. Missing booleans fall back
        // to false and missing images to 0.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        try {
            title = attrArray.getString(1);
            showLeftImg = attrArray.getBoolean(27, false);
            showLeftText = attrArray.getBoolean(28, false);
            showRightImg = attrArray.getBoolean(29, false);
            showRightText = attrArray.getBoolean(30, false);
            leftText = attrArray.getString(31);
            leftImg = attrArray.getResourceId(34, 0);
            rightText = attrArray.getString(32);
            rightImg = attrArray.getResourceId(35, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            attrArray.recycle();
        }
        // Runs after the attributes are read, because initView applies them to the views.
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.action_bar_primary, this);

        // In the layout editor preview the lookups and listeners are skipped, which leaves the
        // public view fields null.
        if (!isInEditMode()) {
            rlytActionBar = (RelativeLayout) rootView.findViewById(R.id.rlyt_actionbar);
            btnLeft = (Button) rootView.findViewById(R.id.btn_left);
            ibtnLeft = (ImageButton) rootView.findViewById(R.id.ibtn_left);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_center);
            btnRight = (Button) rootView.findViewById(R.id.btn_right);
            ibtnRight = (ImageButton) rootView.findViewById(R.id.ibtn_right);

            // Applies the stored flags through the setters, so visibility and content are decided
            // in one place.
            setShowLeftText(showLeftText);
            setShowLeftImg(showLeftImg);
            tvTitle.setText(title);
            setShowRightText(showRightText);
            setShowRightImg(showRightImg);

            rlytActionBar.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
            ibtnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            ibtnRight.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlyt_actionbar:
                // A tap more than 1000 ms after the stored time only records itself. A tap within
                // 1000 ms fires onDoubleClick and leaves the stored time unchanged. For example,
                // taps at t, t+600 and t+900 record, fire, then fire again, because both later
                // taps fall within 1000 ms of t.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                } else if (listener != null) {
                    listener.onDoubleClick();
                }
                break;
            case R.id.btn_left:
                if (listener != null) {
                    listener.onLeftTextClick();
                }
                break;
            case R.id.ibtn_left:
                if (listener != null) {
                    listener.onLeftImgClick();
                }
                break;
            case R.id.btn_right:
                if (listener != null) {
                    listener.onRightTextClick();
                }
                break;
            case R.id.ibtn_right:
                if (listener != null) {
                    listener.onRightImgClick();
                }
                break;
        }
    }

    public String getLeftText() {
        return leftText;
    }

    /**
     * Changes only the text; visibility stays under setShowLeftText's control.
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        btnLeft.setText(leftText);
    }

    public int getLeftImg() {
        return leftImg;
    }

    /**
     * Stores the id but applies the image only for a positive id. Visibility is left to
     * setShowLeftImg.
     */
    public void setLeftImg(int leftImg) {
        this.leftImg = leftImg;
        if (leftImg > 0) {
            ibtnLeft.setImageResource(leftImg);
        }
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        btnRight.setText(this.rightText);
    }

    /**
     * Sets the colour on the view only; no field keeps it.
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public int getRightImg() {
        return rightImg;
    }

    public void setRightImg(int rightImg) {
        this.rightImg = rightImg;
        if (this.rightImg > 0) {
            ibtnRight.setImageResource(this.rightImg);
        }
    }

    public boolean isShowLeftImg() {
        return showLeftImg;
    }

    /**
     * Showing also reapplies the stored leftImg when it is positive. Hiding uses GONE, so the
     * button takes no space.
     */
    public void setShowLeftImg(boolean showLeftImg) {
        this.showLeftImg = showLeftImg;
        if (this.showLeftImg) {
            ibtnLeft.setVisibility(VISIBLE);
            if (leftImg > 0) {
                ibtnLeft.setImageResource(leftImg);
            }
        } else {
            ibtnLeft.setVisibility(GONE);
        }
    }

    public boolean isShowLeftText() {
        return showLeftText;
    }

    /**
     * Showing also pushes the stored leftText onto the button.
     */
    public void setShowLeftText(boolean showLeftText) {
        this.showLeftText = showLeftText;
        if (this.showLeftText) {
            btnLeft.setVisibility(VISIBLE);
            btnLeft.setText(leftText);
        } else {
            btnLeft.setVisibility(GONE);
        }
    }

    public boolean isShowRightImg() {
        return showRightImg;
    }

    /**
     * Same rules as setShowLeftImg, for the right image button.
     */
    public void setShowRightImg(boolean showRightImg) {
        this.showRightImg = showRightImg;
        if (this.showRightImg) {
            ibtnRight.setVisibility(VISIBLE);
            if (rightImg > 0) {
                ibtnRight.setImageResource(rightImg);
            }
        } else {
            ibtnRight.setVisibility(GONE);
        }
    }

    public boolean isShowRightText() {
        return showRightText;
    }

    /**
     * Same rules as setShowLeftText, for the right text button.
     */
    public void setShowRightText(boolean showRightText) {
        this.showRightText = showRightText;
        if (this.showRightText) {
            btnRight.setVisibility(VISIBLE);
            btnRight.setText(rightText);
        } else {
            btnRight.setVisibility(GONE);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(this.title);
    }

    public void setActionBarListener(ActionBarPrimaryListener actionBarPrimaryListener) {
        this.listener = actionBarPrimaryListener;
    }

    /**
     * One callback per tap target, each called from onClick on the main thread.
     */
    public interface ActionBarPrimaryListener {

        void onDoubleClick();

        void onLeftTextClick();

        void onLeftImgClick();

        void onRightTextClick();

        void onRightImgClick();

    }
}
