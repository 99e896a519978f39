/*
 * Final step of posting a picture that completes a task. It shows a sampled thumbnail of the
 * picture bytes from the intent, takes optional text with a live character count, and sends a
 * NewContentRequest carrying the passed-in tags and task id. On start it asks GroupBiz for the
 * user's group role, and only a "leader" sees the notify-members toggle. The toggle is held in
 * mNotifyMembers, written to the "notify_members" preference by next, and read back from that
 * preference in post. Results arrive as EventBus events while the activity is between onStart and
 * onStop. On success it opens TaskCompleteActivity, posts TaskPostFinishEvent and finishes.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.type.request.GetGroupIdByTokenRequest;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.response.GetGroupIdBytokenResponse;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.event.TaskPostFinishEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.task.TaskCompleteActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
* 完成任务时选择配图页面
*/
public class TaskPostPictureActivity extends AbsBaseFragmentActivity implements
    ActionBarSecondary.ActionBarSecondaryListener {
    /************************************
     * 成员定义
     ************************************/
    public static final String TAG = TaskPostPictureActivity.class.getSimpleName();
    /**
     * This role value, as returned by the group-id lookup, is the only one that makes the
     * notify-members row visible.
     */
    public static final String LEADER = "leader";
    /**
     * 用户选择的标签
     */
    private String mTags;
    /**
     * 新配图的二进制数据
     */
    private byte[] mBytes;
    private String mNameLableId;
    private String mTaskId;
    /**
     * 用户选择照片的缩略图
     */
    private Bitmap mThumbBitmap;
    private boolean mNotifyMembers;
    /**
     * 输入的提交配图时的文字
     */
    private EditText mEtText;

    /**
     * 标题栏
     */
    private ActionBarSecondary mActionBar;

    private InputMethodManager mImm;

    private TagBiz mTagBiz;
    private GroupBiz mGroupBiz;

    private TextView mTvWords;

    private RelativeLayout mRlytNotifyMembers;
    private ImageView mIvNotifyMembersIcon;

    /************************************
     * 程序流程
     ************************************/
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_post_picture;
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * Unlike TagsSelectorActivity, the tags arrive here as a single already-joined string and are
     * sent as is.
     */
    public static void actionStart(Activity activity, final byte[] bytes, String tags, String nameLabelId,
            String taskId) {
        Intent intent = new Intent(activity, TaskPostPictureActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TAGS", tags);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", bytes);
        intent.putExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID", nameLabelId);
        intent.putExtra("com.melverio.android.rourou.task_id", taskId);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The hardware back key goes through backClick so the keyboard is hidden before finishing, the
     * same as the action-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onBackClick(View v) {
        backClick();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {
        // The button stays disabled until a failure event or an exception in post. On success the
        // activity finishes instead.
        mActionBar.btnRight.setEnabled(false);

        next();
    }

    private void clearBitmap() {
        if (mThumbBitmap != null) {
            mThumbBitmap.recycle();
            System.gc();
            mThumbBitmap = null;
        }
    }

    private void backClick() {
        ImmUtils.hide(mImm, this);
        finish();
    }

    private void next() {
        ImmUtils.hide(mImm, this);
        // The toggle reaches the request by way of preferences, and post reads it back from this
        // key. The same key is also read by TagsSelectorActivity.post.
        PreferenceUtils.setBoolean(RootApp.getContext(), "notify_members", mNotifyMembers, false);
        post(mTags);
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mTags = intent.getStringExtra("com.melverio.android.rourou.extra.TAGS");
        mBytes = intent.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        mNameLableId = intent.getStringExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID");
        mTaskId = intent.getStringExtra("com.melverio.android.rourou.task_id");

        // The thumbnail is decoded at reduced size to fit the content image dimensions, but the
        // full mBytes are still what gets uploaded.
        int width = getResources().getDimensionPixelOffset(R.dimen.content_image_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.content_image_height);
        mThumbBitmap = ImageUtils.decodeSampledBitmapFromBytes(RootApp.getContext(), mBytes, width, height);
    }

    @Override
    protected void initVariables() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());

        // The toggle starts off on every launch, whatever value was stored for "notify_members"
        // earlier.
        mNotifyMembers = false;
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary)findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);

        ImageView ivImage = (ImageView)findViewById(R.id.iv_image);
        ivImage.setImageBitmap(mThumbBitmap);

        mTvWords = (TextView)findViewById(R.id.tv_words);
        mTvWords.setText(mResources.getString(R.string.content_words, 0));

        mEtText = (EditText)findViewById(R.id.et_text);
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the raw UTF-16 length, so a character outside the Basic
                // Multilingual Plane counts as 2, and leading or trailing spaces count even though
                // post trims them.
                int wordNum = s.length();
                mTvWords.setText(mResources.getString(R.string.content_words, wordNum));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRlytNotifyMembers = (RelativeLayout)findViewById(R.id.rlyt_notify_members);
        mIvNotifyMembersIcon = (ImageView)mRlytNotifyMembers.findViewById(R.id.avatar);
        mRlytNotifyMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon. Nothing is saved until next runs.
                if (mNotifyMembers) {
                    mNotifyMembers = false;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_unchecked);
                } else {
                    mNotifyMembers = true;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_checked);
                }
            }
        });
        // The role request is sent during view setup, and its response is handled only if it is
        // delivered after onStart registers this activity.
        getUserRole();

        mActionBar.btnRight.setText(mResources.getString(R.string.post));
    }

    private void getUserRole() {
        try {
            GetGroupIdByTokenRequest getGroupIdByTokenRequest = new GetGroupIdByTokenRequest();

            getGroupIdByTokenRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            mGroupBiz.getGroupIdByToken(getGroupIdByTokenRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    public void onEventMainThread(GroupBiz.GetGroupIdByTokenForeEvent event) {
        // A leader gets the row shown and any other role gets it hidden. On failure the row keeps
        // its layout visibility, and a code 6 error sends the user to login.
        if (event.isSuccess()) {
            GetGroupIdBytokenResponse response = (GetGroupIdBytokenResponse)event.getResponse();
            if (LEADER.equals(response.getData().getRole())) {
                mRlytNotifyMembers.setVisibility(View.VISIBLE);
            } else {
                mRlytNotifyMembers.setVisibility(View.GONE);
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null){
                // 6: 账号已在其他设备登录
                if (bizError.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }

    private void post(String tags) {
        // The text is trimmed and may be empty, because no check blocks an empty caption.
        String text = mEtText.getText().toString().trim();

        try {
            NewContentRequest newContentRequest = new NewContentRequest();
            newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            newContentRequest.setBytes(mBytes);
            newContentRequest.setContent(text);
            newContentRequest.setTag(tags);
            newContentRequest.setTaskId(mTaskId);

            // This reads back the value that next stored just before calling post, giving 1 when
            // the toggle was on and 0 otherwise.
            boolean notifyMembers = PreferenceUtils.getBoolean(RootApp.getContext(),
                    "notify_members", false);
            if (notifyMembers) {
                newContentRequest.setNotify(1);
            } else {
                newContentRequest.setNotify(0);
            }

            PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh",
                    true, false);

            mLoadingDialog.setMessage(mResources.getString(R.string.posting));
            mLoadingDialog.show();

            mTagBiz.newContent(newContentRequest);
        } catch (Exception e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
            mActionBar.btnRight.setEnabled(true);
        }
    }

    /************************************
     * UI回调
     ************************************/
    public void onEventMainThread(TagBiz.NewContentForeEvent event) {
        // Whatever the result, the dialog is dismissed first, and every failure branch re-enables
        // the post button at the end.
        mLoadingDialog.dismiss();

        if (event.isSuccess()) {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", true);
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_newest_contents_need_refresh", true);
            PreferenceUtils.setBoolean(mApplicationContext, "is_post_new_content", true, false);


            // 跳到任务完成页面
            NewContentResponse result = (NewContentResponse)event.getResponse();
            // The new content data from the response is handed to TaskCompleteActivity together
            // with the task id.
            TaskCompleteActivity.actionStart(TaskPostPictureActivity.this, mTaskId, result.getData());

            // The event lets any subscriber registered on the default EventBus react to the
            // finished task post before this screen closes.
            EventBus.getDefault().post(new TaskPostFinishEvent());
            finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null){
                // 6: 账号已在其他设备登录
                if (bizError.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }

            mActionBar.btnRight.setEnabled(true);
        }
    }
}
