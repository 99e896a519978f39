/*
 * Screen where the user picks group tags, at least one and at most three, and then submits the
 * stored profile. initViews asks GroupBiz for the tags, and the result event fills
 * GroupTagsContainerView, which has this activity as its listener for canSelectMoreTags.
 * Submitting builds a SaveUserInfoRequest from preferences and the chosen tags and disables the
 * button. The save event enables the button again and, on success, opens RecommendGroupsActivity.
 * Both results arrive through EventBus on the main thread while the activity is registered, from
 * onCreate to onDestroy.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.QueryGroupTagsForeEvent;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.UserInfoBiz.SaveUserInfoForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryGroupTagsRequest;
import com.melverio.android.rourou.biz.type.request.SaveUserInfoRequest;
import com.melverio.android.rourou.biz.type.response.QueryGroupTagsResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import unnamed.SubmitTagsClickListener;

public class UserSelectTagsActivity extends AbsBaseFragmentActivity implements GroupTagsContainerView.IUserSelectViewListenner,
        ActionBarSecondary.ActionBarSecondaryListener
{
    public static final String TAG = UserSelectTagsActivity.class.getSimpleName();

    private GroupTagsContainerView tagsContainer;

    private ActionBarSecondary actionBar;

    /**
     * Its enabled state doubles as the marker for a pending save: it is disabled while a save is
     * in flight, and the save callback ignores events while it is enabled.
     */
    private Button submitButton;

    private GroupBiz groupBiz;

    private UserInfoBiz userInfoBiz;

    /**
     * 供点击监听类调用：提交用户信息
     */
    public static void requestSubmitUserInfo(UserSelectTagsActivity activity)
    {
        // SubmitTagsClickListener holds only the activity and goes through this bridge, because
        // submitUserInfo is private.
        activity.submitUserInfo();
    }

    public static void actionStart(Activity activity)
    {
        Intent intent = new Intent(activity, UserSelectTagsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_register_select_tags;
    }

    @Override
    protected void initExtraData()
    {
    }

    @Override
    protected void initVariables()
    {
        groupBiz = GroupBiz.getInstance(mApplicationContext);
        userInfoBiz = UserInfoBiz.getInstance(mApplicationContext);
    }

    @Override
    protected void initViews()
    {
        tagsContainer = (GroupTagsContainerView) findViewById(R.id.register_select_tags_container);
        tagsContainer.setIUserSelectViewListenner(this);

        submitButton = (Button) findViewById(R.id.submit_tags_text);
        submitButton.setOnClickListener(new SubmitTagsClickListener(this));

        actionBar = (ActionBarSecondary) this.findViewById(R.id.action_bar_secondary);
        actionBar.setActionBarListener(this);

        // Tags are requested straight away. The result is delivered once onCreate has registered
        // this activity with EventBus.
        queryGroupTags();
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a save result that arrives while the screen is
        // stopped is still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean canSelectMoreTags(int selectedTagsSize)
    {
        // Only a count of exactly 3 refuses. With 2 selected a third may be added (true); with 3
        // the limit text, formatted with 3, is shown and false is returned.
        if (selectedTagsSize == 3)
        {
            mToast.setText(mResources.getString(R.string.api_group_tag_limit, 3));
            mToast.show();
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public void onBackClick(View view)
    {
        this.finish();
    }

    @Override
    public void onLeftImgClick(View view)
    {

    }

    @Override
    public void onRightImgClick(View view)
    {

    }

    @Override
    public void onRightTextClick(View view)
    {

    }

    private void queryGroupTags()
    {
        try
        {
            // An empty request is sent. A ParamException is only logged, which leaves the tag area
            // empty.
            QueryGroupTagsRequest request = new QueryGroupTagsRequest();
            groupBiz.queryGroupTags(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    private void submitUserInfo()
    {
        // With no tag selected, no request is built, and the empty-tag text, formatted with 1, is
        // shown.
        if (tagsContainer.getTagsSize() < 1)
        {
            mToast.setText(mResources.getString(R.string.api_group_tag_empty, 1));
            mToast.show();
        }
        else
        {
            SaveUserInfoRequest request = new SaveUserInfoRequest();
            request.setToken(PreferenceUtils.getToken(mApplicationContext));
            // Profile values are read from preferences at submit time, under the same keys that
            // RecommendGroupsActivity reads for its header.
            request.setSex(PreferenceUtils.getInt(mApplicationContext, "sex", false));
            request.setHeight(PreferenceUtils.getInt(mApplicationContext, "height", false));
            request.setCurrentWeight(PreferenceUtils.getFloat(mApplicationContext, "current_weight", false));
            request.setTargetWeight(PreferenceUtils.getFloat(mApplicationContext, "target_weight", false));

            // Birth year as InitAgeActivity keeps it.
            int year = PreferenceUtils.getInt(mApplicationContext, "year", false);
            // Only the birth year is stored, so month and day are sent as 1 and area as 0.
            int month = 1;
            int day = 1;
            int area = 0;
            request.setYear(year);
            request.setMonth(month);
            request.setDay(day);
            request.setArea(area);
            request.setTagsString(tagsContainer.getTagsString());

            // Disabled before sending, so a second tap cannot start another save, and so the save
            // callback can tell a pending save from none.
            submitButton.setEnabled(false);

            try
            {
                userInfoBiz.saveUserInfo(request);
            }
            catch (ParamException e)
            {
                LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                // When the call throws, no save is pending, so the button is enabled again for
                // another try.
                submitButton.setEnabled(true);
            }
        }
    }

    public void onEventMainThread(GroupBiz.QueryGroupTagsForeEvent event)
    {
        // Only this screen's own query, its tags not yet shown, is answered here; the group type
        // screen posts the same event while this screen waits under the main screen.
        if (tagsContainer.getChildCount() > 0)
        {
            return;
        }
        if (event.isSuccess())
        {
            QueryGroupTagsResponse response = (QueryGroupTagsResponse) event.getResponse();
            // A response without data leaves the tag area empty.
            if (response.getData() != null)
            {
                tagsContainer.generateTags(response.getData().getGroupTags(), 3, 4);
            }
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // The network error takes precedence over the business error, and code 6 sends the
            // user to login, as in the other callbacks.
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                if (bizError.getCode() == 6)
                {
                    // token失效，重新登陆
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.token_invalid));
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }

    public void onEventMainThread(UserInfoBiz.SaveUserInfoForeEvent event)
    {
        // Only this screen's own save, its button still disabled, is answered here; the body
        // archive posts the same event while this screen waits under the main screen.
        if (submitButton.isEnabled())
        {
            return;
        }
        // Enabled again whatever the outcome, so a failed save can be retried.
        submitButton.setEnabled(true);
        if (event.isSuccess())
        {
            // The recommend-groups screen starts on top, and this activity stays in the back stack
            // beneath it.
            RecommendGroupsActivity.actionStart(this);
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                if (bizError.getCode() == 6)
                {
                    // token失效，重新登陆
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.token_invalid));
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }
}
