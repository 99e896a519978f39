/*
 * Hosts the group square screen: a DiscoveryGroupFragment in fragment_container under a secondary
 * action bar. The bar's back button closes the page, and its right image opens the create-group
 * dialog. actionStart uses FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought
 * forward and the activities above it are removed.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.discovery.DiscoveryGroupFragment;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CreateGroupDialog;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 页面：圈子广场
 */
public class GroupsSquareActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    /**
     * Public, and also written as the create-group entry page in onRightImgClick.
     */
    public static final String TAG = GroupsSquareActivity.class.getSimpleName();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, GroupsSquareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_groups_square;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBarSecondary.setActionBarListener(this);

        // The fragment is added into fragment_container only when none has been restored there.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            DiscoveryGroupFragment discoveryGroupFragment = DiscoveryGroupFragment.newInstance();
            // A configuration change restores the existing fragment, so the check above prevents a
            // second copy from being stacked in the container.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, discoveryGroupFragment).commit();
        }

    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {
        // The right image is the only create-group entry on this page, and the analytics event is
        // logged before the dialog opens.
        MobclickAgent.onEvent(mApplicationContext, "applygroupClk");
        // 弹出创建圈子对话框
        CreateGroupDialog.showDialog(getFragmentManager());
        // 保存创建圈子的入口页面
        PreferenceUtils.setString(mApplicationContext, "CREATE_GROUP_FROM_PAGE", TAG, false);
    }

    @Override
    public void onRightTextClick(View view) {

    }
}
