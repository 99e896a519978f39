/*
 * Screen for posting a recorded video with an optional caption against a task. The launching
 * intent carries the thumbnail bytes, tags, task id and video file path; the thumbnail is decoded
 * once at the content image size and shown, and the caption's character count updates as the user
 * types. While the views are set up, GroupBiz is asked for the user's role; leaders see a
 * notify-members row whose toggle travels through the notify_members preference into the upload
 * request. The upload reply comes back as a NewContentForeEvent on the main thread and either
 * opens TaskCompleteActivity or reports the error. Page views are also reported to the analytics
 * agent on resume and pause.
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
 * Implements the action bar listener so that back and right-text taps are routed here; both
 * image-click callbacks are left empty.
 */
public class TaskPostVideoActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String         TAG                = TaskPostVideoActivity.class.getSimpleName();

    /**
     * Compared using equals with the role in the server reply, so only an exact, case-sensitive
     * match shows the notify-members row.
     */
    public static final String         LEADER             = "leader";

    private ActionBarSecondary         mActionBar;

    /**
     * Decoded from mBytes in initExtraData and shown in the image view; clearBitmap recycles it
     * and drops the reference.
     */
    private Bitmap                     mThumbBitmap;
    /**
     * Thumbnail bytes from the intent; they are both decoded for display and sent as-is in the
     * request.
     */
    private byte[]                     mBytes;

    private String                     mTags;
    private String                     mNameLableId;
    private String                     mTaskId;
    private EditText                   mEtText;
    private TextView                   mTvWords;
    private InputMethodManager         mImm;
    /**
     * File path of the video, passed unchanged to the request's video field.
     */
    private String                     mVideoPath;

    private TagBiz                     mTagBiz;

    private RelativeLayout             mRlytNotifyMembers;
    private ImageView                  mIvNotifyMembersIcon;
    /**
     * Reset to false in initVariables and flipped by each tap on the notify row; next() copies it
     * into preferences for post() to read.
     */
    private boolean                    mNotifyMembers;
    private GroupBiz mGroupBiz;

    /**
     * The extra keys here must match those read in initExtraData, including the plain
     * "extra_video_path" key for the file path.
     */
    public static void actionStart(Activity context, byte[] bytes, String tags, String nameLableID, String taskId, String videoPath) {
        Intent intent = new Intent(context, TaskPostVideoActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TAGS", tags);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", bytes);
        intent.putExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID", nameLableID);
        intent.putExtra("com.melverio.android.rourou.task_id", taskId);
        intent.putExtra("extra_video_path", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_post_video;
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported together, and onPause reports the matching end and
        // pause, so each visible period is counted once.
        MobclickAgent.onPageStart(getPageTag());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageTag());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are delivered from the first onStart until onDestroy, so a result that arrives
        // while this screen is stopped is still received here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consuming the back key routes it to backClick, which here closes without any
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            backClick();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLeftImgClick(View v) {

    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {
        // Disables the post button so one tap sends one request; post() or a failed
        // NewContentForeEvent turns it back on. Unlike the text screen, an empty caption is
        // allowed.
        mActionBar.btnRight.setEnabled(false);
        next();
    }

    @Override
    public void onBackClick(View v) {
        backClick();
    }

    private void clearBitmap() {
        // Safe to call more than once: after the first call the field is null and nothing is done.
        if (mThumbBitmap != null) {
            mThumbBitmap.recycle();
            System.gc();
            mThumbBitmap = null;
        }
    }

    private void backClick() {
        // Leaves without asking even if a caption was typed.
        ImmUtils.hide(mImm, this);
        finish();
    }

    private void next() {
        // The keyboard is hidden first, and the flag is written before post() because post() reads
        // the notify choice back from this preference.
        ImmUtils.hide(mImm, this);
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
        mVideoPath = intent.getStringExtra("extra_video_path");

        // Target size for decoding comes from dimension resources, so the thumbnail is sampled to
        // the content image size rather than decoded at full resolution.
        int width = getResources().getDimensionPixelOffset(R.dimen.content_image_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.content_image_height);
        mThumbBitmap = ImageUtils.decodeSampledBitmapFromBytes(RootApp.getContext(), mBytes, width, height);
    }

    @Override
    protected void initVariables() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());
        mNotifyMembers = false;
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);

        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        ivImage.setImageBitmap(mThumbBitmap);

        mTvWords = (TextView) findViewById(R.id.tv_words);
        // Starts at 0 so the counter is filled before any typing; the watcher then updates it on
        // each edit.
        mTvWords.setText(mResources.getString(R.string.content_words, 0));

        mEtText = (EditText) findViewById(R.id.et_text);
        mEtText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters, spaces included, so a caption "my run" shows 6.
                int wordNum = s.length();
                mTvWords.setText(mResources.getString(R.string.content_words, wordNum));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRlytNotifyMembers = (RelativeLayout) findViewById(R.id.rlyt_notify_members);
        mIvNotifyMembersIcon = (ImageView) mRlytNotifyMembers.findViewById(R.id.avatar);

        mRlytNotifyMembers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNotifyMembers) {
                    mNotifyMembers = false;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_unchecked);
                } else {
                    mNotifyMembers = true;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_checked);
                }
            }
        });

        // Relies on mGroupBiz already being set in initVariables; the reply comes back through the
        // GetGroupIdByTokenForeEvent handler.
        getUserRole();

        mActionBar.btnRight.setText(mResources.getString(R.string.post));
    }

    private void getUserRole() {
        try {
            GetGroupIdByTokenRequest request = new GetGroupIdByTokenRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            mGroupBiz.getGroupIdByToken(request);
        } catch (ParamException exception) {
            LogUtils.e(RootApp.getContext(), TAG, exception.getMessage(), exception);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GroupBiz.GetGroupIdByTokenForeEvent event) {
        if (event.isSuccess()) {
            GetGroupIdBytokenResponse getGroupIdBytokenResponse = (GetGroupIdBytokenResponse) event.getResponse();
            String role = getGroupIdBytokenResponse.getData().getRole();
            // only group leaders may notify the members
            if (LEADER.equals(role)) {
                mRlytNotifyMembers.setVisibility(View.VISIBLE);
            } else {
                mRlytNotifyMembers.setVisibility(View.GONE);
            }
        } else {
            // Unlike the success path, a failed role lookup reports to the user: a network error
            // is shown first, otherwise a business error; code 6 also sends the user to login.
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // 6: account logged in on another device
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
        // Caption is trimmed and read at send time; it may be empty.
        String text = mEtText.getText().toString().trim();
        try {
            NewContentRequest newContentRequest = new NewContentRequest();
            newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            // Both the thumbnail bytes and the video path go into the request.
            newContentRequest.setBytes(mBytes);
            newContentRequest.setContent(text);
            newContentRequest.setTag(tags);
            newContentRequest.setTaskId(mTaskId);
            newContentRequest.setVideo(mVideoPath);

            // Notify is sent as 1 only when the stored flag is true, and falls back to 0 when the
            // preference is absent.
            if (PreferenceUtils.getBoolean(RootApp.getContext(), "notify_members", false)) {
                newContentRequest.setNotify(1);
            } else {
                newContentRequest.setNotify(0);
            }

            // Marked for refresh before sending, so the flag is set even if the send later fails.
            PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", true, false);

            // The loading dialog is shown before the request goes out; the result handler or the
            // catch block below dismisses it.
            mLoadingDialog.setMessage(mResources.getString(R.string.posting));
            mLoadingDialog.show();
            mTagBiz.newContent(newContentRequest);
        } catch (Exception exception) {
            // Any exception while building or sending closes the dialog and re-enables the post
            // button so the user can try again.
            LogUtils.e(this, TAG, exception.getMessage(), exception);
            mLoadingDialog.dismiss();
            mActionBar.btnRight.setEnabled(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TagBiz.NewContentForeEvent event) {
        // Dismissed first so the dialog closes on both success and failure.
        mLoadingDialog.dismiss();
        if (event.isSuccess()) {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", true);
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_newest_contents_need_refresh", true);

            PreferenceUtils.setBoolean(mApplicationContext, "is_post_new_content", true, false);
            NewContentResponse newContentResponse = (NewContentResponse) event.getResponse();
            // Opens the completion screen with the task id and response data, then broadcasts
            // TaskPostFinishEvent before this screen finishes.
            TaskCompleteActivity.actionStart(this, mTaskId, newContentResponse.getData());
            EventBus.getDefault().post(new TaskPostFinishEvent());
            finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error; when neither is set, no
            // message appears and only the button is re-enabled.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // 6: account logged in on another device
                if (bizError.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
            // Re-enabled on every failure so the same video can be sent again.
            mActionBar.btnRight.setEnabled(true);
        }
    }
}
