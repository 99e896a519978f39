/*
 * Tab page that embeds a NotificationFragment in its own child container and passes scrollToTop on
 * to it.
 */
package com.melverio.android.rourou.ui.view.message;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;

/**
 * “我的消息”Tab: 通知列表 (NotificationFragment)
 */
public class MessageFragment extends AbsBaseFragment {

    public static final String TAG = MessageFragment.class.getSimpleName();

    private NotificationFragment notificationFragment;

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        notificationFragment = new NotificationFragment();
    }

    @Override
    protected void initViews() {
        // replace swaps out any child already in the container, and commitAllowingStateLoss does
        // not throw if the state was already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_message_container, notificationFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * 刷新通知列表
     */
    public void scrollToTop() {
        // Forwards only while the list is visible, so a hidden tab keeps its scroll position.
        if (notificationFragment.isVisible()) {
            notificationFragment.scrollToTop();
        }
    }
}
