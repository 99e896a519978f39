/*
 * Lets the user pick a group icon, has the system crop it to 200 by 200, and shows a compressed
 * preview, while waiting for the result of a group creation. onCreate sets the layout, runs
 * initVariables to get the GroupBiz instance, then bindViews to wire the icon, text fields and
 * action bar. The activity is registered on EventBus only between onStart and onStop, so a
 * GroupCreateForeEvent posted outside that window is not received here. Page timing is reported to
 * MobclickAgent in onResume and onPause.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.GroupCreateForeEvent;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.ChooseImageDialog;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;

import unnamed.FinishAfterSuccessTask;

/**
 * 群创建界面
 */
public class GroupCreateActivity extends BaseFragmentActivity implements OnClickListener,
        ActionBarSecondaryListener {

    /**
     * Simple class name, used as the analytics page name, the dialog fragment tag and the log tag.
     */
    public static final String TAG = GroupCreateActivity.class.getSimpleName();

    private CirImageView iconView;
    private EditText     nameEdit;
    private EditText     sloganEdit;
    private Button       submitButton;

    private GroupBiz groupBiz;

    /**
     * Holds the compressed cropped icon; it is set only in the request code 102 branch of
     * onActivityResult.
     */
    private byte[] iconBytes;

    public static void actionStart(Activity startingActivity) {
        Intent intent = new Intent(startingActivity, GroupCreateActivity.class);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_simple);
        initVariables();
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Pairs with the register call in onStart, so each start registers once and each stop
        // removes it, which keeps EventBus from seeing a second registration of the same
        // subscriber.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        groupBiz = GroupBiz.getInstance(RootApp.getContext());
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 群头像
            case R.id.iv_group_icon:
                // Opens the image chooser asking for 200 by 200 output, added to the fragment
                // manager under TAG.
                ChooseImageDialog.newInstance(200, 200).show(getFragmentManager(), TAG);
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
                case 100:
                    // 调用系统裁剪
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // Request code 100 is treated as a captured photo stored at
                    // FileUtils.getImageUri(); it goes to the system crop action for a square 200
                    // by 200 JPEG written to FileUtils.getCropImageUri() rather than returned in
                    // the intent.
                    intent.setDataAndType(FileUtils.getImageUri(), "image/*");
                    intent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 200);
                    intent.putExtra("outputY", 200);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCropImageUri());
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection
                    // If no app handles the crop action, nothing is started and no message is
                    // shown; the check avoids an ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 102);
                    }
                    break;
                case 102:
                    try {
                        // Reads the cropped file back and compresses it with 100 * 1024 = 102400
                        // as the size argument; if FileNotFoundException is thrown the assignment
                        // never completes, so iconBytes keeps its previous value.
                        iconBytes = ImageUtils.compress(RootApp.getContext(), FileUtils.getCropImageUri(), 100 * 1024);
                        if (iconBytes != null) {
                            // Decodes the compressed bytes at 200 by 200 for the circular preview;
                            // a null result from either step leaves the current image in place.
                            Bitmap bitmap = ImageUtils.decodeBitmapFromBytes(RootApp.getContext(), iconBytes, 200, 200);
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        LogUtils.e(RootApp.getContext(), GroupCreateActivity.TAG, "未找到该文件", e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绑定界面视图
     */
    private void bindViews() {
        iconView = (CirImageView) findViewById(R.id.iv_group_icon);
        iconView.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.et_group_create_name);
        sloganEdit = (EditText) findViewById(R.id.et_group_create_slogan);

        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(this);

        // mLoadingDialog comes from the base class; only its message is set here, and it is
        // dismissed when the creation event arrives.
        mLoadingDialog.setMessage(mResources.getString(R.string.submiting));
    }

    public void onEventMainThread(GroupCreateForeEvent event) {
        // EventBus calls this on the main thread; the loading dialog is dismissed first, whatever
        // the outcome.
        mLoadingDialog.dismiss();
        if (event.isSuccess()) {
            // On success the toast is shown and FinishAfterSuccessTask is posted on mHandler with
            // a 1000 ms delay.
            mToast.setText(mResources.getString(R.string.group_create_success));
            mToast.show();
            // 一秒后关闭界面
            mHandler.postDelayed(new FinishAfterSuccessTask(this), 1000L);
        } else {
            // The button is re-enabled only when a reference to it exists.
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes precedence over a business error; if the event carries
            // neither, no message is shown.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                int errorCode = bizErrorInfo.getCode();
                if (errorCode == 6) {  // Token验证失败
                    // Code 6 sends the user to the login screen for a result and also shows the
                    // token-invalid toast; any other code shows the server's own message.
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.error_token_invalid));
                    mToast.show();
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                    mToast.show();
                }
            }
        }
    }
}
