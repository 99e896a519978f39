/*
 * Lets the user pick one channel from the common channels stored in preferences and post the text
 * and picture passed in the Intent to it. A tap records the chosen channel id and marks only that
 * row as checked. The right action-bar button sends a NewContentRequest through ChannelBiz while a
 * loading dialog is shown. The result arrives as a NewContentForeEvent between onStart and onStop;
 * on success the user-content refresh flag is set, RESULT_OK is returned and the screen closes.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.ChannelBiz.NewContentForeEvent;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ChannelSelecterAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChannelsSelectorActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, ActionBarSecondaryListener
{
    public static final String TAG = "ChannelsSelectorActivity";

    private ActionBarSecondary mActionBar;

    private ListView mListView;

    private ChannelBiz mChannelBiz;

    private ChannelSelecterAdapter mAdapter;

    private String mChannelId;   // 选择或输入的频道Id

    private List<Channel> mChannels;

    /**
     * Checked state keyed by list position. At most one entry is true, because each tap clears the
     * array first.
     */
    private SparseBooleanArray mCheckedStatuses;

    private byte[] mContentPicture;

    private String mContentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_selector);

        // Extras are read before initVariables and the list setup, and the list setup needs the
        // adapter built in initVariables.
        readIntentExtras();
        initVariables();
        initActionBarAndList();
    }

    @Override
    protected void onStart() {
        super.onStart();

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
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        mChannelBiz = ChannelBiz.getInstance(RootApp.getContext());

        // The list comes from preferences, not from a network query, so it shows whatever common
        // channels were last stored.
        mChannels = PreferenceUtils.getCommonChannels(RootApp.getContext());
        mCheckedStatuses = new SparseBooleanArray();
        mAdapter = new ChannelSelecterAdapter(this, mChannels, mCheckedStatuses);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to finishActivity, the same exit as the action-bar back
        // button, without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClick(View view) {
        finishActivity();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
        submitNewContent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The post button starts disabled. It is enabled on a tap made while no channel id is
        // held, for example the first tap when the Intent carried no channel id.
        if (TextUtils.isEmpty(mChannelId)) {  // 先选择一个为空 后选择一个不为空的
            mActionBar.btnRight.setEnabled(true);
        }

        /* 改变列表条目被单击的状态 */
        // 使所有条目都不被单击
        mCheckedStatuses.clear();
        // Tapping position 2 after position 0 leaves only key 2 true in mCheckedStatuses.
        mCheckedStatuses.put(position, true);
        mAdapter.setCheckedStatuses(mCheckedStatuses);

        // 获取频道Id 用于发表信息
        Channel channel = (Channel) parent.getItemAtPosition(position);
        mChannelId = channel.getId();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Text is added only when non-empty, while the picture bytes are passed as given. The loading
     * dialog and the disabled button block a second submit until the result event or a
     * ParamException restores them.
     */
    private void submitNewContent() {
        NewContentRequest request = new NewContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(mChannelId);
        if (!TextUtils.isEmpty(mContentText)) {
            request.setContent(mContentText);
        }
        request.setBytes(mContentPicture);
        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.dialog_posting_content));
            mLoadingDialog.show();
            mActionBar.btnRight.setEnabled(false);
            mChannelBiz.newContent(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
            mActionBar.btnRight.setEnabled(true);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        mChannelId = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_ID");
        mContentPicture = intent.getByteArrayExtra("com.melverio.android.rourou.extra.CONTENT_PICTURE");
        mContentText = intent.getStringExtra("com.melverio.android.rourou.extra.CONTENT_TEXT");
    }

    private void initActionBarAndList() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
        mListView = (ListView) findViewById(R.id.channels_listview);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mActionBar.setActionBarListener(this);
        mActionBar.btnRight.setEnabled(false);
    }

    /**
     * The dialog and button are reset first for every result. Code 10008 shows the
     * channel-not-found notice and closes without RESULT_OK. Code 6 opens login and the screen
     * stays open. Other business errors and network errors only show a toast.
     */
    public void onEventMainThread(NewContentForeEvent event) {
        mLoadingDialog.dismiss();
        mActionBar.btnRight.setEnabled(true);

        if (event.isSuccess()) {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", true);
            mToast.setText(mResources.getString(R.string.toast_content_posted));
            mToast.show();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                int code = bizError.getCode();
                if (code == 6) {
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.token_invalid));
                    mToast.show();
                } else if (code == 10008) {
                    mToast.setText(mResources.getString(R.string.notice_channel_not_exist));
                    mToast.show();
                    finish();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }
}
