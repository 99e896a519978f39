/*
 * Lets the user pick a group type, large or small, and tags before moving on to group creation.
 * Setup clears the saved creation draft, defaults the type to large and requests the tag list
 * through GroupBiz. The reply comes back as an EventBus event handled on the main thread, and the
 * handler is registered only between onStart and onStop. canSelectMoreTags refuses and warns when
 * three tags are counted, and the action bar's right text passes the chosen type and tag string on
 * to CreateGroupActivity.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.QueryGroupTagsRequest;
import com.melverio.android.rourou.biz.type.response.QueryGroupTagsResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.login.GroupTagsContainerView;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 页面：选择圈子类型
 */
public class GroupTypeSelectActivity extends AbsBaseFragmentActivity implements View.OnClickListener, GroupTagsContainerView.IUserSelectViewListenner, ActionBarSecondary.ActionBarSecondaryListener {

    private static final String TAG = GroupTypeSelectActivity.class.getSimpleName();

    private ImageView mIvLargeGroup;
    private ImageView mIvSmallGroup;
    private TextView mTvGroupType;
    private TextView mTvGroupIntro;
    private GroupTagsContainerView mGroupTagsContainerView;

    private GroupBiz mGroupBiz;

    private String mSelectedGroupType;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, GroupTypeSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_select_group_type;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        // Defaults to large to match the large texts set in initViews; onClick keeps this string
        // in step with the two images.
        mSelectedGroupType = "large";
        mGroupBiz = GroupBiz.getInstance(mApplicationContext);

        resetGroupDraft(this);
    }

    /**
     * 重置已保存的新建圈子资料: a new group starts blank, and a created one leaves no draft.
     */
    public static void resetGroupDraft(Context context) {
        // Static so any Context can call it; each of the five draft keys is overwritten with the
        // same literal string_default rather than removed.
        PreferenceUtils.setString(context, "group_name", "string_default", false);
        PreferenceUtils.setString(context, "group_slogan", "string_default", false);
        PreferenceUtils.setString(context, "group_qq", "string_default", false);
        PreferenceUtils.setString(context, "group_rule", "string_default", false);
        PreferenceUtils.setString(context, "group_icon", "string_default", false);
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        mIvLargeGroup = (ImageView) findViewById(R.id.iv_large_group);
        mIvLargeGroup.setOnClickListener(this);
        mIvSmallGroup = (ImageView) findViewById(R.id.iv_small_group);
        mIvSmallGroup.setOnClickListener(this);
        mTvGroupType = (TextView) findViewById(R.id.tv_group_type);
        // The initial texts match the large default from initVariables, so the page is consistent
        // before any tap.
        mTvGroupType.setText(R.string.large_group);
        mTvGroupIntro = (TextView) findViewById(R.id.tv_group_intro);
        mTvGroupIntro.setText(R.string.large_group_intro);

        mGroupTagsContainerView = (GroupTagsContainerView) findViewById(R.id.llyt_group_tags);
        mGroupTagsContainerView.setIUserSelectViewListenner(this);

        // The request is sent during view setup, and its reply arrives in onEventMainThread.
        queryGroupTags();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_large_group:
                // A tap on the type that is already selected does nothing; otherwise the chosen
                // image switches to its normal drawable, the other to its _d drawable, and the
                // name and intro texts follow.
                if (!"large".equals(mSelectedGroupType)) {
                    mSelectedGroupType = "large";
                    mIvLargeGroup.setImageResource(R.drawable.ic_group_type_large);
                    mIvSmallGroup.setImageResource(R.drawable.ic_group_type_small_d);
                    mTvGroupType.setText(mResources.getString(R.string.large_group));
                    mTvGroupIntro.setText(mResources.getString(R.string.large_group_intro));
                }
                break;
            case R.id.iv_small_group:
                if (!"small".equals(mSelectedGroupType)) {
                    mSelectedGroupType = "small";
                    mIvLargeGroup.setImageResource(R.drawable.ic_group_type_large_d);
                    mIvSmallGroup.setImageResource(R.drawable.ic_group_type_small);
                    mTvGroupType.setText(mResources.getString(R.string.small_group));
                    mTvGroupIntro.setText(mResources.getString(R.string.small_group_intro));
                }
                break;
        }
    }

    @Override
    public boolean canSelectMoreTags(int tagSize) {
        boolean canSelectMoreTags = true;
        // Refuses exactly when three tags are counted: a tagSize of 2 returns true, while 3
        // returns false and shows a toast naming the limit of 3.
        if (tagSize == 3) {
            canSelectMoreTags = false;
            mToast.setText(mResources.getString(R.string.select_tags_maximum, 3));
            mToast.show();
        }
        return canSelectMoreTags;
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

    }

    @Override
    public void onRightTextClick(View view) {
        // At least one tag is required; the type string and the container's tag string are then
        // passed on to CreateGroupActivity.
        if (mGroupTagsContainerView.getTagsSize() < 1) {
            mToast.setText("请选择团标签");
            mToast.show();
        } else {
            CreateGroupActivity.actionStart(this, mSelectedGroupType, mGroupTagsContainerView.getTagsString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers here and unregisters in onStop, so tag events are delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 发起查询圈子标签的请求
     */
    private void queryGroupTags() {
        QueryGroupTagsRequest request = new QueryGroupTagsRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        // A ParamException is only logged, which leaves the tag grid unbuilt and shows no message.
        try {
            mGroupBiz.queryGroupTags(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    /**
     * 返回查询圈子标签的响应
     *
     * @param event
     */
    public void onEventMainThread(GroupBiz.QueryGroupTagsForeEvent event) {
        // A successful response with data builds the tag grid with the arguments 3 and 4; a null
        // data object leaves the grid unchanged.
        if (event.isSuccess()) {
            QueryGroupTagsResponse response = (QueryGroupTagsResponse) event.getResponse();
            if (response.getData() != null) {
                mGroupTagsContainerView.generateTags(response.getData().getGroupTags(), 3, 4);
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes priority over a business error. Business code 6 sends the user
            // to login and shows the account_on_other_device text, while other codes show the
            // server's message, and nothing is shown if both errors are null.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                if (bizErrorInfo.getCode()
                        == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
    }
}
