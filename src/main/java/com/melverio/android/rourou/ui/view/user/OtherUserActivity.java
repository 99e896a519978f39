/*
 * Shows another user's profile header (nickname, avatar, topic and discussion counts, register
 * date) above a paged pull-to-refresh list of that user's discussions, and lets the signed-in user
 * pin a text tag at a point on one discussion. refreshUserInfo and loadMore send a
 * QueryOtherUserInfoRequest carrying the page number and the current discussions list to
 * UserInfoBiz. The result comes back through EventBus as a QueryOtherUserInfoForeEvent, which
 * advances the page, fills the header, swaps in the new list and picks the pull mode. A long press
 * calls tag(), which records the spot and places the input field; onCommentClick then sends a
 * TagDiscussionRequest through TopicBiz. Events arrive only between onStart and onStop, and the
 * static accessors at the end expose private state to the helper listener classes.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.TagDiscussionForeEvent;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.UserInfoBiz.QueryOtherUserInfoForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryOtherUserInfoRequest;
import com.melverio.android.rourou.biz.type.request.TagDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion;
import com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse.Data;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.Mode;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.adapter.DiscussionAdapter;
import com.melverio.android.rourou.ui.adapter.DiscussionAdapter.DiscussionData;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TagLayout.TagLayoutListener;
import com.melverio.android.rourou.ui.widget.TextTagInputField;
import com.melverio.android.rourou.ui.widget.TextTagInputField.TextTagInputFieldListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DismissLoadingDialogRunnable;
import unnamed.DiscardCancelListener2;
import unnamed.DiscardConfirmListener2;
import unnamed.LastItemVisibleListener2;
import unnamed.RefreshListener3;
import unnamed.TagDiscussionEventRunnable2;
import unnamed.TextTagLayoutListener;

/**
 * Activity for displaying other users' info.
 */
public class OtherUserActivity extends BaseFragmentActivity implements ActionBarSecondaryListener,
        TagLayoutListener, TextTagInputFieldListener {

    /**
     * Used as the analytics page name, as the log tag and as the source tag handed to the adapter.
     */
    public static final String TAG = "OtherUserActivity";

    /**
     * Read in readIntent; the user id goes into every QueryOtherUserInfoRequest, and the nickname
     * is the action bar title until the server's nickname replaces it.
     */
    public static final String EXTRA_USER_ID = "com.melverio.android.rourou.extra.USER_ID";
    public static final String EXTRA_NICK_NAME = "com.melverio.android.rourou.extra.NICK_NAME";

    private ActionBarSecondary actionBar;
    private LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager;

    // ListView
    private ListView listView;
    private View headerView;
    /**
     * True while emptyView is attached as a list header, so the result handler adds it at most
     * once and removes it only when it is attached.
     */
    private boolean emptyHeaderShown;
    private View emptyView;
    private PullToRefreshListView refreshListView;

    private TextView nickNameView;
    private ImageView avatarView;
    private TextView topicNumView;
    private TextView discussionNumView;
    private TextView registerTimeView;
    private ImageButton backButton;

    private TextTagInputField tagInputField;
    private AlertDialog discardDialog;

    // Tag related
    private float leftBound;
    private float rightBound;
    private float topBound;
    private float bottomBound;
    /**
     * Horizontal and vertical position of the tag as proportions from 0 to 100, sent with the tag
     * request.
     */
    private float touchX;
    private float touchY;
    private int tagWidth;
    private int tagHeight;
    /**
     * Subtracted from the box's left margin, so the box's hotspot rather than its edge lands on
     * the clamped position.
     */
    private int tagLeftOffset;
    private int tagSpacing;
    private int listPaddingTop;
    private int listPaddingBottom;
    /**
     * Index into discussions of the item being tagged; set in tag() and read by onCommentClick,
     * sendTag and onNewIntent.
     */
    private int discussionIndex;

    private UserInfoBiz userInfoBiz;

    // Whether the user info has not been loaded yet
    private boolean isFirstLoad;

    private TopicBiz topicBiz;
    /**
     * Next page to request: reset to 1 by refreshUserInfo and incremented once per successful
     * result, not when the request is sent.
     */
    private int page;
    /**
     * Total discussion count reported by the server, compared with the list size to decide whether
     * more pages remain.
     */
    private int total;
    /**
     * Load-more guard, written through setLoading and cleared when a load-more result arrives,
     * when building the request fails, or in onStop.
     */
    private boolean isLoading;
    private List<Discussion> discussions;
    private DiscussionAdapter adapter;
    private String userId;
    private String nickName;

    private RequestManager requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user);

        // readIntent must run before initViews, which sets the action bar title from nickName;
        // initVariables must too, since initViews uses layoutInflater and adapter.
        readIntent();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so the onEventMainThread handlers only run while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Refresh when nothing has been loaded yet
        if (isFirstLoad && discussions.size() == 0) {
            showRefreshing();
        }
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

        // A result posted while stopped is not delivered, so the guard, the indicator and the tag's
        // loading dialog are reset here and the next load-more or tag can run.
        isLoading = false;
        refreshListView.onRefreshComplete();
        mLoadingDialog.dismiss();

        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);

        // Replaces the list with the discussions passed back in the extra and rebinds the adapter
        // at discussionIndex; without the extra the current list is kept. The user id is not read
        // again.
        DiscussionData data = intent.getParcelableExtra("com.melverio.android.rourou.extra.DISCUSSION_DATA");
        if (data != null) {
            discussions = data.getDiscussions();
            adapter.setDiscussions(discussions, false, discussionIndex, TAG);
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Dimensions are read as pixel offsets once and reused by every call to tag().
        tagWidth = mResources.getDimensionPixelOffset(R.dimen.tag_width);
        tagHeight = mResources.getDimensionPixelOffset(R.dimen.tag_height);
        listPaddingTop = mResources.getDimensionPixelOffset(R.dimen.list_padding_top);
        listPaddingBottom = mResources.getDimensionPixelOffset(R.dimen.list_padding_bottom);
        tagLeftOffset = mResources.getDimensionPixelOffset(R.dimen.tag_relative_hotspot);
        tagSpacing = mResources.getDimensionPixelOffset(R.dimen.tag_spacing);

        // Paging starts at page 1; refreshUserInfo resets it there too.
        page = 1;
        isFirstLoad = true;
        emptyHeaderShown = false;

        layoutInflater = LayoutInflater.from(this);
        userInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        topicBiz = TopicBiz.getInstance(RootApp.getContext());
        discussions = new ArrayList<Discussion>();
        // The adapter starts on the same list object held in discussions; later results replace
        // both through setDiscussions.
        adapter = new DiscussionAdapter(this, discussions, false, true);

        requestManager = RequestManager.getInstance(RootApp.getContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back is always consumed and returning true stops the default finish; handleBack decides
        // whether to close, discard the tag or ask first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    // The methods derived from ActionBarSecondaryListener
    @Override
    public void onBackClick(View view) {
        handleBack();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onCommentClick(String text) {
        String account = PreferenceUtils.getAccount(RootApp.getContext());

        // User hasn't logged in properly
        if ("string_default".equals(account)) {
            mToast.setText(mResources.getString(R.string.string_login_first));
            mToast.show();

            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);

            return;
        }

        // discussionIndex still holds the item chosen in the preceding tag() call.
        sendTag(discussions.get(discussionIndex).getId(), text);
    }

    @Override
    public void onTextChange(String text) {
        // Mirrors the typed text into the preview tag; a new layout listener is added on each
        // change and receives the text, so work that needs the measured size can run after layout.
        tagInputField.textTag.setText(text);
        ViewTreeObserver vto = tagInputField.textTag.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TextTagLayoutListener(this, text));
    }

    /**
     * Called through TagLayoutListener; x and y are proportions of the item, left/right/top/bottom
     * its bounds, and the method ignores the call unless the list reports a long press.
     */
    @Override
    public void tag(float x, float y, float left, float right, float top, float bottom,
                    int discussionIndex) {
        // The tag can only be used when the list is being long pressed
        if (refreshListView.isLongPressed()) {

            // The discussion index must not be negative and the X/Y proportions must lie
            // between 0 and 100
            if (discussionIndex >= 0 && x >= 0 && x <= 100 && y >= 0 && y <= 100) {
                touchX = x;
                touchY = y;
                this.discussionIndex = discussionIndex;

                // Reset the tag input field before displaying it
                tagInputField.reset();
                tagInputField.setVisibility(View.VISIBLE);
                tagInputField.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
                tagInputField.textTag.setText("");

                leftBound = left;
                rightBound = right;

                // Top bound and bottom bound exclude the list paddings
                topBound = top - listPaddingTop - listPaddingBottom;
                // Both list paddings are subtracted from each vertical bound, moving the allowed
                // band up by their sum.
                bottomBound = bottom - listPaddingTop - listPaddingBottom;

                // The tag layout is centered on the point where the user lifted the finger and
                // then kept within the bounds
                float touchLeftX = refreshListView.mUpX - tagWidth / 2;
                float touchRightX = touchLeftX + tagWidth;
                // touchTopY holds the pixel top of the tag box, while the touchY field keeps the
                // proportion.
                float touchTopY = refreshListView.mUpY - tagHeight / 2;
                float touchBottomY = touchTopY + tagHeight;

                if (touchLeftX < leftBound) {
                    touchLeftX = leftBound;
                    touchRightX = touchLeftX + tagWidth;
                }

                // The right clamp runs after the left one, so if the bounds are narrower than
                // tagWidth the right edge wins and the box may start left of leftBound.
                if (touchRightX > rightBound) {
                    touchRightX = rightBound;
                    touchLeftX = touchRightX - tagWidth;
                }

                if (touchTopY < topBound) {
                    touchTopY = topBound;
                    touchBottomY = touchTopY + tagHeight;
                }

                // Example with tagHeight 80 and bottomBound 900: mUpY 1000 gives top 960 and
                // bottom 1040, which clamps to bottom 900 and top 820. As horizontally, the bottom
                // clamp wins when the band is shorter than the tag.
                if (touchBottomY > bottomBound) {
                    touchBottomY = bottomBound;
                    touchTopY = touchBottomY - tagHeight;
                }

                // The invisible reference view gets the clamped position, and the text tag is then
                // aligned to its left and top edges, so the tag grows right and down from that
                // point whatever its text width.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tagWidth, tagHeight);
                params.leftMargin = (int) touchLeftX - tagLeftOffset;
                params.topMargin = (int) touchTopY;
                tagInputField.reference.setLayoutParams(params);

                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_LEFT, tagInputField.reference.getId());
                params.addRule(RelativeLayout.ALIGN_TOP, tagInputField.reference.getId());
                tagInputField.textTag.setLayoutParams(params);

                tagInputField.textTag.setVisibility(View.VISIBLE);

                // The soft keyboard is toggled only when some view in the window has focus,
                // because the call needs that view's window token.
                if (getWindow() != null && getWindow().getCurrentFocus() != null) {
                    inputMethodManager.toggleSoftInputFromWindow(getWindow().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                }

                tagInputField.etText.requestFocus();
            } else {
                mToast.setText(mResources.getString(R.string.tip_cannot_tag_location));
                mToast.show();
            }
        }
    }

    @Override
    public void onTagClick(TagLayout tagLayout, SparseBooleanArray flags, int discussionIndex, int n) {
        // The tags can only be toggled when the list is not being long pressed
        if (!refreshListView.isLongPressed()) {

            // The discussion index must not be negative
            if (discussionIndex >= 0) {
                // SparseBooleanArray returns false for an index with no entry, so the first tap on
                // a discussion hides its tags; each tap then flips the stored flag.
                boolean flag = flags.get(discussionIndex);
                int count = tagLayout.getChildCount();

                if (flag) {
                    Discussion discussion = discussions.get(discussionIndex);
                    int tagsNum = discussion.getTags() != null ? discussion.getTags().size() : 0;

                    // The first child is skipped, the tags follow it
                    for (int i = 1; i < tagsNum + 1; ++i) {
                        tagLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    // The first child is skipped, all children after it are hidden
                    for (int i = 1; i < count; ++i) {
                        tagLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }

                flags.put(discussionIndex, !flag);
            }
        }
    }

    @Override
    public void onCancel(boolean isEmpty) {
        // An empty field is closed at once; one with text asks through discardDialog first and
        // keeps the field open behind it.
        if (isEmpty) {
            tagInputField.reset();
            tagInputField.setVisibility(View.GONE);

            inputMethodManager.hideSoftInputFromWindow(tagInputField.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            discardDialog.show();

            // Hides the keyboard using the focused view's token, unlike the empty branch, which
            // uses the field's own token.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Initializes views.
     */
    private void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.actionbar_user);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        headerView = layoutInflater.inflate(R.layout.list_header_other_user, null);
        nickNameView = (TextView) headerView.findViewById(R.id.textview_nickname);
        emptyView = layoutInflater.inflate(R.layout.view_empty_header, null);
        avatarView = (ImageView) headerView.findViewById(R.id.imgview_avatar);
        discussionNumView = (TextView) headerView.findViewById(R.id.textview_discussion_num);
        topicNumView = (TextView) headerView.findViewById(R.id.textview_topic_num);
        registerTimeView = (TextView) headerView.findViewById(R.id.textview_register_time);
        backButton = (ImageButton) headerView.findViewById(R.id.btn_back);
        tagInputField = (TextTagInputField) findViewById(R.id.text_tag_input_field);

        actionBar.setTitle(nickName);
        actionBar.setActionBarListener(this);
        tagInputField.setTextTagInputFieldListener(this);

        listView = refreshListView.getRefreshableView();
        // Both listener objects receive this activity, and through the static accessors below they
        // can refresh, read the loading flag and reach the list.
        refreshListView.setOnRefreshListener(new RefreshListener3(this));
        refreshListView.setOnLastItemVisibleListener(new LastItemVisibleListener2(this));
        // The profile header is added before setAdapter.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // The header layout's own back button is hidden; back is handled by the action bar and the
        // key handler.
        backButton.setVisibility(View.INVISIBLE);

        // The dialog displayed when user wants to cancel the tag
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.string_discard_discussion));
        builder.setNegativeButton(R.string.string_cancel, new DiscardCancelListener2(this));
        builder.setPositiveButton(R.string.string_confirm, new DiscardConfirmListener2(this));
        discardDialog = builder.create();

        // Routes tag and tag-click callbacks from the list items back to tag() and onTagClick.
        adapter.setTagLayoutListener(this);
    }

    /**
     * Reads the intent.
     */
    private void readIntent() {
        Intent intent = getIntent();

        // Either extra may be absent, leaving the field null.
        userId = intent.getStringExtra(EXTRA_USER_ID);
        nickName = intent.getStringExtra(EXTRA_NICK_NAME);
    }

    /**
     * Fills the list header from the response's data and replaces the action bar title with the
     * server's nickname.
     */
    private void bindUserInfo(QueryOtherUserInfoResponse response) {
        Data data = response.getData();

        String nickName = data.getNickname();
        nickNameView.setText(nickName);
        actionBar.setTitle(nickName);

        String avatar = data.getAvatar();

        // The avatar is requested only when the server gives a non-empty path; the thumbnail
        // drawable serves as both the placeholder and the error image.
        if (!TextUtils.isEmpty(avatar)) {
            int defaultImageResId = R.drawable.img_thumbnail;
            int errorImageResId = defaultImageResId;
            ImageListener listener = requestManager.getImageListener(avatarView, defaultImageResId,
                    errorImageResId);
            requestManager.loadImage(UrlUtils.getImageUrl(avatar), listener);
        }

        int topicNum = data.getTopicNum();
        topicNumView.setText(getString(R.string.string_topic_num, topicNum));

        int discussionNum = data.getDiscussionNum();
        discussionNumView.setText(getString(R.string.string_discussion_num, discussionNum));

        // The server register time is converted by TimeUtils.getAndroidMillis and formatted as
        // year, month and day before being put into the header string.
        String registerTime = TimeUtils.format(TimeUtils.getAndroidMillis(data.getRegisterTime()),
                "yyyy年MM月dd日");
        registerTimeView.setText(getString(R.string.string_register_time, registerTime));
    }

    /**
     * Handles the back event including system back and the back on the action bar.
     * When handling, there are two strategies: finish this activity immediately or show a dialog
     * letting the user to decide whether or not finishing this activity.
     */
    private void handleBack() {
        // Three outcomes: an open field with text shows the discard dialog, an open empty field is
        // closed, and with no field open the activity finishes.
        if (tagInputField.isShown()) {
            if (!TextUtils.isEmpty(tagInputField.getText())) {
                discardDialog.show();

                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                tagInputField.reset();
                tagInputField.setVisibility(View.GONE);

                inputMethodManager.hideSoftInputFromWindow(tagInputField.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            closeActivity();
        }
    }

    private void showRefreshing() {
        refreshListView.setRefreshing(true);
    }

    private void refreshUserInfo() {
        // A refresh always restarts from page 1 and requests 20 items; the current list travels
        // with the request and the refresh flag marks the result as a replacement.
        page = 1;

        QueryOtherUserInfoRequest request = new QueryOtherUserInfoRequest();
        request.setUserId(userId);
        request.setPage(page);
        request.setPageSize(20);
        request.setDiscussions(discussions);

        request.setRefresh(true);

        try {
            userInfoBiz.queryOtherUserInfo(request);
        } catch (ParamException e) {
            // When the request cannot be built the indicator is stopped here, so the list does not
            // stay in the refreshing state.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Requests the current page without advancing it; page only moves on a successful result, so
     * isLoading keeps a second load-more from asking for the same page while one is pending.
     */
    public void loadMore() {
        QueryOtherUserInfoRequest request = new QueryOtherUserInfoRequest();
        request.setUserId(userId);
        request.setPage(page);
        request.setPageSize(20);
        request.setDiscussions(discussions);

        request.setRefresh(false);

        try {
            userInfoBiz.queryOtherUserInfo(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // Clears the guard so a later list-end can retry.
            isLoading = false;
            refreshListView.onRefreshComplete();
        }
    }

    private void sendTag(String discussionId, String value) {
        TagDiscussionRequest request = new TagDiscussionRequest();
        String token = PreferenceUtils.getToken(RootApp.getContext());
        request.setToken(token);
        // The topic id comes from the discussion at discussionIndex, the same index passed with
        // the list below.
        request.setTopicId(discussions.get(discussionIndex).getTopicId());
        request.setDiscussionId(discussionId);
        request.setText(value);
        request.setX(touchX);
        request.setY(touchY);

        // Pass the discussions and the index of the tagged one
        request.setDiscussions(discussions);
        request.setDiscussionIndex(discussionIndex);

        // Indicates that this tag event was initially occurred in the discussion list
        request.setDiscussionList(true);

        try {
            // The loading dialog is shown before the call; on success it is left for the tag
            // result handling to close.
            mLoadingDialog.setMessage(mResources.getString(R.string.string_tag_loading));
            mLoadingDialog.show();

            topicBiz.tagDiscussion(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);

            // Dismiss the loading dialog after a short delay
            mHandler.postDelayed(new DismissLoadingDialogRunnable(this), 200L);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Handles the event returned from user info biz for querying other user's info.
     *
     * @param event the event represents the fore event dispatch from the user biz via EventBus
     */
    public void onEventMainThread(QueryOtherUserInfoForeEvent event) {
        if (event.isSuccess()) {
            QueryOtherUserInfoRequest request = (QueryOtherUserInfoRequest) event.getRequest();
            QueryOtherUserInfoResponse response = (QueryOtherUserInfoResponse) event.getResponse();

            // Page advances on every successful result, refresh included: a refresh from page 1
            // leaves page 2 for the next load-more.
            ++page;
            total = event.getTotal();

            bindUserInfo(response);

            // Take the updated discussions from the event
            discussions = event.getDiscussions();

            if (discussions != null && discussions.size() != 0) {
                if (emptyHeaderShown) {
                    listView.removeHeaderView(emptyView);
                    emptyHeaderShown = false;
                }

                // Passes the request's refresh flag so the adapter knows whether the list is a
                // replacement or an extension.
                adapter.setDiscussions(discussions, request.isRefresh(), TAG);
            } else {
                if (!emptyHeaderShown) {
                    emptyView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            mResources.getDimensionPixelOffset(R.dimen.header_view_empty_height)));
                    listView.addHeaderView(emptyView);

                    emptyHeaderShown = true;
                }
            }

            // Example: total 45 with 40 loaded gives BOTH, allowing a pull from the end to load
            // more; with 45 loaded only pull-from-start refresh remains.
            if (discussions.size() < total) {
                refreshListView.setMode(Mode.BOTH);
            } else {
                refreshListView.setMode(Mode.PULL_FROM_START);
            }

            if (isFirstLoad) {
                isFirstLoad = false;
            }
        } else {
            NetErrorInfo error = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes priority; a business error is shown only when there is no
            // network error, and with neither nothing is shown.
            if (error != null) {
                mToast.setText(error.getMessage());
                mToast.show();
            } else if (bizError != null) {
                mToast.setText(bizError.getMessage());
                mToast.show();
            }
        }

        // Only a load-more result clears the guard, while the indicator below is stopped for every
        // result, success or failure.
        if (!((QueryOtherUserInfoRequest) event.getRequest()).isRefresh()) {
            isLoading = false;
        }

        refreshListView.onRefreshComplete();
    }

    /**
     * Handles the event returned from topic biz for tagging a discussion.
     *
     * @param event the event represents the fore event dispatch from the topic biz via EventBus
     */
    public void onEventMainThread(TagDiscussionForeEvent event) {
        // Handle the result after a short delay
        mHandler.postDelayed(new TagDiscussionEventRunnable2(this, event), 200L);
    }

    // Accessors for the unnamed package (refresh, list end, discard dialog, tag result, tag layout)
    public static void callRefreshUserInfo(OtherUserActivity activity) {
        // Static helpers taking the activity instance, used by the listener classes outside this
        // package.
        activity.refreshUserInfo();
    }

    public static boolean isLoading(OtherUserActivity activity) {
        return activity.isLoading;
    }

    public static void setLoading(OtherUserActivity activity, boolean loading) {
        activity.isLoading = loading;
    }

    public static List<Discussion> getDiscussions(OtherUserActivity activity) {
        return activity.discussions;
    }

    public static void setDiscussions(OtherUserActivity activity, List<Discussion> discussions) {
        // Replaces only the field; the adapter keeps its list until setDiscussions is called on
        // it.
        activity.discussions = discussions;
    }

    public static int getTotal(OtherUserActivity activity) {
        return activity.total;
    }

    public static DiscussionAdapter getAdapter(OtherUserActivity activity) {
        return activity.adapter;
    }

    public static TextTagInputField getTagInputField(OtherUserActivity activity) {
        return activity.tagInputField;
    }
}
