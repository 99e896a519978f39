/*
 * Renders a two-tab bar that switches between a message page and an IM page and reports the chosen
 * index to a listener. Each tap first resets both tabs to white text, unchecked backgrounds and
 * hidden count dots. It then highlights the tapped tab and shows the other tab's dot if
 * MessageStatisticsManager reports a count above zero for it. The tapped tab's own dot therefore
 * stays hidden while that tab is selected.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.manager.MessageStatisticsManager;

public class MessageActionBar extends LinearLayout implements View.OnClickListener
{
    /**
     * Page indices passed to onTabSelect: 0 for the message tab, 1 for the IM tab.
     */
    public static final int PAGE_INDEX_MSG = 0;
    public static final int PAGE_INDEX_IM = 1;

    private MessageActionBarListener mMessageActionBarListener;

    private Resources mResources;

    private RelativeLayout mRlytMsg;
    private TextView mTvMsg;
    private View mViewMsgCount;

    private RelativeLayout mRlytIm;
    private TextView mTvIm;
    private View mViewImCount;

    @Override
    public void onClick(View v)
    {
        // Resetting both tabs first means each branch below only has to apply the selected style.
        resetTabStyle();
        switch (v.getId())
        {
        case R.id.rlyt_msg:
            if (mMessageActionBarListener != null)
            {
                // The listener is notified before the styling changes; a null listener skips only
                // the callback.
                mMessageActionBarListener.onTabSelect(PAGE_INDEX_MSG);
            }

            mTvMsg.setTextColor(mResources.getColor(R.color.text_red));
            mRlytMsg.setBackgroundDrawable(mResources.getDrawable(R.drawable.bg_message_action_bar_msg_checked));

            // While the message tab is selected, the IM dot shows when getImMsgCount is above
            // zero, for example 3 pending IM messages.
            if (MessageStatisticsManager.getInstance().getImMsgCount() > 0)
            {
                mViewImCount.setVisibility(VISIBLE);
            }

            break;

        case R.id.rlyt_im:
            if (mMessageActionBarListener != null)
            {
                mMessageActionBarListener.onTabSelect(PAGE_INDEX_IM);
            }

            mTvIm.setTextColor(mResources.getColor(R.color.text_red));
            mRlytIm.setBackgroundDrawable(mResources.getDrawable(R.drawable.bg_message_action_bar_im_checked));

            // The mirror case: with the IM tab selected, the message dot follows getOtherMsgCount.
            if (MessageStatisticsManager.getInstance().getOtherMsgCount() > 0)
            {
                mViewMsgCount.setVisibility(VISIBLE);
            }

            break;
        }
    }

    private void resetTabStyle()
    {
        mViewMsgCount.setVisibility(GONE);
        mViewImCount.setVisibility(GONE);

        mTvMsg.setTextColor(mResources.getColor(R.color.text_white));
        mTvIm.setTextColor(mResources.getColor(R.color.text_white));

        mRlytMsg.setBackgroundDrawable(mResources.getDrawable(R.drawable.bg_message_action_bar_msg_unchecked));
        mRlytIm.setBackgroundDrawable(mResources.getDrawable(R.drawable.bg_message_action_bar_im_unchecked));
    }

    public MessageActionBar(Context context)
    {
        super(context);
        initView(context);
    }

    public MessageActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public MessageActionBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        // Cached for the color and drawable lookups in onClick and resetTabStyle.
        mResources = context.getResources();

        // Inflating with this as root adds the layout's tabs directly inside this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.action_bar_message, this);

        mRlytMsg = (RelativeLayout) view.findViewById(R.id.rlyt_msg);
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mRlytMsg.setOnClickListener(this);
        mViewMsgCount = view.findViewById(R.id.view_msg_count);

        mRlytIm = (RelativeLayout) view.findViewById(R.id.rlyt_im);
        mTvIm = (TextView) view.findViewById(R.id.tv_im);
        mRlytIm.setOnClickListener(this);
        mViewImCount = view.findViewById(R.id.view_im_count);

        // Only the IM dot is set at creation. The message dot keeps its layout-defined visibility,
        // and no tab is highlighted until the first tap.
        if (MessageStatisticsManager.getInstance().getImMsgCount() > 0)
        {
            mViewImCount.setVisibility(VISIBLE);
        }
    }

    public void setMessageActionBarListener(MessageActionBarListener messageActionBarListener)
    {
        mMessageActionBarListener = messageActionBarListener;
    }

    public interface MessageActionBarListener
    {
        void onTabSelect(int pageIndex);
    }
}
