/*
 * Shows a group's icon, name, number, slogan and rules from the GroupInfo passed in by
 * actionStart, and lets the user change each of them. A new icon goes through AvatarOperator,
 * compressImage and uploadGroupIcon to GroupBiz, and the result comes back as a
 * SaveGroupIconForeEvent on EventBus. Name, slogan and rules are edited in
 * GroupInfoEditOperationActivity and return through onActivityResult, keyed by the request codes.
 * The retire button confirms in a dialog before calling GroupBiz.colonelRetire. Each successful
 * change sets shared-preference refresh flags so that other group screens reload.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.ColonelRetireRequest;
import com.melverio.android.rourou.biz.type.request.SaveGroupIconRequest;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse;
import com.melverio.android.rourou.biz.type.response.SaveGroupIconResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.util.AvatarOperator;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class GroupInfoEditActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener
{
    /**
     * Serves as the analytics page name, the log tag and the fragment tag of the retire dialog.
     */
    public static final String TAG = GroupInfoEditActivity.class.getSimpleName();

    // 编辑群信息资料
    public static final int REQUEST_CODE_EDIT_GROUP_NAME = 200;
    /**
     * Each code is both the startActivityForResult request code and the mode extra that
     * GroupInfoEditOperationActivity reads to pick its layout, its minimum length and its request
     * field.
     */
    public static final int REQUEST_CODE_EDIT_GROUP_SLOGAN = 201;
    public static final int REQUEST_CODE_EDIT_GROUP_RULES = 202;

    private RelativeLayout mRlytGroupIcon;
    private CirImageView mIvGroupIcon;
    private RelativeLayout mRlytGroupName;
    private TextView mTvGroupName;
    private TextView mTvGroupId;
    private RelativeLayout mRlytGroupSlogan;
    private TextView mTvGroupSlogan;
    private RelativeLayout mRlytGroupRules;
    private TextView mTvGroupRules;
    private Button mBtnColonelRetire;

    /**
     * The working copy of the group. It is updated in place after each successful edit, so an
     * editor opened again starts from the latest saved value.
     */
    private GroupInfo mGroupInfo;
    private GroupBiz mGroupBiz;
    /**
     * Set by compressImage and read by uploadGroupIcon, so compression must finish before the
     * upload request is built.
     */
    private byte[] mBytes;
    /**
     * The decoded local preview, kept so it can be recycled before the next preview replaces it.
     */
    private Bitmap mBitmapIcon;
    private ImageLoader mImageLoader;

    /**
     * 启动方法
     *
     * @param fromActivity 来源Activity
     * @param groupInfo    群基本信息
     */
    public static void actionStart(Activity fromActivity, GroupInfo groupInfo)
    {
        Intent intent = new Intent(fromActivity, GroupInfoEditActivity.class);
        Bundle bundle = new Bundle();
        // The extra key must match the one initExtraData reads, or mGroupInfo will be null when
        // initViews runs.
        bundle.putParcelable("com.melverio.android.rourou.extra.GROUP_INFO", groupInfo);
        intent.putExtras(bundle);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_edit);
        // The order matters: initVariables creates mImageLoader and initExtraData sets mGroupInfo,
        // and initViews uses both.
        initVariables();
        initExtraData();
        initViews();
        // Registered for the whole lifetime, so icon or retire results posted while the activity
        // is stopped still reach the onEventMainThread handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate, so the event handlers stay active until the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onResume()
    {
        super.onResume();
        // Reports the page start to analytics under TAG; onPause reports the matching page end.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackClick(View v)
    {
        // Finishes without setting a result.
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

    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        mImageLoader = ImageLoader.getInstance();
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the ids of the rows and the button that initViews wires to this listener.
        switch (v.getId())
        {
            // 更改群头像
            case R.id.rlyt_group_icon:
            {
                MobclickAgent.onEvent(mApplicationContext, "GroupInfochangeHeadImage");
                // The picker's bitmap is handed to compressImage, which also starts the upload, so
                // choosing a picture saves it at once.
                AvatarOperator avatarOperator = new AvatarOperator();
                avatarOperator.showComponent(this);
                avatarOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener()
                {
                    @Override
                    public void onOperateComplete(Bitmap bitmap)
                    {
                        compressImage(bitmap);
                    }
                });
                break;
            }

            // 编辑群名称
            case R.id.rlyt_group_name:
            {
                MobclickAgent.onEvent(mApplicationContext, "GroupInfochangeNickName");
                // Passes the current value and the request code; the edited text comes back to
                // onActivityResult under the same code.
                GroupInfoEditOperationActivity.actionStart(this, mGroupInfo.getTitle(), REQUEST_CODE_EDIT_GROUP_NAME);
                break;
            }

            // 编辑群宣言
            case R.id.rlyt_group_slogan:
            {
                MobclickAgent.onEvent(mApplicationContext, "GroupInfochangemanifesto");
                GroupInfoEditOperationActivity.actionStart(this, mGroupInfo.getSlogan(), REQUEST_CODE_EDIT_GROUP_SLOGAN);
                break;
            }

            // 编辑群规则
            case R.id.rlyt_group_rules:
            {
                MobclickAgent.onEvent(mApplicationContext, "GroupInfochangerule");
                GroupInfoEditOperationActivity.actionStart(this, mGroupInfo.getRules(), REQUEST_CODE_EDIT_GROUP_RULES);
                break;
            }

            // 卸任
            case R.id.btn_colonel_retire:
            {
                MobclickAgent.onEvent(mApplicationContext, "resignLeaderClick");
                // The order of options matters: position 0, the first string, triggers
                // colonelRetire, and any other position only closes the dialog.
                final String[] optionsMember = new String[]{mResources.getString(R.string.group_colonel_retire_dialog_option_give_up), mResources.getString(R.string.group_colonel_retire_dialog_option_continue)};
                final CommonDialog dialogMember = CommonDialog.newInstance(mResources.getString(R.string.group_colonel_retire_dialog_title), optionsMember);
                dialogMember.setClickListenner(new CommonDialog.OnCommonDialogClickListenner()
                {
                    @Override
                    public void onOptionClick(int currPos)
                    {
                        switch (currPos)
                        {
                        case 0:
                            colonelRetire();
                            break;

                        default:
                            break;
                        }

                        // Dismissed after every choice, whichever option was taken.
                        dialogMember.dismiss();
                    }
                });
                dialogMember.show(getFragmentManager(), TAG);
                break;
            }

            default:
                break;
        }
    }

    /**
     * If compression returns null, nothing changes: there is no preview and no upload. Otherwise
     * the old preview is recycled, a new bitmap is decoded at the image view's current size and
     * shown, and the bytes are uploaded.
     */
    public void compressImage(Bitmap bitmap)
    {
        // 压缩图片（控制在500K以内）
        mBytes = ImageUtils.compress(bitmap, 500 * 1024);
        if (mBytes != null)
        {
            // 回收上次分配的空间，节省内存
            if (mBitmapIcon != null)
            {
                mBitmapIcon.recycle();
                System.gc();
                mBitmapIcon = null;
            }

            // 显示头像
            mBitmapIcon = ImageUtils.decodeSampledBitmapFromBytes(this, mBytes, mIvGroupIcon.getWidth(), mIvGroupIcon.getHeight());
            mIvGroupIcon.setImageBitmap(mBitmapIcon);
            uploadGroupIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, and that is also the only case in which the editor attaches a
        // data Intent, so a cancelled edit leaves model and views unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case REQUEST_CODE_EDIT_GROUP_NAME:
                // 超级群需要刷新
                PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                        "is_super_group_need_refresh", true);
                // 通知我的群刷新
                PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
                // 通知已加入群刷新
                PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                        "is_group_contents_need_refresh", true);
                // 通知我的群刷新
                PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);

                // 更新群名称
                mGroupInfo.setTitle(data.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT"));
                // The model and the label take the same extra, the text the editor saved to the
                // server.
                mTvGroupName.setText(data.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT"));
                break;

            case REQUEST_CODE_EDIT_GROUP_SLOGAN:
                mGroupInfo.setSlogan(data.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT"));
                // Besides the label, the slogan flow sets the same three refresh flags as the name
                // flow.
                mTvGroupSlogan.setText(data.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT"));

                // 超级群需要刷新
                PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                        "is_super_group_need_refresh", true);
                // 群宣言更新
                PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                        "is_group_contents_need_refresh", true);
                // 已加入群、我的群刷新
                PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
                break;

            case REQUEST_CODE_EDIT_GROUP_RULES:
                mGroupInfo.setRules(data.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT"));
                // Same pattern as the slogan: update the model and the label, then mark the
                // dependent lists for refresh.
                mTvGroupRules.setText(data.getStringExtra("com.melverio.android.rourou.extra.GROUP_INFO_EDIT"));
                // 超级群需要刷新
                PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                        "is_super_group_need_refresh", true);
                // 群规则更新
                PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                        "is_group_contents_need_refresh", true);
                // 已加入群、我的群刷新
                PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Requires mGroupInfo to be set. Every label is filled from it, and ic_default_group is used
     * as the fallback art for the remote icon.
     */
    private void initViews()
    {
        // 群icon
        mIvGroupIcon = (CirImageView) findViewById(R.id.iv_group_icon);
        mImageLoader.displayImage(UrlUtils.getImageUrl(mGroupInfo.getIcon()), mIvGroupIcon, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_group, R.drawable.ic_default_group));

        // 群名称
        mTvGroupName = (TextView) findViewById(R.id.tv_group_name);
        mTvGroupName.setText(mGroupInfo.getTitle());

        // 群号
        mTvGroupId = (TextView) findViewById(R.id.tv_group_id);
        mTvGroupId.setText(mGroupInfo.getGroupNo());

        // 群宣言
        mTvGroupSlogan = (TextView) findViewById(R.id.tv_group_slogan);
        mTvGroupSlogan.setText(mGroupInfo.getSlogan());

        // 群规则
        mTvGroupRules = (TextView) findViewById(R.id.tv_group_manifesto);
        // The rules text goes into the view with id tv_group_manifesto.
        mTvGroupRules.setText(mGroupInfo.getRules());

        // 更改群icon
        mRlytGroupIcon = (RelativeLayout) findViewById(R.id.rlyt_group_icon);
        mRlytGroupIcon.setOnClickListener(this);

        // 更改群名称
        mRlytGroupName = (RelativeLayout) findViewById(R.id.rlyt_group_name);
        mRlytGroupName.setOnClickListener(this);

        // 更改群宣言
        mRlytGroupSlogan = (RelativeLayout) findViewById(R.id.rlyt_group_slogan);
        mRlytGroupSlogan.setOnClickListener(this);

        // 更改群规则
        mRlytGroupRules = (RelativeLayout) findViewById(R.id.rlyt_group_rules);
        mRlytGroupRules.setOnClickListener(this);

        // 标题栏
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        // 卸任按钮
        mBtnColonelRetire = (Button) findViewById(R.id.btn_colonel_retire);
        mBtnColonelRetire.setOnClickListener(this);
    }

    private void initExtraData()
    {
        // Returns null if the extra is missing, and initViews then fails on its first read.
        mGroupInfo = getIntent().getParcelableExtra("com.melverio.android.rourou.extra.GROUP_INFO");
    }

    /**
     * The loading dialog is shown before the request. It is closed by the SaveGroupIconForeEvent
     * handler, or 500 ms after a ParamException from saveGroupIcon.
     */
    private void uploadGroupIcon()
    {
        SaveGroupIconRequest saveGroupIconReq = new SaveGroupIconRequest();
        saveGroupIconReq.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        saveGroupIconReq.setBytes(mBytes);

        try
        {
            mLoadingDialog.show();
            mGroupBiz.saveGroupIcon(saveGroupIconReq);
        }
        catch (ParamException e)
        {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoadingDialog.dismiss();
                }
            }, 500);
        }
    }

    private void colonelRetire()
    {
        // The request carries only the token; no loading dialog is shown, and the outcome arrives
        // as a ColonelRetireForeEvent.
        ColonelRetireRequest colonelRetireReq = new ColonelRetireRequest();
        colonelRetireReq.setToken(PreferenceUtils.getToken(RootApp.getContext()));

        try
        {
            mGroupBiz.colonelRetire(colonelRetireReq);
        }
        catch (ParamException e)
        {
            // A ParamException is only logged; no toast is shown.
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs on the main thread. On success it sets the group-contents and my-group refresh flags
     * and closes the screen. A network error message takes precedence over a business error.
     * Business code 6 opens login and shows account_on_other_device, any other code shows the
     * server message, and if both errors are null nothing is shown.
     */
    public void onEventMainThread(GroupBiz.ColonelRetireForeEvent event)
    {
        if (event.isSuccess())
        {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                    "is_group_contents_need_refresh", true);
            // 通知已加入群、我的群刷新
            PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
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

    /**
     * On success it sets all three refresh flags, stores the icon path from the response and
     * reloads the image from the URL built by UrlUtils, replacing the local preview. Errors are
     * handled as in the retire handler.
     */
    public void onEventMainThread(GroupBiz.SaveGroupIconForeEvent event)
    {
        if (event.isSuccess())
        {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                    "is_super_group_need_refresh", true);
            PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                    "is_group_contents_need_refresh", true);
            // 通知已加入群、我的群刷新
            PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
            // 修改成功
            SaveGroupIconResponse response = (SaveGroupIconResponse) event.getResponse();
            mGroupInfo.setIcon(response.getData().getIcon());
            mImageLoader.displayImage(UrlUtils.getImageUrl(mGroupInfo.getIcon()), mIvGroupIcon, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_group, R.drawable.ic_default_group));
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

        // Runs on both success and failure, closing the dialog that uploadGroupIcon opened.
        mLoadingDialog.dismiss();
    }

    /**
     * 群基本信息
     */
    public static class GroupInfo extends QueryGroupInfoResponse.Data implements Parcelable
    {
        private String mColonelId;

        public String getColonelId()
        {
            return mColonelId;
        }

        public void setColonelId(String colonelId)
        {
            this.mColonelId = colonelId;
        }

        public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>()
        {
            public GroupInfo createFromParcel(Parcel source)
            {
                return new GroupInfo(source);
            }

            public GroupInfo[] newArray(int size)
            {
                return new GroupInfo[size];
            }
        };

        public GroupInfo()
        {
        }

        @Override
        public int describeContents()
        {
            // Returns 0 because only strings are written to the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Six strings are written in a fixed order that the Parcel constructor reads back in
            // the same order. A new field must be added to both methods at the same position.
            dest.writeString(mGroupNo);
            dest.writeString(mTitle);
            dest.writeString(mIcon);
            dest.writeString(mSlogan);
            dest.writeString(mRules);
            dest.writeString(mColonelId);
        }

        public GroupInfo(Parcel in)
        {
            mGroupNo = in.readString();
            mTitle = in.readString();
            mIcon = in.readString();
            mSlogan = in.readString();
            mRules = in.readString();
            mColonelId = in.readString();
        }
    }
}
