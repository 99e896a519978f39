/*
 * Shows the notification list, a NotificationFragment in fragment_container, below a secondary
 * action bar. The action bar's back button finishes the screen, and its other buttons do nothing.
 */
package com.melverio.android.rourou.ui.view.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

/**
 * 我的消息界面, 内容为NotificationFragment
 */
public class MessageActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = MessageActivity.class.getSimpleName();

    private NotificationFragment mNotificationFragment;

    /**
     * Starts the screen with no extras, which is why initExtraData reads nothing.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
        // After recreation the fragment manager has already restored the fragment in the
        // container. It is therefore looked up first, and a new one is added only when none is
        // there.
        mNotificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mNotificationFragment == null) {
            mNotificationFragment = new NotificationFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, mNotificationFragment);
            transaction.commit();
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * The action bar's back arrow finishes the screen, as the system back does.
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }

    /**
     * The left image, right image and right text are unused on this screen.
     */
    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }
}
