/*
 * Screen for posting a plain-text entry against a task. The typed text is mirrored into a preview
 * with a running character count, and a tap on the action bar's right button sends it with the
 * tags and task id passed in through actionStart. While the views are set up, GroupBiz is asked
 * for the user's role; the reply arrives as a GetGroupIdByTokenForeEvent and shows the
 * notify-members row only for leaders. The row's toggle reaches the request through the
 * notify_members preference. The upload reply arrives as a NewContentForeEvent, which either opens
 * TaskCompleteActivity and broadcasts TaskPostFinishEvent or shows the error and turns the post
 * button back on.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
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
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * Implements the action bar listener so that the bar's back and right-text taps are routed here;
 * both image-click callbacks are left empty.
 */
public class TaskPostTextActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String                TAG                = TaskPostTextActivity.class.getSimpleName();

    /**
     * Compared with the role in the server reply using equals, so only an exact, case-sensitive
     * match shows the notify-members row.
     */
    public static final String                LEADER             = "leader";

    private ActionBarSecondary                mActionBar;

    private byte[]                            mBytes;
    private Bitmap                            mBmpBackground;

    private EditText                          mEtInput;
    /**
     * Tag string from the launching intent, handed unchanged to the request's tag field.
     */
    private String                            mTags;
    private String                            mNameLableId;
    private String                            mTaskId;
    private TextView                          mTvInput;
    private TextView                          mTvWords;
    private InputMethodManager                mImm;
    /**
     * Trimmed text captured in onRightTextClick just before next(); post() sends this value, not
     * the live EditText contents.
     */
    private String                            mInputText;

    /**
     * Built once in initViews and reused by every backClick that finds text in the preview.
     */
    private AlertDialog                       mNoSaveDialog;
    private TagBiz                            mTagBiz;

    private RelativeLayout                    mRlytNotifyMembers;
    private ImageView                         mIvNotifyMembersIcon;
    /**
     * Reset to false in initVariables and flipped by each tap on the notify row; next() copies it
     * into preferences for post() to read.
     */
    private boolean                           mNotifyMembers;

    private GroupBiz                          mGroupBiz;

    /**
     * The extra keys here must match the ones read in initExtraData; any argument may be null and
     * then arrives as a null field.
     */
    public static void actionStart(Activity context, String tags, String nameLableID, String taskId) {
        Intent intent = new Intent(context, TaskPostTextActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TAGS", tags);
        intent.putExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID", nameLableID);
        intent.putExtra("com.melverio.android.rourou.task_id", taskId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_post_text;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key (returning true) keeps the system from closing the screen
        // directly, so backClick can ask before unsent text is lost.
        boolean result = false;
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
        mInputText = mEtInput.getText().toString().trim();

        if (TextUtils.isEmpty(mInputText)) {
            mToast.setText(getString(R.string.please_input_text_content));
            mToast.show();
        } else {
            // Disables the post button so one tap sends one request. A send that fails at once,
            // or the failure branch of the NewContentForeEvent handler, turns it back on.
            mActionBar.btnRight.setEnabled(false);
            next();
        }
    }

    @Override
    public void onBackClick(View v) {
        backClick();
    }

    private void backClick() {
        // Reads the preview TextView that the watcher keeps in sync, untrimmed, so input of only
        // spaces still counts as text and brings up the dialog.
        String textEntered = mTvInput.getText().toString();
        if (!TextUtils.isEmpty(textEntered)) {
            // Cancel only closes the dialog and keeps editing; give up hides the keyboard and
            // finishes.
            mNoSaveDialog.show();
        } else {
            // The keyboard is hidden before finish so it does not stay on screen over the previous
            // activity.
            ImmUtils.hide(mImm, this);
            finish();
        }
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mTags = intent.getStringExtra("com.melverio.android.rourou.extra.TAGS");
        mNameLableId = intent.getStringExtra("com.melverio.android.rourou.TASK_NAME_LABLE_ID");
        mTaskId = intent.getStringExtra("com.melverio.android.rourou.task_id");
    }

    @Override
    protected void initVariables() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());
        mNotifyMembers = false;
    }

    private void next() {
        // The flag is written before post() runs because post() reads the notify choice back from
        // this preference. For example, a leader who ticked the row stores true, and the request
        // is sent with notify 1.
        PreferenceUtils.setBoolean(RootApp.getContext(), "notify_members", mNotifyMembers, false);
        post(mTags);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mTvInput = (TextView) findViewById(R.id.tv_input);
        mTvWords = (TextView) findViewById(R.id.tv_words);
        mActionBar.setActionBarListener(this);
        mBmpBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg_content_text_image);

        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into the preview, which backClick uses to decide whether to
                // warn.
                mTvInput.setText(s);

                // Counts characters, spaces included, so "hi there" shows 8.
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

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.no_save_content_text));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImmUtils.hide(mImm, TaskPostTextActivity.this);
                finish();
            }
        });
        mNoSaveDialog = builder.create();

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

        // Relies on mGroupBiz already being set in initVariables; the answer comes back later
        // through the GetGroupIdByTokenForeEvent handler.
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

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GroupBiz.GetGroupIdByTokenForeEvent event) {
        // A failed role lookup is ignored here, leaving the row as it was.
        if (event.isSuccess()) {
            GetGroupIdBytokenResponse getGroupIdBytokenResponse = (GetGroupIdBytokenResponse) event.getResponse();
            String role = getGroupIdBytokenResponse.getData().getRole();
            // only group leaders may notify the members
            if (LEADER.equals(role)) {
                mRlytNotifyMembers.setVisibility(View.VISIBLE);
            } else {
                mRlytNotifyMembers.setVisibility(View.GONE);
            }
        }
    }

    private void post(String tags) {
        try {
            NewContentRequest newContentRequest = new NewContentRequest();
            newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            newContentRequest.setContent(mInputText);
            newContentRequest.setTag(tags);
            newContentRequest.setTaskId(mTaskId);
            // The "1" marks the request as a text post; no image bytes or video are attached.
            newContentRequest.setIsText("1");

            // Notify is sent as 1 only when the stored flag is true, and falls back to 0 when the
            // preference is absent.
            if (PreferenceUtils.getBoolean(RootApp.getContext(), "notify_members", false)) {
                newContentRequest.setNotify(1);
            } else {
                newContentRequest.setNotify(0);
            }

            // Marked for refresh before sending, so the flag is set even when the send later
            // fails.
            PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", true, false);

            // The loading dialog is shown before the request goes out; the result handler or the
            // catch block below dismisses it.
            mLoadingDialog.setMessage(mResources.getString(R.string.posting));
            mLoadingDialog.show();
            mTagBiz.newContent(newContentRequest);
        } catch (Exception exception) {
            // Any exception while building or sending ends the attempt here: the dialog closes and
            // the post button works again.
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
            // TaskPostFinishEvent so other registered subscribers can react before this screen
            // finishes.
            TaskCompleteActivity.actionStart(this, mTaskId, newContentResponse.getData());
            EventBus.getDefault().post(new TaskPostFinishEvent());
            finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error; when neither is set, no
            // message is shown and only the button is re-enabled.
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
            // Re-enabled on every failure, allowing the same text to be sent again.
            mActionBar.btnRight.setEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so the role and upload results are delivered
        // to this screen only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
