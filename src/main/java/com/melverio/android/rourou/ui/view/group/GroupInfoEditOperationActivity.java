/*
 * Edits one group field (name, slogan or rules), chosen by the request code passed in the Intent.
 * initExtras picks the layout before setContentView, and initViews fills the EditText and keeps
 * saving disabled until the text changes. The right text action checks the minimum length and
 * sends a SaveGroupInfoRequest through GroupBiz. On success, the SaveGroupInfoForeEvent handler
 * returns the text with RESULT_OK to GroupInfoEditActivity.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.SaveGroupInfoRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class GroupInfoEditOperationActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener
{
    private static final String TAG = GroupInfoEditOperationActivity.class.getSimpleName();

    /**
     * Set by initExtras from the request code and passed to setContentView.
     */
    private int mLayoutResId;
    private int mRequestCode;
    private ActionBarSecondary mActionBar;

    private EditText mEtGroupInfoEdit;
    /**
     * Starts as the incoming text and is replaced by the checked text at save time, so the handler
     * returns what was sent, not what is in the box when the event arrives.
     */
    private String mGroupInfoEdit;

    private GroupBiz mGroupBiz;

    /**
     * 启动方法
     * 用于编辑群名称、群宣言或群规则
     */
    public static void actionStart(Activity fromActivity, String groupInfoEdit, int groupRequestKey)
    {
        Intent intent = new Intent(fromActivity, GroupInfoEditOperationActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT", groupInfoEdit);
        intent.putExtra("com.melverio.android.rourou.extra.GROUP_REQUEST_CODE", groupRequestKey);
        // The same value is sent as an extra and as the request code, so it selects both this
        // screen's mode and the caller's branch in onActivityResult.
        fromActivity.startActivityForResult(intent, groupRequestKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initVariables();
        // Must come before setContentView, which needs the layout id set here; initViews comes
        // after it so findViewById can find the inflated views.
        initExtras();
        setContentView(mLayoutResId);
        initViews();
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());
    }

    @Override
    public void onBackClick(View v)
    {
        finish();
    }

    @Override
    public void onLeftImgClick(View v)
    {
    }

    @Override
    public void onRightImgClick(View v)
    {
    }

    @Override
    public void onRightTextClick(View v)
    {
        // The only action on this bar; it triggers the check and the save.
        saveGroupInfo();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with the unregister in onStop, so the save result is handled only while the
        // screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 初始化相关参数
     */
    private void initExtras()
    {
        Intent intent = getIntent();
        mGroupInfoEdit = intent.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT");
        // Without the extra, the screen falls back to the group-name mode.
        mRequestCode = intent.getIntExtra("com.melverio.android.rourou.extra.GROUP_REQUEST_CODE", GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_NAME);

        switch (mRequestCode) {

            // 编辑群名称
            case GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_NAME:
                mLayoutResId = R.layout.activity_group_name_edit;
                break;

            // 编辑群宣言
            case GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_SLOGAN:
                mLayoutResId = R.layout.activity_group_slogan_edit;
                break;
            case GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_RULES:
                mLayoutResId = R.layout.activity_group_rules_edit;
                break;

            default:
                break;
        }
    }

    /**
     * 初始化子视图
     */
    private void initViews()
    {
        // 标题栏
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);

        // 初始状态下不可保存
        mActionBar.btnRight.setEnabled(false);

        mEtGroupInfoEdit = (EditText) findViewById(R.id.et_group_info_edit);
        mEtGroupInfoEdit.setText(mGroupInfoEdit);
        // Puts the cursor at the end of the existing text.
        mEtGroupInfoEdit.setSelection(mEtGroupInfoEdit.getText().length());
        mEtGroupInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 输入之后可保存
                mActionBar.btnRight.setEnabled(true);


            }
        });
    }

    /**
     * 保存群信息到服务器
     */
    private void saveGroupInfo()
    {
        String groupInfoEdit = mEtGroupInfoEdit.getText().toString();

        // 长度不足时提示
        if (mRequestCode == GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_NAME
                && groupInfoEdit.length() < 2) {
            mToast.setText(mResources.getString(R.string.group_name_illegal_hint, 2));
            mToast.show();
            return;
        } else if (mRequestCode == GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_SLOGAN
                && groupInfoEdit.length() < 5) {
            mToast.setText(mResources.getString(R.string.group_slogan_illegal_hint, 5));
            mToast.show();
            return;
        } else if (mRequestCode == GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_RULES
                && groupInfoEdit.length() < 5) {
            mToast.setText(mResources.getString(R.string.group_rules_illegal_hint, 5));
            mToast.show();
            return;
        }

        // 记录待保存的内容
        mGroupInfoEdit = groupInfoEdit;

        SaveGroupInfoRequest saveGroupInfoReq = new SaveGroupInfoRequest();
        saveGroupInfoReq.setToken(PreferenceUtils.getToken(RootApp.getContext()));

        // Only the field for the current mode is set on the request.
        switch (mRequestCode) {

            // 保存群名称
            case GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_NAME:
                saveGroupInfoReq.setGroupName(mGroupInfoEdit);
                break;

            // 保存群宣言
            case GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_SLOGAN:
                saveGroupInfoReq.setGroupSlogan(mGroupInfoEdit);
                break;
            case GroupInfoEditActivity.REQUEST_CODE_EDIT_GROUP_RULES:
                saveGroupInfoReq.setGroupRules(mGroupInfoEdit);
                break;

            default:
                break;
        }

        try
        {
            mGroupBiz.saveGroupInfo(saveGroupInfoReq);
        }
        catch (ParamException e)
        {
            // The exception is only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * On success it returns the text under the GROUP_INFO_EDIT key that GroupInfoEditActivity
     * reads. On failure the screen stays open so the user can retry. A network error takes
     * precedence, and business code 6 opens login with the account_on_other_device text.
     */
    public void onEventMainThread(GroupBiz.SaveGroupInfoForeEvent event)
    {
        if (event.isSuccess())
        {
            // 保存成功则返回编辑结果
            Intent data = new Intent();
            data.putExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT", mGroupInfoEdit);
            setResult(RESULT_OK, data);
            finish();
        } else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null)
            {
                if (bizError.getCode() == 6)
                {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else
                {
                    mToast.setText(bizError.getMessage());
                }

                mToast.show();
            }
        }
    }
}
