/*
 * Shows one post with its author, media, tags, like count and replies, and lets the user reply,
 * like, share, collect, save, report or delete it. Setup fills the fields from the launch intent,
 * builds helpers and the adapter, then wires the views. If no content parcel arrived, the first
 * onResume starts a pull-to-refresh that calls loadContent, and QueryContentForeEvent stores
 * mContent and mReplies and rebuilds the header through initHeader. Replies and deletes also
 * return as EventBus events, which arrive only between onStart and onStop. On back, if the post
 * changed, the edited content and its list index go back to the screen named by mFrom.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.os.Bundle;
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
import com.melverio.android.rourou.biz.type.request.LikeContentRequest;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.manager.VideoManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.adapter.ReplyAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.chat.ComplaintActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.home.SelectTagContentsFragment;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the secondary action bar, but only the back callback does any work.
 */
public class ContentActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    /**
     * Serves as the log tag, the analytics page name, the dialog fragment tag and the request tag
     * that NewReplyForeEvent is filtered by, so the reply handler only reacts to replies sent from
     * this screen.
     */
    public static final String TAG = ContentActivity.class.getSimpleName();

    private TagFlowLayout mTflytTags;
    private TextView mTvLike;
    private TextView mTvDetail;
    private TextView mTvNickName;
    private ImageView mIvImage;
    private ImageView mIvLike;
    private ImageView mIvLevel;
    private ImageView mIvFlag;
    private ImageView mIvGroupIcon;
    private TextView mTvContents;
    private LinearLayout mllytLike;
    private LinearLayout mllytDetail;
    private TextView mTvUpdateTime;
    private TextView mTvGroupTitle;
    private ImageButton mIbtnMore;
    private RelativeLayout mRlytFirstTag;
    private TextView mTvFirstTagName;
    private TextView mTvFirstTagCount;
    private TextView mTvTaskName;
    private TextView mTvShowAllContents;
    private Avatar mAvatar;
    private RelativeLayout mRlytEmpty;
    private RelativeLayout mRlytImage;
    private Button mBtnReply;
    private EditText mEtInputText;
    private JCVideoPlayerStandard mVideoPlayer;
    private PullToRefreshListView mRlvContent;

    /**
     * Header row of the reply list that holds every view of the post itself; it stays hidden until
     * initHeader has a non-null mContent to show.
     */
    private View mHeaderView;

    private MoreOperatorDialog mShareDialog;

    private TagBiz mTagBiz;
    private UserInfoBiz mUserInfoBiz;
    private ReplyAdapter mAdapter;

    private ImageLoader mImageLoader;

    /**
     * Pixel sizes read once from dimension resources in initVariables.
     */
    private int mRefreshHeight;
    private int mActionBarHeight;
    /**
     * Screen width in pixels; mHeight is set to the same value, so the video and image areas start
     * out square, e.g. 1080 by 1080 on a 1080-pixel-wide screen.
     */
    private int mWidth;
    private int mHeight;
    private int mAvatarWidth;
    private int mAvatarHeight;
    private int mTextTagInputMarginLeft;

    /**
     * Sent as the X and Y of a new reply in newReply.
     */
    private float mUpX;
    private float mUpY;

    private boolean isActivityStopped;
    /**
     * Stays true until the first successful query; onResume refreshes only while it is true and
     * mContent is still null, so coming back after a failed first load tries again.
     */
    private boolean mIsFirstRefresh;
    /**
     * Set after a like tap or a successful reply; back() sends the content back to the calling
     * screen only when this is true.
     */
    private boolean mIsModified;
    /**
     * Content which User click
     */
    private Content mContent;
    /**
     * Id of the shown post; used for the query, the reply and the like listener. An empty id makes
     * initExtraData close the screen.
     */
    private String mContentId;

    /**
     * Optional message id sent along with the content query; null when the launcher did not supply
     * it.
     */
    private String mMsgId;
    /**
     * Position of this post in the caller's list, returned unchanged by back() so the caller can
     * update that row.
     */
    private int mContentIndex;

    /**
     * Reply list shown by mAdapter. When the content came in the intent, this is the same list
     * object as mContent.getReplies(). Replacing it later also requires mAdapter.setReplies, as
     * the event handlers do.
     */
    private List<Reply> mReplies;
    private InputMethodManager mImm;

    /**
     * Performs the actual share; mListener is attached before each share so that a reported
     * success triggers loadFeedBackData.
     */
    private SocialShareHandler mSocialShareHandler;
    private SocialShareHandler.OnShareStateListener mListener;

    /**
     * Opens the screen with only a content id, so the header stays empty until the first refresh
     * loads the post. Extras that are not put here read back as null in initExtraData.
     */
    public static void actionStart(Activity preActivity, String contentId,
                                   String from) {
        Intent intent = new Intent(preActivity, ContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        preActivity.startActivity(intent);
    }

    /**
     * Opens the screen with a message id and a preloaded content and list index, so the header can
     * be drawn at once, without waiting for the network.
     */
    public static void actionStart(Activity preActivity, String contentId,
                                   String msgId, String from, ContentAdapter.ContentAndIndex contentAndIndex) {
        Intent intent = new Intent(preActivity, ContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.MESSAGE_ID", msgId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
        preActivity.startActivity(intent);
    }

    /**
     * Same as the overload above, but without a message id.
     */
    public static void actionStart(Activity preActivity, String contentId,
                                   String from, ContentAdapter.ContentAndIndex contentAndIndex) {
        Intent intent = new Intent(preActivity, ContentActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);
        intent.putExtra("com.melverio.android.rourou.extra.FROM", from);
        intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
        preActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Reads the launch extras. It must run before initVariables, because the adapter built there
     * wraps the mReplies set here.
     */
    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mContentId = intent.getStringExtra("com.melverio.android.rourou.extra.CONTENT_ID");
        mMsgId = intent.getStringExtra("com.melverio.android.rourou.extra.MESSAGE_ID");
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");

        ContentAdapter.ContentAndIndex contentAndIndex = intent
                .getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");
        // finish() only schedules the close, so the rest of this setup still runs when the id is
        // missing.
        if (TextUtils.isEmpty(mContentId)) {
            finish();
        }
        // With a preloaded parcel the replies list is taken from the content itself; otherwise an
        // empty list keeps the adapter non-null until the query returns.
        if (contentAndIndex != null) {
            mContentIndex = contentAndIndex.getIndex();
            mContent = contentAndIndex.getContent();
            mReplies = mContent.getReplies();
        } else {
            mReplies = new ArrayList<Reply>();
        }

        // When the share handler reports success, the server is asked for the share reward, and
        // the handler's flag decides whether the reward dialog may appear.
        mListener = new SocialShareHandler.OnShareStateListener() {
            @Override
            public void onSuccess(boolean isShowDialog) {
                loadFeedBackData(isShowDialog);
            }
        };
    }

    @Override
    protected void initVariables() {
        // Both biz singletons are built on the application context, not on this activity.
        mTagBiz = TagBiz.getInstance(mApplicationContext);
        mUserInfoBiz = UserInfoBiz.getInstance(mApplicationContext);

        mImageLoader = ImageLoader.getInstance();

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mAvatarWidth = mResources
                .getDimensionPixelOffset(R.dimen.text_tag_avatar_width);
        mAvatarHeight = mResources
                .getDimensionPixelOffset(R.dimen.text_tag_avatar_height);
        mActionBarHeight = mResources.getDimensionPixelOffset(R.dimen.action_bar_height);
        mRefreshHeight = mResources.getDimensionPixelOffset(R.dimen.refresh_item_height);
        mTextTagInputMarginLeft = mResources
                .getDimensionPixelOffset(R.dimen.text_tag_input_field_margin_left);

        mWidth = SysUtils.getScreenWidth(mApplicationContext);
        // A square media area: the height equals the screen width until a loaded image replaces it
        // with its own aspect ratio.
        mHeight = mWidth;

        // Lets the first onResume trigger a refresh when no content was passed in.
        mIsFirstRefresh = true;

        // The adapter holds the current mReplies reference, so a later replacement of mReplies
        // must be handed over through setReplies.
        mAdapter = new ReplyAdapter(this, mReplies);
        mSocialShareHandler = new SocialShareHandler(this);
    }

    /**
     * Finds the views, adds the post header to the pull-to-refresh list and connects the click and
     * refresh listeners. It needs mAdapter from initVariables.
     */
    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mRlvContent = (PullToRefreshListView) findViewById(R.id.rlv_content);
        ListView lvContent = mRlvContent.getRefreshableView();
        // The header is inflated against the list view as parent so its layout parameters resolve,
        // but it is not attached until addHeaderView below.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_content_header,
                lvContent, false);

        mAvatar = (Avatar) mHeaderView.findViewById(R.id.avatar);
        mTvNickName = (TextView) mHeaderView.findViewById(R.id.tv_nick_name);
        mTvUpdateTime = (TextView) mHeaderView.findViewById(R.id.tv_update_time);
        mTvGroupTitle = (TextView) mHeaderView.findViewById(R.id.tv_group_title);
        mIvGroupIcon = (ImageView) mHeaderView.findViewById(R.id.iv_group_icon);
        mIvImage = (ImageView) mHeaderView.findViewById(R.id.iv_image);
        mTvContents = (TextView) mHeaderView.findViewById(R.id.expandable_text_view);
        mllytDetail = (LinearLayout) mHeaderView.findViewById(R.id.llyt_detail);
        mTvDetail = (TextView) mHeaderView.findViewById(R.id.tv_detail);
        mTflytTags = (TagFlowLayout) mHeaderView.findViewById(R.id.tflyt_tags);
        mllytLike = (LinearLayout) mHeaderView.findViewById(R.id.llyt_like);
        mTvLike = (TextView) mHeaderView.findViewById(R.id.tv_like);
        mIvLike = (ImageView) mHeaderView.findViewById(R.id.iv_like);
        mIvFlag = (ImageView) mHeaderView.findViewById(R.id.iv_flag);
        mIbtnMore = (ImageButton) mHeaderView.findViewById(R.id.ibtn_more);
        mRlytFirstTag = (RelativeLayout) mHeaderView.findViewById(R.id.rlyt_first_tag);
        mTvFirstTagName = (TextView) mHeaderView.findViewById(R.id.tv_first_tag_name);
        mTvFirstTagCount = (TextView) mHeaderView.findViewById(R.id.tv_first_tag_count);
        mTvTaskName = (TextView) mHeaderView.findViewById(R.id.tv_task_name);
        mRlytEmpty = (RelativeLayout) mHeaderView.findViewById(R.id.rlyt_empty);
        mIvLevel = (ImageView) mHeaderView.findViewById(R.id.iv_level);
        mTvShowAllContents = (TextView) mHeaderView.findViewById(R.id.tv_show_all_contents);
        mRlytImage = (RelativeLayout) mHeaderView.findViewById(R.id.rlyt_img);
        mVideoPlayer = (JCVideoPlayerStandard) mHeaderView.findViewById(R.id.video_player);

        // The reply button and input field sit outside the list, so they stay visible while the
        // replies scroll.
        mBtnReply = (Button) findViewById(R.id.btn_reply);
        mEtInputText = (EditText)findViewById(R.id.et_input_text);
        mBtnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReply();
            }
        });

        // Tapping the comment count only brings up the soft keyboard for the reply field.
        mllytDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImmUtils.show(mImm, ContentActivity.this);
            }
        });

        actionBar.setActionBarListener(this);

        // Only pulling down from the top is allowed. Each pull calls loadContent, and the spinner
        // is stopped in the query event handler or when the request cannot be built.
        mRlvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRlvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContent();
            }
        });

        mHeaderView.setVisibility(View.GONE);
        // The header is added before setAdapter, which older platform versions require for list
        // headers.
        lvContent.addHeaderView(mHeaderView);
        lvContent.setAdapter(mAdapter);

        // Draws the preloaded content at once; when mContent is null it only hides the show-all
        // text and updates the empty view.
        initHeader();

        // backClick saves a draft under CONTENT_CACHE, and a successful reply resets it to the
        // marker "string_default". Any other stored value is put back into the input, e.g. a saved
        // "nice" reappears, while the marker leaves the field empty.
        if (!"string_default".equals(PreferenceUtils.getString(this, Preferences.CONTENT_CACHE, false))) {
            mEtInputText.setText(PreferenceUtils.getString(this, Preferences.CONTENT_CACHE, false));
        }
    }

    /**
     * Trims the input first, so a reply made only of spaces counts as empty and only shows a
     * toast.
     */
    private void doReply() {
        String contents = mEtInputText.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            mToast.setText(getString(R.string.no_contents));
            mToast.show();
        } else {
            newReply(mContentId, contents);
        }
    }

    /**
     * Fills the header from mContent. It runs at setup and again after every successful query, so
     * the listeners here are set anew each time and always read the current mContent.
     */
    private void initHeader() {
        if (mContent != null) {
            mHeaderView.setVisibility(View.VISIBLE);

            // The avatar falls back to the default avatar drawable while loading and on failure.
            mImageLoader.displayImage(UrlUtils.getImageUrl(mContent.getAvatar()),
                    mAvatar.ivAvatar,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                            R.drawable.ic_default_avatar));

            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoUtils.toUser(ContentActivity.this, mContent.getUserId());
                }
            });

            // A leader of a "large" group gets the large hat drawn at 1.12 scale, and a leader of
            // a "small" group the small hat at 1.12. Every other case, leaders of other group
            // types included, gets the normal hat at 1.04. The decoration is shown in all cases.
            if ("leader".equals(mContent.getGroupRole())) {
                if ("large".equals(mContent.getGroupType())) {
                    mAvatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12F);
                    mAvatar.setShowDecoration(true);
                } else if ("small".equals(mContent.getGroupType())) {
                    mAvatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12F);
                    mAvatar.setShowDecoration(true);
                } else {
                    mAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
                    mAvatar.setShowDecoration(true);
                }
            } else {
                mAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
                mAvatar.setShowDecoration(true);
            }
            mTvNickName.setText(mContent.getNickName());
            mIvLevel.setImageResource(LevelUtils.getLevelResId(mContent.getGradeLevel()));

            // The server create time is converted to Android milliseconds before being turned into
            // relative text.
            mTvUpdateTime.setText(TimeUtils.getRelativeTime(mResources,
                    TimeUtils.getAndroidMillis(mContent.getCreateTime()), true));

            String groupTitle = mContent.getGroupTitle();
            // The group title and icon show only when there is a title. The icon is the large one
            // for type "large" and the small one for any other type, null included.
            if (TextUtils.isEmpty(groupTitle)) {
                mTvGroupTitle.setVisibility(View.GONE);
                mIvGroupIcon.setVisibility(View.GONE);
            } else {
                mTvGroupTitle.setVisibility(View.VISIBLE);
                mIvGroupIcon.setVisibility(View.VISIBLE);
                mTvGroupTitle.setText(groupTitle);

                mTvGroupTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupActivity.actionStart(ContentActivity.this, mContent.getGroupId());
                    }
                });
                if ("large".equals(mContent.getGroupType())) {
                    mIvGroupIcon.setImageResource(R.drawable.ic_group_icon_large);
                } else {
                    mIvGroupIcon.setImageResource(R.drawable.ic_group_icon_small);
                }
            }

            // Show mRlytFirstTag
            final String planId = mContent.getPlanId();
            final String taskId = mContent.getTaskId();
            List<Tag> tags = mContent.getTags();
            // The first-tag row is hidden when the post has neither a plan id nor a task id, or
            // has no tags. Otherwise the first tag supplies the name or task line, and a tap opens
            // the plan only when a plan id exists.
            if (TextUtils.isEmpty(planId) && TextUtils.isEmpty(taskId)) {
                mRlytFirstTag.setVisibility(View.GONE);
            } else if (tags == null || tags.size() == 0) {
                mRlytFirstTag.setVisibility(View.GONE);
            } else {
                mRlytFirstTag.setVisibility(View.VISIBLE);
                final Tag tag = tags.get(0);
                mRlytFirstTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(planId)) {
                            PlanDetailActivity.actionStart(ContentActivity.this, planId);
                        }
                    }
                });
                // With a plan id the row shows the plan name, the executed days and the first tag
                // as task name, the task line being hidden without a task id; e.g. plan "p1" with
                // no task hides it. With only a task id the row shows the first tag's name and
                // count.
                if (!TextUtils.isEmpty(planId)) {
                    mTvTaskName.setVisibility(TextUtils.isEmpty(taskId) ? View.GONE : View.VISIBLE);
                    mTvFirstTagName.setText(mContent.getPlanName());
                    mTvTaskName.setText(tag.getName());
                    mTvFirstTagCount.setText(String.format(mResources.getString(R.string.days), mContent.getExcutedDays()));
                } else if (TextUtils.isEmpty(planId) && !TextUtils.isEmpty(taskId)){
                    mTvTaskName.setVisibility(View.GONE);
                    mTvFirstTagName.setText(tag.getName());
                    mTvFirstTagCount.setText(String.format(mResources.getString(R.string.days), tag.getCount()));
                }
            }

            // Show mRlytImage
            if (!TextUtils.isEmpty(mContent.getVideo())) {
                mIvImage.setVisibility(View.GONE);
                mVideoPlayer.setVisibility(View.VISIBLE);

                // The video URL is stored as the player's view tag. The player is set up from the
                // local file when one matching the expected size exists; otherwise it is
                // downloaded first, and a failed download leaves the player without a source.
                final String url = UrlUtils.getVideoUrl(mContent.getVideo());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoPlayer.getLayoutParams();
                // Gives the player the square height mHeight, and loads the post image as its
                // thumbnail.
                params.height = mHeight;
                mVideoPlayer.setLayoutParams(params);
                mImageLoader.displayImage(UrlUtils.getImageUrl(mContent.getImage()), mVideoPlayer.thumbImageView);
                mVideoPlayer.setTag(url);

                File video = VideoManager.getInstance().getVideoFromLocal(url, mContent.getVideoSize());
                if (video != null) {
                    mVideoPlayer.setUp(video.getAbsolutePath(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                } else {
                    VideoManager.getInstance().download(url, new VideoManager.OnDownloadListener() {
                        @Override
                        public void onSuccess(File video) {
                            mVideoPlayer.setUp(video.getAbsolutePath(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                        }
                        @Override
                        public void onFailed() {}
                    });
                }
            } else if (!TextUtils.isEmpty(mContent.getImage())) {
                mVideoPlayer.setVisibility(View.GONE);

                // Starts the image at the square height and then, once the bitmap is known,
                // rescales it in onLoadingComplete.
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mIvImage.getLayoutParams();
                imgParams.height = mHeight;
                mIvImage.setLayoutParams(imgParams);
                mImageLoader.displayImage(UrlUtils.getImageUrl(mContent.getImage()),
                        mIvImage, UilUtils.genDisplayImagesOptions(R.drawable.bg_default_content,
                                R.drawable.bg_default_content), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {}

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                // Keeps the bitmap's aspect ratio at full screen width: for a
                                // 1080-pixel screen and an 800 by 600 bitmap, the height is 1080 ×
                                // 600 / 800 = 810. A fresh params object replaces the earlier one.
                                float imgW = bitmap.getWidth();
                                float imgH = bitmap.getHeight();
                                int showHeight = (int) (mWidth * (imgH / imgW));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, showHeight);
                                mIvImage.setLayoutParams(params);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {}
                        });
            } else {
                mRlytImage.setVisibility(View.GONE);
            }

            // Show Tags
            mTflytTags.setTagState(com.melverio.android.rourou.ui.widget.Tag.State.display);
            mTflytTags.setTagsData(tags);

            mTflytTags.setTagListener(new TagFlowLayout.TagListener() {
                @Override
                public void onTagClick(com.melverio.android.rourou.ui.widget.Tag tag) {
                    TagActivity.actionStart(ContentActivity.this, tag.getTagId(), false, null);
                }

                @Override
                public void onTextChanged(String text) {}
            });

            // Show mIvLike
            mIvLike.setTag(mContent.getId());

            if (BooleanUtils.isTrue(mContent.getLiked())) {
                mIvLike.setImageResource(R.drawable.content_like);
            } else {
                mIvLike.setImageResource(R.drawable.content_unlike);
            }
            mTvLike.setText(String.format(mResources.getString(R.string.persons_like),
                    String.valueOf(mContent.getLikeCount())));
            // The like row is disabled during the request to block double taps. It is enabled
            // again when the animation ends or is cancelled, on an unlike result, on failure, and
            // when the request cannot be built. mIsModified is set as soon as the request is sent,
            // before any answer arrives.
            mllytLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LikeContentRequest request = new LikeContentRequest();
                    request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                    request.setContentId(mContent.getId());
                    try {
                        mllytLike.setEnabled(false);
                        mTagBiz.likeContent(request, new ContentAdapter.LikeNetListener(ContentActivity.this, mContentId, new ContentAdapter.LikeExtraListener() {
                            @Override
                            public void likeResult(boolean isLiked, int likeCount) {
                                // The server's like state and count are written into mContent so
                                // that back() can return them to the calling screen.
                                mContent.setLiked(BooleanUtils.getValue(isLiked));
                                mContent.setLikeCount(likeCount);
                                mTvLike.setText(String.format(mResources.getString(R.string.persons_like), String.valueOf(likeCount)));
                                // The same values are mirrored into the content held by
                                // SynchronizeDataManager, if it holds one.
                                if (SynchronizeDataManager.getsInstance().getContent() != null) {
                                    Content content = SynchronizeDataManager.getsInstance().getContent();
                                    content.setLiked(BooleanUtils.getValue(isLiked));
                                    content.setLikeCount(likeCount);
                                }

                                if (isLiked) {
                                    mIvLike.setImageResource(R.drawable.content_like);
                                    // Scales the icon 1 → 1.5 → 1 → 1.5 → 1 across the 500 ms run,
                                    // giving two pulses of 250 ms each.
                                    Keyframe keyframe1 = Keyframe.ofFloat(0f, 1.f);
                                    Keyframe keyframe2 = Keyframe.ofFloat(0.25f, 1.5f);
                                    Keyframe keyframe3 = Keyframe.ofFloat(0.5f, 1.f);
                                    Keyframe keyframe4 = Keyframe.ofFloat(0.75f, 1.5f);
                                    Keyframe keyframe5 = Keyframe.ofFloat(1f, 1.f);

                                    PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofKeyframe("scaleX", keyframe1, keyframe2, keyframe3, keyframe4, keyframe5);
                                    PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofKeyframe("scaleY", keyframe1, keyframe2, keyframe3, keyframe4, keyframe5);

                                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mIvLike, propertyValuesHolder1, propertyValuesHolder2);
                                    animator.setDuration(500);
                                    animator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            mllytLike.setEnabled(true);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                            mllytLike.setEnabled(true);
                                        }
                                    });
                                    animator.start();
                                } else {
                                    mIvLike.setImageResource(R.drawable.content_unlike);
                                    mllytLike.setEnabled(true);
                                }
                            }

                            @Override
                            public void likeFail() {
                                mllytLike.setEnabled(true);
                            }
                        }));
                    } catch (ParamException e) {
                        LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                        mllytLike.setEnabled(true);
                    }
                    mIsModified = true;
                }
            });

            // The more dialog is created on first use and then reused. The post's owner gets a
            // delete button and no complaint entry; others get no bottom button but a complaint
            // entry. In both cases the collect entry offers collecting only when the post is not
            // yet collected.
            mIbtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareDialog == null) {
                        mShareDialog = new MoreOperatorDialog(ContentActivity.this);
                    }
                    mShareDialog.show();
                    mShareDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ALL);

                    if (mContent.getUserId().equals(PreferenceUtils.getUserId(RootApp.getContext()))) {
                        mShareDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_ONLY_DELETE);
                        mShareDialog.setComplaintStyle(false);
                        if (BooleanUtils.isTrue(mContent.getCollected())) {
                            mShareDialog.setCollectStyle(false);
                        } else {
                            mShareDialog.setCollectStyle(true);
                        }
                    } else {
                        mShareDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NONE);
                        mShareDialog.setComplaintStyle(true);
                        if (BooleanUtils.isTrue(mContent.getCollected())) {
                            mShareDialog.setCollectStyle(false);
                        } else {
                            mShareDialog.setCollectStyle(true);
                        }
                    }
                    // Item positions map as 0 QQ, 1 QZone, 2 WeChat, 3 WeChat moments, 4 Weibo, 5
                    // collect, 6 save image and 7 report. The dialog closes after any item.
                    mShareDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(View itemView, int position, long id) {
                            // The share link is a fixed page with the content id appended as its
                            // query, and the post image URL goes along as the picture.
                            String contentUrl = "https://app.example/share.html?id=" + mContent.getId();
                            String nickName = mContent.getNickName();
                            String shareContent = mContent.getText();
                            String imagePath = UrlUtils.getImageUrl(mContent.getImage());

                            // The state listener is attached again before every share, so a
                            // success on any platform leads to loadFeedBackData.
                            mSocialShareHandler.setOnShareStateListener(mListener);
                            switch (position) {
                                case 0 :
                                    mSocialShareHandler.sharePost(ContentActivity.this, SHARE_MEDIA.QQ, nickName, shareContent, contentUrl, imagePath);
                                    // The two QQ targets also ask for the share reward right away,
                                    // with the dialog suppressed.
                                    loadFeedBackData(false);
                                    break;

                                case 1 :
                                    mSocialShareHandler.sharePost(ContentActivity.this, SHARE_MEDIA.QZONE, nickName, shareContent, contentUrl, imagePath);
                                    loadFeedBackData(false);
                                    break;

                                case 2 :
                                    mSocialShareHandler.sharePost(ContentActivity.this, SHARE_MEDIA.WEIXIN, nickName, shareContent, contentUrl, imagePath);
                                    break;

                                case 3 :
                                    mSocialShareHandler.sharePost(ContentActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, nickName, shareContent, contentUrl, imagePath);
                                    break;

                                case 4 :
                                    mSocialShareHandler.sharePost(ContentActivity.this, SHARE_MEDIA.SINA, nickName, shareContent, contentUrl, imagePath);
                                    break;

                                case 5 :
                                    doCollectContent();
                                    break;

                                case 6 :
                                    doSaveContent();
                                    break;

                                case 7 :
                                    doInformContent();
                                    break;

                                default:
                                    break;
                            }
                            mShareDialog.dismiss();
                        }

                        // Only the delete button is handled; any other style just closes the
                        // dialog.
                        @Override
                        public void onDialogBottomButtonClick(int styleType) {
                            switch (styleType) {
                                case MoreOperatorDialog.BUTTON_DELETE:
                                    doDeleteContent();
                                    break;

                                default:
                                    break;
                            }
                            mShareDialog.dismiss();
                        }
                    });
                }
            });

            // The comment count comes from the reply list stored in the content.
            mTvDetail.setText(String.format(mResources.getString(R.string.comments),
                    String.valueOf(mContent.getReplies().size())));
            if (BooleanUtils.isTrue(mContent.getBest())) {
                mIvFlag.setVisibility(View.VISIBLE);
            } else {
                mIvFlag.setVisibility(View.GONE);
            }
            // Display the contents
            String contents = mContent.getText();
            if (TextUtils.isEmpty(contents.trim())) {
                mTvContents.setVisibility(View.GONE);
            } else {
                mTvContents.setVisibility(View.VISIBLE);
                mTvContents.setText(contents);
            }
        }

        // Runs whether or not content exists, so the empty-replies view always matches the current
        // mReplies.
        mTvShowAllContents.setVisibility(View.GONE);
        showOrHideEmptyView();
    }

    /**
     * Builds a complaint with type 1 for this post and hands it to the complaint screen instead of
     * sending it from here.
     */
    private void doInformContent() {
        ComplaintRequest request = new ComplaintRequest();
        request.setReportedId(mContent.getId());
        request.setToken(PreferenceUtils.getToken(this));
        request.setType(1);
        ComplaintActivity.actionStart(this, request);
    }

    /**
     * Asks for confirmation first: option 0 deletes, any other option gives up, and both close the
     * dialog.
     */
    private void doDeleteContent() {
        String[] options = {mResources.getString(R.string.confirm), mResources.getString(R.string.give_up)};
        final CommonDialog dialog = CommonDialog.newInstance(mResources.getString(R.string.confirm_delete), options);
        dialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int position) {
                switch (position) {
                    case 0:
                        deletePost(mContent.getId());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), TAG);
    }

    private void doSaveContent() {
        try {
            // Saves the post image to a file named after the current milliseconds with a .jpg
            // extension and shows the path in a toast.
            String filePath = ImageUtils.save(UrlUtils.getImageUrl(mContent.getImage()), TimeUtils.getCurMillis() + ".jpg");
            mToast.setText("文件保存在：" + filePath);
            mToast.show();
            // Scanning the saved file makes it appear in the device's media store and gallery.
            MediaScannerConnection.scanFile(this, new String[] {filePath}, null, null);
        } catch (IOException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mToast.setText("保存失败");
            mToast.show();
        }
    }

    /**
     * Sends a collect toggle. The result state is written into mContent and, if present, the
     * shared SynchronizeDataManager content; a request that cannot be built is only logged.
     */
    private void doCollectContent() {
        CollectContentRequest request = new CollectContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(mContent.getId());
        try {
            mTagBiz.collectContent(request, new ContentAdapter.CollectNetListener(ContentActivity.this, mContent.getId(), new ContentAdapter.CollectExtraListener() {
                @Override
                public void collectResult(boolean isCollected) {
                    mContent.setCollected(BooleanUtils.getValue(isCollected));
                    if (SynchronizeDataManager.getsInstance().getContent() != null) {
                        SynchronizeDataManager.getsInstance().getContent().setCollected(BooleanUtils.getValue(isCollected));
                    }
                }
            }));
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends the delete request; the outcome arrives later as DeletePostForeEvent.
     */
    private void deletePost(String postId) {
        DeletePostRequest request = new DeletePostRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setPostId(postId);
        try {
            mUserInfoBiz.deletePost(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onLeftImgClick(View v) {
    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {

    }

    /**
     * The action bar's back arrow behaves the same as the hardware back key.
     */
    @Override
    public void onBackClick(View v) {
        backClick();
    }

    /**
     * Saves a non-empty draft for the next visit and hides the keyboard. An empty input leaves any
     * earlier saved draft untouched. Without mFrom the screen just closes; otherwise back() may
     * report changes to the caller.
     */
    private void backClick() {
        String contents = mEtInputText.getText().toString().trim();
        if (!TextUtils.isEmpty(contents)) {
            PreferenceUtils.setString(this, Preferences.CONTENT_CACHE, contents, false);
        }
        ImmUtils.hide(mImm, ContentActivity.this);
        if (TextUtils.isEmpty(mFrom)) {
            finish();
        } else {
            back();
        }
    }

    /**
     * When the post changed, the content and index go to the screen named by mFrom. CLEAR_TOP with
     * SINGLE_TOP brings an existing instance of that screen forward, so it receives the data as a
     * new intent instead of being created again. An mFrom matching no branch sends nothing, and
     * the screen always finishes.
     */
    private void back() {
        if (mIsModified) {
            ContentAdapter.ContentAndIndex contentAndIndex = new ContentAdapter.
                    ContentAndIndex(mContent, mContentIndex);
            if (TagActivity.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(this, TagActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (GroupActivity.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(ContentActivity.this, GroupActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (MainActivity.TAG.equals(mFrom) || SelectTagContentsFragment.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                intent.setClass(ContentActivity.this, MainActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Only the main-screen return uses a slide transition from left to right.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else if ("OthersActivity".equals(mFrom) || UserContentActivity.TAG.equals(mFrom)) {
                Intent intent = new Intent();
                // "OthersActivity" is matched as a literal string, and any other match in this
                // branch goes to UserContentActivity.
                intent.setClass(ContentActivity.this, "OthersActivity".equals(mFrom) ? OthersActivity.class : UserContentActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX", contentAndIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        finish();
    }


    private void pullRefresh() {
        // Showing the refresh state fires the list's refresh listener, which calls loadContent.
        mRlvContent.setRefreshing(true);
    }

    /**
     * Tags the request with TAG so only this screen handles its result, and sends the current
     * reply list along. The loading dialog is closed in the reply event handler after its 500 ms
     * delay, or right away when the request cannot be built.
     */
    private void newReply(String contentId, String contents) {
        NewReplyRequest request = new NewReplyRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(contentId);
        request.setText(contents);
        request.setTag(TAG);
        request.setX(mUpX);
        request.setY(mUpY);
        request.setIsContents(false);
        request.setReplies(mReplies);

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.taging));
            mLoadingDialog.show();

            mTagBiz.newReply(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that share callbacks can complete.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Asks the share-callback endpoint whether the share earned a reward. The dialog appears only
     * when the screen is not stopped, the caller allowed it and the reported experience is above
     * zero; e.g. experience "0" shows nothing.
     */
    public void loadFeedBackData(final boolean isShowDialog) {
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.app.example/user/shareCallBack");

        try {
            RequestUtil.getInstance().queryPageInfo(request,
                    ShareCallbackResponse.class,
                    new NetResponseListener<ShareCallbackResponse>() {
                        @Override
                        public void onResponseSuccess(ShareCallbackResponse response) {
                            ShareCallbackResponse.Data data = response.getData();
                            if (!isActivityStopped) {
                                if (isShowDialog && data != null
                                        && (Integer.parseInt(data.getExperience()) > 0 )) {
                                    showFeedBackDialog(data);
                                }
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo errorInfo) {
                            return true;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo errorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {}
                    });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reward dialog with the points and experience in the message. Its cancel button
     * opens the score screen, and its confirm button closes the dialog with an animation.
     */
    private void showFeedBackDialog(ShareCallbackResponse.Data data) {
        String title = mResources.getString(R.string.share_hint);
        String message = String.format(mResources.getString(R.string.score_and_experience_add),
                data.getPoint(), data.getExperience());
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title);
        dialog.setSubContentText(message);
        dialog.setCancelText(mResources.getString(R.string.see_my_score));
        dialog.setConfirmText(mResources.getString(R.string.confirm));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ScoreActivity.actionStart(ContentActivity.this);

            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * The back key goes through backClick so the draft is saved and changes reach the caller;
     * returning true consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases every video player when the screen leaves the foreground, then ends the analytics
     * page.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Loads from the server only until the first success, and only when no content came with
        // the intent.
        if (mIsFirstRefresh && mContent == null) {
            pullRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Events are received only between onStart and onStop, so results that arrive while the
        // screen is stopped are not delivered here. isActivityStopped mirrors this window and
        // keeps the share reward dialog from opening while stopped.
        EventBus.getDefault().register(this);
        isActivityStopped = false;
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, so no events reach this screen once it is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
        isActivityStopped = true;
    }

    /**
     * Queries the post by content id and optional message id, and the result arrives as
     * QueryContentForeEvent. When the request cannot be built, the refresh spinner is stopped
     * here.
     */
    public void loadContent() {
        QueryContentRequest request = new QueryContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(mContentId);
        request.setMessageId(mMsgId);
        try {
            mTagBiz.queryContent(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mRlvContent.onRefreshComplete();
        }
    }

    /**
     * On success, flags the deletion in SynchronizeDataManager and closes the screen. On failure,
     * a network error shows its message; business error code 6 sends the user to login with the
     * other-device message, and any other code shows its own message.
     */
    public void onEventMainThread(UserInfoBiz.DeletePostForeEvent event) {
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
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(ContentActivity.this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
    }

    /**
     * On success, replaces the content and reply list, redraws the header and clears the
     * first-refresh flag. On failure, any business error shows the content-deleted message. The
     * spinner and the empty view are updated in every case.
     */
    public void onEventMainThread(TagBiz.QueryContentForeEvent event) {
        if (event.isSuccess()) {
            mContent = event.getData();
            mReplies = mContent.getReplies();
            initHeader();
            mAdapter.setReplies(mReplies);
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
                mToast.setText(mResources.getString(R.string.content_deleted));
                mToast.show();
            }
        }
        mRlvContent.onRefreshComplete();
        showOrHideEmptyView();
    }

    /**
     * Ignores replies sent by other screens. Handling is delayed 500 ms on mHandler before the
     * loading dialog is dismissed.
     */
    public void onEventMainThread(final TagBiz.NewReplyForeEvent event) {
        if (TAG.equals(event.getRequest().getTag())) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();

                    if (event.isSuccess()) {
                        // Takes the server's reply list, but writes it back into mContent only
                        // when mFrom is set and is not one of the two message sources named here.
                        mReplies = event.getReplies();
                        if (!TextUtils.isEmpty(mFrom)
                                && !"MessageFragment".equals(mFrom)
                                && !"MessageAdapter".equals(mFrom)) {
                            mContent.setReplies(mReplies);
                        }
                        mAdapter.setReplies(mReplies);
                        mIsModified = true;

                        // Resets the saved draft to the marker value so the next visit starts with
                        // an empty field.
                        PreferenceUtils.setString(ContentActivity.this, Preferences.CONTENT_CACHE, "string_default", false);
                        mToast.setText(mResources.getString(R.string.tag_success));
                        mToast.show();
                        mEtInputText.setText("");
                        ImmUtils.hide(mImm, ContentActivity.this);
                    } else {
                        NetErrorInfo netErrorInfo = event.getNetError();
                        BizErrorInfo bizErrorInfo = event.getBizError();

                        if (netErrorInfo != null) {
                            mToast.setText(netErrorInfo.getMessage());
                            mToast.show();
                        } else if (bizErrorInfo != null) {
                            // Business error code 6 sends the user to login with the other-device
                            // message; other codes show the server's message.
                            if (bizErrorInfo.getCode() == 6) {
                                GoUtils.toLogin(ContentActivity.this);
                                mToast.setText(mResources.getString(R.string.account_on_other_device));
                            } else {
                                mToast.setText(bizErrorInfo.getMessage());
                            }
                            mToast.show();
                        }
                    }

                    showOrHideEmptyView();
                }
            }, 500);
        }
    }

    /**
     * The empty view appears only for a non-null list with no replies; a null list hides it, like
     * a non-empty one.
     */
    private void showOrHideEmptyView() {
        // show mRlytEmpty layout
        if (mReplies != null && mReplies.size() == 0) {
            mRlytEmpty.setVisibility(View.VISIBLE);
        } else {
            mRlytEmpty.setVisibility(View.GONE);
        }
    }
}
