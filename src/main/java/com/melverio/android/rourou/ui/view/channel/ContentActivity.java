/*
 * Shows one channel content item (author, time, image, text) with its replies as tags over the
 * image, and lets the user add a reply tag by long-pressing a point on the image. Content can come
 * in as a parcelable snapshot and is bound at once; otherwise the first resume puts the
 * pull-to-refresh list into its refreshing state, and refresh() queries the item. Results come
 * back as EventBus events, which are received only between onStart and onStop. Back closes the
 * help overlay first, then the tag input, and then finishes, returning the changed content to the
 * calling screen if a reply was added.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.adapter.ReplyAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.ExpandableTextView;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TextTag;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for help-image clicks, action bar buttons, tag layout gestures
 * and the text-tag input's cancel helpers, so every UI callback lands on the fields declared
 * below.
 */
public class ContentActivity extends BaseFragmentActivity implements View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener, TagLayout.TagLayoutListener, TextTagInput.DefaultTextTagInputHelper {

    public static final String TAG = "ContentActivity";

    /**
     * Packs both ids, the caller's name and an optional content snapshot with its list index;
     * returnToSource later matches the from value against fixed screen names to decide where
     * updated content is sent back.
     */
    public static void actionStart(Activity context, String channelId, String contentId, String from, ContentAdapter.ContentAndIndex contentAndIndex) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", channelId);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
        context.startActivity(intent);
    }

    private ActionBarSecondary actionBar;
    private ImageView helpImage;

    private TextTagInput textTagInput;

    private PullToRefreshListView refreshList;
    private ListView replyListView;

    private ChannelBiz channelBiz;
    private ImageLoader imageLoader;
    private InputMethodManager inputMethodManager;

    private View headerView;
    private Avatar authorAvatar;
    private TextView nicknameView;
    private TextView timeView;
    private TagLayout tagLayout;
    private ImageView contentImage;
    private ExpandableTextView contentText;
    private TextView replyCountView;
    private ImageView collectImage;
    private TextView summaryView;
    private ImageView bestImage;

    private ReplyAdapter replyAdapter;

    /**
     * Both ids are required: loadIntentExtras finishes the activity when either is empty.
     */
    private String channelId;
    private String contentId;
    /**
     * Null until set from the intent snapshot or from a successful query; bindContent does nothing
     * while it is null.
     */
    private Content content;
    /**
     * Position of the item in the caller's list, sent back unchanged with the content in
     * returnToSource.
     */
    private int contentIndex;
    /**
     * List passed to ReplyAdapter, drawn as tags in bindContent and sent whole with each new reply
     * request; replaced after every successful query.
     */
    private List<Reply> replies;
    /**
     * Set only after a successful new reply; returnToSource sends content back to the caller only
     * when it is true.
     */
    private boolean contentChanged;

    /**
     * True from initVariables until the first successful query, so onResume keeps starting a
     * refresh while no content has arrived.
     */
    private boolean pendingFirstLoad;

    /**
     * Point of the pending tag, stored by tag() only when both values lie in 0..100, and sent as
     * the reply's X and Y.
     */
    private float touchX;
    private float touchY;

    /**
     * Size of the box used to place the tag input; allowImageHeight is set to the screen width so
     * the content image is shown square.
     */
    private int allowTagWidth;
    private int allowTagHeight;
    private int allowImageHeight;

    /**
     * tagMargin plus textMargin is subtracted from the vertical bounds in tag(); tagViewOffset
     * shifts the input box left.
     */
    private int tagMargin;
    private int textMargin;
    private int tagViewOffset;

    /**
     * Built in setupViews; confirming it discards the typed tag, cancelling leaves the input as it
     * is.
     */
    private AlertDialog canceledConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Order matters: replies must be set here before initVariables builds ReplyAdapter from
        // it, and setupViews needs the adapter. finish() in loadIntentExtras does not stop this
        // method, so setup still runs when ids are missing.
        loadIntentExtras();
        initVariables();
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means query and reply events are
        // handled only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Auto refresh only when no snapshot came in and no query has succeeded yet; a passed
        // snapshot is shown without querying.
        if (pendingFirstLoad && (content == null)) {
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
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Resource pixel sizes are read once here; screenWidth must be set before allowImageHeight
        // copies it.
        channelBiz = ChannelBiz.getInstance(RootApp.getContext());
        imageLoader = ImageLoader.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        allowTagWidth = mResources.getDimensionPixelOffset(R.dimen.allow_tag_width);
        allowTagHeight = mResources.getDimensionPixelOffset(R.dimen.allow_tag_height);
        tagMargin = mResources.getDimensionPixelOffset(R.dimen.share_reply_btn_margin);
        textMargin = mResources.getDimensionPixelOffset(R.dimen.margin_ratio_5);
        tagViewOffset = mResources.getDimensionPixelOffset(R.dimen.tag_view_offset);
        trailTopMargin = mResources.getDimensionPixelOffset(R.dimen.share_trails_add_top_margin);
        screenWidth = SysUtils.getScreenWidth(RootApp.getContext());
        allowImageHeight = screenWidth;
        pendingFirstLoad = true;
        // The adapter starts with the list from loadIntentExtras; later lists are handed over with
        // setReplies in the query event handler.
        replyAdapter = new ReplyAdapter(this, replies);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed so handleBack decides between closing overlays,
        // finishing and returning to the source.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackClick(View view) {
        handleBack();
    }

    /**
     * The remaining action bar callbacks are required by the interface and do nothing here.
     */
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_imageview:
                // Hides the help overlay and stores the flag that stops setupViews from showing it
                // again.
                helpImage.setVisibility(View.GONE);
                PreferenceUtils.setBoolean(RootApp.getContext(), "is_content_help_showed", true, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void cancelImmediately() {
        // Called from the input listener wired in setupViews; only the keyboard is hidden, the
        // input itself stays.
        ImmUtils.hide(inputMethodManager, this);
    }

    @Override
    public void cancelWarn() {
        // Asks before discarding typed text; the dialog's positive button resets and hides the
        // input.
        canceledConfirmDialog.show();
        ImmUtils.hide(inputMethodManager, this);
    }

    @Override
    public void onTagBtnClick(String text) {
        // Sends the typed text together with the point last stored by tag().
        sendReply(contentId, text);
    }

    /**
     * Bounds from the latest tag() call; the vertical pair is already shifted up by tagMargin plus
     * textMargin.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    @Override
    public void tag(float x, float y, float minX, float maxX, float minY, float maxY, int part) {
        if (refreshList.isLongPressed()) {
            if ((part >= 0) && (x >= 0) && (x <= 100) && (y >= 0) && (y <= 100)) {
                this.touchX = x;
                this.touchY = y;

                textTagInput.reset();
                textTagInput.setVisibility(View.VISIBLE);

                textTagInput.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
                textTagInput.textTag.setText("");

                TagLayout.initOverseerLayout(textTagInput, mResources);

                this.minX = minX;
                this.maxX = maxX;
                // Shifting both vertical bounds up lets the box sit above the touched area; for
                // example with minY 300, tagMargin 10 and textMargin 20 the box top may not be
                // above 270.
                this.minY = minY - tagMargin - textMargin;
                this.maxY = maxY - tagMargin - textMargin;

                // Center a tag-sized box on the point where the long press was released, then
                // clamp it into the stored bounds. For example, with allowTagWidth 200, mUpX 50
                // and minX 0, left starts at -50 and is moved to 0. Only left and top are used below. When
                // the bounds are narrower than the box, the right and bottom clamps run last and
                // win.
                float left = refreshList.mUpX - (allowTagWidth / 2);
                float right = left + allowTagWidth;

                float top = refreshList.mUpY - (allowTagHeight / 2);
                float bottom = top + allowTagHeight;

                if (left < this.minX) {
                    left = this.minX;
                    right = this.minX + allowTagWidth;
                }

                if (right > this.maxX) {
                    left = this.maxX - allowTagWidth;
                }

                if (top < this.minY) {
                    top = this.minY;
                    bottom = this.minY + allowTagHeight;
                }

                if (bottom > this.maxY) {
                    top = this.maxY - allowTagHeight;
                }

                RelativeLayout.LayoutParams referenceParams = new RelativeLayout.LayoutParams(allowTagWidth, allowTagHeight);
                // The reference view gets the clamped position, moved left by tagViewOffset; the
                // visible textTag is then aligned to its left and top edges so it appears at the
                // same spot.
                referenceParams.leftMargin = (int) left - tagViewOffset;
                referenceParams.topMargin = (int) (top);
                textTagInput.reference.setLayoutParams(referenceParams);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.ALIGN_LEFT, textTagInput.reference.getId());
                textParams.addRule(RelativeLayout.ALIGN_TOP, textTagInput.reference.getId());
                textTagInput.textTag.setLayoutParams(textParams);
                textTagInput.textTag.setVisibility(View.VISIBLE);
                // Keyboard is shown before focusing the text field so typing can start at once.
                ImmUtils.show(inputMethodManager, this);
                textTagInput.etText.requestFocus();
            } else {
                mToast.setText(mResources.getString(R.string.toast_share_reply_invalid_area));
                mToast.show();
            }
        }
    }

    @Override
    public void onTagClick(TagLayout tagLayout, SparseBooleanArray checkedStates, int part, int partCount) {
        if (!refreshList.isLongPressed()) {
            if (part >= 0) {
                boolean current = checkedStates.get(part);

                // A partCount of 0, as registered in bindContent, falls back to the reply count;
                // with 3 replies children 1 to 3 are changed. Index 0 is skipped, matching
                // bindContent, where reply i sits at child i + 1.
                if (partCount == 0) {
                    partCount = content.getReplies() == null ? 0 : content.getReplies().size();
                }

                // A stored true makes the tags opaque, otherwise they become transparent; the
                // state is then inverted so the next tap does the opposite.
                if (current) {
                    for (int i = 1; i < (partCount + 1); ++i) {
                        View child = tagLayout.getChildAt(i);
                        if (child != null) {
                            child.setAlpha(1f);
                        }
                    }
                } else {
                    for (int i = 1; i < (partCount + 1); ++i) {
                        View child = tagLayout.getChildAt(i);
                        if (child != null) {
                            child.setAlpha(0f);
                        }
                    }
                }
                checkedStates.put(part, !current);
            }
        }
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        channelId = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_ID");
        contentId = intent.getStringExtra("com.melverio.android.rourou.extra.CONTENT_ID");
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");
        ContentAdapter.ContentAndIndex contentAndIndex = intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");

        // finish() only schedules closing; the caller still runs the rest of onCreate.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(contentId)) {
            finish();
        }

        // With a snapshot, replies is the snapshot's own list when it has one, so edits to either
        // are seen by both.
        if (contentAndIndex != null) {
            contentIndex = contentAndIndex.getIndex();
            content = contentAndIndex.getContent();
            replies = content.getReplies() == null ? new ArrayList<Reply>() : content.getReplies();
        } else {
            replies = new ArrayList<Reply>();
        }
    }

    private void setupViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
        helpImage = (ImageView) findViewById(R.id.help_imageview);
        textTagInput = (TextTagInput) findViewById(R.id.share_tag_input_tagview);
        refreshList = (PullToRefreshListView) findViewById(R.id.content_pulltorefresh_listview);
        // Replies are shown in the list wrapped by the pull-to-refresh view; the content header is
        // added to it below.
        replyListView = refreshList.getRefreshableView();

        // Inflated without a parent and added as a list header so it scrolls with the replies;
        // kept hidden until bindContent has content.
        headerView = LayoutInflater.from(this).inflate(R.layout.list_item_content, null);
        authorAvatar = (Avatar) headerView.findViewById(R.id.author_avatar);
        nicknameView = (TextView) headerView.findViewById(R.id.nickname_textview);
        timeView = (TextView) headerView.findViewById(R.id.time_textview);
        tagLayout = (TagLayout) headerView.findViewById(R.id.content_tagview);
        contentImage = (ImageView) headerView.findViewById(R.id.content_imageview);
        contentText = (ExpandableTextView) headerView.findViewById(R.id.content_expandable_textview);
        summaryView = (TextView) headerView.findViewById(R.id.content_summary_textview);
        collectImage = (ImageView) headerView.findViewById(R.id.favorite_state_imageview);
        replyCountView = (TextView) headerView.findViewById(R.id.reply_count_textview);
        bestImage = (ImageView) headerView.findViewById(R.id.best_state_imageview);

        summaryView.setVisibility(View.GONE);

        helpImage.setOnClickListener(this);
        actionBar.setActionBarListener(this);

        // The listener routes the input's cancel and send actions back to this activity through
        // the helper interface.
        TextTagInput.DefaultTextTagInputListener listener = new TextTagInput.DefaultTextTagInputListener(textTagInput);
        listener.setDefaultTextTagInputHelper(this);
        textTagInput.setTextTagInputListener(listener);

        // Only pulling down from the top triggers refresh().
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        headerView.setVisibility(View.GONE);
        replyListView.addHeaderView(headerView);
        replyListView.setAdapter(replyAdapter);

        // Binds the intent snapshot now; with no snapshot this does nothing and the header stays
        // hidden.
        bindContent();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mResources.getString(R.string.inputmethod_canceled_confirm_title));
        builder.setNegativeButton(R.string.abc_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(R.string.abc_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                textTagInput.reset();
                textTagInput.setVisibility(View.GONE);
            }
        });
        canceledConfirmDialog = builder.create();

        // The help overlay is shown until it is dismissed once by a tap or by back, which sets
        // this flag.
        if (!PreferenceUtils.getBoolean(RootApp.getContext(), "is_content_help_showed", false)) {
            imageLoader.displayImage("drawable://" + R.drawable.content_help, helpImage);
            helpImage.setVisibility(View.VISIBLE);
        }
    }

    // Press 'Back' button

    private void handleBack() {
        // Priority: help overlay, then an open tag input (empty text is dropped at once, typed
        // text needs confirmation), then plain finish when no caller name was given, otherwise
        // returnToSource.
        if (helpImage.isShown()) {
            helpImage.setVisibility(View.GONE);
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_content_help_showed", true, false);
        } else if (textTagInput.isShown()) {
            if (TextUtils.isEmpty(textTagInput.getText())) {
                textTagInput.reset();
                textTagInput.setVisibility(View.GONE);
                ImmUtils.hide(inputMethodManager, this);
            } else {
                canceledConfirmDialog.show();
                ImmUtils.hide(inputMethodManager, this);
            }
        } else if (TextUtils.isEmpty(mFrom)) {
            finish();
        } else {
            returnToSource();
        }
    }

    private void returnToSource() {
        // Only when a reply was added is the current content and its index sent to the caller.
        // CLEAR_TOP with SINGLE_TOP brings the caller's existing instance to the front with the
        // extra instead of stacking a new one.
        if (contentChanged) {
            ContentAdapter.ContentAndIndex contentAndIndex = new ContentAdapter.ContentAndIndex(content, contentIndex);
            if ("ContentsActivity".equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(this, ContentsActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (GroupActivity.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(this, GroupActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if ("MainActivity".equals(mFrom) || "NewestContentsFragment".equals(mFrom) || "SelectContentsFragment".equals(mFrom) || "FollowingContentsFragment".equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.action_bar_activity_style_backward_enter, R.anim.action_bar_activity_style_backward_exit);
            } else if ("OthersActivity".equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(this, OthersActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        // Always finishes, including when no caller name matched or nothing changed.
        finish();
    }

    // Pull down to refresh

    public void refresh() {
        // Queries the item by token, channel id and content id; the outcome is handled by the
        // QueryContentForeEvent handler below, which ends the refresh indicator.
        QueryContentRequest request = new QueryContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(channelId);
        request.setContentId(contentId);

        try {
            channelBiz.queryContent(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // A rejected request ends the refresh indicator here so the list does not stay in
            // refreshing state.
            refreshList.onRefreshComplete();
        }
    }

    private void startRefreshing() {
        // Used by onResume for the first load when no snapshot was passed.
        refreshList.setRefreshing(true);
    }

    // Add a new reply

    private void sendReply(String contentId, String text) {
        // The request carries the new text, the stored point and the whole current reply list. The
        // loading dialog is dismissed here on a rejected request, otherwise by the
        // NewReplyForeEvent handler.
        NewReplyRequest request = new NewReplyRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(channelId);
        request.setContentId(contentId);
        request.setText(text);
        request.setX(touchX);
        request.setY(touchY);
        request.setIsContents(false);
        request.setReplies(replies);

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.dialog_reply_progress_message));
            mLoadingDialog.show();
            channelBiz.newReply(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Used for the square image height and as the starting offset of each reused reply tag.
     */
    private int screenWidth;

    private int trailTopMargin;

    private void bindContent() {
        // Without content nothing is bound and the header stays hidden.
        if (content != null) {
            headerView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(content.getAvatar())) {
                imageLoader.displayImage(UrlUtils.getImageUrl(content.getAvatar()), authorAvatar.ivAvatar, UilUtils.genDisplayImagesOptions(R.drawable.default_avatar_picture, R.drawable.default_avatar_picture));
            }

            authorAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The author id is read at click time, so after a refresh the latest content
                    // is used; an empty id opens nothing.
                    String contentAuthor = content.getUserId();
                    if (!TextUtils.isEmpty(contentAuthor)) {
                        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", contentAuthor);
                        intent.setClass(ContentActivity.this, OthersActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Overseer takes precedence over worker; with neither flag the decoration is hidden.
            if (BooleanUtils.isTrue(content.getOverseer())) {
                authorAvatar.setDecoration(R.drawable.avatar_overseer, 1.f);
                authorAvatar.setShowDecoration(true);
            } else if (BooleanUtils.isTrue(content.getWorker())) {
                authorAvatar.setDecoration(R.drawable.avatar_worker, 1.f);
                authorAvatar.setShowDecoration(true);
            } else {
                authorAvatar.setShowDecoration(false);
            }

            nicknameView.setText(content.getNickName());
            timeView.setText(TimeUtils.getRelativeTime(mResources, TimeUtils.getAndroidMillis(content.getCreateTime()), true));

            // Without an image the tag layout is hidden and no reply tags are built.
            if (TextUtils.isEmpty(content.getImage())) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
                rlp.height = allowImageHeight;
                contentImage.setLayoutParams(rlp);

                imageLoader.displayImage(UrlUtils.getImageUrl(content.getImage()), contentImage, UilUtils.genDisplayImagesOptions(R.drawable.default_content_picture, R.drawable.default_content_picture));

                // A fresh checked state and a partCount of 0 make onTagClick fall back to the
                // reply count.
                tagLayout.setTagLayoutListener(this, new SparseBooleanArray(), 0);

                int childCount = tagLayout.getChildCount();

                // Tags left from an earlier bind are reset before reuse: transparent, placed at
                // half the screen width on both axes and not reversed.
                for (int i = 1; i < childCount; ++i) {
                    TextTag child = (TextTag) tagLayout.getChildAt(i);
                    child.setAlpha(0f);
                    RelativeLayout.LayoutParams crlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    crlp.leftMargin = screenWidth / 2;
                    crlp.topMargin = screenWidth / 2;
                    child.setReverse(false);
                    child.setLayoutParams(crlp);
                }

                // Reply i reuses child i + 1 when it exists, otherwise a new transparent TextTag
                // is appended. For example with childCount 3 and 4 replies, replies 0 and 1 reuse
                // children 1 and 2 and replies 2 and 3 get new views; surplus old children stay
                // transparent.
                for (int i = 0; i < replies.size(); ++i) {
                    final Reply tag = replies.get(i);
                    TextTag textTag;

                    if (i < (childCount - 1)) {
                        textTag = (TextTag) tagLayout.getChildAt(i + 1);
                        textTag.setText(tag.getText());
                        textTag.setAvatar(tag.getAvatar());

                    } else {
                        textTag = new TextTag(RootApp.getContext());
                        textTag.setText(tag.getText());
                        textTag.setAvatar(tag.getAvatar());
                        tagLayout.addView(textTag);
                        textTag.setAlpha(0f);
                    }

                    // Both avatars of a tag open the reply author's profile; an empty user id
                    // opens nothing.
                    textTag.leftAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            String uid = tag.getUserId();
                            if (!TextUtils.isEmpty(uid)) {
                                intent.putExtra("com.melverio.android.rourou.extra.USER_ID", uid);
                                intent.setClass(ContentActivity.this, OthersActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    textTag.rightAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            String uid = tag.getUserId();
                            if (!TextUtils.isEmpty(uid)) {
                                intent.putExtra("com.melverio.android.rourou.extra.USER_ID", uid);
                                intent.setClass(ContentActivity.this, OthersActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    TagLayout.initOverseerLayout(textTag, mResources, tag);

                    // The tag and its reply are handed to a TextTagLayoutListener that runs on the
                    // tag's layout passes.
                    textTag.getViewTreeObserver().addOnGlobalLayoutListener(new TextTag.TextTagLayoutListener(textTag, tag));
                }
            }

            // The content id is stored on the view so the click handler can pass it to
            // UserActions.collect along with the two state icons.
            collectImage.setTag(content.getId());
            if (BooleanUtils.isTrue(content.getCollected())) {
                collectImage.setImageResource(R.drawable.avatar_yellow);
            } else {
                collectImage.setImageResource(R.drawable.is_favorite);
            }
            collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActions.collect(ContentActivity.this, mToast, mLoadingDialog,
                                    (String) v.getTag(), (ImageView) v, null,
                                    R.drawable.avatar_yellow, R.drawable.is_favorite);
                }
            });

            // The best-state image is shown only when the flag is true.
            if (BooleanUtils.isTrue(content.getBest())) {
                bestImage.setVisibility(View.VISIBLE);
            } else {
                bestImage.setVisibility(View.GONE);
            }

            // Text is bound with a fresh expand state on every bind.
            contentText.setConvertText(new SparseBooleanArray(), 0, content.getText());
        }
    }

    // ### EventBus

    // refresh
    public void onEventMainThread(ChannelBiz.QueryContentForeEvent event) {
        // Success replaces content and replies, rebinds the header, gives the adapter the new list
        // and clears pendingFirstLoad so onResume stops auto-refreshing. On failure a network
        // error message is preferred over a business one; with neither no toast is shown. The
        // refresh indicator ends in both cases.
        if (event.isSuccess()) {
            content = event.getData().toContent();
            replies = content.getReplies() == null ? new ArrayList<Reply>() : content.getReplies();
            bindContent();

            replyAdapter.setReplies(replies);

            if (pendingFirstLoad) {
                pendingFirstLoad = false;
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        refreshList.onRefreshComplete();
    }

    // add a new reply

    public void onEventMainThread(final ChannelBiz.NewReplyForeEvent event) {
        // Work runs 100 ms later on mHandler. Success sets contentChanged so back returns the
        // content, closes the input and shows the tag layout again. In both cases the loading
        // dialog is dismissed and refresh() reloads the item so the new reply appears as a tag.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (event.isSuccess()) {
                    contentChanged = true;

                    mToast.setText(mResources.getString(R.string.toast_new_reply_success));
                    mToast.show();

                    textTagInput.reset();
                    textTagInput.setVisibility(View.GONE);
                    tagLayout.setVisibility(View.VISIBLE);
                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();
                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        mToast.setText(bizErrorInfo.getMessage());
                        mToast.show();
                    }
                }

                mLoadingDialog.dismiss();
                refresh();
            }
        }, 100);
    }
}
