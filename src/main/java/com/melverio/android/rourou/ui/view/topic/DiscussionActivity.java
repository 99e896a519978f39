/*
 * Shows the message board for one topic as a pull-to-refresh list. It loads 20 discussions per
 * page through mTopicBiz, and the results come back as EventBus events to onEventMainThread, which
 * replaces the list and sets whether pulling from the end loads more. A long press inside a
 * discussion's bounds opens a comment bubble at the touch point; the comment is sent as a
 * TagDiscussionRequest for the discussion at currentIndex. The floating action menu leads to
 * posting, and a picture goes through crop (code 102) and compression before
 * PostPictureDiscussionActivity, whose OK result refreshes the list. Static accessors at the end
 * expose private state to listener classes outside this package.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.TagDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.DiscussionAdapter;
import com.melverio.android.rourou.ui.adapter.DiscussionAdapter.DiscussionData;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TagLayout.TagLayoutListener;
import com.melverio.android.rourou.ui.widget.TextTagInputField;
import com.melverio.android.rourou.ui.widget.TextTagInputField.TextTagInputFieldListener;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DiscussionTextLayoutListener;
import unnamed.TagDiscussionEventRunnable;
import unnamed.DiscussionRefreshListener;
import unnamed.DiscussionLastItemListener;
import unnamed.MenuDiscussButtonListener;
import unnamed.MenuPictureButtonListener;
import unnamed.MenuStateChangeListener;
import unnamed.CancelDialogListener;
import unnamed.ConfirmDialogListener;
import unnamed.RetryTagRunnable2;

/**
 * 留言板界面
 */
public class DiscussionActivity extends TopicContentActivity implements OnClickListener, TagLayoutListener,
        TextTagInputFieldListener {
    public static final String TAG = "DiscussionActivity";

    /**
     * Bundle key for the compressed picture bytes handed to PostPictureDiscussionActivity.
     */
    public static final String EXTRA_DISCUSSION_PICTURE = "com.melverio.android.rourou.extra.DISCUSSION_PICTURE";

    /**
     * Request code for the post activity; an OK result with this code restarts the refresh so the
     * new discussion shows up.
     */
    public static final int REQUEST_CODE_DISCUSS_TOPIC = 1;

    /**
     * Size in pixels of the comment bubble, used to centre it on the touch point and clamp it
     * inside the item bounds.
     */
    private int tagWidth;

    private int tagHeight;

    /**
     * Subtracted together with topInset from the item's top and bottom bounds in tag(), so those
     * bounds are compared against mUpY in the bubble's own frame.
     */
    private int actionBarHeight;

    private int topInset;

    /**
     * Clamping bounds of the long-pressed item, stored in tag(); the left and right ones are also
     * read through the static accessors.
     */
    private float leftBound;

    private float topBound;

    private float rightBound;

    private float bottomBound;

    /**
     * Subtracted from the clamped left edge to get the bubble's left margin.
     */
    private int leftOffset;

    /**
     * The bubble's left margin for the long press, before its text widens it.
     */
    private int tagLeft;

    private int tagPadding;

    /**
     * Next page to request. refresh() sets it to 1 and each successful query adds one, so after a
     * refresh a load-more asks for page 2.
     */
    private int page;

    /**
     * Tap position as passed to tag(), accepted only within 0 to 100 inclusive, and sent unchanged
     * as the comment's x and y.
     */
    private float tapX;

    private float tapY;

    /**
     * Index of the discussion being commented on; onCommentClick reads the discussion at this
     * index.
     */
    private int currentIndex;

    /**
     * Total count reported by the last successful query; comparing it with the list size decides
     * whether load-more is enabled.
     */
    private int total;

    /**
     * Load-more guard; it is cleared when a load-more result arrives, when loadMore() fails its
     * parameter check, and in onStop.
     */
    private boolean loadingMore;

    /**
     * True until the first successful query, so onResume keeps retrying an empty first load.
     */
    private boolean initialLoad;

    private byte[] pictureBytes;

    private List<QueryDiscussionResponse.Discussion> discussions;

    private DiscussionAdapter discussionAdapter;

    private TextTagInputField textTagInput;

    private AlertDialog commentDialog;

    private InputMethodManager inputMethodManager;

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private FloatingActionButton floatingButton;

    private FrameLayout helpOverlay;

    /**
     * Help overlay step: 0 when the overlay was never shown this time, 1 for the first picture, 2
     * for the second.
     */
    private int helpStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discussion);

        // Extras are read before initVariables and initViews, because initViews uses mTopicTitle
        // for the action bar title.
        initExtraData();

        initVariables();

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // When the stored account equals "string_default", the back button and floating button are
        // always shown. Otherwise the back button is hidden for the user's own topic, and for one
        // fixed topic id the floating button is hidden.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
            floatingButton.setVisibility(View.VISIBLE);
        } else {
            if (PreferenceUtils.isMyTopic(RootApp.getContext(), mTopicId)) {
                mActionBar.ibtnLeft.setVisibility(View.GONE);
            } else {
                mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
            }

            if ("545599278658d4b0038b45ad".equals(mTopicId)) {
                floatingButton.setVisibility(View.GONE);
            }
        }

        // 第一次加载
        if (initialLoad && discussions.size() == 0) {
            startRefreshing();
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
        // 反注册EventBus
        EventBus.getDefault().unregister(this);

        // A page result posted while stopped is not delivered, so the guard and the indicator are
        // reset here and the next load-more can run.
        loadingMore = false;
        refreshListView.onRefreshComplete();

        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);

        // A parcelled DiscussionData replaces the list and the adapter keeps currentIndex. Without
        // that extra the current list stays as it is.
        DiscussionData discussionData = intent.getParcelableExtra("com.melverio.android.rourou.extra.DISCUSSION_DATA");
        if (discussionData != null) {
            discussions = discussionData.getDiscussions();
            discussionAdapter.setDiscussions(this.discussions, false, this.currentIndex, TAG);
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Dimensions are read once here, because tag() and the layout listener use the pixel
        // values on every long press.
        tagWidth = mResources.getDimensionPixelOffset(R.dimen.width_discussion_tag);
        tagHeight = mResources.getDimensionPixelOffset(R.dimen.height_discussion_tag);
        actionBarHeight = mResources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
        topInset = mResources.getDimensionPixelOffset(R.dimen.height_top);
        leftOffset = mResources.getDimensionPixelOffset(R.dimen.discussion_tag_left_offset);
        tagPadding = mResources.getDimensionPixelOffset(R.dimen.padding_tag);

        page = 1;
        loadingMore = false;
        initialLoad = true;

        discussions = new ArrayList<>();
        discussionAdapter = new DiscussionAdapter(this, discussions, true, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is always consumed here, so the overlay and the comment input can handle it before
        // the activity closes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();

                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public void onBackClick(View view) {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tap on the overlay moves step 1 to step 2 by swapping the background, or hides
            // it on step 2. The preference is written on any tap, so after the first tap the
            // overlay is not shown on a later launch.
            case R.id.fol_discussion_comment_help:
                if (helpStep == 1) {
                    helpStep = 2;

                    helpOverlay.setBackgroundResource(R.drawable.bg_comment_overlay_second_step);
                } else if (helpStep == 2) {
                    helpOverlay.setVisibility(View.GONE);

                    floatingButton.setVisibility(View.VISIBLE);
                }

                PreferenceUtils.setBoolean(RootApp.getContext(), "is_discussion_help_showed", true,
                        false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with RESULT_OK are handled; a cancelled crop or post changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DISCUSS_TOPIC:
                    startRefreshing();
                    break;
                // Result for code 100: the image at getImageUri is sent to a crop activity for a
                // 1:1 crop, 612 by 612, written as JPEG to getCropImageUri. If no activity can
                // handle the crop intent, the flow stops silently.
                case 100:
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(FileUtils.getImageUri(), "image/*");
                    intent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 612);
                    intent.putExtra("outputY", 612);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCropImageUri());
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 102);
                    }
                    break;
                case 102:
                    // The crop output is compressed with 102400 as the limit. A missing file
                    // leaves pictureBytes null, so no post activity is started.
                    try {
                        pictureBytes = ImageUtils.compress(RootApp.getContext(), FileUtils.getCropImageUri(),
                                102400);
                    } catch (FileNotFoundException e) {
                        LogUtils.e(RootApp.getContext(), TAG, "未找到该文件", e);
                        pictureBytes = null;
                    }

                    if (pictureBytes != null) {
                        Intent postIntent = new Intent();
                        postIntent.setClass(this, PostPictureDiscussionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("com.melverio.android.rourou.extra.TOPIC_ID", mTopicId);
                        bundle.putString("com.melverio.android.rourou.extra.TOPIC_TITLE", mTopicTitle);
                        bundle.putByteArray(EXTRA_DISCUSSION_PICTURE, pictureBytes);
                        postIntent.putExtras(bundle);
                        // The post activity is started for a result so that its OK result, via
                        // REQUEST_CODE_DISCUSS_TOPIC, refreshes the list.
                        startActivityForResult(postIntent, REQUEST_CODE_DISCUSS_TOPIC);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCommentClick(String text) {
        // When the account is the "string_default" value, the user is sent to RegisterActivity and
        // the comment is not sent; otherwise it is tagged onto the discussion that tag() stored in
        // currentIndex.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mToast.setText(mResources.getString(R.string.tip_not_log_in));
            mToast.show();

            Intent intent = new Intent();
            intent.setClass(DiscussionActivity.this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);
        } else {
            submitTag(discussions.get(currentIndex).getId(), text);
        }
    }

    @Override
    public void onTextChange(String result) {
        textTagInput.textTag.setText(result);

        // 设置评论气泡位置的监听器
        textTagInput.textTag.getViewTreeObserver().addOnGlobalLayoutListener(
                new DiscussionTextLayoutListener(this, result));
    }

    /**
     * Opens the bubble only during a long press, and only when index is non-negative and both tap
     * values lie in 0 to 100. The bubble is placed at the list's last touch point (mUpX, mUpY),
     * while tapX and tapY are kept only for submitTag.
     */
    @Override
    public void tag(float tapX, float tapY, float leftBound, float rightBound, float topBound, float bottomBound,
            int index) {
        // 如果是长按事件则生成评论气泡
        if (refreshListView.isLongPressed()) {
            // 判断是否在正确范围内
            if (index >= 0 && tapX >= 0f && tapX <= 100f && tapY >= 0f && tapY <= 100f) {
                this.tapX = tapX;
                this.tapY = tapY;
                this.currentIndex = index;

                // 更新UI
                floatingButton.setVisibility(View.INVISIBLE);
                textTagInput.reset();
                textTagInput.setVisibility(View.VISIBLE);
                textTagInput.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
                textTagInput.textTag.setText("");

                // 计算边界
                this.leftBound = leftBound;
                this.rightBound = rightBound;
                this.topBound = topBound - actionBarHeight - topInset;
                this.bottomBound = bottomBound - actionBarHeight - topInset;

                // Centres the bubble on the touch point and then clamps each axis. Example:
                // tagWidth 200, mUpX 50 and leftBound 0 give left -50, which is clamped to 0 with
                // right 200. If right then exceeds rightBound, left moves to rightBound minus 200.
                float left = refreshListView.mUpX - tagWidth / 2;
                float right = left + tagWidth;
                float top = refreshListView.mUpY - tagHeight / 2;
                float bottom = top + tagHeight;

                if (left < this.leftBound) {
                    left = this.leftBound;
                    right = this.leftBound + tagWidth;
                }

                if (right > this.rightBound) {
                    left = this.rightBound - tagWidth;
                }

                if (top < this.topBound) {
                    top = this.topBound;
                    bottom = top + tagHeight;
                }

                if (bottom > this.bottomBound) {
                    top = this.bottomBound - tagHeight;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tagWidth, tagHeight);
                // The bubble is a fixed-size reference view; the text tag below is aligned to its
                // left and top edges so it grows from that corner.
                params.leftMargin = (int) left - leftOffset;
                tagLeft = params.leftMargin;
                params.topMargin = (int) top;
                textTagInput.reference.setLayoutParams(params);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.ALIGN_LEFT, textTagInput.reference.getId());
                textParams.addRule(RelativeLayout.ALIGN_TOP, textTagInput.reference.getId());
                textTagInput.textTag.setLayoutParams(textParams);
                textTagInput.textTag.setVisibility(View.VISIBLE);

                // The soft keyboard is toggled only when the window has a focused view, because
                // its window token is needed.
                if (getWindow() != null && getWindow().getCurrentFocus() != null) {
                    inputMethodManager.toggleSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                            InputMethodManager.SHOW_IMPLICIT, 0);
                }

                textTagInput.etText.requestFocus();
            } else {
                // 位置超出范围
                mToast.setText(mResources.getString(R.string.tip_reach_left_right_top_bottom_limit));
                mToast.show();
            }
        }
    }

    @Override
    public void onTagClick(TagLayout tagLayout, SparseBooleanArray sparseBooleanArray, int index, int n) {
        // Taps are ignored during a long press. The open state is per item and SparseBooleanArray
        // returns false for a missing index, so the first tap hides the tags and the next one
        // shows them. Child 0 is never touched by either loop.
        if (!refreshListView.isLongPressed() && index >= 0) {
            boolean open = sparseBooleanArray.get(index);
            int count = tagLayout.getChildCount();

            if (open) {
                // Only children 1 to tagCount are shown; for example, 3 tags show children 1, 2
                // and 3 even if the layout holds more.
                QueryDiscussionResponse.Discussion discussion = discussions.get(index);
                if (discussion != null) {
                    int tagCount = 0;
                    if (discussion.getTags() != null) {
                        tagCount = discussion.getTags().size();
                    }

                    // 更新气泡UI
                    for (int i = 1; i < tagCount + 1; i++) {
                        tagLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                for (int i = 1; i < count; i++) {
                    tagLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }

            sparseBooleanArray.put(index, !open);
        }
    }

    @Override
    public void onCancel(boolean isEmpty) {
        if (isEmpty) {
            // 隐藏输入框
            floatingButton.setVisibility(View.VISIBLE);
            textTagInput.reset();
            textTagInput.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(textTagInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // 让用户确认是否放弃输入
            commentDialog.show();
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);

        helpOverlay = (FrameLayout) findViewById(R.id.fol_discussion_comment_help);

        textTagInput = (TextTagInputField) findViewById(R.id.tfi_text_tag_input);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_discussion);
        listView = refreshListView.getRefreshableView();

        textTagInput.setTextTagInputFieldListener(this);
        mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle) ? getString(R.string.defult_topic_title) : mTopicTitle);
        mActionBar.setActionBarListener(this);
        helpOverlay.setOnClickListener(this);
        // Starts with pull from start only; onEventMainThread switches to BOTH once more pages
        // exist.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new DiscussionRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new DiscussionLastItemListener(this));
        listView.setAdapter(discussionAdapter);

         // Setup the FloatingActionButton
        ImageView imgView = new ImageView(this);
        imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_edit_light));

        int width = getResources().getDimensionPixelSize(R.dimen.size_main_add_button);
        FloatingActionButton.LayoutParams params = new FloatingActionButton.LayoutParams(width, width, Gravity.CENTER);
        int margin = getResources().getDimensionPixelOffset(R.dimen.item_discussion_bottom_margin);
        params.rightMargin = margin;
        params.bottomMargin = margin;

        floatingButton = new FloatingActionButton.Builder(this)
            .setLayoutParams(params)
            .setContentView(imgView)
            .setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_action_button_background))
            .build();

        // Setup the FloatingActionSubMenu
        int menuWidth = getResources().getDimensionPixelSize(R.dimen.size_action_button_sub);
        FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(menuWidth, menuWidth, Gravity.CENTER);
        // One builder makes both sub-buttons; each build uses the content view and background set
        // just before it.
        SubActionButton.Builder subActionBuilder = new SubActionButton.Builder(this).setLayoutParams(subParams);

        ImageView topicImg = new ImageView(this);
        ImageView pictureImg = new ImageView(this);
        topicImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_topic));
        pictureImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_picture));

        SubActionButton btnTopic = subActionBuilder
            .setContentView(topicImg)
            .setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_action_button_background))
            .build();

        SubActionButton btnPicture = subActionBuilder
            .setContentView(pictureImg)
            .setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_action_button_background))
            .build();

        final FloatingActionMenu actionMenu = new FloatingActionMenu.Builder(this)
            .addSubActionView(btnTopic)
            .addSubActionView(btnPicture)
            .attachTo(floatingButton)
            .build();

        // Both listeners get the menu so they can act on it; the state listener gets the edit icon
        // view.
        btnTopic.setOnClickListener(new MenuDiscussButtonListener(this, actionMenu));
        btnPicture.setOnClickListener(new MenuPictureButtonListener(this, actionMenu));
        actionMenu.setStateChangeListener(new MenuStateChangeListener(this, imgView));

        // 创建放弃评论的确认对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.dialog_discussion_give_up));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        builder.setPositiveButton(R.string.ok, new ConfirmDialogListener(this));
        commentDialog = builder.create();

        // 设置监听器
        discussionAdapter.setTagLayoutListener(this);

        // 尚未显示过留言板操作帮助时显示引导层
        if (!PreferenceUtils.getBoolean(RootApp.getContext(), "is_discussion_help_showed", false)) {
            helpOverlay.setBackgroundResource(R.drawable.bg_comment_overlay_first_step);
            helpOverlay.setVisibility(View.VISIBLE);

            floatingButton.setVisibility(View.INVISIBLE);
            helpStep = 1;
        }
    }

    private void handleBack() {
        // 如果留言板引导层正在显示
        if (helpOverlay.isShown()) {
            if (helpStep == 2) {
                helpOverlay.setVisibility(View.GONE);

                floatingButton.setVisibility(View.VISIBLE);
            }

            // 更新持久状态
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_discussion_help_showed", true, false);
        } else if (textTagInput.isShown()) {
            // 如果是空评论则隐藏直接隐藏评论窗口
            if (TextUtils.isEmpty(textTagInput.getText())) {
                floatingButton.setVisibility(View.VISIBLE);
                textTagInput.reset();
                textTagInput.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(textTagInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // 让用户确认是否放弃输入
                commentDialog.show();
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            // Back leaves the activity only when neither the overlay nor the comment input is
            // showing.
            back();
        }
    }

    /**
     * Public so listener classes outside this file can start it. It resets to page 1 and passes
     * the current list with the refresh flag; the result comes back through onEventMainThread.
     */
    public void refresh() {
        page = 1;

        QueryDiscussionRequest request = new QueryDiscussionRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(mTopicId);
        request.setPage(page);
        request.setPageSize(20);
        request.setDiscussions(discussions);
        request.setRefresh(true);

        try {
            mTopicBiz.queryDiscussion(request);
        } catch (ParamException e) {
            // A parameter error gets no event, so the pull indicator is stopped here or it would
            // keep spinning.
            LogUtils.e(DiscussionActivity.this, TAG, e.getMessage(), e);

            refreshListView.onRefreshComplete();
        }
    }

    private void startRefreshing() {
        // Shows the refresh indicator; the refresh listener on the list then does the loading.
        refreshListView.setRefreshing(true);
    }

    /**
     * Requests the page stored in page without changing it; page only advances when a result
     * succeeds, so a failed load-more asks for the same page again.
     */
    public void loadMore() {
        QueryDiscussionRequest request = new QueryDiscussionRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(mTopicId);
        request.setPage(page);
        request.setPageSize(20);
        request.setDiscussions(discussions);
        request.setRefresh(false);

        try {
            mTopicBiz.queryDiscussion(request);
        } catch (ParamException e) {
            LogUtils.e(DiscussionActivity.this, TAG, e.getMessage(), e);

            // The guard is cleared here, since no result event will do it.
            loadingMore = false;
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Sends the comment with the stored tap position and the index of the item; the list and index
     * go with the request.
     */
    private void submitTag(String discussionId, String text) {
        TagDiscussionRequest request = new TagDiscussionRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(mTopicId);
        request.setDiscussionId(discussionId);
        request.setText(text);
        request.setX(tapX);
        request.setY(tapY);
        request.setDiscussions(discussions);
        request.setDiscussionIndex(currentIndex);
        request.setDiscussionList(true);

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.sending_tag));
            // The loading dialog is shown before the call, so it is still showing if a parameter
            // error leads to the delayed RetryTagRunnable2.
            mLoadingDialog.show();

            mTopicBiz.tagDiscussion(request);
        } catch (ParamException e) {
            LogUtils.e(DiscussionActivity.this, TAG, e.getMessage(), e);

            mHandler.postDelayed(new RetryTagRunnable2(this), 200L);
        }
    }

    public void onEventMainThread(TopicBiz.QueryDiscussionForeEvent event) {
        // On success the event's list replaces the field, and the adapter is told whether this was
        // a refresh. Example: 20 loaded of a total of 45 enables BOTH so pulling from the end
        // loads more, and 45 of 45 goes back to start only.
        if (event.isSuccess()) {
            // 更新UI
            QueryDiscussionRequest request = (QueryDiscussionRequest) event.getRequest();

            page++;
            total = event.getTotal();

            this.discussions = event.getDiscussions();
            discussionAdapter.setDiscussions(discussions, request.isRefresh(), TAG);

            // 处理listview样式
            if (discussions.size() < total) {
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (initialLoad) {
                initialLoad = false;
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error takes precedence over a business error; with neither set, no toast
            // is shown.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                mToast.setText(bizError.getMessage());
                mToast.show();
            }
        }

        // 更新标志位
        if (!((QueryDiscussionRequest) event.getRequest()).isRefresh()) {
            loadingMore = false;
        }

        // 完成刷新
        refreshListView.onRefreshComplete();
    }

    public void onEventMainThread(TopicBiz.TagDiscussionForeEvent event) {
        // Handling is deferred 200 ms on mHandler rather than done in the event callback itself.
        mHandler.postDelayed(new TagDiscussionEventRunnable(this, event), 200L);
    }

    // for the unnamed package
    public static TextTagInputField getTextTagInput(DiscussionActivity activity) {
        return activity.textTagInput;
    }

    public static int getTagLeft(DiscussionActivity activity) {
        return activity.tagLeft;
    }

    public static int getLeftOffset(DiscussionActivity activity) {
        return activity.leftOffset;
    }

    public static float getLeftBound(DiscussionActivity activity) {
        return activity.leftBound;
    }

    public static float getRightBound(DiscussionActivity activity) {
        return activity.rightBound;
    }

    public static boolean isLoadingMore(DiscussionActivity activity) {
        return activity.loadingMore;
    }

    public static void setLoadingMore(DiscussionActivity activity, boolean loadingMore) {
        activity.loadingMore = loadingMore;
    }

    public static DiscussionAdapter getDiscussionAdapter(DiscussionActivity activity) {
        return activity.discussionAdapter;
    }

    /**
     * Replaces only the field reference; the adapter is not updated here.
     */
    public static void setDiscussions(DiscussionActivity activity, List<QueryDiscussionResponse.Discussion> discussions) {
        activity.discussions = discussions;
    }

    public static FloatingActionButton getFloatingButton(DiscussionActivity activity) {
        return activity.floatingButton;
    }
}
