/*
 * Lets a newly registered user complete a profile (nickname, optional signature, gender and
 * avatar) and submits it through UserInfoBiz. actionStart puts the nickname and any existing
 * avatar URL into intent extras, and initExtraData reads them back. Tapping the avatar opens
 * AvatarOperator, whose bitmap is compressed into iconBytes and shown. The confirm button
 * validates the form and sends an InitUserIconRequest; the result arrives as an EventBus event,
 * handled 500 ms later, that either opens the main screen or shows the error. Back asks for
 * confirmation before finishing.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.AvatarOperator;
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

public class InitUserIconActivity extends AbsBaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = InitUserIconActivity.class.getSimpleName();

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像url
     */
    private String userIconUrl;

    /**
     * 图片加载工具
     */
    private ImageLoader imageLoader;

    /**
     * 用户操作类
     */
    private UserInfoBiz userInfoBiz;

    /**
     * 昵称
     */
    private EditText nickNameInput;

    /**
     * 性别选择
     */
    private RadioGroup genderGroup;

    /**
     * 个性签名
     */
    private EditText personalStateInput;

    /**
     * 确认提交按钮
     */
    private Button sureButton;

    /**
     * 头像
     */
    private CirImageView userIconView;

    /**
     * 背景布局
     */
    private LinearLayout backgroundLayout;

    /**
     * 头像二进制数据
     */
    private byte[] iconBytes;

    /**
     * 头像bitmap
     */
    private Bitmap iconBitmap;

    /**
     * The two extra keys here must match the ones read in initExtraData; either value may be null,
     * and the later checks treat null like an empty string.
     */
    public static void actionStart(Activity activity, String nickName, String userIconUrl) {
        Intent intent = new Intent(activity, InitUserIconActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.NICK_NAME", nickName);
        intent.putExtra("com.melverio.android.rourou.extra.NICK_NAME_USER_ICON_URL", userIconUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_init_user_icon;
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        nickName = intent.getStringExtra("com.melverio.android.rourou.extra.NICK_NAME");
        // Missing extras come back as null; TextUtils.isEmpty in initViews and submitProfile
        // treats null and "" the same.
        userIconUrl = intent.getStringExtra("com.melverio.android.rourou.extra.NICK_NAME_USER_ICON_URL");
    }

    @Override
    protected void initVariables() {
        imageLoader = ImageLoader.getInstance();
        userInfoBiz = UserInfoBiz.getInstance(mApplicationContext);
    }

    @Override
    protected void initViews() {
        nickNameInput = (EditText) findViewById(R.id.et_nickname);
        nickNameInput.setText(nickName);
        // Places the cursor at the trimmed length, only when a nickname was passed. For example,
        // "ab  " (4 chars) trims to length 2, so the cursor sits before the trailing spaces.
        if (!TextUtils.isEmpty(nickName)) {
            nickNameInput.setSelection(nickNameInput.getText().toString().trim().length());
        }
        nickNameInput.setOnClickListener(this);
        personalStateInput = (EditText) findViewById(R.id.et_personal_state);
        personalStateInput.setOnClickListener(this);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        userIconView = (CirImageView) findViewById(R.id.civ_icon);
        userIconView.setOnClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollContent);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        // 设置头像图片
        if (!TextUtils.isEmpty(userIconUrl)) {
            // Loads the remote avatar only when a URL was passed, using ic_girl_unselected for
            // both options given to UilUtils; otherwise the layout's own image stays.
            imageLoader.displayImage(UrlUtils.getImageUrl(userIconUrl), userIconView, UilUtils.genDisplayImagesOptions(R.drawable.ic_girl_unselected, R.drawable.ic_girl_unselected));
        }

        genderGroup = (RadioGroup) findViewById(R.id.rg_gender_select);
        backgroundLayout = (LinearLayout) findViewById(R.id.llyt_bg);
        // Tapping the background closes the soft keyboard, so the user can dismiss it without the
        // Back key, which here opens the exit dialog.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                ImmUtils.hide(inputMethodManager, InitUserIconActivity.this);
            }
        });
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard once during setup, before the user touches any field.
        ImmUtils.hide(inputMethodManager, this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_icon:
                // A new operator is made on each avatar tap; its bitmap goes to compressImage,
                // which fills iconBytes for the next submit.
                AvatarOperator operator = new AvatarOperator();
                operator.showComponent(this);
                operator.setOnPictureOperateListener(new AvatarOperator.OnPictureOperateListener() {

                    @Override
                    public void onOperateComplete(Bitmap bitmap) {
                        compressImage(bitmap);
                    }
                });
                break;
            case R.id.btn_sure:
                // 友盟统计
                MobclickAgent.onEvent(mApplicationContext, "userInfoInitFinish");
                // Passes the iconBytes field, which is null until a picture is picked;
                // submitProfile accepts null only when userIconUrl is present.
                submitProfile(iconBytes);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a submit result that arrives while the screen
        // is stopped is still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 压缩图片
     */
    public void compressImage(Bitmap bitmap) {
        // Passes 500 * 1024 = 512000 to ImageUtils.compress. The assignment happens even when the
        // result is null, so a failed compression clears bytes from an earlier pick while the view
        // still shows the earlier bitmap.
        iconBytes = ImageUtils.compress(bitmap, 500 * 1024);
        if (iconBytes != null) {
            // Decodes from the compressed bytes rather than the picked bitmap, so the preview
            // matches what will be uploaded, sampled against the view's current width and height.
            iconBitmap = ImageUtils.decodeSampledBitmapFromBytes(this, iconBytes, userIconView.getWidth(), userIconView.getHeight());
            userIconView.setImageBitmap(iconBitmap);
        }
    }

    /**
     * 初始化用户头像网络请求方法
     */
    private void submitProfile(byte[] bytes) {
        // 判断是否设置了头像
        if (TextUtils.isEmpty(userIconUrl) && iconBytes == null) {
            // Needs either an existing avatar URL or picked bytes; with both missing it shows a
            // toast and returns before reading any field.
            mToast.setText(mResources.getString(R.string.upload_icon_hint));
            mToast.show();
            return;
        }

        // Both values are trimmed, so a nickname of only spaces becomes empty and is rejected; an
        // empty signature is still allowed.
        String nickname = nickNameInput.getText().toString().trim();
        String state = this.personalStateInput.getText().toString().trim();
        // 判断昵称是否符合规范
        if (TextUtils.isEmpty(nickname)) {
            mToast.setText(mResources.getString(R.string.fill_in_nickname_hint));
            mToast.show();
            return;
        }

        InitUserIconRequest request = new InitUserIconRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setBytes(bytes);
        request.setManifesto(state);
        request.setNickName(nickname);
        // Sends "1" when rb_man is checked, and "2" for anything else, including no selection
        // (which returns -1).
        request.setGender(genderGroup.getCheckedRadioButtonId() == R.id.rb_man ? "1" : "2");

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.registering));
            mLoadingDialog.show();
            // The button stays disabled against repeat submits until the result handler or the
            // ParamException path re-enables it.
            sureButton.setEnabled(false);
            userInfoBiz.initUserIcon(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // 如果参数有问题，不会请求网络，500ms后，为保证加载框放弃显示
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    sureButton.setEnabled(true);
                }
            }, 500);
        }
    }

    /**
     * 初始化用户头像网络请求的回调方法
     */
    public void onEventMainThread(final UserInfoBiz.InitUserIconForeEvent event) {
        // Handling waits the same 500 ms as the parameter-failure path; in both outcomes the
        // dialog is dismissed and the button re-enabled before branching.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLoadingDialog.dismiss();
                sureButton.setEnabled(true);

                if (event.isSuccess()) {
                    GoUtils.toMainFromLogin(InitUserIconActivity.this);
                } else {
                    // A failed event with neither error object shows no message; the user only
                    // gets the button back.
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();
                    // 网络错误
                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    }
                    // 业务错误
                    else if (bizErrorInfo != null) {
                        mToast.setText(bizErrorInfo.getMessage());
                        mToast.show();
                    }
                }
            }
        }, 500);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any Back key-up opens the confirmation instead of finishing, and false is returned for
        // every key, so onKeyUp reports the event as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
        }
        return false;
    }

    private void showExitConfirm() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the positive button finishes the activity; the negative one just closes
                    // the dialog and the form keeps its input.
                    case AlertDialog.BUTTON_POSITIVE:
                        dialog.dismiss();
                        finish();
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("完善自己的信息，能让肉肉更了解你，确定要放弃吗？");
        // setButton attaches the listener to the positive button and setButton2 to the negative
        // one, which is why the switch tests BUTTON_POSITIVE and BUTTON_NEGATIVE; a new dialog is
        // built on each Back press.
        alertDialog.setButton("确定", onClickListener);
        alertDialog.setButton2("取消", onClickListener);
        alertDialog.show();
    }
}
