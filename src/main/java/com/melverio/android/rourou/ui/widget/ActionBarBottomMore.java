/*
 * A bottom bar with back, refresh, share, like and collect buttons and a like-count label,
 * inflated from a layout. The view is the click listener for the five buttons and passes each
 * click to an optional ActionBarBottomClickListenner. setLike and setCollect only change the
 * display, so the caller must call them after the listener reports a like or collect. Refresh also
 * spins its button before the callback.
 */
package com.melverio.android.rourou.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.listener.ActionBarBottomClickListenner;

public class ActionBarBottomMore extends RelativeLayout implements View.OnClickListener {

    private ImageButton mIbtnBack;
    private ImageButton mIbtnRefresh;
    private ImageButton mIbtnShare;
    private ImageButton mIbtnLike;
    private ImageButton mIbtnCollect;
    /**
     * Shows the like count as text. It has no click listener, so taps on it never reach onClick.
     */
    private TextView mTvLikeCount;

    private ActionBarBottomClickListenner mActionBarBottomClickListenner;

    public ActionBarBottomMore(Context context) {
        super(context);
        init(context);
    }

    public ActionBarBottomMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarBottomMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Swaps the like drawable and writes the literal "1" when liked and "0" otherwise. No count is
     * stored in this class, so calling it with true twice still shows "1".
     */
    public void setLike(boolean isLiked) {
        if (isLiked) {
            mIbtnLike.setImageResource(R.drawable.ic_article_page_like);
            mTvLikeCount.setText("1");
        } else {
            mIbtnLike.setImageResource(R.drawable.ic_article_page_unlike);
            mTvLikeCount.setText("0");
        }
    }

    /**
     * Swaps only the collect drawable. It fires no callback and keeps no state, so the shown icon
     * is whatever the last call set.
     */
    public void setCollect(boolean isCollect) {
        if (isCollect) {
            mIbtnCollect.setImageResource(R.drawable.ic_article_page_collect);
        } else {
            mIbtnCollect.setImageResource(R.drawable.ic_article_page_uncollect);
        }
    }

    /**
     * Each click starts a fresh two-turn (0 to 720 degree) rotation of the refresh button over
     * 1000 ms.
     */
    private void showRefreshAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIbtnRefresh, "rotation", 0, 360 * 2);
        animator.setDuration(1000);
        animator.start();
    }

    public void setActionBarBottomClickListenner(ActionBarBottomClickListenner actionBarBottomClickListenner) {
        mActionBarBottomClickListenner = actionBarBottomClickListenner;
    }

    @Override
    public void onClick(View v) {
        // Handles five ids. The like and collect cases only notify the listener and leave the icon
        // as it is until setLike or setCollect is called.
        switch (v.getId()) {
            case R.id.ibtn_back:
                if (mActionBarBottomClickListenner != null) {
                    mActionBarBottomClickListenner.onBack();
                }
                break;
            case R.id.ibtn_refresh:
                showRefreshAnimation();
                if (mActionBarBottomClickListenner != null) {
                    mActionBarBottomClickListenner.onRefresh();
                }
                break;
            case R.id.ibtn_share:
                if (mActionBarBottomClickListenner != null) {
                    mActionBarBottomClickListenner.onShare();
                }
                break;
            case R.id.ibtn_collect:
                if (mActionBarBottomClickListenner != null) {
                    mActionBarBottomClickListenner.onCollect();
                }
                break;
            case R.id.ibtn_like:
                if (mActionBarBottomClickListenner != null) {
                    mActionBarBottomClickListenner.onLike();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The like-count TextView is looked up but gets no click listener. Only the five buttons route
     * to onClick.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.action_bar_bottom_more, this);
        mIbtnBack = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        mIbtnBack.setOnClickListener(this);
        mIbtnCollect = (ImageButton) rootView.findViewById(R.id.ibtn_collect);
        mIbtnCollect.setOnClickListener(this);
        mIbtnLike = (ImageButton) rootView.findViewById(R.id.ibtn_like);
        mIbtnLike.setOnClickListener(this);
        mTvLikeCount = (TextView) rootView.findViewById(R.id.tv_like_count);
        mIbtnShare = (ImageButton) rootView.findViewById(R.id.ibtn_share);
        mIbtnShare.setOnClickListener(this);
        mIbtnRefresh = (ImageButton) rootView.findViewById(R.id.ibtn_refresh);
        mIbtnRefresh.setOnClickListener(this);

    }

}
