/*
 * Shows the profile form a new user fills in: avatar, nickname, personal statement and gender,
 * prefilled with a nickname and avatar URL passed to actionStart. Tapping the avatar opens an
 * AvatarOperator, and the picked image is compressed into mBytes and previewed. The confirm button
 * validates the form, builds an InitUserIconRequest and sends it through UserInfoBiz. The result
 * returns as an InitUserIconForeEvent on the main thread through EventBus, registered in onStart
 * and unregistered in onDestroy. Success replaces the whole task with MainActivity, and back asks
 * for confirmation before leaving for MainActivity.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.AvatarOperator;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: InitUserInfoActivity
 * @Description: 初始化用户信息界面
 */
public class InitUserInfoActivity extends AbsBaseFragmentActivity implements
        View.OnClickListener {

    public static final String TAG = InitUserInfoActivity.class.getSimpleName();

    private LinearLayout mLlytBg;

    /**
     * 用户头像
     */
    private CirImageView mCivIcon;

    /**
     * 用户头像网络请求地址
     */
    private String mIconUrl;

    /**
     * 用户昵称
     */
    private EditText mEteNickname;

    /**
     * The nickname from the intent only prefills the field; the value sent is read from the field
     * at submit time.
     */
    private String mNickName;

    /**
     * 个人宣言
     */
    private EditText mEtPersonaState;

    private RadioGroup mRgGender;

    /**
     * 确定按钮
     */
    private Button mBtnSure;

    private UserInfoBiz mUserInfoBiz;

    /**
     * 选中的头像图片
     */
    private Bitmap mBitmapIcon;

    /**
     * Compressed bytes of the last picked image, or null until one is picked; together with
     * mIconUrl it decides whether uploadAvatar may proceed.
     */
    private byte[] mBytes;

    private ImageLoader mImageLoader;


    /**
     * @Title: actionStart
     * @Description: 启动该activity
     */
    public static void actionStart(Activity activity, String nickName,
                                   String iconUrl) {
        Intent intent = new Intent(activity, InitUserInfoActivity.class);
        // These keys must match those read in initExtraData. Either value may be null, which
        // leaves the field empty or skips the avatar download.
        intent.putExtra("com.melverio.android.rourou.extra.NICK_NAME", nickName);
        intent.putExtra("com.melverio.android.rourou.extra.NICK_NAME_USER_ICON_URL", iconUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_init_user_icon;
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mNickName = intent.getStringExtra("com.melverio.android.rourou.extra.NICK_NAME");
        mIconUrl = intent.getStringExtra("com.melverio.android.rourou.extra.NICK_NAME_USER_ICON_URL");
    }

    @Override
    protected void initVariables() {
        mImageLoader = ImageLoader.getInstance();

        mUserInfoBiz = UserInfoBiz.getInstance(mApplicationContext);

        // 标记为新用户
        PreferenceUtils.setBoolean(InitUserInfoActivity.this, "is_new_user", true, false);

        // 显示选择计划的新手指引
        PreferenceUtils.setBoolean(InitUserInfoActivity.this,Preferences.SHOW_NEW_GUIDE_CHOOSE_PLAN, true, false);
    }


    @Override
    protected void initViews() {
        mEteNickname = (EditText) findViewById(R.id.et_nickname);
        mEteNickname.setText(mNickName);
        if (!TextUtils.isEmpty(mNickName)) {
            // Moves the cursor to the end of the prefilled nickname so typing appends to it,
            // measured on the trimmed text.
            mEteNickname.setSelection(mEteNickname.getText().toString().trim().length());
        }
        mEteNickname.setOnClickListener(this);

        mEtPersonaState = (EditText) findViewById(R.id.et_personal_state);
        mEtPersonaState.setOnClickListener(this);

        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(this);

        mCivIcon = (CirImageView) findViewById(R.id.civ_icon);
        mCivIcon.setOnClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollContent);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        // 设置用户头像
        if (!TextUtils.isEmpty(mIconUrl)) {
            mImageLoader.displayImage(
                    UrlUtils.getImageUrl(mIconUrl),
                    mCivIcon,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_girl_unselected,
                            R.drawable.ic_girl_unselected));
        }

        mRgGender = (RadioGroup) findViewById(R.id.rg_gender_select);

        // 布局背景事件
        mLlytBg = (LinearLayout) findViewById(R.id.llyt_bg);
        mLlytBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImmUtils.hide((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), InitUserInfoActivity.this);
            }
        });

        // 收起软键盘
        ImmUtils.hide((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), this);

    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_icon:
                AvatarOperator avatarOperator = new AvatarOperator();
                // A new AvatarOperator is created on each tap, and the picked bitmap goes through
                // compressImage before it is shown or sent.
                avatarOperator.showComponent(this);
                avatarOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {
                    @Override
                    public void onOperateComplete(Bitmap bitmap) {
                        compressImage(bitmap);
                    }
                });
                break;
            case R.id.btn_sure:
                MobclickAgent.onEvent(mApplicationContext, "userInfoInitFinish");
                // mBytes is passed even when it is null; uploadAvatar then depends on mIconUrl.
                uploadAvatar(mBytes);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册，监听事件总线消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁，解除监听事件总线消息
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * @Title: compressImage
     * @Description: 压缩图片操作
     * @param bitmap
     */
    public void compressImage(Bitmap bitmap) {
        // 压缩图片到500k
        mBytes = ImageUtils.compress(bitmap, 500 * 1024);
        // The limit above is 500 * 1024 = 512,000 bytes. If compression yields null, mBytes stays
        // null and the view keeps its previous image; otherwise the preview is decoded back from
        // the compressed bytes at the view's current size, so it matches what will be uploaded.
        if (mBytes != null) {
            // 重新采样图片
            mBitmapIcon = ImageUtils.decodeSampledBitmapFromBytes(this, mBytes,
                    mCivIcon.getWidth(), mCivIcon.getHeight());
            mCivIcon.setImageBitmap(mBitmapIcon);
        }
    }

    /**
     * @Title: uploadAvatar
     * @Description: 上传用户头像接口
     * @param bytes
     */
    private void uploadAvatar(byte[] bytes) {

        // 判断头像的是否都为空
        if (TextUtils.isEmpty(mIconUrl) && mBytes == null) {
            // An avatar is required from either source, the passed URL or a newly picked image;
            // with neither, a hint toast is shown and nothing is sent.
            mToast.setText(mResources.getString(R.string.upload_icon_hint));
            mToast.show();
            return;
        }

        // Both texts are trimmed, so a nickname of only spaces counts as empty; the statement may
        // be empty.
        String nickName = mEteNickname.getText().toString().trim();
        String personalStateMent = mEtPersonaState.getText().toString().trim();

        // 昵称不能为空
        if (TextUtils.isEmpty(nickName)) {
            mToast.setText(mResources.getString(R.string.fill_in_nickname_hint));
            mToast.show();
            return;
        }

        // 接口
        InitUserIconRequest request = new InitUserIconRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setBytes(bytes);
        request.setManifesto(personalStateMent);
        // Gender is then sent as "1" when the man button is checked and "2" in every other state,
        // including no button checked, where getCheckedRadioButtonId returns -1.
        request.setNickName(nickName);

        // 获取性别
        request.setGender(mRgGender.getCheckedRadioButtonId() == R.id.rb_man ? "1" : "2");

        // 上传头像的时候，显示加载对话框
        mLoadingDialog.setMessage(mResources.getString(R.string.registering));
        mLoadingDialog.show();

        // 设置按钮不可点击
        mBtnSure.setEnabled(false);

        // The dialog is up and the button disabled while the request is pending. If the request is
        // rejected before sending, no event will come, so both are restored after 500 ms.
        try {
            // 更新用户头像
            mUserInfoBiz.initUserIcon(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    // 设置按钮可点击
                    mBtnSure.setEnabled(true);
                }
            }, 500);
        }
    }

    /**
     * @Title: onEventMainThread
     * @Description: 初始化用户头像接口，事件总线(主线程)接收消息处理，初始化用户头像接口
     */
    public void onEventMainThread(final UserInfoBiz.InitUserIconForeEvent event) {
        // Every InitUserIconForeEvent posted while this screen is registered is handled here, 500
        // ms later on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                // 设置按钮可点击
                mBtnSure.setEnabled(true);

                if (event.isSuccess()) {
                    mToast.setText(getString(R.string.register_successfully));
                    mToast.show();

                    Intent intent = new Intent();
                    intent.setClass(InitUserInfoActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes every activity in the current task,
                    // including this form, so back from MainActivity cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();
                    // A network error is shown in preference to a business error; with neither
                    // set, only the dialog closes and the button is enabled again.
                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        int code = bizErrorInfo.getCode();
                        if (code == 6) {
                            // 帐号在另外一台设备登录了
                            GoUtils.toLogin(InitUserInfoActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else {
                            mToast.setText(bizErrorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }, 500);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Any back key release opens the confirmation dialog. super.onKeyUp is never called and
        // false is returned for every key, so this method does not close the screen itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitCompletingDataConfirm();
        }
        return false;
    }

    /**
     * 退出完善资料界面提示
     */
    private void quitCompletingDataConfirm() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the positive button acts, by opening MainActivity; cancel just closes
                    // the dialog and leaves the form open.
                    case AlertDialog.BUTTON_POSITIVE:
                        MainActivity.actionStart(InitUserInfoActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };

        // The dialog warns that the profile is unfinished and asks whether to give it up.
        AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setTitle("温馨提示");
        exitDialog.setMessage("完善自己的信息，能让肉肉更了解你，确定要放弃吗？");
        exitDialog.setButton("确定", listener);
        exitDialog.setButton2("取消", listener);
        exitDialog.show();

    }
}
