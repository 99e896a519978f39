/*
 * A bottom bar inflated from a layout, with back, refresh and share image buttons. The view is
 * itself the click listener for all three buttons and passes each click to an optional
 * ActionBarBottomClickListenner. Refresh also plays a spin on its own button before the callback.
 * A click made before a listener is set does nothing except that spin.
 */
package com.melverio.android.rourou.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.listener.ActionBarBottomClickListenner;

public class ActionBarBottomLess extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only in init, which every constructor calls, so they are non-null once construction
     * finishes.
     */
    private ImageButton mIbtnBack;
    private ImageButton mIbtnRefresh;
    private ImageButton mIbtnShare;

    private ActionBarBottomClickListenner mActionBarBottomClickListenner;

    public ActionBarBottomLess(Context context) {
        super(context);
        init(context);
    }

    public ActionBarBottomLess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarBottomLess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Rotates the refresh button from 0 to 720 degrees (two full turns) over 1000 ms. Each click
     * builds a new animator whose start value is 0, so the button snaps back to 0 before it spins.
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
        // Chooses the action by view id. Only the three buttons wired in init reach here, and any
        // other id falls to the default and is ignored.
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
            default:
                break;
        }
    }

    /**
     * Passing this as the root attaches the inflated children to this view, so rootView is this
     * layout itself. Each button then registers this view as its click listener, which is how
     * clicks reach onClick.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.action_bar_bottom_less, this);
        mIbtnBack = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        mIbtnBack.setOnClickListener(this);
        mIbtnShare = (ImageButton) rootView.findViewById(R.id.ibtn_share);
        mIbtnShare.setOnClickListener(this);
        mIbtnRefresh = (ImageButton) rootView.findViewById(R.id.ibtn_refresh);
        mIbtnRefresh.setOnClickListener(this);

    }

}
