/*
 * Shows a screen for composing a post that carries a video: the launching Intent supplies a video
 * path, a thumbnail as bytes and a list of tags. The screen shows the decoded thumbnail beside a
 * text box with a live character count. The action bar's right text hands all three, plus the
 * trimmed text, on to TagsSelectorActivity. While the views are built it sends a common-tags query
 * and a role query with the stored token. The role reply comes back as an EventBus event,
 * delivered only between onStart and onStop, and decides whether the notify-members row is shown.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.GetGroupIdByTokenRequest;
import com.melverio.android.rourou.biz.type.request.QueryCommonTagsRequest;
import com.melverio.android.rourou.biz.type.response.GetGroupIdBytokenResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PostVideoActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = PostVideoActivity.class.getSimpleName();

    /**
     * Role value that makes the notify-members row visible; it is compared with LEADER.equals, so
     * a null role counts as not leader.
     */
    public static final String LEADER = "leader";

    private TagBiz mTagBiz;
    private GroupBiz mGroupBiz;
    private InputMethodManager mImm;

    private ArrayList<Tag> mTags;
    /**
     * Raw thumbnail bytes, kept after decoding because next() forwards them unchanged to
     * TagsSelectorActivity.
     */
    private byte[] mBytes;
    private String mVideoPath;

    private TextView mTvWords;
    private EditText mEtText;
    private RelativeLayout mRlytNotifyMembers;
    private ImageView mIvNotifyMembersIcon;

    /**
     * Downsampled thumbnail shown in the image view; this activity recycles it in onDestroy.
     */
    private Bitmap mThumbBitmap;
    /**
     * Starts false in initVariables, flips on each tap of the notify row, and is written to
     * preferences in next().
     */
    private boolean mNotifyMembers;

    /**
     * The three extra keys used here must match those read in initExtraData, or those fields come
     * back null.
     */
    public static void actionStart(Activity activity, String videoPath, byte[] bytes, ArrayList<Tag> tags){
        Intent intent = new Intent(activity, PostVideoActivity.class);
        intent.putParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS", tags);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", bytes);
        intent.putExtra("extra_video_path", videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        // Extras are read and the thumbnail decoded first, then the biz singletons are set up,
        // because initViews shows the thumbnail and starts both queries that use those singletons.
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only while started, so role results posted outside onStart to onStop
        // do not reach onEventMainThread.
        EventBus.getDefault().register(this);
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
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the thumbnail's pixel memory once the activity is destroyed; clearBitmap does
        // nothing if it is already null.
        clearBitmap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the device's back key pressed.

        boolean handled = false;
        // Returning true consumes the back key, so the default back handling does not run and
        // backClick hides the keyboard before it finishes.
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
    public void onLeftImgClick(View v) {
        // no implementation
    }

    @Override
    public void onRightImgClick(View v) {
        // no implementation
    }

    @Override
    public void onRightTextClick(View v) {
        next();
    }

    private void clearBitmap() {
        // The null check plus nulling the field afterwards means repeated calls never recycle the
        // same bitmap twice.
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

        // The choices are stored in preferences rather than passed in the Intent. The text is
        // trimmed, so "  hi  " goes on as "hi" even though the counter showed 6.
        PreferenceUtils.setBoolean(RootApp.getContext(), "notify_members", mNotifyMembers, false);
        PreferenceUtils.setBoolean(RootApp.getContext(), "new_post_is_text", false, false);
        String content = mEtText.getText().toString().trim();
        // This activity is not finished here, so coming back from the tag selector returns to the
        // filled-in form.
        TagsSelectorActivity.actionStart(this, mVideoPath, mBytes, content, mTags);
    }

    private void initExtraData() {
        Intent intent = getIntent();
        mTags = intent.getParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS");
        mBytes = intent.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        mVideoPath = intent.getStringExtra("extra_video_path");

        // The bytes are decoded downsampled toward the content image size from resources rather
        // than at full resolution.
        int width = getResources().getDimensionPixelOffset(R.dimen.content_image_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.content_image_height);
        mThumbBitmap = ImageUtils.decodeSampledBitmapFromBytes(RootApp.getContext(), mBytes, width, height);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mTagBiz = TagBiz.getInstance(RootApp.getContext());;
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());

        // Always unchecked on a new screen; the value saved by next() is not read back here.
        mNotifyMembers = false;
    }

    private void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary)findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        ivImage.setImageBitmap(mThumbBitmap);

        mTvWords = (TextView) findViewById(R.id.tv_words);
        // The counter starts at 0, then onTextChanged shows the raw length after each edit, spaces
        // included, so typing "ab c" shows 4.
        mTvWords.setText(mResources.getString(R.string.content_words, 0));

        mEtText = (EditText) findViewById(R.id.et_text);
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int wordNum = s.length();
                mTvWords.setText(mResources.getString(R.string.content_words, wordNum));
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
                // Each tap flips the flag and sets the matching icon: the first tap gives checked,
                // the second gives unchecked again.
                if (mNotifyMembers) {
                    mNotifyMembers = false;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_unchecked);
                } else {
                    mNotifyMembers = true;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_checked);
                }
            }
        });

        // Both requests use the token stored in preferences. A ParamException from either is only
        // logged, so the screen stays usable, and on a role-query failure the notify row keeps its
        // layout visibility.
        queryCommonTags();

        getUserRole();
    }

    private void queryCommonTags() {
        try {
            QueryCommonTagsRequest queryCommonTagsRequest = new QueryCommonTagsRequest();
            queryCommonTagsRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            mTagBiz.queryCommonTags(queryCommonTagsRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    // 查询用户身份(即是否为团长)
    private void getUserRole() {
        try {
            GetGroupIdByTokenRequest getGroupIdByTokenRequest = new GetGroupIdByTokenRequest();
            getGroupIdByTokenRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            mGroupBiz.getGroupIdByToken(getGroupIdByTokenRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * EventBus calls this on the main thread, so views can be changed directly. On success the
     * role sets the notify row's visibility. On failure a network error's message takes precedence
     * over a business error, and if neither is set no toast is shown.
     */
    public void onEventMainThread(GroupBiz.GetGroupIdByTokenForeEvent event) {
        if (event.isSuccess()) {
            // A successful event is expected to carry this response type with non-null data
            // holding the role.
            GetGroupIdBytokenResponse response = (GetGroupIdBytokenResponse) event.getResponse();
            String resultRole = response.getData().getRole();
            if (LEADER.equals(resultRole)) {
                // 显示发送通知複選框
                mRlytNotifyMembers.setVisibility(View.VISIBLE);
            } else {
                // 隐藏发送通知複選框
                mRlytNotifyMembers.setVisibility(View.GONE);
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // 6: account logged in on another device
                if (bizErrorInfo.getCode() == 6) {
                    // Code 6 also opens the login screen, and the toast uses the localized string
                    // instead of the server's message.
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
    }
}
