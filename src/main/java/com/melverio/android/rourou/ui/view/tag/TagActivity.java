/*
 * Shows the posts filed under one tag, either everyone's or only one user's, in a pull-to-refresh
 * list, and lets the user post new text, picture or video content under that tag. The tag id, user
 * id and only-user flag come from the launching intent and pick which TagBiz query
 * loadContentsByTag sends. Results come back as EventBus events handled on the main thread, which
 * replace the content list, advance the page and choose whether pulling up can load more. A
 * floating post button slides out of view while the list is dragged up and back in when it is
 * dragged down. The post dialog keeps the current tag so the later picture, camera and video
 * results can be posted with it.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.editor.EditorResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.QueryContentsByTagRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentsByTaskRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsByTagRequest;
import com.melverio.android.rourou.biz.type.response.QueryContentsByTagResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentsByTaskResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsByTagResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.PostDialog;
import com.melverio.android.rourou.util.BaseImageOperator;
import com.melverio.android.rourou.util.CameraOperator;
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

public class TagActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
                                                                 View.OnClickListener,
                                                                 PostDialog.OnPostDialogItemClickListener
{

    // LOG
    public static final String TAG = TagActivity.class.getSimpleName();

    /**
     * Values of direction; 0 is also the default of that field, so before any upward drag the list
     * counts as moving down and the shown button stays put.
     */
    private static final int SMOOTH_DOWN = 0;
    private static final int SMOOTH_UP = 1;

    // actionbar
    private ActionBarSecondary mActionBar;
    // data
    private TagBiz mTagBiz;
    private ImageLoader mImageLoader;
    /**
     * Next page to request, starting at 1; a refresh resets it to 1 and each successful query
     * event adds one, so after a refresh the next load-more asks for page 2.
     */
    private int mPage;
    /**
     * True until the first successful query event; onResume uses it with an empty list to start
     * the first load.
     */
    private boolean mIsFirstRefresh;
    /**
     * The list the adapter shows; each successful event replaces it with the list the event
     * carries, and the same list object is sent with the next request.
     */
    private List<Content> mContents;
    // ui
    private PullToRefreshListView mRlvContents;
    private ContentAdapter mContentAdapter;
    // social network
    private SocialShareHandler mSocialShareHandler;
    private PostDialog mDialog;
    // content index
    private int mContentIndex;
    // tag id
    private String mTagId;
    private String mTagName;
    private boolean mIsOnlyUser;
    private String mUserId;
    /**
     * Total number of posts the server reports; comparing it with mContents.size() decides whether
     * more pages exist.
     */
    private int mTotal;
    /**
     * Set while a load-more request is in flight so a pull-up and a last-item callback cannot both
     * send one; every result path, the ParamException catch and onStop clear it.
     */
    private boolean mIsLoadMore;
    // post button
    private ImageView mPost;
    /**
     * Whether the post button is currently in place; the touch listener flips it each time it
     * starts a slide so a slide starts only once per direction change.
     */
    private boolean mShow = true;
    /**
     * Bottom margin read from the layout, added to the button height so a hidden button ends fully
     * below the screen edge.
     */
    private int mPostBottomMargin = 0;
    /**
     * The last button slide, kept so postAnim can cancel it before starting the opposite one.
     */
    private ValueAnimator mAnimator;
    /**
     * Minimum vertical travel, from the system ViewConfiguration, before a drag counts as up or
     * down.
     */
    private int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN; each MOVE is measured against it, so direction is judged per
     * gesture from the finger's starting point.
     */
    private int firstY;
    private int direction;
    private float mCurrenY;
    private float mUpX;
    private float mUpY;

    /**
     * Single-tag list built from mTagName when a dialog item is chosen, read later by the picture
     * and camera callbacks and by onActivityResult when a video comes back.
     */
    private ArrayList<Tag> mCopyTags;

    /**
     * True while a video recording started from the dialog waits for its result.
     */
    private boolean mIsRecordingVideo;

    /**
     * start TagActivity
     *
     * @param activity
     * @param tagId
     * @param userId
     */
    public static void actionStart(Activity activity, String tagId, boolean isOnlyUser, String userId)
    {
        // The three extras put here are the ones initExtraData reads back, in onCreate and again
        // in onNewIntent.
        Intent intent = new Intent();
        intent.setClass(activity, TagActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.TAG_ID", tagId);
        intent.putExtra("com.melverio.android.rourou.extra.IS_ONLY_USER", isOnlyUser);
        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are bound and extras read here but no request is sent; the first load starts in
        // onResume, because mIsFirstRefresh is true and the list is still empty.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // bind views
        setContentView(R.layout.activity_tag);
        // init extra data
        initExtraData();
        // init vars
        initVariables();
        // init views
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The onEventMainThread handlers below receive query results only between this call and
        // the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        // A result that arrives while unregistered is not delivered, so the guard and spinner
        // are reset here to let a later load run again.
        mIsLoadMore = false;
        mRlvContents.onRefreshComplete();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replacing the stored intent makes initExtraData read this intent's extras instead of the
        // one that started the activity.
        setIntent(intent);

        ContentAdapter.ContentAndIndex contentAndIndex = intent.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");
        // The updated post is written back only when its index lies within the current list;
        // otherwise it is dropped and the list is left as is.
        if (contentAndIndex != null && mContents != null && contentAndIndex.getIndex() < mContents.size())
        {
            mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            mContentAdapter.setContents(mContents, false, mContentIndex, TAG, mRlvContents.getRefreshableView());
        }
        // An intent that names a tag (another tag's chip, tapped on this page) shows that tag's posts.
        if (intent.hasExtra("com.melverio.android.rourou.extra.TAG_ID"))
        {
            // New tag id, user id and only-user flag are read first, so the refresh that follows
            // queries the newly named tag.
            initExtraData();
            pullRefresh();
        }
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        // biz
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        // image
        mImageLoader = ImageLoader.getInstance();
        // page
        mPage = 1;
        mIsLoadMore = false;
        // first refresh
        mIsFirstRefresh = true;
        // content
        mContents = new ArrayList<Content>();
        // social network
        mSocialShareHandler = new SocialShareHandler(this);
        // adapter
        mContentAdapter = new ContentAdapter(this, mContents, true, true, TAG);
        // post
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Refreshes on the first resume while nothing is loaded, or whenever the stored
        // need-refresh flag is set, for example when a post has changed elsewhere.
        if (mIsFirstRefresh && mContents.size() == 0
                || PreferenceUtils.getBoolean(RootApp.getContext(),
                        "is_tag_contents_need_refresh",
                        false))
        {
            // The flag is cleared before refreshing so one request to refresh leads to exactly one
            // reload.
            PreferenceUtils.setBoolean(RootApp.getContext(),
                    "is_tag_contents_need_refresh", false, false);

            pullRefresh();
        }

        // A matching page tag means another screen changed a post shown here; a deletion removes
        // that post, the list is redrawn, and the tag is cleared so the update runs once.
        if (TAG.equals(SynchronizeDataManager.getsInstance().getPageTag()))
        {
            if (SynchronizeDataManager.getsInstance().isDeleted())
            {
                mContents.remove(SynchronizeDataManager.getsInstance().getContent());
            }
            mContentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

        // Stops any video playing in the list so it does not keep running while the activity is
        // not in front.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    public void onLeftImgClick(View view)
    {
        // nothing
    }

    @Override
    public void onRightImgClick(View view)
    {
        // nothing
    }

    @Override
    public void onRightTextClick(View view)
    {
        // nothing
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tag_ic_post:
                MobclickAgent.onEvent(mApplicationContext, "showLXActivity");
                showPostDialog();
                break;
        }
    }

    @Override
    public void onPostDialogItemClick(int flag)
    {
        // Stores where the post started and the tag name for the posting screens before any of
        // them is opened.
        PreferenceUtils.setString(RootApp.getContext(),
                "post_content_from_where",
                "tag_page", false);

        PreferenceUtils.setString(RootApp.getContext(),
                "post_content_tag_name",
                mTagName, false);

        // mTagName is set only by a successful query event, so before the first one arrives the
        // tag is built from null.
        ArrayList<Tag> tags = new ArrayList<>();
        Tag tag = new Tag(mTagName);
        tags.add(tag);
        mCopyTags = tags;

        // 1001 posts text, 1002 posts from the picture picker, 1003 from the camera and 1004
        // records video. Any other flag only closes the dialog.
        switch (flag)
        {
            case PostDialog.DIALOG_FLAG_PICTURE:
                PictureOperator pictureOperator = new PictureOperator();
                pictureOperator.showComponent(this);

                pictureOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener()
                {
                    @Override
                    public void onOperateComplete(Bitmap bitmap)
                    {
                        // Runs after the picker returns, which is why it reads mCopyTags rather
                        // than the local tags list.
                        PostPictureActivity.actionStart(TagActivity.this,
                                ImageUtils.compress(bitmap, 512000),
                                mCopyTags);
                    }
                });

                break;
            case PostDialog.DIALOG_FLAG_VIDEO:
                // The flag is raised before the recorder opens so that the next onActivityResult
                // treats its result as the recording.
                VideoOperator videoOperator = new VideoOperator();
                mIsRecordingVideo = true;
                videoOperator.showComponent(this);

                break;
            case PostDialog.DIALOG_FLAG_CAMERA:
            {
                CameraOperator cameraOperator = new CameraOperator();
                cameraOperator.showComponent(this);

                cameraOperator.setOnPictureOperateListener(new BaseImageOperator.OnPictureOperateListener()
                {
                    @Override
                    public void onOperateComplete(Bitmap bitmap)
                    {
                        PostPictureActivity.actionStart(TagActivity.this,
                                ImageUtils.compress(bitmap, 512000),
                                mCopyTags);
                    }
                });
            }

            break;
            case PostDialog.DIALOG_FLAG_TEXT:
                // Text posting opens at once, so the local list is passed directly.
                PostTextActivity.actionStart(this, tags);
                break;
            default:
                break;
        }

        // The dialog closes after every choice, including an unknown flag.
        mDialog.dismiss();
    }


    private void showPostDialog()
    {
        // The dialog is built once and reused on later taps.
        if (mDialog == null)
        {
            mDialog = new PostDialog(this);
            mDialog.setOnPostDialogItemClickListener(this);
        }

        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The share SDK sees every result first. Only RESULT_OK of a video recording goes on to the video path, which
        // posts the first thumbnail as the cover together with the saved tags, and then deletes
        // the recorder draft.
        super.onActivityResult(requestCode, resultCode, data);
        // for Umeng share SDK's OnActivityResult
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // for QuPai SDK's OnActivityResult
        boolean isVideoResult = mIsRecordingVideo;
        // Read and cleared before the result code is checked, so a cancelled recording also ends
        // the wait and a later unrelated result is not taken for a video.
        mIsRecordingVideo = false;
        if (isVideoResult && resultCode == RESULT_OK)
        {
            // 拿到录制视频
            EditorResult result = new EditorResult(data);

            String videoPath = result.getPath();

            // The cover is the first thumbnail file the recorder returns, decoded and compressed
            // with the same limit as the picture and camera paths.
            PostVideoActivity.actionStart(this, videoPath, ImageUtils.compress(BitmapFactory.decodeFile(result.getThumbnail()[0]),
                    512000), mCopyTags);

            QupaiDraftManager draftManager = new QupaiDraftManager();
            // The recorder's draft is removed only after the posting screen has been started with
            // the video path.
            draftManager.deleteDraft(data);
        }
    }

    /**
     * init extra data
     */
    private void initExtraData()
    {
        Intent intent = getIntent();
        // A missing only-user flag reads as false, which makes loadContentsByTag query every
        // user's posts under the tag.
        mTagId = intent.getStringExtra("com.melverio.android.rourou.extra.TAG_ID");
        mUserId = intent.getStringExtra("com.melverio.android.rourou.extra.USER_ID");
        mIsOnlyUser = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_ONLY_USER", false);
    }


    private void initViews()
    {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mPost = (ImageView) findViewById(R.id.tag_ic_post);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPost.getLayoutParams();
        // Captured once here so postAnim can hide the button by its height plus this margin.
        mPostBottomMargin = marginLayoutParams.bottomMargin;

        mRlvContents = (PullToRefreshListView) findViewById(R.id.rlv_contents);
        mActionBar.setActionBarListener(this);

        // ptr
        mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Watches drags on the list to slide the post button out when the finger moves up past the
        // touch slop and back in when it moves down past it.
        mRlvContents.getRefreshableView().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        firstY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrenY = event.getY();
                        // With a slop of 8, firstY 500 and the finger at 490, 500 - 490 = 10 > 8,
                        // so direction becomes up; at 495 neither test passes and the previous
                        // direction is kept.
                        if (mCurrenY - firstY > mTouchSlop)
                        {
                            direction = SMOOTH_DOWN; // down
                        }
                        else if (firstY - mCurrenY > mTouchSlop)
                        {
                            direction = SMOOTH_UP; // up
                        }

                        // Animates only when the button state disagrees with the direction, so
                        // repeated MOVE events in one direction start just one slide.
                        if (direction == SMOOTH_UP)
                        {
                            if (mShow)
                            {
                                postAnim(true);
                                mShow = !mShow;
                            }

                        }
                        else if (direction == SMOOTH_DOWN)
                        {
                            if (!mShow)
                            {
                                postAnim(false);
                                mShow = !mShow;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the list, so scrolling and pull-to-refresh
                // still work.
                return false;
            }
        });

        // Pull-down always reloads from page 1; pull-up loads the next page only if no load-more
        // is already running.
        mRlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadContents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (!mIsLoadMore)
                {
                    mIsLoadMore = true;
                    loadContents(false);
                }
            }
        });

        mRlvContents.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // With 20 of 45 posts shown, more pages exist, so pull-up is enabled and the next
                // page is requested; once all 45 are shown only pull-down is left.
                if (mContents.size() < mTotal)
                {
                    mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);

                    if (!mIsLoadMore)
                    {
                        mIsLoadMore = true;
                        loadContents(false);
                    }
                }
                else
                {
                    mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        mRlvContents.setAdapter(mContentAdapter);

        // listview fling
        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader, true, true, new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Besides the image loader pausing during touch scrolls and flings, the
                        // adapter is paused in those states and resumed when the list comes to
                        // rest.
                        mContentAdapter.resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mContentAdapter.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mContentAdapter.pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        // Installing the wrapper keeps both the image loader pause and the adapter pause and
        // resume on one scroll listener.
        mRlvContents.setOnScrollListener(listener);
        mPost.setOnClickListener(this);
    }

    private void postAnim(boolean hide)
    {
        // Cancelling a running slide lets the new one start from where the button currently is,
        // since both ends use the current translationY as their start.
        if (mAnimator != null && mAnimator.isRunning())
        {
            mAnimator.cancel();
        }
        if (!hide)
        {
            mAnimator = ObjectAnimator.ofFloat(mPost,
                    "translationY",
                    mPost.getTranslationY(),
                    0);
        }
        else
        {
            // With a height of 120 and a bottom margin of 40 the button slides down to a
            // translationY of 160, just below the screen bottom.
            mAnimator = ObjectAnimator.ofFloat(mPost,
                    "translationY",
                    mPost.getTranslationY(),
                    mPost.getHeight() + mPostBottomMargin);
        }
        mAnimator.start();
    }

    /**
     * load content by page
     *
     * @param isRefresh the flag that if load is refresh
     */
    private void loadContents(boolean isRefresh)
    {
        // Every load goes through the tag query; the refresh flag is passed on unchanged.
        loadContentsByTag(isRefresh);
    }

    /**
     * load contents by tag
     *
     * @param isRefresh
     */
    private void loadContentsByTag(boolean isRefresh)
    {
        if (isRefresh)
        {
            // Only a refresh resets the page; a load-more uses the page left by the last
            // successful event.
            mPage = 1;
        }
        if (mIsOnlyUser)
        {
            QueryUserContentsByTagRequest request = new QueryUserContentsByTagRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setTagId(mTagId);
            request.setUserId(mUserId);
            request.setPage(mPage);
            request.setPageSize(20);
            // The current list and the refresh flag travel with the request and come back on the
            // result event, where the handler uses the flag to tell the adapter whether this is a
            // reload.
            request.setContents(mContents);
            request.setIsRefresh(isRefresh);

            try
            {
                mTagBiz.queryUserContentsByTag(request);
            }
            catch (ParamException e)
            {
                // No result event follows a rejected request, so the spinner and the load-more
                // guard are reset here instead.
                LogUtils.e(this, TAG, e.getMessage(), e);

                mRlvContents.onRefreshComplete();
                if (mIsLoadMore)
                {
                    mIsLoadMore = false;
                }
            }
        }
        else
        {
            QueryContentsByTagRequest request = new QueryContentsByTagRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setTagId(mTagId);
            request.setPage(mPage);
            request.setPageSize(20);
            request.setContents(mContents);
            request.setRefresh(isRefresh);

            try
            {
                mTagBiz.queryContentsByTag(request);
            }
            catch (ParamException e)
            {
                LogUtils.e(this, TAG, e.getMessage(), e);

                mRlvContents.onRefreshComplete();
                if (mIsLoadMore)
                {
                    mIsLoadMore = false;
                }
            }
        }

    }

    private void pullRefresh()
    {
        // Shows the refresh header; the pull-to-refresh library then calls onPullDownToRefresh,
        // which runs loadContents(true).
        mRlvContents.setRefreshing(true);
    }

    public void onEventMainThread(TagBiz.QueryContentsByTagForeEvent event)
    {
        // Result of the everyone's-posts query; on success the tag title, page, total and list are
        // all taken from the event, and on either outcome the guard and spinner are reset.
        if (event.isSuccess())
        {
            QueryContentsByTagRequest request = (QueryContentsByTagRequest) event.getRequest();
            QueryContentsByTagResponse response = (QueryContentsByTagResponse) event.getResponse();

            // The action bar title and the tag name used for new posts both come from the server's
            // reply, not from the intent.
            mTagName = response.getData().getTitle();
            mActionBar.setTitle(mTagName);

            // Advanced only on success, so a failed load-more retries the same page next time.
            mPage++;
            mTotal = event.getTotal();
            mContents = event.getContents();
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mRlvContents.getRefreshableView());
            // With 40 of 45 posts loaded pull-up stays enabled; with 45 of 45 only pull-down
            // remains.
            if (mContents.size() < mTotal)
            {
                mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (mIsFirstRefresh)
            {
                mIsFirstRefresh = false;
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            // A network error is shown in preference to a business error; if neither is set, the
            // failure shows nothing.
            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        // Done after both branches so a later pull or last-item callback can load again.
        if (mIsLoadMore)
        {
            mIsLoadMore = false;
        }
        mRlvContents.onRefreshComplete();
    }

    /**
     * Handles the task query event with the same steps as the tag query handler above, reading the
     * task request and response types.
     */
    public void onEventMainThread(TagBiz.QueryContentsByTaskForeEvent event)
    {
        if (event.isSuccess())
        {
            QueryContentsByTaskRequest request = (QueryContentsByTaskRequest) event.getRequest();
            QueryContentsByTaskResponse response = (QueryContentsByTaskResponse) event.getResponse();

            mTagName = response.getData().getTitle();
            mActionBar.setTitle(mTagName);

            mPage++;
            mTotal = event.getTotal();
            mContents = event.getContents();
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mRlvContents.getRefreshableView());
            if (mContents.size() < mTotal)
            {
                mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (mIsFirstRefresh)
            {
                mIsFirstRefresh = false;
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        if (mIsLoadMore)
        {
            mIsLoadMore = false;
        }
        mRlvContents.onRefreshComplete();
    }

    /**
     * Handles the single-user query sent when the only-user flag is set, with the same success,
     * error and reset steps as the tag query handler.
     */
    public void onEventMainThread(TagBiz.QueryUserContentsByTagForeEvent event)
    {
        if (event.isSuccess())
        {
            QueryUserContentsByTagRequest request = (QueryUserContentsByTagRequest) event.getRequest();
            QueryUserContentsByTagResponse response = (QueryUserContentsByTagResponse) event.getResponse();

            mTagName = response.getData().getTitle();
            mActionBar.setTitle(mTagName);

            mPage++;
            mTotal = event.getTotal();
            mContents = event.getContents();
            mContentAdapter.setContents(mContents, request.isRefresh(), TAG, mRlvContents.getRefreshableView());
            if (mContents.size() < mTotal)
            {
                mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
            }
            else
            {
                mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (mIsFirstRefresh)
            {
                mIsFirstRefresh = false;
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        if (mIsLoadMore)
        {
            mIsLoadMore = false;
        }
        mRlvContents.onRefreshComplete();
    }
}
