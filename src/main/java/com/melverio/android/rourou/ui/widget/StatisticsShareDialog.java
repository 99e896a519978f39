/*
 * Shows a centered dialog with an avatar, nickname, plan name and day count, and passes taps on
 * its three share icons to a listener as an integer code. The views are looked up only in
 * onCreate, so the avatar, nickname, days and plan-name setters work only once the dialog has been
 * created, for instance after show(). Before that, their view fields are still null. The listener
 * can be set at any time.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * 统计分享对话框
 */
public class StatisticsShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Codes that onClick passes to onShareIconClick, one per share icon view.
     */
    public static final int WECHAT_CIRCLE = 0;
    public static final int WEIBO = 1;
    public static final int QZONE = 2;

    /* 分享按钮的点击事件接口 */
    public interface OnShareIconClick {
        void onShareIconClick(int which);
    }

    private OnShareIconClick listener;
    private CirImageView mIvAvatar;
    private TextView mTvUsingPlanName;
    private TextView mTvDays;
    private TextView mTvNickName;
    private ImageView mIvWechatCircle;
    private ImageView mIvWeibo;
    private ImageView mIvQzone;
    /**
     * Kept so setPlanName can format its string resource.
     */
    private Context mContext;

    public StatisticsShareDialog(Context context) {
        /* 这个构造方法指定dialog的基础样式 */
        super(context, R.style.CenterDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statistics_share);

        mIvAvatar = (CirImageView) findViewById(R.id.iv_avatar);
        mTvUsingPlanName = (TextView) findViewById(R.id.tv_using_plan_name);
        mTvDays = (TextView) findViewById(R.id.tv_days);
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);

        mIvWechatCircle = (ImageView) findViewById(R.id.iv_wechat_circle);
        mIvWeibo = (ImageView) findViewById(R.id.iv_weibo);
        mIvQzone = (ImageView) findViewById(R.id.iv_qzone);

        // All three icons use this dialog as their click handler, and onClick tells them apart by
        // view id.
        mIvWechatCircle.setOnClickListener(this);
        mIvWeibo.setOnClickListener(this);
        mIvQzone.setOnClickListener(this);
    }

    public void setNickname(String nickname) {
        mTvNickName.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        // Clicks with no listener set are dropped.
        switch (v.getId()) {
            case R.id.iv_wechat_circle:
                if (listener != null) {
                    listener.onShareIconClick(WECHAT_CIRCLE);
                }
                break;
            case R.id.iv_weibo:
                if (listener != null) {
                    listener.onShareIconClick(WEIBO);
                }
                break;
            case R.id.iv_qzone:
                if (listener != null) {
                    listener.onShareIconClick(QZONE);
                }
                break;
        }
    }

    public void setAvatar(Bitmap bitmap) {
        mIvAvatar.setImageBitmap(bitmap);
    }

    public void setAvatar(int resId) {
        mIvAvatar.setImageResource(resId);
    }

    public void setDays(int days) {
        // Concatenating with an empty string turns the number into its decimal text, so 30 is
        // shown as "30".
        mTvDays.setText(days + "");
    }

    public void setPlanName(String planName) {
        // An empty or null name hides the line, but the formatted text is set either way.
        mTvUsingPlanName.setVisibility(TextUtils.isEmpty(planName) ? View.GONE : View.VISIBLE);
        mTvUsingPlanName.setText(mContext.getString(R.string.using_plan, planName));
    }

    public void setOnShareIconClick(OnShareIconClick listener) {
        this.listener = listener;
    }
}
