/*
 * A detail screen for one content post: it shows the post's header (author, group, plan or task
 * tag, image, text, likes) above a pull-to-refresh list of its replies, and it lets the user
 * reply, like, collect, report, delete, save the image and share. The base activity calls
 * initExtraData, then initVariables, then initViews; the post comes either prefilled from the
 * launching list or from a server query that starts in onResume. Network results come back as
 * EventBus events handled on the main thread, which update the shared content and replies fields
 * and rebind the header. Listener classes in a separate package reach private state through the
 * static accessors at the end of the file. On back, the screen can hand the updated post and its
 * list index back to the screen that opened it.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.biz.type.request.ComplaintRequest;
import com.melverio.android.rourou.biz.type.request.DeletePostRequest;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.adapter.ReplyAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.chat.ComplaintActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.home.FollowingContentsFragment;
import com.melverio.android.rourou.ui.view.home.SelectTagContentsFragment;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.ui.widget.TagFlowLayout;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectResultListener;
import unnamed.DeleteConfirmListener;
import unnamed.AvatarClickListener;
import unnamed.ContentImageLoadListener;
import unnamed.DetailClickListener;
import unnamed.FirstTagClickListener;
import unnamed.GroupTitleClickListener;
import unnamed.LikeClickListener;
import unnamed.MoreClickListener;
import unnamed.NewReplyEventRunnable;
import unnamed.RefreshListener;
import unnamed.ReplyClickListener;
import unnamed.ShareCallbackListener;
import unnamed.ShareCancelListener;
import unnamed.ShareConfirmListener;
import unnamed.ShareStateListener;
import unnamed.TagClickListener;

/**
 * The screen is its own action bar listener; only the back click does anything, and the other
 * three callbacks are left empty.
 */
public class NewContentActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    /**
     * Used as the analytics page name, as the request tag that lets reply events be matched to
     * this screen, and as the fragment tag of the delete dialog.
     */
    public static final String TAG = NewContentActivity.class.getSimpleName();

    private PullToRefreshListView contentListView;
    private View headerView;
    private InputMethodManager inputMethodManager;
    private TagBiz tagBiz;
    private UserInfoBiz userInfoBiz;

    // all replies
    private List<Reply> replies;
    private ReplyAdapter replyAdapter;
    private Button replyButton;
    private EditText inputText;

    // header view fields
    private Avatar avatarView;
    private TextView nickNameView;
    private ImageView levelImage;
    private TextView updateTimeView;
    private TextView groupTitleView;
    private ImageView groupIconImage;
    private ImageView contentImage;
    private TextView expandableTextView;
    private TextView showAllContentsView;
    private LinearLayout detailLayout;
    private TextView detailView;
    private TagFlowLayout tagsLayout;
    private LinearLayout likeLayout;
    private TextView likeCountView;
    private ImageView likeImage;
    private ImageView flagImage;
    private ImageButton moreButton;
    private RelativeLayout firstTagLayout;
    private TextView firstTagNameView;
    private TextView firstTagCountView;
    private TextView taskNameView;

    /**
     * Required launch extra; the server query and every reply are keyed by this id.
     */
    private String contentId;
    /**
     * Stays null until it arrives prefilled in the launch intent or from a successful query, and
     * bindContent skips the whole header while it is null.
     */
    private Content content;
    private SocialShareHandler socialShareHandler;

    /**
     * Set in initVariables and cleared after the first successful query, so onResume starts an
     * automatic refresh only until a post has loaded.
     */
    private boolean isFirstLoad;
    private MoreOperatorDialog moreOperatorDialog;

    private int screenWidth;
    /**
     * Always equal to screenWidth, so the content image is laid out as a square.
     */
    private int imageHeight;
    private int avatarWidth;
    private int avatarHeight;
    private int actionBarHeight;
    private int refreshItemHeight;
    private int inputMarginLeft;
    private float touchX;
    private float touchY;
    private SocialShareHandler.OnShareStateListener shareStateListener;
    private RelativeLayout emptyLayout;
    /**
     * Optional launch extra that is passed along with the content query.
     */
    private String messageId;
    private boolean isStopped;
    private ImageLoader imageLoader;
    /**
     * Set from outside through setNeedBackResult; when false, back() finishes without starting the
     * origin screen.
     */
    private boolean needBackResult;
    /**
     * Position of this post in the launching list, returned with the updated post so the caller
     * can find the row to replace.
     */
    private int contentIndex;


    /**
     * Opens the screen with only an id and an origin tag, so the post is fetched from the server.
     */
    public static void actionStart(Activity activity, String contentId, String from) {
        Intent intent = new Intent(activity, NewContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        activity.startActivity(intent);
    }

    /**
     * Also passes the post already loaded in the list with its index, so the header can be drawn
     * at once without a query.
     */
    public static void actionStart(Activity activity, String contentId, String from, NewContentAdapter.NewContentAndIndex newContentAndIndex) {
        Intent intent = new Intent(activity, NewContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", newContentAndIndex);
        activity.startActivity(intent);
    }

    /**
     * Variant for opening from a message, which also carries a message id for the content query.
     */
    public static void actionStart(Activity activity,  String contentId, String messageId, String from, NewContentAdapter.NewContentAndIndex newContentAndIndex) {
        Intent intent = new Intent(activity, NewContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.MESSAGE_ID", messageId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", newContentAndIndex);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_content;
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        contentId = intent.getStringExtra("com.melverio.android.rourou.extra.CONTENT_ID");
        messageId = intent.getStringExtra("com.melverio.android.rourou.extra.MESSAGE_ID");
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");

        // Holds both the prefilled post and its list index; it is null when the screen is opened
        // by the shorter overload.
        NewContentAdapter.NewContentAndIndex newContentAndIndex = intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");

        // An empty id asks the activity to close, but the rest of this method still runs.
        if (TextUtils.isEmpty(contentId)) {
            finish();
        }

        // A prefilled post supplies the reply list; otherwise an empty list is created so the
        // adapter and empty view have a list to work with.
        if (newContentAndIndex != null) {
            contentIndex = newContentAndIndex.getIndex();
            content = newContentAndIndex.getContent();
            replies = content.getReplies();

        } else {
            replies = new ArrayList<>();
        }

        //初始化分享监听器
        shareStateListener = new ShareStateListener(this);
    }

    @Override
    protected void initVariables() {
        tagBiz = TagBiz.getInstance(mApplicationContext);
        userInfoBiz = UserInfoBiz.getInstance(mApplicationContext);
        imageLoader = ImageLoader.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Dimensions are read once as pixel offsets from resources so later layout code does not
        // look them up again.
        avatarWidth = mResources.getDimensionPixelOffset(R.dimen.text_tag_avatar_width);
        avatarHeight = mResources.getDimensionPixelOffset(R.dimen.text_tag_avatar_height);
        actionBarHeight = mResources.getDimensionPixelOffset(R.dimen.action_bar_height);
        refreshItemHeight = mResources.getDimensionPixelOffset(R.dimen.refresh_item_height);
        inputMarginLeft = mResources.getDimensionPixelOffset(R.dimen.text_tag_input_field_margin_left);
        screenWidth = SysUtils.getScreenWidth(mApplicationContext);
        // For example, a 1080 px wide screen gives a 1080 px tall content image.
        imageHeight = screenWidth;

        isFirstLoad = true;
        // The adapter is built over the current replies list, which may already hold the prefilled
        // post's replies.
        replyAdapter = new ReplyAdapter(this, replies);
        socialShareHandler = new SocialShareHandler(this);
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.action_bar);
        contentListView = (PullToRefreshListView) findViewById(R.id.rlv_content);
        // The pull-to-refresh widget wraps a plain ListView; headers and the adapter go on that
        // inner list.
        ListView listView = contentListView.getRefreshableView();

        // header
        headerView = LayoutInflater.from(this).inflate(R.layout.item_content_header, listView, false);
        avatarView = (Avatar) headerView.findViewById(R.id.avatar);
        nickNameView = (TextView) headerView.findViewById(R.id.tv_nick_name);
        updateTimeView = (TextView) headerView.findViewById(R.id.tv_update_time);
        groupTitleView = (TextView) headerView.findViewById(R.id.tv_group_title);
        groupIconImage = (ImageView) headerView.findViewById(R.id.iv_group_icon);
        contentImage = (ImageView) headerView.findViewById(R.id.iv_image);
        expandableTextView = (TextView) headerView.findViewById(R.id.expandable_text_view);
        detailLayout = (LinearLayout) headerView.findViewById(R.id.llyt_detail);
        detailView = (TextView) headerView.findViewById(R.id.tv_detail);
        tagsLayout = (TagFlowLayout) headerView.findViewById(R.id.tflyt_tags);
        likeLayout = (LinearLayout) headerView.findViewById(R.id.llyt_like);
        likeCountView = (TextView) headerView.findViewById(R.id.tv_like);
        likeImage = (ImageView) headerView.findViewById(R.id.iv_like);
        flagImage = (ImageView) headerView.findViewById(R.id.iv_flag);
        moreButton = (ImageButton) headerView.findViewById(R.id.ibtn_more);
        firstTagLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_first_tag);
        firstTagNameView = (TextView) headerView.findViewById(R.id.tv_first_tag_name);
        firstTagCountView = (TextView) headerView.findViewById(R.id.tv_first_tag_count);
        taskNameView = (TextView) headerView.findViewById(R.id.tv_task_name);
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_empty);
        levelImage = (ImageView) headerView.findViewById(R.id.iv_level);
        showAllContentsView = (TextView) headerView.findViewById(R.id.tv_show_all_contents);

        // bindEvent listener
        replyButton = (Button) findViewById(R.id.btn_reply);
        inputText = (EditText) findViewById(R.id.et_input_text);

        replyButton.setOnClickListener(new ReplyClickListener(this));
        detailLayout.setOnClickListener(new DetailClickListener(this));
        actionBarSecondary.setActionBarListener(this);

        // Only pulling down from the top refreshes; there is no pull-up loading of more replies.
        contentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        contentListView.setOnRefreshListener(new RefreshListener(this));

        // Hidden until bindContent finds a post, so an empty header is not shown while the first
        // query runs.
        headerView.setVisibility(View.GONE);
        // init list view
        listView.addHeaderView(headerView);
        listView.setAdapter(replyAdapter);

        // Draws the prefilled post immediately if there is one; with no post it only updates the
        // empty view.
        bindContent();

        // Restores a draft saved by handleBack unless the stored value is the "string_default"
        // marker.
        if (!"string_default".equals(PreferenceUtils.getString(this, Preferences.CONTENT_CACHE, false))) {
            inputText.setText(PreferenceUtils.getString(this, Preferences.CONTENT_CACHE, false));
        }
    }

    /**
     * Reads the trimmed input; blank or whitespace-only text shows a toast and sends nothing.
     */
    private void submitReply() {
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            mToast.setText(getString(R.string.no_contents));
            mToast.show();
            return;
        }
        sendReply(contentId, text);
    }

    /**
     * Fills every header view from content; safe to call again after a refresh because each branch
     * sets both visibility and value.
     */
    private void bindContent() {
        if (content != null) {
            headerView.setVisibility(View.VISIBLE);
            // The avatar uses the default avatar drawable both as placeholder and on load failure.
            imageLoader.displayImage(UrlUtils.getImageUrl(content.getAvatar()), avatarView.ivAvatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
            avatarView.setOnClickListener(new AvatarClickListener(this));

            //装饰皇冠
            if ("leader".equals(content.getGroupRole())) {
                if ("large".equals(content.getGroupType())) {
                    avatarView.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                    avatarView.setShowDecoration(true);
                } else if ("small".equals(content.getGroupType())) {
                    avatarView.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                    avatarView.setShowDecoration(true);
                } else {
                    avatarView.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                    avatarView.setShowDecoration(true);
                }
            } else {
                avatarView.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                avatarView.setShowDecoration(true);
            }

            nickNameView.setText(content.getNickName());
            levelImage.setImageResource(LevelUtils.getLevelResId(content.getGradeLevel()));
            updateTimeView.setText(TimeUtils.getRelativeTime(mResources, TimeUtils.getAndroidMillis(content.getCreateTime()), true));

            String title = content.getGroupTitle();
            // With no group title, both the title and the group icon are hidden; with one, the
            // icon is the large icon only for type "large" and the small icon otherwise.
            if (TextUtils.isEmpty(title)) {
                groupTitleView.setVisibility(View.GONE);
                groupIconImage.setVisibility(View.GONE);
            } else {
                groupTitleView.setVisibility(View.VISIBLE);
                groupIconImage.setVisibility(View.VISIBLE);
                groupTitleView.setText(title);
                groupTitleView.setOnClickListener(new GroupTitleClickListener(this));

                if ("large".equals(content.getGroupType())) {
                    groupIconImage.setImageResource(R.drawable.ic_group_icon_large);
                } else {
                    groupIconImage.setImageResource(R.drawable.ic_group_icon_small);
                }
            }

            String planId = content.getPlanId();
            String taskId = content.getTaskId();
            // The first-tag row appears only when the post has a plan id or a task id, and in that
            // case it reads the first entry of the tag list.
            if (TextUtils.isEmpty(planId) && TextUtils.isEmpty(taskId)) {
                firstTagLayout.setVisibility(View.GONE);
            } else {
                firstTagLayout.setVisibility(View.VISIBLE);
                Tag tag = content.getTags().get(0);
                firstTagLayout.setOnClickListener(new FirstTagClickListener(this, planId));
                // Plan: plan name, task name (only with a task id too) and executed days. Task
                // only: tag name and tag count.
                if (!TextUtils.isEmpty(planId)) {
                    taskNameView.setVisibility(TextUtils.isEmpty(taskId) ? View.GONE : View.VISIBLE);
                    firstTagNameView.setText(content.getPlanName());
                    taskNameView.setText(tag.getName());
                    firstTagCountView.setText(String.format(mResources.getString(R.string.days), content.getExcutedDays()));
                } else if (TextUtils.isEmpty(planId) && !TextUtils.isEmpty(taskId)) {
                    taskNameView.setVisibility(View.GONE);
                    firstTagNameView.setText(tag.getName());
                    firstTagCountView.setText(String.format(mResources.getString(R.string.days), tag.getCount()));
                }
            }

            // The image height is fixed to the square size before loading, so the layout does not
            // jump when the bitmap arrives; posts without an image leave the view untouched.
            if (!TextUtils.isEmpty(content.getImage())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
                params.height = imageHeight;
                contentImage.setLayoutParams(params);

                imageLoader.displayImage(UrlUtils.getImageUrl(content.getImage()), contentImage,
                        UilUtils.genDisplayImagesOptions(R.drawable.bg_default_content, R.drawable.bg_default_content),
                        new ContentImageLoadListener(this));
            }

            tagsLayout.setTagState(com.melverio.android.rourou.ui.widget.Tag.State.display);
            tagsLayout.setTagsData(content.getTags());
            tagsLayout.setTagListener(new TagClickListener(this));

            // The post id is stored on the like icon so the like click handler can tell which post
            // it belongs to.
            likeImage.setTag(content.getId());
            if (BooleanUtils.isTrue(content.getLiked())) {
                likeImage.setImageResource(R.drawable.content_like);
            } else {
                likeImage.setImageResource(R.drawable.content_unlike);
            }
            // The like count is turned into a string before formatting, e.g. 12 likes format
            // persons_like with "12".
            likeCountView.setText(String.format(mResources.getString(R.string.persons_like), String.valueOf(content.getLikeCount())));
            likeLayout.setOnClickListener(new LikeClickListener(this));
            moreButton.setOnClickListener(new MoreClickListener(this));

            // The comment count comes from the loaded reply list size, e.g. three replies format
            // the comments string with "3".
            detailView.setText(String.format(mResources.getString(R.string.comments), String.valueOf(content.getReplies().size())));

            if (BooleanUtils.isTrue(content.getBest())) {
                flagImage.setVisibility(View.VISIBLE);
            } else {
                flagImage.setVisibility(View.GONE);
            }

            String text = content.getText();
            // Text made only of whitespace counts as empty and hides the text view.
            if (TextUtils.isEmpty(text.trim())) {
                expandableTextView.setVisibility(View.GONE);
            } else {
                expandableTextView.setVisibility(View.VISIBLE);
                expandableTextView.setText(text);
            }
        }

        // The show-all link is always hidden on this screen, with or without a post.
        showAllContentsView.setVisibility(View.GONE);

        updateEmptyView();
    }

    /**
     * Builds the complaint request for this post and hands it to the complaint screen, which does
     * the sending.
     */
    private void reportContent() {
        ComplaintRequest request = new ComplaintRequest();
        request.setReportedId(content.getId());
        request.setToken(PreferenceUtils.getToken(this));
        request.setType(1);
        ComplaintActivity.actionStart(this, request);
    }

    private void showDeleteDialog() {
        String confirm = mResources.getString(R.string.confirm);
        String giveUp = mResources.getString(R.string.give_up);
        // The dialog buttons are confirm then give up, and DeleteConfirmListener decides which one
        // deletes.
        CommonDialog commonDialog = CommonDialog.newInstance(mResources.getString(R.string.confirm_delete), new String[] { confirm, giveUp });
        commonDialog.setClickListenner(new DeleteConfirmListener(this, commonDialog));
        commonDialog.show(getFragmentManager(), TAG);
    }

    /**
     * Downloads the content image to a file named by the current time in milliseconds plus ".jpg",
     * then shows the saved path.
     */
    private void saveImage() {
        try {
            String imageName = TimeUtils.getCurMillis() + ".jpg";
            String filePath = ImageUtils.save(UrlUtils.getImageUrl(content.getImage()), imageName);
            mToast.setText("文件保存在：" + filePath);
            mToast.show();
            // Scanning the new file adds it to the media store so gallery apps can see it without
            // waiting for a rescan.
            MediaScannerConnection.scanFile(this, new String[] { filePath }, null, null);
        } catch (IOException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mToast.setText("保存失败");
            mToast.show();
        }
    }


    /**
     * The collect result comes back through CollectNetListener, which is tied to this post id and
     * reports to CollectResultListener.
     */
    private void collectContent() {
        CollectContentRequest request = new CollectContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(content.getId());

        try {
            tagBiz.collectContent(request, new NewContentAdapter.CollectNetListener(this, content.getId(), new CollectResultListener(this)));
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * The outcome arrives later as a DeletePostForeEvent; this method only sends the request and
     * logs a rejected request.
     */
    private void deletePost(String postId) {
        DeletePostRequest request = new DeletePostRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setPostId(postId);

        try {
            userInfoBiz.deletePost(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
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
    public void onBackClick(View view) {
        handleBack();
    }

    /**
     * Saves a non-empty draft to the cache so it comes back next time; an empty input leaves any
     * earlier draft in place.
     */
    private void handleBack() {
        String inputTextString = inputText.getText().toString().trim();
        if (!TextUtils.isEmpty(inputTextString)) {
            PreferenceUtils.setString(this, Preferences.CONTENT_CACHE, inputTextString, false);
        }

        ImmUtils.hide(inputMethodManager, this);
        // Without an origin tag there is no screen to report back to, so the activity simply
        // closes.
        if (TextUtils.isEmpty(mFrom)) {
            finish();
        } else {
            back();
        }
    }

    /**
     * The origin tag picks which screen gets the updated post; tags that match no branch send
     * nothing, and the activity always finishes.
     */
    private void back() {
        //需要返回
        if (needBackResult) {
            // Pairs the current content, which may have changed likes or replies, with the list
            // index received at launch.
            NewContentAdapter.NewContentAndIndex newContentAndIndex = new NewContentAdapter.NewContentAndIndex(content, contentIndex);
            if (TagActivity.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(NewContentActivity.this, TagActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", newContentAndIndex);
                // CLEAR_TOP with SINGLE_TOP brings the existing origin screen forward and passes
                // it this intent instead of opening a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (GroupActivity.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(NewContentActivity.this, GroupActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", newContentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (MainActivity.TAG.equals(mFrom) || SelectTagContentsFragment.TAG.equals(mFrom) || FollowingContentsFragment.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(NewContentActivity.this, MainActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", newContentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }else if ("OthersActivity".equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(NewContentActivity.this, OthersActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", newContentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Starts the refresh state from code, which the library reports to the RefreshListener set in
     * initViews.
     */
    private void refreshContent() {
        contentListView.setRefreshing(true);
    }

    /**
     * The request carries this screen's TAG so the reply event can be matched back here, plus the
     * current reply list.
     */
    private void sendReply(String contentId, String text) {
        NewReplyRequest request = new NewReplyRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(contentId);
        request.setText(text);
        request.setTag(TAG);
        request.setX(touchX);
        request.setY(touchY);
        request.setIsContents(false);
        request.setReplies(replies);
        try {
            // The loading dialog is shown before sending; this method dismisses it only when the
            // request is rejected with ParamException.
            mLoadingDialog.setMessage(mResources.getString(R.string.taging));
            mLoadingDialog.show();
            tagBiz.newReply(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can finish login or share flows it
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从服务器上加载分享反馈数据
     *
     * @param isShowTotal
     */
    public void loadFeedBackData(boolean isShowTotal) {
        //加载已经完成的分享反馈数据
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.sample-app.example/user/shareCallBack");
        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class, new ShareCallbackListener(this, isShowTotal));
        } catch (ParamException e) {
            e.printStackTrace();
        }

    }

    //弹窗显示分享结果
    private void showShareResult(ShareCallbackResponse.Data data) {
        String hintText = mResources.getString(R.string.share_hint);
        // Fills the point and experience values from the response into the reward message.
        String subText = String.format(mResources.getString(R.string.score_and_experience_add), data.getPoint(), data.getExperience());
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        // The dialog is shown first and then filled in; the cancel button leads to the score view
        // and the confirm button closes.
        pDialog.show();
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setTitleText(hintText);
        pDialog.setSubContentText(subText);
        pDialog.setCancelText(mResources.getString(R.string.see_my_score));
        pDialog.setConfirmText(mResources.getString(R.string.confirm));
        pDialog.setCancelClickListener(new ShareCancelListener(this));
        pDialog.setConfirmClickListener(new ShareConfirmListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // The back key goes through the same draft-saving and return path as the action bar back,
        // and is reported as consumed so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            consumed = true;

        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Only the first resume of a screen opened without a prefilled post starts a load; later
        // resumes and prefilled screens do not refresh on their own.
        if (isFirstLoad && content == null) {
            refreshContent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen receives bus events only between onStart and onStop, so results that arrive
        // while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
        isStopped = false;
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        isStopped = true;
    }

    /**
     * Sends the content query with the token, content id and optional message id; the result
     * arrives as a QueryContentForeEvent.
     */
    public void loadContent() {
        // Load data from server
        QueryContentRequest request = new QueryContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(contentId);
        request.setMessageId(messageId);

        try {
            tagBiz.queryContent(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // A rejected request stops the refresh spinner here, because no event will arrive to
            // stop it.
            contentListView.onRefreshComplete();
        }
    }

    // ////////////////////////////// Event
    // //////////////////////////////

    public void onEventMainThread(UserInfoBiz.DeletePostForeEvent event) {
        // On success the shared delete flag is set so other screens can react, and the screen
        // closes.
        if (event.isSuccess()) {
            mToast.setText(mResources.getString(R.string.delete_successfully));
            mToast.show();
            SynchronizeDataManager.getsInstance().setIsDeleted(true);
            finish();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // Business error code 6 sends the user to login with the other-device message; any
                // other code shows the server message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }

                mToast.show();
            }
        }
    }

    /**
     * Handles the content query result, whether it came from the first load or a pull-down.
     */
    public void onEventMainThread(TagBiz.QueryContentForeEvent event) {
        if (event.isSuccess()) {
            // The loaded post replaces any prefilled one, and its reply list becomes the list
            // shared with the adapter.
            content = event.getData();
            replies = content.getReplies();
            bindContent();
            replyAdapter.setReplies(replies);

            if (isFirstLoad) {
                isFirstLoad = false;
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // Any business error is shown as the content-deleted message, whatever its code.
                mToast.setText(mResources.getString(R.string.content_deleted));
                mToast.show();
            }
        }

        // The spinner is stopped and the empty view updated on success and failure alike.
        contentListView.onRefreshComplete();
        updateEmptyView();
    }

    public void onEventMainThread(final TagBiz.NewReplyForeEvent event) {
        // Reply events go to every registered screen, so only those from requests tagged by this
        // screen are handled, after a 500 ms delay.
        if (TAG.equals(event.getRequest().getTag())) {
            mHandler.postDelayed(new NewReplyEventRunnable(this, event), 500);
        }
    }

    private void updateEmptyView() {

        // The empty layout shows only for a non-null list with no replies; a null list hides it.
        if (replies != null && replies.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    // Accessors for the unnamed package

    public static Content getContent(NewContentActivity activity) {
        return activity.content;
    }

    public static List<Reply> getReplies(NewContentActivity activity) {
        return activity.replies;
    }

    public static void setReplies(NewContentActivity activity, List<Reply> replies) {
        activity.replies = replies;
    }

    public static ReplyAdapter getReplyAdapter(NewContentActivity activity) {
        return activity.replyAdapter;
    }

    public static EditText getInputText(NewContentActivity activity) {
        return activity.inputText;
    }

    public static InputMethodManager getInputMethodManager(NewContentActivity activity) {
        return activity.inputMethodManager;
    }

    public static com.github.johnpersano.supertoasts.SuperToast getToast(NewContentActivity activity) {
        return activity.mToast;
    }

    public static com.melverio.android.rourou.ui.widget.LoadingDialog getLoadingDialog(NewContentActivity activity) {
        return activity.mLoadingDialog;
    }

    public static String getFrom(NewContentActivity activity) {
        return activity.mFrom;
    }

    public static void setNeedBackResult(NewContentActivity activity, boolean needBackResult) {
        activity.needBackResult = needBackResult;
    }

    public static TagBiz getTagBiz(NewContentActivity activity) {
        return activity.tagBiz;
    }

    public static SocialShareHandler getSocialShareHandler(NewContentActivity activity) {
        return activity.socialShareHandler;
    }

    public static SocialShareHandler.OnShareStateListener getShareStateListener(NewContentActivity activity) {
        return activity.shareStateListener;
    }

    public static MoreOperatorDialog getMoreOperatorDialog(NewContentActivity activity) {
        // The more-operations dialog is created on first request and then reused for the life of
        // the activity.
        if (activity.moreOperatorDialog == null) {
            activity.moreOperatorDialog = new MoreOperatorDialog(activity);
        }
        return activity.moreOperatorDialog;
    }

    public static int getScreenWidth(NewContentActivity activity) {
        return activity.screenWidth;
    }

    public static void callSubmitReply(NewContentActivity activity) {
        activity.submitReply();
    }

    public static void callBindContent(NewContentActivity activity) {
        activity.bindContent();
    }

    public static void callUpdateEmptyView(NewContentActivity activity) {
        activity.updateEmptyView();
    }

    public static void callReportContent(NewContentActivity activity) {
        activity.reportContent();
    }

    public static void callShowDeleteDialog(NewContentActivity activity) {
        activity.showDeleteDialog();
    }

    public static void callSaveImage(NewContentActivity activity) {
        activity.saveImage();
    }

    public static void callCollectContent(NewContentActivity activity) {
        activity.collectContent();
    }

    public static void callDeletePost(NewContentActivity activity, String postId) {
        activity.deletePost(postId);
    }

    public static void callShowShareResult(NewContentActivity activity, ShareCallbackResponse.Data data) {
        activity.showShareResult(data);
    }
}
