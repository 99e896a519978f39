/*
 * Shows the replies to one daily-read article in a pull-to-refresh list and lets the user post a
 * new reply, typed with the soft keyboard or picked from an emoji popup. The article id arrives as
 * an intent extra set by actionStart. Pages of replies are requested through TaskBiz and come back
 * later as a QueryDailyReadReplyForeEvent on the EventBus, which this activity receives only
 * between onStart and onStop. loadData, the last-item listener and the event handler share mPage,
 * mTotal and mIsLoadMore to drive paging. A successful reply post clears the field and reloads
 * from the first page.
 */
package com.melverio.android.rourou.ui.view.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.type.request.ArticleReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryDailyReadReplyRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.QueryDailyReadReplyResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ArticleReplyAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class DailyReadReplyActivity extends AbsBaseFragmentActivity
        implements ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener {

    /**
     * Also used as the request tag, so the event handler can tell its own query results from those
     * posted for other screens.
     */
    public final static String TAG = DailyReadReplyActivity.class.getSimpleName();

    private ActionBarSecondary mActionBar;
    private PullToRefreshListView mPullToRefreshListView;
    private Button mBtnReply;
    private ImageView mIvEmoji;
    private EmojiconEditText mEtNewReply;
    private RelativeLayout mRlytNoReply;

    private EmojiconsPopup mPopup;

    private TaskBiz mTaskBiz;
    private ArticleReplyAdapter mAdapter;
    /**
     * Each result event replaces this list rather than appending to it, and the same list is
     * handed to the next request through setReplies.
     */
    private List<QueryDailyReadReplyResponse.DailyReadReply> mReplies;
    private String mArticleId;
    /**
     * Total reply count reported by the last successful result; paging continues only while fewer
     * replies than this are held.
     */
    private int mTotal;
    /**
     * Next page number to request: reset to 1 on a refresh and advanced by one after every
     * successful result, so the first load asks for page 1 and a following load-more asks for page
     * 2.
     */
    private int mPage;
    /**
     * Stays true until the first successful result, so onResume keeps retrying the initial load
     * while the list is still empty.
     */
    private boolean mIsFirstRefresh;
    /**
     * Prevents a second load-more request while one is pending; it is cleared when the result
     * arrives, when the request cannot be built, and in onStop.
     */
    private boolean mIsLoadMore;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_daily_read_reply;
    }

    /**
     * 启动自己的便捷方法
     */
    public static void actionStart(Activity activity, String articleId) {
        Intent intent = new Intent(activity, DailyReadReplyActivity.class);
        // This key must match the one read back in initExtraData.
        intent.putExtra("extra_articleId", articleId);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        mArticleId = getIntent().getStringExtra("extra_articleId");
    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mIsLoadMore = false;
        mTaskBiz = TaskBiz.getInstance(RootApp.getContext());
        mReplies = new ArrayList<>();
        mAdapter = new ArticleReplyAdapter(this, mReplies);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_reply);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_reply);
        mBtnReply = (Button) findViewById(R.id.btn_reply);
        mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
        mEtNewReply = (EmojiconEditText)findViewById(R.id.et_new_reply);

        mActionBar.setActionBarListener(this);
        mBtnReply.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);
        mEtNewReply.setOnClickListener(this);

        // Starts disabled because the field starts empty; the text watcher below re-evaluates it
        // on every edit.
        mBtnReply.setEnabled(false);
        // 设置文字监听器
        mEtNewReply.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleSendButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the keyboard closed when the screen opens, so the list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupEmoji();

        // 初始化listview
        ListView listView = mPullToRefreshListView.getRefreshableView();
        // The empty-state layout lives inside a list header, so it scrolls with the list and
        // showEmptyView toggles it instead of replacing the list.
        View view = LayoutInflater.from(this).inflate(R.layout.article_reply_header, listView, false);
        mRlytNoReply = (RelativeLayout) view.findViewById(R.id.rlyt_no_reply);
        listView.addHeaderView(view);

        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Worked case: with 45 replies in total and 20 held, a load for the next page
                // starts; once 45 are held this branch no longer runs.
                if (mReplies.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                    // The last-item callback can fire repeatedly while the user stays at the
                    // bottom, and this flag keeps it to one pending request.
                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                }
            }
        });
        // Pulling stays off until a result shows that more pages exist; the event handler then
        // switches to PULL_FROM_END.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_new_reply:
                // Tapping the text field closes the emoji popup so the soft keyboard can take its
                // place.
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }
                break;
            case R.id.iv_emoji:
                // The emoji icon toggles: it opens the popup if hidden and dismisses it otherwise,
                // and the dismiss listener restores the face icon.
                if (!mPopup.isShowing()) {
                    if (mPopup.isKeyBoardOpen()) {
                        mPopup.showAtBottom();
                        changeEmojiKeyboardIcon(mIvEmoji, R.drawable.bg_input_method);
                    } else {
                        // With no keyboard open, the field is focused and the soft input is
                        // requested, and the popup is shown through showAtBottomPending instead of
                        // showAtBottom.
                        mEtNewReply.setFocusableInTouchMode(true);
                        mEtNewReply.requestFocus();
                        mPopup.showAtBottomPending();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtNewReply, InputMethodManager.SHOW_IMPLICIT);
                        changeEmojiKeyboardIcon(mIvEmoji, R.drawable.bg_input_method);
                    }
                } else {
                    mPopup.dismiss();
                }
                break;
            case R.id.btn_reply:
                // Reachable only with non-blank text, because the button is disabled otherwise.
                doReplyArticle();
                break;
            default:
                break;
        }
    }

    // 回复文章操作
    private void doReplyArticle() {
        // Leading and trailing whitespace is dropped before sending.
        String content = mEtNewReply.getText().toString().trim();
        ArticleReplyRequest request = new ArticleReplyRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setArticleId(mArticleId);
        request.setContent(content);
        request.setUrl("https://api.app.example/task/commentReadArticle");

        try {
            RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class,
                    new NetResponseListener<BaseResponse>() {
                        @Override
                        public void onResponseSuccess(BaseResponse response) {
                            // Clearing the field triggers the text watcher, which disables the
                            // reply button again.
                            mEtNewReply.setText("");
                            mToast.setText(mResources.getString(R.string.reply_success));
                            mToast.show();

                            // 隐藏输入法
                            ImmUtils.hide((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE),
                                    DailyReadReplyActivity.this);

                            // 重新拉取数据
                            loadData(true);
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo netErrorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
        } catch (ParamException e) {
            // A parameter problem is only printed; no toast is shown and the field keeps its text.
            e.printStackTrace();
        }
    }

    /**
     * 获取数据
     */
    private void loadData(boolean isRefresh) {
        // A load-more keeps the current mPage, which already points past the last loaded page.
        if (isRefresh) {
            mPage = 1;
        }

        QueryDailyReadReplyRequest request = new QueryDailyReadReplyRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setPage(mPage);
        // Pages hold 20 replies each, so a total of 45 needs pages 1 to 3.
        request.setPageSize(20);
        request.setArticleId(mArticleId);
        request.setIsRefresh(isRefresh);
        // The current list and the refresh flag travel with the request; the list shown afterwards
        // is the one the result event returns.
        request.setReplies(mReplies);
        request.setTag(TAG);

        try {
            mTaskBiz.queryDailyReadReply(request);
        } catch (ParamException e) {
            // The request could not be built, so no event will arrive; the refresh indicator and
            // the load-more flag are reset here instead.
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            mPullToRefreshListView.onRefreshComplete();

            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted query result while the activity is
     * registered; results whose request tag differs from TAG are ignored.
     */
    public void onEventMainThread(TaskBiz.QueryDailyReadReplyForeEvent event) {
        QueryDailyReadReplyRequest request = (QueryDailyReadReplyRequest) event.getRequest();

        if (request.getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // 更新当前页
                mPage++;
                // 记录总数
                mTotal = event.getTotal();
                // 显示列表数据
                mReplies = event.getReplies();
                // An empty result shows the no-reply header.
                showEmptyView(mReplies.size() == 0);
                mAdapter.setReplies(mReplies);

                // 如果没取完，则允许从底部上拉加载
                if (mReplies.size() < mTotal) {
                    // Once all replies are held, the mode is left as it was and the last-item
                    // listener stops starting loads.
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }

                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();

                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // Business error code 6 sends the user to the login screen with the
                    // account_on_other_device message, and any other business error shows its own
                    // message. A network error is checked first and takes precedence over both.
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(this);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }

            // Cleared on both success and failure so the next scroll to the bottom can ask again.
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }

            mPullToRefreshListView.onRefreshComplete();
        }
    }

    // 更新无数据情况
    private void showEmptyView(boolean isShowEmptyView) {
        mRlytNoReply.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
    }

    // 初始化表情
    private void setupEmoji() {
        // The popup is tied to the rlyt_article_reply view and this activity; its size follows the
        // soft keyboard, as set below.
        mPopup = new EmojiconsPopup(findViewById(R.id.rlyt_article_reply), this);
        // Will automatically set size according to the soft keyboard size
        mPopup.setBackgroundDrawable(null);
        mPopup.setSizeForSoftKeyboard();

        mPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // Appends the emoji at the end of the text, whatever the cursor position.
                mEtNewReply.append(emojicon.getEmoji());
            }
        });

        mPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup
                .OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // ACTION_DOWN with KEYCODE_DEL, so the field handles it as one
                // backspace press before the cursor.
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent
                        .KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mEtNewReply.dispatchKeyEvent(event);
            }
        });

        // 隐藏表情
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Whenever the popup closes, whether by a tap or by the keyboard closing, the icon
                // goes back to the face image.
                changeEmojiKeyboardIcon(mIvEmoji, R.drawable.chat_input_menu_face_selected);
            }
        });

        // 设置软件keyboard打开和关闭的监听
        mPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {

            }

            @Override
            public void onKeyboardClose() {
                // Closing the keyboard also closes the emoji popup.
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }
            }
        });

        // 在表情上进行操作
        mPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // Inserts the emoji at the cursor rather than at the end; getSelectionStart gives
                // the insertion point.
                int idx = mEtNewReply.getSelectionStart();
                Editable editable = mEtNewReply.getText();
                editable.insert(idx, emojicon.getEmoji());
            }
        });

        // 在表情上的删除事件
        mPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup
                .OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // Builds the same single-backspace key event as the earlier listener.
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent
                        .KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mEtNewReply.dispatchKeyEvent(event);
            }
        });
    }

    /**
     * 更改表情按钮图标
     */
    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    @Override
    protected void onPause() {
        // Each pause also hides the soft keyboard.
        super.onPause();
        // 隐藏软键盘
        ImmUtils.hide((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), this);
    }

    /**
     * 输入内容变化后，切换发送按钮可用状态
     */
    private void toggleSendButtonStatus() {
        if (hasMessageContent()) {
            mBtnReply.setEnabled(true);
        } else {
            mBtnReply.setEnabled(false);
        }
    }

    /**
     * 当前输入框是否有内容
     */
    private boolean hasMessageContent() {
        boolean hasContent = false;

        // Whitespace-only text counts as empty, which matches the trim applied in doReplyArticle,
        // so the button stays disabled for a blank reply.
        if (mEtNewReply.getEditableText() != null
                && !TextUtils.isEmpty(mEtNewReply.getEditableText().toString().trim())) {
            hasContent = true;
        }
        return hasContent;
    }

    @Override
    protected String getPageTag() {
        return TAG;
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
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering pairs with the register call in onStart, so result events are delivered
        // only while the activity is started.
        EventBus.getDefault().unregister(this);

        // A page result posted while stopped is not delivered, so the guard and the indicator are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mPullToRefreshListView.onRefreshComplete();

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the first page on the first resume, and again on later resumes while no load has
        // succeeded yet and the list is empty.
        if (mIsFirstRefresh && mReplies.size() == 0) {
            // 获取数据
            loadData(true);
        }
    }

}
