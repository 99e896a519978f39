/*
 * Hosts two child tabs, a message list and a private letter list, and swaps them inside one
 * container under a custom action bar. The action bar reports taps to onTabSelect. It maps bar
 * index 0 to TAB_MESSAGE and 1 to TAB_PRIVATE_LETTER, treats a repeat tap within a second as a
 * request to scroll the shown list to the top, and then calls showTab. showTab records currentTab
 * and puts a lazily created child into the container, and that child is kept for reuse, so
 * onCreateView can bring back the last tab after the view is rebuilt. Each resume or reshow marks
 * the TYPE_OTHER messages as read.
 */
package com.melverio.android.rourou.ui.view.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.ui.widget.MessageActionBar;
import com.melverio.android.rourou.ui.widget.MessageActionBar.MessageActionBarListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 信息主页
 */
public class InformationFragment extends BaseFragment implements MessageActionBarListener {

    public static final String TAG = "InformationFragment";

    /** 消息Tab */
    public static final int TAB_MESSAGE = 1;
    /** 私信Tab */
    public static final int TAB_PRIVATE_LETTER = 2;

    /** 根布局 */
    private View rootView;

    /** 工具栏 */
    private MessageActionBar actionBar;

    /** 消息fragment */
    private MessageFragment messageFragment;
    /** 私信fragment */
    private PrivateLetterFragment privateLetterFragment;

    /** 当前显示的Tab */
    private int currentTab;
    /** 点击“我的消息”时间 */
    private long lastMessageClickTime;
    /** 点击“私信”时间 */
    private long lastPrivateLetterClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets currentTab to TAB_MESSAGE before the first onCreateView, which passes it to
        // showTab.
        initVariables();
    }


    @Override
    public void onResume() {
        super.onResume();

        MessageStatisticsManager.getInstance().readMessage(MessageStatisticsManager.TYPE_OTHER);
    }

    /**
     * onResume is not called when the fragment is only shown or hidden, so readMessage(TYPE_OTHER)
     * is repeated here each time it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MessageStatisticsManager.getInstance().readMessage(MessageStatisticsManager.TYPE_OTHER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created; a reused view must first leave
        // its old parent, because a view that already has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_information, container, false);

            initActionBar();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Shows the tab held in currentTab, so a rebuilt view comes back on the tab that was last
        // selected.
        showTab(currentTab);
        return rootView;
    }

    /**
     * 选择了某一个Tab
     */
    @Override
    public void onTabSelect(int index) {
        // Double tap example: taps at 5000 ms and 5600 ms differ by 600, which is not over 1000,
        // so the second tap scrolls the list to the top. A tap that scrolls does not update the
        // stored time, so a third tap at 5900 (900 after 5000) also scrolls.
        long currentTime = System.currentTimeMillis();

        switch (index) {
            case 0:

                if ((currentTime - lastMessageClickTime) > 1000L) {  // 第一次点击
                    lastMessageClickTime = currentTime;
                } else {  // 第二次点击
                    messageFragment.scrollToTop();
                }

                // The analytics event "clickmsg" is sent on every tap of this tab, whether single
                // or double.
                MobclickAgent.onEvent(mParentActivity, "clickmsg");

                // 显示“我的消息”
                showTab(TAB_MESSAGE);

                break;

            case 1:

                if ((currentTime - lastPrivateLetterClickTime) > 1000L) {  // 第一次点击
                    lastPrivateLetterClickTime = currentTime;
                } else {  // 第二次点击
                    privateLetterFragment.scrollToTop();
                }

                MobclickAgent.onEvent(mParentActivity, "clicksixin");

                // 显示“私信”
                showTab(TAB_PRIVATE_LETTER);

                break;

            default:
                break;
        }
    }

    /**
     * 显示Tab页
     */
    private void showTab(int tab) {

        // currentTab is set before the transaction is committed, and the commit runs later, so
        // getCurrentTag already reports the requested tab.
        currentTab = tab;

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 显示“我的消息”
        if (currentTab == TAB_MESSAGE) {
            // Created once and kept in the field, so switching back shows the same child instance.
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
            }

            transaction.replace(R.id.fl_container, messageFragment);
        }

        // 显示“私信”
        else if (currentTab == TAB_PRIVATE_LETTER) {
            if (privateLetterFragment == null) {
                privateLetterFragment = new PrivateLetterFragment();
            }

            transaction.replace(R.id.fl_container, privateLetterFragment);
        }

        // Each switch goes onto the back stack. commitAllowingStateLoss lets the switch run even
        // after the host's state has been saved, but then the change may not be restored.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        currentTab = TAB_MESSAGE;
    }

    /**
     * 初始化工具栏
     */
    private void initActionBar() {
        actionBar = (MessageActionBar) rootView.findViewById(R.id.actionBar_information);
        actionBar.setMessageActionBarListener(this);
    }

    /**
     * 获取当前Tab
     */
    public int getCurrentTag() {
        return currentTab;
    }

    /**
     * 获取PrivateLetterFragment实例
     */
    public PrivateLetterFragment getPrivateLetterFragment() {
        // Returns null until the private letter tab has been shown once.
        return privateLetterFragment;
    }

    public MessageFragment getMessageFragment() {
        return messageFragment;
    }
}
