/*
 * Lets the user attach text to a chosen picture and then continue to tag selection. actionStart
 * packs the picture bytes and tag list into an Intent, and onCreate reads them back and decodes a
 * downsampled thumbnail for display. While the views are being built, two token-based requests go
 * out: one for common tags and one for the user's group role. The role reply comes back as an
 * EventBus event, which reaches the activity only between onStart and onStop, and it shows the
 * notify-members toggle only to leaders. next() saves the toggle and a picture-mode flag to
 * preferences, then passes the bytes, the trimmed text and the tags to TagsSelectorActivity.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Context;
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

/**
 * Receives action bar callbacks, and only back and right-text actually do anything.
 */
public class PostPictureActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = PostPictureActivity.class.getSimpleName();

    /**
     * Role string compared with the server response to decide whether the notify-members row is
     * shown.
     */
    public static final String LEADER = "leader";

    private InputMethodManager mImm;

    private TagBiz mTagBiz;

    private GroupBiz mGroupBiz;

    private ArrayList<Tag> mTags;

    private EditText mEtText;

    /**
     * Full picture bytes from the caller, forwarded unchanged to TagsSelectorActivity in next().
     */
    private byte[] mBytes;

    /**
     * Downsampled copy used only for the preview ImageView, and released by clearBitmap().
     */
    private Bitmap mThumbBitmap;

    private TextView mTvWords;

    // If needs to send Notify to the member
    private boolean mNotifyMembers;

    private RelativeLayout mRlytNotifyMembers;

    private ImageView mIvNotifyMembersIcon;

    /**
     * The extra keys used here must match the ones read in initExtraData, or mTags and mBytes
     * arrive null.
     */
    public static void actionStart(Activity context, byte[] contentImage, ArrayList<Tag> tags) {
        Intent intent = new Intent(context, PostPictureActivity.class);
        intent.putParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS", tags);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE", contentImage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_picture);
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only while started, so a role reply posted while the activity is
        // stopped is not delivered here.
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
        // Releases the thumbnail only when the activity is destroyed, so rotating or backgrounding
        // the screen keeps it in memory.
        clearBitmap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is always consumed and goes through backClick, the same path as the action
        // bar back button, so the keyboard is hidden before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onBackClick(View view) {
        backClick();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
        next();
    }

    private void clearBitmap() {
        // The null check and the reset to null below make a second call harmless, because a
        // recycled bitmap is never recycled again.
        if (mThumbBitmap != null) {
            mThumbBitmap.recycle();
            // Only asks the VM to collect, and the bitmap's memory may not be reclaimed right
            // away.
            System.gc();
            mThumbBitmap = null;
        }
    }

    private void backClick() {
        ImmUtils.hide(mImm, this);
        finish();
    }

    /**
     * This activity is not finished here, so pressing back in the tag selector returns to this
     * screen with its text still in place.
     */
    private void next() {
        ImmUtils.hide(mImm, this);
        // Both flags are written before the launch so the next screen can read the chosen mode and
        // notify setting from preferences.
        PreferenceUtils.setBoolean(RootApp.getContext(), "notify_members", mNotifyMembers, false);
        // The last tab is the picture mode
        PreferenceUtils.setBoolean(RootApp.getContext(), "new_post_is_text", false, false);
        // Text is trimmed and may be empty, because picture posts are allowed without text.
        String text = mEtText.getText().toString().trim();
        // The second argument is null here, and picture bytes go in the third slot, which
        // PostTextActivity sets to null.
        TagsSelectorActivity.actionStart(this, null, mBytes, text, mTags);
    }

    private void initExtraData() {
        Intent intent = getIntent();
        mTags = intent.getParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS");

        mBytes = intent.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        // The decode targets the content image's dimension resources so the sampled bitmap is
        // roughly the size of the preview.
        int width = getResources().getDimensionPixelOffset(R.dimen.content_image_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.content_image_height);
        mThumbBitmap = ImageUtils
                .decodeSampledBitmapFromBytes(RootApp.getContext(), mBytes, width, height);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTagBiz = TagBiz.getInstance(RootApp.getContext());

        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());

        mNotifyMembers = false;
    }

    private void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        ivImage.setImageBitmap(mThumbBitmap);

        mTvWords = (TextView) findViewById(R.id.tv_words);
        // Counter starts at 0 before any input is typed.
        mTvWords.setText(mResources.getString(R.string.content_words, 0));
        mEtText = (EditText) findViewById(R.id.et_text);
        mEtText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, including spaces, so "ab c" shows 4, while next() sends
                // the trimmed text.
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

        // Both requests are fired and forgotten, and only the role result is handled here, through
        // the event below.
        queryCommonTags();
        getUserRole();
    }

    private void queryCommonTags() {
        try {
            QueryCommonTagsRequest reqData = new QueryCommonTagsRequest();
            String token = PreferenceUtils.getToken(RootApp.getContext());
            reqData.setToken(token);
            mTagBiz.queryCommonTags(reqData);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    private void getUserRole() {
        try {
            GetGroupIdByTokenRequest reqData = new GetGroupIdByTokenRequest();
            String token = PreferenceUtils.getToken(RootApp.getContext());
            reqData.setToken(token);
            mGroupBiz.getGroupIdByToken(reqData);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * EventBus calls this method on the UI thread because of its name, which is why it can change
     * view visibility directly.
     */
    public void onEventMainThread(final GroupBiz.GetGroupIdByTokenForeEvent event) {
        if (event.isSuccess()) {
            String role =
                    ((GetGroupIdBytokenResponse) event.getResponse()).getData().getRole();
            // Calling equals on the constant keeps a null role from throwing, and that case falls
            // through to GONE.
            if (LEADER.equals(role)) {
                mRlytNotifyMembers.setVisibility(View.VISIBLE);
            } else {
                mRlytNotifyMembers.setVisibility(View.GONE);
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error, and if both are null no
            // toast is shown.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // 6: the account has logged in on another device
                if (bizError.getCode() == 6) {
                    // Sends the user to login and still shows the other-device message.
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }
}
