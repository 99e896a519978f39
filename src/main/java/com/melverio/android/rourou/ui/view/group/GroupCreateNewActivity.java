/*
 * Collects a new group's icon, name, slogan, rules and QQ number, keeps the text as a draft in
 * preferences, and submits everything with the group type and tags passed in by the starting
 * activity. Drafts are read in initVariables and put back into the fields in initViews, and every
 * later edit rewrites all four text keys. The icon comes from the camera or gallery, goes through
 * CropIconActivity, and returns as bytes that are decoded for display and handed to a background
 * CompressIconTask. submitForm checks each field and calls GroupBiz.createGroup; the outcome
 * arrives as a GroupCreateForeEvent while the activity is between onStart and onStop.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.GroupCreateForeEvent;
import com.melverio.android.rourou.biz.type.request.GroupCreateRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.iconcrop.CropIconActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.ChooseImageDialog;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import unnamed.LoadIconTask;
import unnamed.CompressIconTask;
import unnamed.ResetSubmitTask;
import unnamed.FinishAfterCreateTask;

/**
 * 群创建界面
 */
public class GroupCreateNewActivity extends AbsBaseFragmentActivity implements TextWatcher, OnClickListener,
        ActionBarSecondaryListener {

    /**
     * Simple class name, used as the page tag, the dialog fragment tag and the log tag.
     */
    private static final String pageTag = GroupCreateNewActivity.class.getSimpleName();

    private ImageView groupIconView;
    private EditText  nameEdit;
    private EditText  sloganEdit;
    private EditText  qqEdit;
    private EditText  ruleEdit;

    /**
     * Draft values read from preferences; "string_default" is treated as no saved draft for that
     * key.
     */
    private String savedName;
    private String savedSlogan;
    private String savedQq;
    private String savedRule;
    private String savedIconPath;

    private GroupBiz groupBiz;

    /**
     * Current icon bytes sent with the request; a null value makes submitForm refuse to submit.
     */
    private byte[] iconBytes;
    private Bitmap iconBitmap;

    private String groupType;
    private String               groupTags;
    private ActionBarSecondary   actionBar;

    /**
     * These static accessors hand this activity's private state to code outside the class, such as
     * the task objects built with this; setIconBytes stores the array and returns it unchanged.
     */
    public static Context getAppContext(GroupCreateNewActivity activity) {
        return activity.mApplicationContext;
    }

    public static String getTagName() {
        return pageTag;
    }

    public static byte[] setIconBytes(GroupCreateNewActivity activity, byte[] iconBytes) {
        activity.iconBytes = iconBytes;
        return iconBytes;
    }

    public static Bitmap getIconBitmap(GroupCreateNewActivity activity) {
        return activity.iconBitmap;
    }

    public static ActionBarSecondary getActionBarView(GroupCreateNewActivity activity) {
        return activity.actionBar;
    }

    public static LoadingDialog getLoadingDialog(GroupCreateNewActivity activity) {
        return activity.mLoadingDialog;
    }

    /**
     * Both extras go under the same keys that initExtraData reads back.
     */
    public static void actionStart(Activity startingActivity, String groupType, String groupTags) {
        Intent intent = new Intent(startingActivity, GroupCreateNewActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.GROUP_TYPE", groupType);
        intent.putExtra("com.melverio.android.rourou.extra.GROUP_TAGS", groupTags);
        startingActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void initExtraData() {
        // getExtras() is dereferenced directly, so an intent without extras fails here;
        // actionStart always adds both.
        groupType = getIntent().getExtras().getString("com.melverio.android.rourou.extra.GROUP_TYPE");
        groupTags = getIntent().getExtras().getString("com.melverio.android.rourou.extra.GROUP_TAGS");
    }

    @Override
    protected void initVariables() {
        // All five draft keys are read here, before initViews needs them.
        groupBiz = GroupBiz.getInstance(mApplicationContext);

        // 读取缓存
        savedName = PreferenceUtils.getString(this, "group_name", false);
        savedSlogan = PreferenceUtils.getString(this, "group_slogan", false);
        savedQq = PreferenceUtils.getString(this, "group_qq", false);
        savedRule = PreferenceUtils.getString(this, "group_rule", false);
        savedIconPath = PreferenceUtils.getString(this, "group_icon", false);
    }

    @Override
    protected void initViews() {
        groupIconView = (ImageView) findViewById(R.id.iv_group_create_icon);
        groupIconView.setOnClickListener(this);

        // Text watchers are attached before the drafts are restored below, so each restoring
        // setText rewrites all four preference keys with whatever the fields hold at that moment;
        // the saved values were already read in initVariables, so later fields still restore
        // correctly, and after the last setText all four keys match the screen.
        nameEdit = (EditText) findViewById(R.id.et_group_create_name);
        nameEdit.addTextChangedListener(this);

        ruleEdit = (EditText) findViewById(R.id.et_group_rule);
        ruleEdit.addTextChangedListener(this);

        sloganEdit = (EditText) findViewById(R.id.et_group_create_slogan);
        sloganEdit.addTextChangedListener(this);

        qqEdit = (EditText) findViewById(R.id.et_group_create_qq);
        qqEdit.addTextChangedListener(this);

        actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(this);

        // 界面更新
        if (!savedName.equals("string_default")) {
            // Any value other than the sentinel, including empty text stored by afterTextChanged,
            // is put back and the cursor is moved to its end.
            nameEdit.setText(savedName);
            nameEdit.setSelection(nameEdit.getText().length());
        }
        if (!savedSlogan.equals("string_default")) {
            sloganEdit.setText(savedSlogan);
            sloganEdit.setSelection(sloganEdit.getText().length());
        }
        if (!savedQq.equals("string_default")) {
            qqEdit.setText(savedQq);
            qqEdit.setSelection(qqEdit.getText().length());
        }
        if (!savedRule.equals("string_default")) {
            ruleEdit.setText(savedRule);
            ruleEdit.setSelection(ruleEdit.getText().length());
        }

        if (!savedIconPath.equals("string_default")) {
            // The preview is decoded on the UI thread; BitmapFactory.decodeFile returns null for a
            // missing or unreadable file, which leaves the view blank, and LoadIconTask then runs
            // on a new thread.
            iconBitmap = BitmapFactory.decodeFile(savedIconPath);
            groupIconView.setImageBitmap(iconBitmap);
            new Thread(new LoadIconTask(this)).start();
        }
    }

    @Override
    protected String getPageTag() {
        return pageTag;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 群头像
            case R.id.iv_group_create_icon:
                // Opens the image chooser asking for 200 by 200 output.
                ChooseImageDialog.newInstance(200, 200).show(getFragmentManager(), pageTag);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // 打开照相机
                case 100:
                    startCrop(FileUtils.getImageUri());
                    break;
                // 打开图库
                case 9162:
                    // The gallery result's data URI is the crop source, so data must be non-null
                    // here and for code 102.
                    startCrop(data.getData());
                    break;
                // 裁剪返回
                case 102:
                    loadIconFromIntent(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开始裁剪图片
     */
    private void startCrop(Uri sourceUri) {
        // Request code 102 makes the cropped result come back to loadIconFromIntent.
        CropIconActivity.actionStart(this, sourceUri, 102);
        overridePendingTransition(R.anim.slide_from_right_immediately, R.anim.slide_to_left);
    }

    private void loadIconFromIntent(Intent data) {
        // iconBytes is replaced by the extra's value, so a result without the extra leaves it null
        // and submitForm will ask for a cover, while the view keeps showing the old bitmap.
        if (iconBytes != null) {
            iconBytes = null;
        }
        iconBytes = data.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        if (iconBytes != null) {
            // The old bitmap is recycled before decoding the new one, so two full bitmaps are not
            // held at once.
            if (iconBitmap != null) {
                iconBitmap.recycle();
                System.gc();
                iconBitmap = null;
            }
            // Decoded at the view's current size for display only; the bytes themselves go to
            // CompressIconTask on a new thread.
            iconBitmap = ImageUtils.decodeSampledBitmapFromBytes(this, iconBytes, groupIconView.getWidth(),
                    groupIconView.getHeight());
            groupIconView.setImageBitmap(iconBitmap);
            new Thread(new CompressIconTask(this)).start();
        }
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
        // The action bar's right text acts as the submit button.
        submitForm();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for edits to any of the four fields, and saves all four each time. An emptied
        // field is stored as empty text, so it is restored empty on the next open.
        String name = nameEdit.getText().toString().trim();
        PreferenceUtils.setString(this, "group_name", name, false);
        String slogan = sloganEdit.getText().toString().trim();
        PreferenceUtils.setString(this, "group_slogan", slogan, false);
        String qq = qqEdit.getText().toString().trim();
        PreferenceUtils.setString(this, "group_qq", qq, false);
        String rule = ruleEdit.getText().toString().trim();
        PreferenceUtils.setString(this, "group_rule", rule, false);
    }

    /**
     * 创建群
     */
    private void submitForm() {
        // 群头像
        if (iconBytes == null) {
            // Checks run in a fixed order (icon, name, slogan, rule, QQ, type, tags), and the
            // first failure shows its toast and returns, so only one problem is reported per tap.
            mToast.setText(mResources.getString(R.string.group_create_no_cover));
            mToast.show();
            return;
        }
        // 群名
        String name = nameEdit.getText().toString().trim();
        // Length is counted after trim, so "A  " counts as 1 and is rejected; the 2 passed to the
        // string resource is the same minimum, shown in the message.
        if (name.length() < 2) {
            mToast.setText(mResources.getString(R.string.illegal_group_name, 2));
            mToast.show();
            return;
        }
        // 群口号
        String slogan = sloganEdit.getText().toString().trim();
        if (slogan.length() < 5) {
            mToast.setText(mResources.getString(R.string.illegal_group_slogan, 5));
            mToast.show();
            return;
        }

        // 群守则
        String rule = ruleEdit.getText().toString().trim();
        if (rule.length() < 5) {
            mToast.setText(mResources.getString(R.string.illegal_group_rule, 5));
            mToast.show();
            return;
        }

        // 群QQ
        String qq = qqEdit.getText().toString().trim();
        // Only the length is checked, so any five characters pass.
        if (qq.length() < 5) {
            mToast.setText(mResources.getString(R.string.illegal_group_qq, 5));
            mToast.show();
            return;
        }

        // 分类
        if (TextUtils.isEmpty(groupType)) {
            // Type and tags come only from the launch intent, so these checks fail when the
            // starting activity passed null or empty text.
            mToast.setText(mResources.getString(R.string.group_create_no_type));
            mToast.show();
            return;
        }
        // 标签
        if (TextUtils.isEmpty(groupTags)) {
            mToast.setText(mResources.getString(R.string.group_create_no_tag));
            mToast.show();
            return;
        }

        GroupCreateRequest request = new GroupCreateRequest();
        // The token is read from preferences at submit time.
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setGroupName(name);
        request.setGroupIcon(iconBytes);
        request.setGroupSlogan(slogan);
        request.setGroupRules(rule);
        request.setGroupType(groupType);
        request.setGroupQQ(qq);
        request.setGroupLable(groupTags);

        // 提交
        try {
            // Hiding the right text stops a second submit while the request is pending;
            // onEventMainThread shows it again on failure.
            actionBar.setShowRightText(false);
            mLoadingDialog.setMessage(mResources.getString(R.string.submiting));
            mLoadingDialog.show();
            groupBiz.createGroup(request);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, pageTag, e.getMessage(), e);
            // On ParamException the failure is logged and ResetSubmitTask is posted on mHandler
            // 500 ms later.
            mHandler.postDelayed(new ResetSubmitTask(this), 500);
        }
    }

    public void onEventMainThread(GroupCreateForeEvent event) {
        // EventBus calls this on the main thread; the loading dialog is dismissed for both
        // outcomes.
        mLoadingDialog.dismiss();
        if (event.isSuccess()) {
            mToast.setText(mResources.getString(R.string.group_create_success));
            mToast.show();
            // Only the success path calls resetGroupDraft; after a failure the saved draft keys
            // stay as they are.
            GroupTypeSelectActivity.resetGroupDraft(this);
            // 一秒后关闭界面
            mHandler.postDelayed(new FinishAfterCreateTask(this), 1000L);
        } else {
            // Restores the submit text hidden in submitForm so the user can retry.
            actionBar.setShowRightText(true);
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes precedence; if the event carries neither error, no toast
            // appears.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                int errorCode = bizErrorInfo.getCode();
                if (errorCode == 6) {  // Token验证失败
                    // Code 6 also sends the user to the login screen for a result before the toast
                    // is shown.
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.error_token_invalid));
                } else if (errorCode == 10202) {  // 群名已被使用
                    mToast.setText(mResources.getString(R.string.error_groupname_existed));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                // One show call covers every business-error branch above.
                mToast.show();
            }
        }
    }
}
