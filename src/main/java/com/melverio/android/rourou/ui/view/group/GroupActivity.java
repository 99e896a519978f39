/*
 * Shows one group's screen: a header with the group's info and member ranking, a paged feed of its
 * posts, and a floating post button. A refresh sends group-info, member-rank and first-page
 * content requests through GroupBiz, and each reply comes back as an EventBus event that an
 * onEventMainThread handler applies to the header, the action bar and the adapter. mPage, mTotal,
 * mContents and the mIsLoadMore guard are shared by the pull listeners and the content handler,
 * and they decide whether pull-up paging is offered. The static feedBackData passes sign-in
 * feedback from actionStart to a dialog shown once, one second after the views are built.
 */
package com.melverio.android.rourou.ui.view.group;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.editor.EditorResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.ApplyColonelRequest;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupInfoRequest;
import com.melverio.android.rourou.biz.type.request.QueryMemberRankRequest;
import com.melverio.android.rourou.biz.type.request.ToTopRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse;
import com.melverio.android.rourou.biz.type.response.ToTopResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.view.tag.PostPictureActivity;
import com.melverio.android.rourou.ui.view.tag.PostTextActivity;
import com.melverio.android.rourou.ui.view.tag.PostVideoActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.NotificationDialog;
import com.melverio.android.rourou.ui.widget.PostDialog;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.CameraOperator;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PictureOperator;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.VideoOperator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener, GroupInfoHeader.IGroupOperationListenner,
        PostDialog.OnPostDialogItemClickListener, ContentAdapter.OnColonelOperateListener {

    public static final String TAG = GroupActivity.class.getSimpleName();

    /**
     * Compared with the code in a JoinGroupResponse's data. Both values lead into the same refresh
     * path, because the candidate case falls through into the pass case.
     */
    public static final int RESPONSE_CODE_CANDITATE = 1;
    public static final int REPONSE_CODE_PASS = 2;

    private GroupBiz mGroupBiz;

    private TagBiz mTagBiz;

    private SocialShareHandler mSocialShareHandler;

    private ActionBarSecondary mActionBar;

    private ImageView mPost;

    private PullToRefreshListView mRlvContents;

    private GroupInfoHeader mGroupInfoHeader;

    private ImageLoader mImageLoader;

    private ContentAdapter mContentAdapter;

    /**
     * 社团ID
     */
    private String mGroupId;

    /**
     * The last group info that loaded. It is filled by the group-info event and read when the
     * colonel opens the edit screen, so it stays null until that event succeeds.
     */
    private QueryGroupInfoResponse.Data mData;

    /**
     * The server's total count of contents. It is compared with mContents.size() to decide whether
     * pull-up paging is offered.
     */
    private int mTotal;

    /**
     * The list the adapter shows. The content event replaces it with the list the event carries,
     * so code must not hold an older reference to it.
     */
    private List<Content> mContents;

    /**
     * The next page to request. It starts at 1, a refresh resets it to 1, and each successful
     * content event adds one. After a refresh succeeds it is 2, so the next load-more asks for
     * page 2. A failed load does not advance it, so a retry asks for the same page.
     */
    private int mPage;

    /**
     * Guards against sending a second load-more before the first one answers. It is cleared by the
     * content event, by a ParamException in loadContents, and in onStop.
     */
    private boolean mIsLoadMore;

    /**
     * True until the first group-info event arrives. Together with an empty list, it makes
     * onResume start the first refresh.
     */
    private boolean mIsFirstRefresh;

    private PostDialog mDialog;


    /**
     * Static so that actionStart can hand the data to the new instance before it exists. The
     * delayed sign-in task reads it and the dialog clears it, so the feedback shows once.
     */
    private static NewContentResponse.Data feedBackData;

    /**
     * 判断是不是团长用来更新团长的相关操作的状态
     */
    private boolean mIsColonel;

    /**
     * 上次Item的索引
     */
    private int mContentIndex;

    /**
     * The platform's scaled touch slop in pixels. A vertical drag smaller than this does not
     * change the scroll direction used to show or hide the post button.
     */
    private int mTouchSlop;

    /**
     * Whether the post button is on screen. It is flipped only when an animation toward the other
     * state starts.
     */
    private boolean mShow = true;

    private float mCurrenY;

    /**
     * The Y position of the last ACTION_DOWN, used as the origin for direction checks during the
     * drag.
     */
    private int firstY;

    /**
     * Starts at 0, which equals SMOOTH_DOWN. A move that stays within the slop keeps the previous
     * direction.
     */
    private int direction;

    private static final int SMOOTH_DOWN = 0x0;

    private static final int SMOOTH_UP = 0x1;

    /**
     * The post button's bottom margin from the layout, read once in initViews. It is added to the
     * button's height so that hiding moves it fully off screen.
     */
    private int mPostBottomMargin = 0;

    /**
     * The current show or hide animation of the post button. It is kept so that a new animation
     * can cancel it.
     */
    private ValueAnimator mAnimator;

    /**
     * 打开社团界面的入口
     *
     * @param activity 入口Activity
     * @param groupId  社团ID
     */
    public static void actionStart(Activity activity, String groupId) {
        // The group id is the only extra, and initExtraData reads it back under the same key.
        Intent intent = new Intent(activity, GroupActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID", groupId);
        activity.startActivity(intent);
    }
    /**
     * 打开团界面的入口
     *
     * @param activity     入口Activity
     * @param groupId      组织ID
     * @param data 签到反馈数据，用于显示反馈对话框
     */
    public static void actionStart(Activity activity, String groupId,
                                   NewContentResponse.Data data) {
        // startActivity only queues the launch, so storing the data right after it still happens
        // before the new screen's delayed task reads the static field.
        actionStart(activity, groupId);
        feedBackData = data;
    }

    /**
     * Kept so that onStop can remove it from mHandler and the feedback dialog is not shown after
     * the screen stops.
     */
    private Runnable coloneSingInTask;

    /**
     * Formats the point and experience values into the score_and_experience_add string and clears
     * feedBackData before showing the dialog. The cancel button opens the score screen and the
     * confirm button only closes the dialog. feedBackData must be non-null when this is called.
     */
    public void showColoneSingInFeedbackDialog() {
        String title = mResources.getString(R.string.post_sign_in);
        String experienceAndScore = String.format(mResources.getString(R.string.score_and_experience_add),
                feedBackData.getPoint(), feedBackData.getExperience());
        feedBackData = null;

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title);
        dialog.setSubContentText(experienceAndScore);
        dialog.setCancelText(mResources.getString(R.string.see_my_score));
        dialog.setConfirmText(mResources.getString(R.string.confirm));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ScoreActivity.actionStart(GroupActivity.this);
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group);

        // 初始化extra的数据，必须首先调用
        initExtraData();

        // 初始化变量，必须在initExtraData()之后调用
        initVariables();

        // 初始化视图，必须在initVariables()之后调用
        initViews();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // EventBus delivers the onEventMainThread handlers only between this call and the
        // unregister in onStop, so replies that arrive while the screen is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);   // 统计时长

        // The post button is shown only when this group's id matches the user_group_id preference.
        mPost.setVisibility(isMyGroup() ? View.VISIBLE : View.GONE);

        // && binds tighter than ||, so this refreshes either on the first resume with an empty
        // list, or whenever another screen has set the group-contents refresh flag. The flag is
        // then cleared so the refresh happens once.
        if (mIsFirstRefresh && mContents.size() == 0
                || PreferenceUtils.isNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh")) {
            // setRefreshing(true) makes the pull-to-refresh view call its refresh listener, which
            // leads to loadContents(true).
            pullRefresh();
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", false);
        }

        // Another screen tags a change with this page's TAG. A deleted content is removed from the
        // list, and clearing the tag makes sure the change is applied only once.
        if (TAG.equals(SynchronizeDataManager.getsInstance().getPageTag())) {
            if (SynchronizeDataManager.getsInstance().isDeleted()) {
                mContents.remove(SynchronizeDataManager.getsInstance().getContent());
            }
            mContentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
    }

    private boolean isMyGroup() {
        // Calls mGroupId.equals, so it relies on mGroupId being set by initExtraData.
        return mGroupId.equals(PreferenceUtils.getString(mApplicationContext, "user_group_id", false));
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

        // Stops every video the feed started, so playback does not go on while the screen is
        // paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {

        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mRlvContents.onRefreshComplete();
        // The sign-in feedback task is posted one second after initViews. Removing it here keeps
        // the dialog from appearing after the screen has stopped.
        mHandler.removeCallbacks(coloneSingInTask);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // setIntent keeps getIntent() returning the latest intent, not the one that first started
        // the activity.
        setIntent(intent);

        Content content;

        ContentAdapter.ContentAndIndex contentAndIndex = intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");

        // An edited item comes back with its index. The range check keeps a stale index from a
        // list that has shrunk since then from throwing on set().
        if (contentAndIndex != null
                && mContents != null
                && contentAndIndex.getIndex() < mContents.size()) {
            content = contentAndIndex.getContent();
            mContents.set(contentAndIndex.getIndex(), content);
            // The adapter gets the same list back with false as the refresh argument, so the
            // edited item is redrawn in place.
            mContentAdapter.setContents(mContents, false, mContentIndex, TAG, mRlvContents.getRefreshableView());
        }
    }

    @Override
    public void onJoinGroup() {

        JoinGroupRequest request = new JoinGroupRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(mGroupId);

        mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
        // On success the loading dialog is dismissed by the JoinGroupForeEvent handler. Only a
        // ParamException dismisses it here, after the same 500 ms delay.
        mLoadingDialog.show();

        try {
            mGroupBiz.joinGroup(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }

            }, 500);
        }

    }

    @Override
    public void onApplyColonel() {

        ApplyColonelRequest request = new ApplyColonelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(mGroupId);

        mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
        // The same dialog pattern as joining: the ApplyColonelForeEvent handler dismisses it,
        // unless a ParamException is thrown first.
        mLoadingDialog.show();

        try {
            mGroupBiz.applyColonel(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }

            }, 500);
        }
    }

    @Override
    public void onToTop(Content content) {

        toTop(content);
    }

    @Override
    public void onCancelToTop(Content content) {

        cancelToTop(content);
    }


    private void initExtraData() {

        // If the extra is missing or empty the activity finishes. Methods that call
        // mGroupId.equals depend on this value being set.
        mGroupId = getIntent().getStringExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID");

        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        }

    }

    @Override
    protected void initVariables() {

        super.initVariables();

        // GroupBiz and TagBiz come from getInstance with the application context, so they are not
        // tied to this activity.
        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());

        mTagBiz = TagBiz.getInstance(RootApp.getContext());

        mImageLoader = ImageLoader.getInstance();

        mPage = 1;

        mIsLoadMore = false;

        mIsFirstRefresh = true;

        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        mContents = new ArrayList<>();

        mSocialShareHandler = new SocialShareHandler(this);

        // The adapter wraps the list that was just created. Later content events give it a new
        // list through setContents.
        mContentAdapter = new ContentAdapter(this, mContents, true, true, TAG);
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

        // The right text is shown only when the group-info event found the colonel role. mData has
        // been set by that same event when this runs.
        MobclickAgent.onEvent(mApplicationContext, "editGroupInfoClick");

        GroupInfoEditActivity.GroupInfo groupInfo = new GroupInfoEditActivity.GroupInfo();
        groupInfo.setGroupNo(mData.getGroupNo());
        groupInfo.setTitle(mData.getTitle());
        groupInfo.setIcon(mData.getIcon());
        groupInfo.setSlogan(mData.getSlogan());
        groupInfo.setRules(mData.getRules());

        // The colonel may be absent. The colonel id is then left unset on the GroupInfo passed to
        // the edit screen.
        if (mData.getColonel() != null) {
            groupInfo.setColonelId(mData.getColonel().getUserId());
        }
        GroupInfoEditActivity.actionStart(this, groupInfo);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.group_ic_post:
                showPostDialog();
                break;
            default:
                break;
        }

    }

    private void showPostDialog() {

        // The dialog is created once and reused, with this activity as its item listener.
        if (mDialog == null) {
            mDialog = new PostDialog(this);
            mDialog.setOnPostDialogItemClickListener(this);
        }
        mDialog.show();
    }

    @Override
    public void onPostDialogItemClick(int flag) {

        // Records that the post started from the group page before any branch runs, so the post
        // screens opened below can read where the post came from.
        PreferenceUtils.setString(RootApp.getContext(), "post_content_from_where", "group_page", false);

        switch (flag) {
            case PostDialog.DIALOG_FLAG_TEXT:
                PostTextActivity.actionStart(GroupActivity.this, new ArrayList<Tag>());
                break;
            case PostDialog.DIALOG_FLAG_PICTURE:
                PictureOperator pictureOperator = new PictureOperator();
                pictureOperator.showComponent(GroupActivity.this);
                // The listener is set after showComponent. The chosen bitmap is compressed with
                // the limit 512000 and passed to PostPictureActivity with an empty tag list.
                pictureOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {

                    @Override
                    public void onOperateComplete(Bitmap data) {
                        byte[] imageBytes = ImageUtils.compress(data, 512000);
                        PostPictureActivity.actionStart(GroupActivity.this, imageBytes, new ArrayList<Tag>());
                    }
                });
                break;
            case PostDialog.DIALOG_FLAG_CAMERA:
                CameraOperator cameraOperator = new CameraOperator();
                cameraOperator.showComponent(this);
                cameraOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener() {

                    @Override
                    public void onOperateComplete(Bitmap data) {
                        byte[] imageBytes = ImageUtils.compress(data, 512000);
                        PostPictureActivity.actionStart(GroupActivity.this, imageBytes, new ArrayList<Tag>());
                    }
                });
                break;
            case PostDialog.DIALOG_FLAG_VIDEO:
                VideoOperator videoOperator = new VideoOperator();
                // No listener is set here. The recorded video comes back through onActivityResult.
                videoOperator.showComponent(this);
                break;
            default:
                break;
        }

        // Dismissed after any item, including unknown flags.
        mDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the share SDK, so share flows started by this screen can finish
        // before the video check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK carrying an editor path and thumbnail is read as a video editor result,
        // whatever the requestCode. The first thumbnail becomes the cover. The draft is deleted
        // only after the post screen has been started.
        switch (resultCode) {
            case RESULT_OK:
                if (data == null) {
                    break;
                }
                EditorResult result = new EditorResult(data);
                String videoPath = result.getPath();
                String[] thumbnails = result.getThumbnail();
                if (TextUtils.isEmpty(videoPath) || thumbnails == null || thumbnails.length == 0) {
                    break;
                }
                // Only the first thumbnail is decoded and compressed with the same 512000 limit
                // used for pictures.
                Bitmap cover = BitmapFactory.decodeFile(thumbnails[0]);
                byte[] thumb = ImageUtils.compress(cover, 512000);
                PostVideoActivity.actionStart(GroupActivity.this, videoPath, thumb, new ArrayList<Tag>());

                QupaiDraftManager draftManager = new QupaiDraftManager();
                draftManager.deleteDraft(data);
                break;
        }
    }

    private void initViews() {

        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);

        mPost = (ImageView) findViewById(R.id.group_ic_post);

        // The bottom margin is read from the inflated layout params before any animation, and
        // postAnim uses it for the hide distance.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPost.getLayoutParams();

        mPostBottomMargin = params.bottomMargin;

        mRlvContents = (PullToRefreshListView) findViewById(R.id.rlv_contents);

        mActionBar.setActionBarListener(this);

        mGroupInfoHeader = new GroupInfoHeader(this);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        );

        mGroupInfoHeader.setLayoutParams(layoutParams);

        ListView lv = mRlvContents.getRefreshableView();
        // The header is added before setAdapter further down. Older ListView versions reject a
        // header added after an adapter has been set.
        lv.addHeaderView(mGroupInfoHeader);

        mGroupInfoHeader.setGroupOperationListenner(this);

        // 设置刷新模式
        mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mRlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull-down always reloads from page 1 and also refreshes the group info and
                // ranking. It ignores mIsLoadMore.
                loadContents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    loadContents(false);
                }
            }

        });

        mRlvContents.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // For example, with 20 of 45 items loaded this enables pull-up and starts the next
                // page. With 45 of 45 it goes back to pull-down only.
                if (mContents.size() < mTotal) {

                    // 设置刷新模式
                    mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);

                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadContents(false);
                    }
                } else {
                    mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        mRlvContents.setAdapter(mContentAdapter);

        // PauseOnScrollListener pauses image loading during touch scrolls and flings, and passes
        // the scroll callbacks on to the listener given here.
        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader, true, true, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 结束滚动，恢复视频播放
                        mContentAdapter.resume();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 手指屏幕上拖动的时候，暂停视频播放
                        mContentAdapter.pause();
                        break;
                    case SCROLL_STATE_FLING:
                        mContentAdapter.pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mRlvContents.setOnScrollListener(listener);


        mPost.setOnClickListener(this);

        mContentAdapter.setOnColonelOperateListener(this);
        // Runs one second after the views are built. The check uses Integer.parseInt on both
        // strings, and the dialog opens only when at least one value is above zero.
        mHandler.postDelayed(coloneSingInTask = new Runnable() {
            @Override
            public void run() {
                if (feedBackData != null
                        && (Integer.parseInt(feedBackData.getExperience()) > 0
                        || Integer.parseInt(feedBackData.getPoint()) > 0)) {
                    showColoneSingInFeedbackDialog();
                }
            }
        }, 1000);


        mRlvContents.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断滑动方向是UP 还是DOWN.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        firstY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrenY = event.getY();
                        // Y grows downward on screen, so a finger moving down gives a positive
                        // difference. For example, with a slop of 24 px, a down at 500 and a move
                        // to 460 give 40, which is more than 24, so the direction becomes
                        // SMOOTH_UP.
                        if (mCurrenY - firstY > mTouchSlop) {
                            direction = SMOOTH_DOWN;
                        } else if (firstY - mCurrenY > mTouchSlop) {
                            direction = SMOOTH_UP;
                        }
                        // mShow guards each branch, so a drag starts at most one animation per
                        // direction change and not one per move event.
                        if (direction == SMOOTH_UP) {
                            //执行隐藏.
                            if (mShow) {
                                postAnim(true);
                                mShow = !mShow;
                            }
                        } else if (direction == SMOOTH_DOWN) {
                            if (!mShow) {
                                postAnim(false);
                                mShow = !mShow;
                            }
                        }
                        break;
                }

                // Returning false leaves the touch to the list, so scrolling and pull-to-refresh
                // still work while the direction is tracked.
                return false;
            }
        });

    }

    private void postAnim(boolean hide) {
        //如果动画正在执行，就取消动画
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (!hide) {
            // 回到原位置显示
            mAnimator = ObjectAnimator.ofFloat(mPost,
                    "translationY", mPost.getTranslationY(), 0);
        } else {
            //往隐藏位置移动一个ImageView自身高度和底部边距的总和，保证完全隐藏
            // 动态设置动画.
            mAnimator = ObjectAnimator.ofFloat(mPost,
                    "translationY", mPost.getTranslationY(), mPost.getHeight() + mPostBottomMargin);
        }
        mAnimator.start();
    }

    private void pullRefresh() {

        mRlvContents.setRefreshing(true);
    }

    /**
     * 当加载更多或者刷新的时候去刷新列表
     * <p/>
     * 刷新的时候去加载更新组信息
     */
    private void loadContents(boolean isRefresh) {

        try {
            if (isRefresh) {

                // A refresh starts again at page 1. The group-info and member-rank requests go out
                // before the first content page, and each reply arrives as its own event.
                mPage = 1;

                // 更新组信息
                QueryGroupInfoRequest groupInfoRequest = new QueryGroupInfoRequest();
                groupInfoRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                groupInfoRequest.setGroupId(mGroupId);
                mGroupBiz.queryInfo(groupInfoRequest);

                //查询排名
                QueryMemberRankRequest rankRequest = new QueryMemberRankRequest();
                rankRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                rankRequest.setGroupId(mGroupId);
                rankRequest.setPage(mPage);
                rankRequest.setPageSize(20);
                rankRequest.setMembers(new ArrayList<>());
                rankRequest.setIsRefresh(isRefresh);
                // The tag lets the rank handler ignore rank events that belong to other screens.
                rankRequest.setTag(TAG);
                mGroupBiz.queryMembers(rankRequest, "https://api.app-server.example/group/listGroupMembers");
            }


            // 加载列表
            QueryGroupContentsRequest contentsRequest = new QueryGroupContentsRequest();
            contentsRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            contentsRequest.setGroupId(mGroupId);
            contentsRequest.setPage(mPage);
            contentsRequest.setPageSize(20);
            // The current list is handed to the request. The list carried back by the content
            // event then replaces mContents.
            contentsRequest.setContents(mContents);
            contentsRequest.setIsRefresh(isRefresh);
            contentsRequest.setTag(TAG);
            mGroupBiz.queryContents(contentsRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // 拿到弹框不要转圈啦
            mRlvContents.onRefreshComplete();

            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }

    }

    /**
     * 申请团长
     */
    public void onEventMainThread(GroupBiz.ApplyColonelForeEvent event) {
        // All work waits 500 ms, then the loading dialog shown by onApplyColonel is dismissed.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLoadingDialog.dismiss();
                if (event.isSuccess()) {

                    // These flags mark the group contents and the user's own group for refresh and
                    // record that the user now has a group. The group-contents flag makes the next
                    // onResume refresh again.
                    PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", true);
                    PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
                    PreferenceUtils.setBoolean(RootApp.getContext(), "have_a_group", true, false);

                    loadContents(true);

                    final NotificationDialog dialog = NotificationDialog.newInstance(mResources.getString(R.string.apply_colonel_successfully),
                            mResources.getString(R.string.got_it));
                    dialog.setOnNotificationListenner(new NotificationDialog.OnNotificationListenner() {

                        @Override
                        public void onNotification() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getFragmentManager(), TAG);
                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();
                    // A network error is shown first. Business codes are checked only when there
                    // is no network error, and code 6 also sends the user to login.
                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        int errorCode = bizErrorInfo.getCode();
                        switch (errorCode) {
                            case 6:
                                GoUtils.toLogin(GroupActivity.this);
                                mToast.setText(mResources.getString(R.string.account_on_other_device));
                                break;
                            case 10200:
                                mToast.setText(mResources.getString(R.string.group_not_exist));
                                break;
                            case 10201:
                                mToast.setText(mResources.getString(R.string.group_only_apply_one));
                                break;
                            case 10202:
                                mToast.setText(mResources.getString(R.string.group_already_in));
                                break;
                            default:
                                mToast.setText(bizErrorInfo.getMessage());
                                break;
                        }
                        mToast.show();
                    }
                }
            }
        }, 500);
    }

    /**
     * 申请加入团
     */
    public void onEventMainThread(GroupBiz.JoinGroupForeEvent event) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLoadingDialog.dismiss();

                // The success toast is shown before the response code is read, whatever that code
                // is.
                if (event.isSuccess()) {

                    mToast.setText(getString(R.string.join_group_successfully));
                    mToast.show();

                    JoinGroupResponse response = (JoinGroupResponse) event.getResponse();
                    JoinGroupResponse.Data data = response.getData();
                    if (data != null) {
                        // RESPONSE_CODE_CANDITATE has an empty block and falls through, so both it
                        // and REPONSE_CODE_PASS save this group as the user's, show the post
                        // button, post TaskStateChangedEvent and reload. Any other code falls to
                        // default and does nothing more.
                        switch (data.getCode()) {
                            case RESPONSE_CODE_CANDITATE: {
                            }

                            case REPONSE_CODE_PASS: {
                                PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", true);
                                PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
                                PreferenceUtils.setBoolean(RootApp.getContext(), "have_a_group", true, false);
                                PreferenceUtils.setString(RootApp.getContext(), "user_group_id", mGroupId, false);
                                mPost.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new TaskStateChangedEvent());
                                loadContents(true);
                            }
                            default:
                                break;
                        }
                    }

                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();
                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        int errorCode = bizErrorInfo.getCode();
                        // Unlike the colonel handler, code 10202 also reloads the screen, and
                        // codes that are not listed set no new text before the toast is shown.
                        switch (errorCode) {
                            case 6:
                                GoUtils.toLogin(GroupActivity.this);
                                mToast.setText(mResources.getString(R.string.account_on_other_device));
                                break;
                            case 10200:
                                mToast.setText(mResources.getString(R.string.group_not_exist));
                                break;
                            case 10201:
                                mToast.setText(mResources.getString(R.string.group_only_apply_one));
                                break;
                            case 10202:
                                loadContents(true);
                                mToast.setText(mResources.getString(R.string.group_already_in));
                                break;
                            default:
                                break;
                        }
                        mToast.show();
                    }
                }
            }
        }, 500);
    }

    /**
     * 加载组信息
     */
    public void onEventMainThread(GroupBiz.QueryGroupInfoForeEvent event) {

        // Cleared on success and on failure, so onResume no longer forces a refresh on its own.
        if (mIsFirstRefresh) {
            mIsFirstRefresh = false;
        }

        if (event.isSuccess()) {
            QueryGroupInfoResponse response = (QueryGroupInfoResponse) event.getResponse();
            mData = response.getData();
            if (mData != null) {
                // The role decides the edit link and mIsColonel. The content event passes
                // mIsColonel, as it stands when that event arrives, to the adapter.
                if (GroupRoleEnum.colonel.getValue() == mData.getRole()) {
                    mActionBar.setShowRightText(true);
                    mIsColonel = true;
                } else {
                    mActionBar.setShowRightText(false);
                    mIsColonel = false;
                }

                mGroupInfoHeader.initGroupInfo(mData, mGroupId);
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
            // Any failure to load the group info closes the screen, after the toast has been
            // shown.
            finish();
        }
    }

    /**
     * 加载成员排名
     */
    public void onEventMainThread(GroupBiz.QueryMemberRankForeEvent event) {
        QueryMemberRankRequest request = (QueryMemberRankRequest) event.getRequest();
        // Rank events from other screens share this event type. Only those whose request carries
        // this page's TAG are applied, after a one second delay.
        if (request.getTag().equals(TAG)) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (event.isSuccess()) {
                        mGroupInfoHeader.setGroupMembers(event.getMembers());
                    } else {
                        BizErrorInfo bizErrorInfo = event.getBizError();
                        if (bizErrorInfo != null) {
                            // For code 6 no new text is set, but the toast is still shown.
                            if (bizErrorInfo.getCode() != 6) {
                                mToast.setText(bizErrorInfo.getMessage());
                            }
                            mToast.show();
                        }
                    }
                }
            }, 1000);
        }

    }


    /**
     * 加载组列表
     */
    public void onEventMainThread(GroupBiz.QueryGroupContentsForeEvent event) {

        if (event.isSuccess()) {
            QueryGroupContentsRequest request = (QueryGroupContentsRequest) event.getRequest();
            QueryGroupContentsResponse response = (QueryGroupContentsResponse) event.getResponse();

            String title = response.getData().getGroupTitle();
            mActionBar.setTitle(title);

            // Advanced only on success, so the next load-more asks for the following page.
            mPage++;
            mTotal = event.getTotal();
            mContents = event.getContents();
            // The adapter is told whether this was a refresh and whether the user is colonel,
            // along with the new list.
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mIsColonel, mRlvContents.getRefreshableView());

            // 设置刷新模式
            if (mContents.size() < mTotal) {
                mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // A non-zero group message count posts a TaskStateChangedEvent for other subscribers.
            if (MessageStatisticsManager.getInstance().getMyGroupMessageCount() != 0) {
                EventBus.getDefault().post(new TaskStateChangedEvent());
            }
        } else {
            BizErrorInfo bizErrorInfo = event.getBizError();
            if (bizErrorInfo != null) {
                if (bizErrorInfo.getCode() != 6) {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }

        // Reached on both success and failure, so the guard never stays set after an answer and
        // paging can continue.
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }

        // 拿到弹框不要转圈啦
        mRlvContents.onRefreshComplete();
    }

    /**
     * 取消置顶
     */
    private void cancelToTop(Content content) {
        // Builds the same request type as toTop, with the content's id as pid. TagBiz.toTop sends
        // it to a different address, and the answer comes to the inline NetListener, not through
        // EventBus.
        ToTopRequest toTopRequest = new ToTopRequest();
        toTopRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        toTopRequest.setPid(content.getId());
        try {
            mTagBiz.toTop(toTopRequest, new NetListener() {

                @Override
                public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
                    ToTopResponse resp = ((ToTopResponse) response);
                    // A response code of 0 counts as success. The screen then reloads from page 1,
                    // which also refreshes the group info and ranking.
                    if (resp.getCode() == 0) {

                        mToast.setText("取消置顶成功");
                        mToast.show();
                        loadContents(true);

                        mContentAdapter.notifyDataSetChanged();
                    } else {
                        // This branch reads errorInfo.getCode(). Code 6 sends the user to login;
                        // any other code shows the response's own message.
                        if (errorInfo.getCode() == 6) {
                            GoUtils.toLogin(GroupActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else {
                            mToast.setText(response.getMessage());
                        }
                        mToast.show();
                    }
                }

                @Override
                public void onErrorResponse(NetErrorInfo errorInfo) {
                    mToast.setText(errorInfo.getMessage());
                    mToast.show();
                }
            }, "https://api.app-server.example/note/cancleRecommendToTop");
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * 置顶
     */
    private void toTop(Content content) {
        // Builds the same request as cancelToTop and sends it through TagBiz.toTop to the address
        // for pinning. Success and failure are handled the same way as for unpinning.
        ToTopRequest toTopRequest = new ToTopRequest();
        toTopRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        toTopRequest.setPid(content.getId());
        try {
            mTagBiz.toTop(toTopRequest, new NetListener() {

                @Override
                public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
                    ToTopResponse resp = ((ToTopResponse) response);
                    // On success the list reloads from page 1 so the pinned item can take its new
                    // place.
                    if (resp.getCode() == 0) {

                        mToast.setText("置顶成功");
                        mToast.show();
                        loadContents(true);

                        mContentAdapter.notifyDataSetChanged();
                    } else {
                        if (errorInfo.getCode() == 6) {
                            GoUtils.toLogin(GroupActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else {
                            mToast.setText(response.getMessage());
                        }
                        mToast.show();
                    }
                }

                @Override
                public void onErrorResponse(NetErrorInfo errorInfo) {
                    mToast.setText(errorInfo.getMessage());
                    mToast.show();
                }
            }, "https://api.app-server.example/note/leaderRecommendToTop");
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }

    }

}
