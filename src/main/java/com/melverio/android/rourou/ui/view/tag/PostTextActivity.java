/*
 * Lets the user compose a text-only post, then continue to tag selection. Each edit to the input
 * is copied into a preview TextView and updates a character counter. The preview's content decides
 * whether back asks for confirmation through a "give up" dialog or finishes right away. As in the
 * picture screen, the common-tags and user-role requests are sent while the views are built. The
 * role reply arrives as an EventBus event while the activity is started, and it shows the
 * notify-members row only to leaders. next() stores the notify choice and a text-mode flag, then
 * opens TagsSelectorActivity with the text and tags but no picture bytes.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.GetGroupIdByTokenRequest;
import com.melverio.android.rourou.biz.type.request.QueryCommonTagsRequest;
import com.melverio.android.rourou.biz.type.response.GetGroupIdBytokenResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PostTextActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = PostTextActivity.class.getSimpleName();

    public static final String LEADER = "leader";

    private InputMethodManager mImm;

    private TagBiz mTagBiz;

    private GroupBiz mGroupBiz;

    private ActionBarSecondary mActionBar;

    private EditText mEtInput;

    private TextView mTvInput;

    private TextView mTvWords;

    private ArrayList<Tag> mTags;

    /**
     * Set only in onRightTextClick, to the trimmed input, and read by next().
     */
    private String mInputText;

    private byte[] mBytes;

    /**
     * Built once in initViews, and shown by backClick whenever the preview is not empty.
     */
    private AlertDialog mNoSaveDialog;

    private Bitmap mBmpBackground;

    // If needs to send Notify to the member

    private boolean mNotifyMembers;

    private RelativeLayout mRlytNotifyMembers;

    private ImageView mIvNotifyMembersIcon;

    /**
     * Only tags are passed, and the key must match the one read in initExtraData.
     */
    public static void actionStart(Activity context, ArrayList<Tag> tags) {
        Intent intent = new Intent(context, PostTextActivity.class);
        intent.putParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS", tags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_text);
        initExtraData();
        initVariables();
        initViews();
    }

    /**
     * Any ParamException is only logged, so the notify row keeps its layout visibility.
     */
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

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so role replies are received only while the screen is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTagBiz = TagBiz.getInstance(RootApp.getContext());

        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());

        // Resets the notify choice on every create, and only a tap on the row can make it true.
        mNotifyMembers = false;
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed and goes through backClick, so the unsaved-text check also
        // applies to the hardware key.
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
        next();
    }

    @Override
    public void onRightTextClick(View view) {
        // Trimming means whitespace-only input counts as empty, so "   " produces the toast
        // instead of moving on.
        mInputText = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(mInputText)) {
            mToast.setText(getString(R.string.please_input_text_content));
            mToast.show();
        } else {
            next();
        }
    }

    private void backClick() {
        // Checks the mirrored preview instead of the EditText, and the preview holds the untrimmed
        // text, so input made only of spaces still brings up the dialog.
        String text = mTvInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            mNoSaveDialog.show();
        } else {
            ImmUtils.hide(mImm, this);
            finish();
        }
    }

    private void initExtraData() {
        Intent intent = getIntent();
        mTags = intent.getParcelableArrayListExtra("com.melverio.android.rourou.extra.TAGS");
    }

    private void next() {
        // Writes the flags before launching, and does not finish, so back from the tag selector
        // returns to the typed text.
        PreferenceUtils.setBoolean(RootApp.getContext(), "notify_members", mNotifyMembers, false);
        // The tab is the text mode
        PreferenceUtils.setBoolean(RootApp.getContext(), "new_post_is_text", true, false);
        // Text mode sends null for the picture bytes, which the picture screen fills with its
        // image.
        TagsSelectorActivity.actionStart(this, null, null, mInputText, mTags);
    }

    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mTvInput = (TextView) findViewById(R.id.tv_input);
        mTvWords = (TextView) findViewById(R.id.tv_words);
        mTvWords.setText(mResources.getString(R.string.content_words, 0));

        mActionBar.setActionBarListener(this);

        mBmpBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_content_text_image);

        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the text into the preview on every change, and this is what backClick
                // reads.
                mTvInput.setText(s);
                int wordNum = s.length();
                // The count is raw length, including spaces and line breaks.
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
                // Cancel only closes the dialog and keeps the user on this screen.
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Give up hides the keyboard first, then finishes and drops the typed text.
                ImmUtils.hide(mImm, PostTextActivity.this);
                finish();
            }
        });
        mNoSaveDialog = builder.create();

        mRlytNotifyMembers = (RelativeLayout) findViewById(R.id.rlyt_notify_members);
        mIvNotifyMembersIcon = (ImageView) mRlytNotifyMembers.findViewById(R.id.avatar);
        mRlytNotifyMembers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag and the icon are always changed together, so the icon shows what next()
                // will save.
                if (mNotifyMembers) {
                    mNotifyMembers = false;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_unchecked);
                } else {
                    mNotifyMembers = true;
                    mIvNotifyMembersIcon.setImageResource(R.drawable.ic_notify_members_checked);
                }
            }
        });

        // Both requests go out on every create, and results come back asynchronously.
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

    /**
     * Handles success only, so a failed role request leaves the row as the layout defined it, with
     * no toast.
     */
    public void onEventMainThread(final GroupBiz.GetGroupIdByTokenForeEvent event) {
        if (event.isSuccess()) {
            String role =
                    ((GetGroupIdBytokenResponse) event.getResponse()).getData().getRole();
            // A null role does not throw here and hides the row.
            if (LEADER.equals(role)) {
                mRlytNotifyMembers.setVisibility(View.VISIBLE);
            } else {
                mRlytNotifyMembers.setVisibility(View.GONE);
            }
        }
    }
}
