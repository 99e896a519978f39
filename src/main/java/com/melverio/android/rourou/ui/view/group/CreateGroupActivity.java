/*
 * Collects a group's name, slogan, contact, rules and icon, together with the type and tag strings
 * passed in the Intent, and submits them through GroupBiz.createGroup. The four text fields and
 * the icon file path are kept as a draft in preferences. afterTextChanged saves all four text
 * fields on every edit, initVariables reads them back, and initViews refills any whose stored
 * value differs from "string_default". The icon bytes in mBytes come either from compressImage
 * after the picker or from a background thread that recompresses the saved crop file. createGroup
 * refuses to submit until mBytes is set. The result arrives as a GroupCreateForeEvent through
 * EventBus, which is handled only between onStart and onStop.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.GroupCreateRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.AvatarOperator;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class CreateGroupActivity extends AbsBaseFragmentActivity implements
        View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener, TextWatcher {

    private static final String TAG = CreateGroupActivity.class.getSimpleName();

    private ImageView mIvPhoto;

    private EditText mEtGroupName;      //小组名称
    private EditText mEtGroupSlogan;    //小组slogan
    private EditText mEtGroupContact;   //小组联系方式
    private EditText mEtGroupRule;      //小组规则

    private ActionBarSecondary mAbsTittle;

    /**
     * Compressed icon bytes sent as the group icon. They are null until compressImage or the
     * restore thread in initViews sets them, and both write them without synchronization.
     */
    private byte[] mBytes;
    private String mGroupType;
    private String mGroupLabel;

    private GroupBiz mGroupBiz;

    //group data have been saved
    private String mName;
    private String mSlogan;
    private String mQQ;
    private String mRule;
    /**
     * Path of the saved cropped icon, or "string_default" when initViews should treat it as
     * absent.
     */
    private String mIcon;

    /**
     * Bitmap decoded for the icon view; compressImage recycles it before replacing it.
     */
    private Bitmap mBitmapIcon;

    /**
     * The type and tag strings travel as Intent extras that initExtraData reads back under the
     * same keys.
     */
    public static void actionStart(Activity activity, String type, String tags) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.GROUP_TYPE", type);
        intent.putExtra("com.melverio.android.rourou.extra.GROUP_TAGS", tags);

        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initExtraData() {
        // Requires the Intent to carry extras, which actionStart always provides; the strings
        // themselves may be null and are checked in createGroup.
        mGroupType = getIntent().getExtras().getString("com.melverio.android.rourou.extra.GROUP_TYPE");
        mGroupLabel = getIntent().getExtras().getString("com.melverio.android.rourou.extra.GROUP_TAGS");
    }


    @Override
    protected void initVariables() {
        mGroupBiz = GroupBiz.getInstance(mApplicationContext);
        mName = PreferenceUtils.getString(this, "group_name", false);
        mSlogan = PreferenceUtils.getString(this, "group_slogan", false);
        mQQ = PreferenceUtils.getString(this, "group_qq", false);
        mRule = PreferenceUtils.getString(this, "group_rule", false);
        mIcon = PreferenceUtils.getString(this, "group_icon", false);
    }

    @Override
    protected void initViews() {
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvPhoto.setOnClickListener(this);

        mEtGroupName = (EditText) findViewById(R.id.et_group_name);
        mEtGroupName.addTextChangedListener(this);
        mEtGroupRule = (EditText) findViewById(R.id.et_group_rule);
        mEtGroupRule.addTextChangedListener(this);
        mEtGroupSlogan = (EditText) findViewById(R.id.et_group_slogan);
        mEtGroupSlogan.addTextChangedListener(this);
        mEtGroupContact = (EditText) findViewById(R.id.et_group_contact);
        mEtGroupContact.addTextChangedListener(this);

        mAbsTittle = (ActionBarSecondary) findViewById(R.id.action_bar);
        mAbsTittle.setActionBarListener(this);

        // Text watchers are attached before these setText calls, so each restore saves all four
        // fields again, storing the fields not yet restored as empty. Restoring still works
        // because initVariables read the saved values into mName, mSlogan, mQQ and mRule
        // beforehand. setSelection puts the cursor at the end of the restored text.
        if (!mName.equals("string_default")) {
            mEtGroupName.setText(mName);
            mEtGroupName.setSelection(mEtGroupName.getText().length());
        }

        if (!mSlogan.equals("string_default")) {
            mEtGroupSlogan.setText(mSlogan);
            mEtGroupSlogan.setSelection(mEtGroupSlogan.getText().length());
        }

        if (!mQQ.equals("string_default")) {
            mEtGroupContact.setText(mQQ);
            mEtGroupContact.setSelection(mEtGroupContact.getText().length());
        }

        if (!mRule.equals("string_default")) {
            mEtGroupRule.setText(mRule);
            mEtGroupRule.setSelection(mEtGroupRule.getText().length());
        }

        if (!mIcon.equals("string_default")) {
            // Shows the saved file at once, then rebuilds mBytes off the main thread from the crop
            // image Uri. That Uri is the file compressImage writes and whose path it stores under
            // "group_icon".
            mBitmapIcon = BitmapFactory.decodeFile(mIcon);
            mIvPhoto.setImageBitmap(mBitmapIcon);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The limit passed is 100 * 1024 = 102,400. If the file is missing, mBytes
                        // stays null and createGroup shows the icon hint.
                        mBytes = ImageUtils.compress(mApplicationContext, FileUtils.getCropImageUri(), 100 * 1024);
                    } catch (FileNotFoundException e) {
                        LogUtils.e(RootApp.getContext(),TAG,"未找到该文件", e);
                    }
                }
            }).start();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ImmUtils.hide(imm, this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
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
            // Picking an image opens the avatar component, and its result reaches compressImage.
            // The case then falls into the empty default branch.
            case R.id.iv_photo:
                AvatarOperator avatarOperator = new AvatarOperator();
                avatarOperator.showComponent(this);
                avatarOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {
                    @Override
                    public void onOperateComplete(Bitmap bitmap) {
                        compressImage(bitmap);
                    }
                });

            default:
                break;
        }
    }

    /**
     * Compresses with a limit of 500 * 1024 = 512,000; a null result leaves the icon, the bytes
     * and the draft unchanged. On success it decodes a sampled copy sized to the image view into
     * mBitmapIcon and displays the picked bitmap itself. A background thread then writes
     * mBitmapIcon as a quality-100 JPEG to the crop Uri and records that path as the draft icon.
     */
    public void compressImage(Bitmap bitmap) {
        mBytes = ImageUtils.compress(bitmap, 500 * 1024);
        if (mBytes != null) {
            // The old bitmap is recycled before the reference is replaced, so its memory is
            // released before the new one is decoded.
            if (mBitmapIcon != null) {
                mBitmapIcon.recycle();
                System.gc();
                mBitmapIcon = null;
            }
            mBitmapIcon = ImageUtils.decodeSampledBitmapFromBytes(this, mBytes, mIvPhoto.getWidth(), mIvPhoto.getHeight());
            mIvPhoto.setImageBitmap(bitmap);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OutputStream resultSteam = null;
                    try {
                        resultSteam = getContentResolver().openOutputStream(FileUtils.getCropImageUri());
                        if (resultSteam != null) {
                            mBitmapIcon.compress(Bitmap.CompressFormat.JPEG, 100, resultSteam);
                            // The path is saved only after the stream opened, so a failed open
                            // keeps the previous draft icon path.
                            PreferenceUtils.setString(CreateGroupActivity.this, "group_icon", FileUtils.getCropImageUri().getPath(), false);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (resultSteam != null) {
                            try {
                                resultSteam.flush();
                                resultSteam.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onLeftImgClick(View v) {
    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {
        createGroup();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by all four fields, so any edit saves every field. A field that is empty after
     * trimming is stored as empty text, so it is restored empty on the next open.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String groupName = mEtGroupName.getText().toString().trim();
        PreferenceUtils.setString(this, "group_name", groupName, false);
        String groupSlogan = mEtGroupSlogan.getText().toString().trim();
        PreferenceUtils.setString(this, "group_slogan", groupSlogan, false);
        String groupContact = mEtGroupContact.getText().toString().trim();
        PreferenceUtils.setString(this, "group_qq", groupContact, false);
        String groupRule = mEtGroupRule.getText().toString().trim();
        PreferenceUtils.setString(this, "group_rule", groupRule, false);
    }

    private void createGroup() {
        // Checks run in a fixed order, and the first failure shows its toast and stops: icon
        // bytes, then trimmed name of at least 2 characters, slogan, rules and contact of at least
        // 5 each, then type and tags non-empty. For example, "  ab " trims to "ab", whose length
        // of 2 passes the name check.
        if (mBytes == null) {
            mToast.setText(mResources.getString(R.string.group_icon_illegal_hint));
            mToast.show();
        } else {

            String groupName = mEtGroupName.getText().toString().trim();
            if (groupName.length() < 2) {
                mToast.setText(mResources.getString(R.string.group_name_illegal_hint, 2));
                mToast.show();
            } else {
                String groupSlogan = mEtGroupSlogan.getText().toString().trim();
                if (groupSlogan.length() < 5) {
                    mToast.setText(mResources.getString(R.string.group_slogan_illegal_hint, 5));
                    mToast.show();
                } else {
                    String groupRules = mEtGroupRule.getText().toString().trim();
                    if (groupRules.length() < 5) {
                        mToast.setText(mResources.getString(R.string.group_rules_illegal_hint, 5));
                        mToast.show();
                    } else {
                        String groupQQ = mEtGroupContact.getText().toString().trim();
                        if (groupQQ.length() < 5) {
                            mToast.setText(mResources.getString(R.string.group_qq_illegal_hint, 5));
                            mToast.show();
                        } else if (TextUtils.isEmpty(mGroupType)) {
                            mToast.setText(mResources.getString(R.string.group_type_not_empty));
                            mToast.show();
                        } else if (TextUtils.isEmpty(mGroupLabel)) {
                            mToast.setText(mResources.getString(R.string.group_tag_not_empty));
                            mToast.show();
                        } else {
                            GroupCreateRequest request = new GroupCreateRequest();
                            request.setToken(PreferenceUtils.getToken(mApplicationContext));
                            request.setGroupName(groupName);
                            request.setGroupIcon(mBytes);
                            request.setGroupSlogan(groupSlogan);
                            request.setGroupRules(groupRules);
                            request.setGroupType(mGroupType);
                            request.setGroupQQ(groupQQ);
                            request.setGroupLable(mGroupLabel);
                            try {
                                // Hiding the right-hand action text blocks repeated submits while
                                // the upload runs. A failure event shows it again, and so does the
                                // delayed runnable on ParamException.
                                mAbsTittle.setShowRightText(false);
                                mLoadingDialog.setMessage(mResources.getString(R.string.uploading));
                                mLoadingDialog.show();
                                mGroupBiz.createGroup(request);
                            } catch (ParamException e) {
                                LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
                                // After a ParamException, the submit text comes back and the
                                // dialog closes 500 ms later through mHandler.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAbsTittle.setShowRightText(true);
                                        mLoadingDialog.dismiss();
                                    }
                                }, 500);
                            }
                        }


                    }
                }
            }
        }

    }


    public void onEventMainThread(GroupBiz.GroupCreateForeEvent event) {
        // The loading dialog is dismissed before the outcome is checked, so it closes on success
        // and on failure alike.
        mLoadingDialog.dismiss();
        if (event.isSuccess()) {
            mToast.setText(mResources.getString(R.string.group_create_successfully));
            mToast.show();
            // Clears the saved draft so the next creation starts empty; navigation waits 1000 ms
            // so the success toast can be seen.
            GroupTypeSelectActivity.resetGroupDraft(this);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String fromPage = PreferenceUtils.getString(mApplicationContext, "CREATE_GROUP_FROM_PAGE", false);
                    // Goes back to the groups square when the stored origin page equals its TAG,
                    // without calling finish here. Otherwise it starts MainActivity with
                    // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
                    // MainActivity instance, and then finishes this one.
                    if (GroupsSquareActivity.TAG.equals(fromPage)) {
                        GroupsSquareActivity.actionStart(CreateGroupActivity.this);
                    } else {
                        Intent intent = new Intent(CreateGroupActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }


                }
            }, 1000);
        } else {
            // Shows the submit text again for a retry. Business error 10202 hides it again and
            // shows the user_already_exist message, so resubmission stays blocked.
            mAbsTittle.setShowRightText(true);
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                int bizErrorCode = bizErrorInfo.getCode();
                // Business error code 6 sends the user to login with the account_on_other_device
                // message.
                if (bizErrorCode == 6) {
                    GoUtils.toLogin(CreateGroupActivity.this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else if (bizErrorCode == 10202) {
                    mAbsTittle.setShowRightText(false);
                    mToast.setText(mResources.getString(R.string.user_already_exist));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
    }


}
