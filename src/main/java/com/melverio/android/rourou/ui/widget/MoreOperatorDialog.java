/*
 * Bottom-anchored, full-width dialog that offers a set of item rows, two optional bottom buttons
 * and a cancel button, and reports taps to one OnDialogItemClickListener. onCreate inflates the
 * layout, binds every view, positions the window, hides the bottom buttons and registers this
 * dialog as the click listener for all of them. onClick then routes each tap by view id. The
 * public style setters change the visibility, text, icons and clickability of those bound views,
 * so they work only after onCreate has run, which the platform does on the first show() or
 * create(). Only the cancel button closes the dialog; every other tap is left to the listener.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class MoreOperatorDialog extends Dialog implements View.OnClickListener {

    /**
     * Flags for setDialogTopStyle that choose which of the collect, save and complaint rows are
     * visible; the share rows are never changed by it.
     */
    public static final int TOP_ONLY_SHARE = 10;
    public static final int TOP_SHARE_AND_COLLECT = 11;
    public static final int TOP_ALL = 12;

    /**
     * Flags for setDialogBottomStyle. Only a value that has a case there makes a button visible;
     * any other value leaves both buttons GONE.
     */
    public static final int BOTTOM_NONE = -1;
    public static final int BOTTOM_ONLY_TOTOP = 1000;
    public static final int BOTTOM_ONLY_DELETE = 1001;
    public static final int BOTTOM_TOTOP_AND_DELETE = 1003;
    public static final int BOTTOM_NO_TOTOP_AND_DELETE = 1004;

    /**
     * Ids passed to onDialogBottomButtonClick, kept separate from the view ids that
     * onDialogItemClick receives.
     */
    public static final int BUTTON_TO_TOP = 100;
    public static final int BUTTON_DELETE = 101;

    private Button mBtnToTop;
    private Button mBtnDelete;

    private Button mBtnCancel;
    private LinearLayout mLlytQQ;
    private LinearLayout mLlytQZone;
    private LinearLayout mLlytWeiXinFriend;
    private LinearLayout mLlytWeiXinCircle;
    private LinearLayout mLlytWeibo;
    private LinearLayout mLlytCollect;
    private LinearLayout mLlytSave;
    private LinearLayout mLlytComplaint;
    private ImageView mIvComplaint;
    private TextView mTvComplaint;
    private ImageView mIvCollect;
    private TextView mTvCollect;

    /**
     * Cached in onCreate for the colour, string and drawable lookups in the style setters.
     */
    private Resources mResources;

    /**
     * Optional; while it is null, every tap except cancel is ignored.
     */
    private OnDialogItemClickListener mListener;

    public MoreOperatorDialog(Context context) {
        // Views are not bound here but in onCreate, so the setters must wait until the dialog has
        // been created.
        super(context, R.style.BottomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_operator);

        mResources = getContext().getResources();

        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mBtnToTop = (Button) findViewById(R.id.btn_toTop);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);

        mLlytQQ = (LinearLayout) findViewById(R.id.llyt_qq);
        mLlytQZone = (LinearLayout) findViewById(R.id.llyt_qzone);
        mLlytWeiXinFriend = (LinearLayout) findViewById(R.id.llyt_weixin_friend);
        mLlytWeiXinCircle = (LinearLayout) findViewById(R.id.llyt_weixin_circle);
        mLlytWeibo = (LinearLayout) findViewById(R.id.llyt_weibo);
        mLlytCollect = (LinearLayout) findViewById(R.id.llyt_collect);
        mLlytSave = (LinearLayout) findViewById(R.id.llyt_save);
        mLlytComplaint = (LinearLayout) findViewById(R.id.llyt_complaint);
        mIvComplaint = (ImageView) findViewById(R.id.iv_complaint);
        mTvComplaint = (TextView) findViewById(R.id.tv_complaint);

        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);

        // Window attributes are changed after setContentView: gravity pins the dialog to the
        // bottom edge, centred horizontally, and MATCH_PARENT makes it span the full width.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        // Both bottom buttons start GONE whatever the layout declares; callers reveal them later
        // through setDialogBottomStyle.
        setDialogBottomStyle(BOTTOM_NONE);

        // Listeners are registered last, so every view field is already bound.
        initListener();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Rows report a fixed position from 0 to 7 in the order qq, qzone, weixin_friend,
        // weixin_circle, weibo, collect, save, complaint, and pass the view id as the long id. For
        // example, a tap on llyt_collect calls onDialogItemClick(v, 5, R.id.llyt_collect). None of
        // these taps dismisses the dialog.
        switch (id) {
            case R.id.llyt_qq:
                // called when QQ is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 0, id);
                }
                break;
            case R.id.llyt_qzone:
                // called when QZone is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 1, id);
                }
                break;
            case R.id.llyt_weixin_friend:
                // called when WeiXin Friend is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 2, id);
                }
                break;
            case R.id.llyt_weixin_circle:
                // called when WeiXin Circle is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 3, id);
                }
                break;
            case R.id.llyt_weibo:
                // called when Weibo is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 4, id);
                }
                break;
            case R.id.llyt_collect:
                // called when Collect is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 5, id);
                }
                break;
            case R.id.llyt_save:
                // called when Save is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 6, id);
                }
                break;
            case R.id.llyt_complaint:
                // called when Complaint is clicked.
                if (mListener != null) {
                    mListener.onDialogItemClick(v, 7, id);
                }
                break;
            // Cancel is the only tap handled without the listener, so it closes the dialog even
            // when no listener is set.
            case R.id.btn_cancel:
                // called when Cancel is clicked.
                dismiss();
                break;
            // The bottom buttons pass BUTTON_TO_TOP or BUTTON_DELETE rather than a view id. The
            // label currently on the to-top button is not reported, so the listener must track
            // which state it set.
            case R.id.btn_toTop:
                // called when toTop is clicked.
                if (mListener != null) {
                    mListener.onDialogBottomButtonClick(BUTTON_TO_TOP);
                }
                break;
            case R.id.btn_delete:
                // called when Delete is clicked.
                if (mListener != null) {
                    mListener.onDialogBottomButtonClick(BUTTON_DELETE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * setOnClickListener also marks each view clickable, which setComplaintStyle(false) later
     * undoes for the complaint row. The bottom buttons get the listener while GONE, so they
     * respond as soon as they are shown.
     */
    private void initListener() {
        mLlytQQ.setOnClickListener(this);
        mLlytQZone.setOnClickListener(this);
        mLlytWeiXinFriend.setOnClickListener(this);
        mLlytWeiXinCircle.setOnClickListener(this);
        mLlytWeibo.setOnClickListener(this);
        mLlytCollect.setOnClickListener(this);
        mLlytSave.setOnClickListener(this);
        mLlytComplaint.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mBtnDelete.setOnClickListener(this);
        mBtnToTop.setOnClickListener(this);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden rows' space, so the remaining rows do not shift.
     * For example, TOP_SHARE_AND_COLLECT shows collect and blanks save and complaint. An unknown
     * flag changes nothing.
     */
    public void setDialogTopStyle(int flag) {
        switch (flag) {
            case TOP_ONLY_SHARE:
                mLlytCollect.setVisibility(View.INVISIBLE);
                mLlytSave.setVisibility(View.INVISIBLE);
                mLlytComplaint.setVisibility(View.INVISIBLE);
                break;
            case TOP_SHARE_AND_COLLECT:
                mLlytCollect.setVisibility(View.VISIBLE);
                mLlytSave.setVisibility(View.INVISIBLE);
                mLlytComplaint.setVisibility(View.INVISIBLE);
                break;
            case TOP_ALL:
                mLlytCollect.setVisibility(View.VISIBLE);
                mLlytSave.setVisibility(View.VISIBLE);
                mLlytComplaint.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The disabled state swaps in the _p icon and the measure_body_text colour and makes the row
     * unclickable, so onClick never reports position 7 until the row is enabled again.
     */
    public void setComplaintStyle(boolean enabled) {
        if (enabled) {
            mTvComplaint.setTextColor(mResources.getColor(R.color.text_gray_3));
            mIvComplaint.setImageResource(R.drawable.ic_more_complaint);
            mLlytComplaint.setClickable(true);
        } else {
            mTvComplaint.setTextColor(mResources.getColor(R.color.measure_body_text));
            mIvComplaint.setImageResource(R.drawable.ic_more_complaint_p);
            mLlytComplaint.setClickable(false);
        }
    }

    /**
     * true labels the row with R.string.collect and the plain icon; false uses R.string.uncollect
     * and the _p icon. The row stays clickable either way and still reports position 5.
     */
    public void setCollectStyle(boolean showCollect) {
        if (showCollect) {
            mTvCollect.setText(mResources.getText(R.string.collect));
            mIvCollect.setImageResource(R.drawable.ic_more_collect);
        } else {
            mTvCollect.setText(mResources.getText(R.string.uncollect));
            mIvCollect.setImageResource(R.drawable.ic_more_collect_p);
        }
    }

    /**
     * hideBottomItem runs first, so each call replaces the previous state instead of adding to it.
     * For example, BOTTOM_ONLY_TOTOP after BOTTOM_ONLY_DELETE leaves only to-top visible.
     */
    public void setDialogBottomStyle(int flag) {
        hideBottomItem();
        switch (flag) {
            case BOTTOM_NONE:
                break;
            case BOTTOM_ONLY_TOTOP:
                mBtnToTop.setVisibility(View.VISIBLE);
                break;
            case BOTTOM_ONLY_DELETE:
                mBtnDelete.setVisibility(View.VISIBLE);
                break;
            case BOTTOM_TOTOP_AND_DELETE:
                mBtnToTop.setVisibility(View.VISIBLE);
                mBtnDelete.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideBottomItem() {
        mBtnToTop.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
    }

    /**
     * Only the button label changes; the reported id stays BUTTON_TO_TOP under both setToTop and
     * cancelToTop.
     */
    public void setToTop() {
        mBtnToTop.setText(mResources.getString(R.string.top));
    }

    public void cancelToTop() {
        mBtnToTop.setText(mResources.getString(R.string.cancel_to_top));
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        mListener = listener;
    }

    /**
     * onDialogItemClick receives the position and view id chosen in onClick;
     * onDialogBottomButtonClick receives BUTTON_TO_TOP or BUTTON_DELETE.
     */
    public interface OnDialogItemClickListener {
        public void onDialogItemClick(View view, int position, long id);

        public void onDialogBottomButtonClick(int id);
    }

}
