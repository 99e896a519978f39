/*
 * Builds the discovery square screen. It is a pull-to-refresh list whose header holds a carousel,
 * three horizontal strips (service entries, article categories, recommended members) and a grid of
 * nine recommended-post images, with the newest posts listed below two per row. A refresh sends
 * three requests: square data (carousel, recommended posts and users), newest posts, and services
 * with articles. The first two results come back as EventBus events to the onEventMainThread
 * handlers, which run only while the fragment is registered between onStart and onStop. The third
 * result arrives through a direct listener. The adapters created in initVariables must exist
 * before initViews wires them into the views, and mPage, mIsLoadMore and mIsFirstRefresh are
 * shared between the load calls and the event handlers.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.OperationBiz;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.NewestPost;
import com.melverio.android.rourou.biz.data.RecommendParam;
import com.melverio.android.rourou.biz.data.RecommendPost;
import com.melverio.android.rourou.biz.data.RecommendUser;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewestPostRequest;
import com.melverio.android.rourou.biz.type.request.QuerySquareDataRequest;
import com.melverio.android.rourou.biz.type.response.QueryNewestPostResponse;
import com.melverio.android.rourou.biz.type.response.QueryServiceAndArticleResponse;
import com.melverio.android.rourou.biz.type.response.QuerySquareDataResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.CarouselAdapter;
import com.melverio.android.rourou.ui.adapter.NewestPostAdapter;
import com.melverio.android.rourou.ui.adapter.RecommendMembersSimpleAdapter;
import com.melverio.android.rourou.ui.adapter.RecommendParamsAdapter;
import com.melverio.android.rourou.ui.adapter.RequiredArticleAdapter;
import com.melverio.android.rourou.ui.base.CommonAdapter;
import com.melverio.android.rourou.ui.base.MultiItemCommonAdapter;
import com.melverio.android.rourou.ui.listener.OnCustomItemClickListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.article.ArticleCategoryActivity;
import com.melverio.android.rourou.ui.view.article.RequiredAllArticlesActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.task.ChoosePlanActivity;
import com.melverio.android.rourou.ui.view.user.RecommendMembersActivity;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends AbsBaseFragment implements OnCustomItemClickListener, AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Used as the analytics page name, as the request tag that filters square-data events, and as
     * the source label passed to launched activities.
     */
    public static final String TAG = SquareFragment.class.getSimpleName();

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Header inflated from square_header; every carousel, strip, grid and avatar view below is
     * looked up inside it rather than in mRootView.
     */
    private LinearLayout mLlytHeader;

    private ViewPager mVpCarousel;
    private CirclePageIndicator mIndicator;
    private CarouselAdapter mCarouselsAdapter;
    private ImageView mIvDefaultCarousel;
    /**
     * Nine grid images, indexed 0..8 in the same order as the iv_select_N ids; the ninth doubles
     * as the "see more" entry in onClick.
     */
    private List<ImageView> mRecommendImgs;
    /**
     * Only eight avatars, names and video badges exist, so grid slot 8 never shows user details.
     */
    private List<Avatar> mAvatars;
    private List<TextView> mNiceNames;
    private List<ImageView> mVideos;

    private RecyclerView mRvRecommendParams;
    private List<RecommendParam> mRecommendParams;
    private RecommendParamsAdapter mRecommendParamsAdapter;

    private RecyclerView mRvRequiredArticle;
    private RequiredArticleAdapter mRequiredArticleAdapter;

    private NewestPostAdapter mNewestContentAdapter;

    /**
     * Rows of the newest-post list, each holding at most two posts; the same list object is handed
     * to NewestPostAdapter, so mutating it changes what the adapter sees.
     */
    private List<List<NewestPost>> mPostGroups;

    private ImageLoader mImageLoader;
    /**
     * One-based page number for the next newest-post request; reset to 1 on refresh and advanced
     * only when a page arrives successfully.
     */
    private int mPage;

    private RecyclerView mRvRecommendMembers;
    private RecommendMembersSimpleAdapter mRecommendMembersSimpleAdapter;

    /**
     * Starts as the list given to the members adapter, but each square-data success replaces it
     * with the response list plus a trailing "more" entry.
     */
    private List<RecommendUser> mRecommendUsers;

    private List<RecommendPost> mRecommendPosts;

    private OperationBiz mOperationBiz;
    private TagBiz mTagBiz;

    /**
     * While true, onResume triggers a full refresh; it is cleared once a newest-post result
     * arrives or its request cannot be built, so later resumes keep the loaded content.
     */
    private boolean mIsFirstRefresh;
    /**
     * Guards against firing a second load-more while one page request is pending; cleared by the
     * newest-post handler or by a failed request build.
     */
    private boolean mIsLoadMore;

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics event once per fragment creation, not per display.
        MobclickAgent.onEvent(mParentActivity, "gotoGroupList");
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_square;
    }


    @Override
    protected void initExtraData() {
        mRecommendParams = new ArrayList<>();
    }


    @Override
    protected void initVariables() {
        // Business singletons are obtained with the application context so they do not hold on to
        // the hosting activity.
        Context context = RootApp.getContext();
        mOperationBiz = OperationBiz.getInstance(context);
        mTagBiz = TagBiz.getInstance(context);
        mIsLoadMore = false;
        mIsFirstRefresh = true;

        mImageLoader = ImageLoader.getInstance();

        mRecommendUsers = new ArrayList<>();
        // The adapter and this fragment start by sharing one list; later updates go through
        // setMembers with a new list.
        mRecommendMembersSimpleAdapter = new RecommendMembersSimpleAdapter(mParentActivity, mRecommendUsers);
        mRecommendMembersSimpleAdapter.setOnCustomItemClickListener(this);

        mRecommendParamsAdapter = new RecommendParamsAdapter(mParentActivity);
        mRequiredArticleAdapter = new RequiredArticleAdapter(mParentActivity);

        mPostGroups = new ArrayList<>();
        // Adapter and fragment share mPostGroups, and the event handler appends to it directly.
        mNewestContentAdapter = new NewestPostAdapter(mParentActivity, mPostGroups);
    }

    @Override
    protected void initViews() {
        // 初始化下拉刷新
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.ptrlv_discovery);
        // Only pull-down refresh is enabled; paging is driven by the last-item-visible listener
        // instead of pull-up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Fires each time the list end comes into view, so the mIsLoadMore check keeps a single
        // page request in flight.
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    // Passing false keeps the current mPage, so the request fetches the page after
                    // the last one that loaded successfully.
                    loadData(false);
                }
            }
        });

        // 加载Header
        mLlytHeader = (LinearLayout) mParentActivity.getLayoutInflater().inflate(R.layout.square_header, mPullToRefreshListView, false);
        mVpCarousel = (ViewPager) mLlytHeader.findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) mLlytHeader.findViewById(R.id.indicator);
        mIvDefaultCarousel = (ImageView) mLlytHeader.findViewById(R.id.iv_default_carousel);
        // A header added to a ListView needs AbsListView.LayoutParams, so the params are replaced
        // after inflating with attachToRoot false.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlytHeader.setLayoutParams(layoutParams);
        // The header is added before setAdapter below, which older ListView versions require for
        // header views.
        mPullToRefreshListView.getRefreshableView().addHeaderView(mLlytHeader);

        // 设置适配器
        mPullToRefreshListView.setAdapter(mNewestContentAdapter);

        mRvRecommendParams = (RecyclerView) mLlytHeader.findViewById(R.id.ry_recommend_params);
        LinearLayoutManager recommendParamsLayoutManager = new LinearLayoutManager(mParentActivity);
        recommendParamsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRecommendParams.setLayoutManager(recommendParamsLayoutManager);
        mRvRecommendParams.setAdapter(mRecommendParamsAdapter);

        mRvRequiredArticle = (RecyclerView) mLlytHeader.findViewById(R.id.rv_required_article);
        LinearLayoutManager requiredArticleManager = new LinearLayoutManager(mParentActivity);
        requiredArticleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRequiredArticle.setLayoutManager(requiredArticleManager);
        mRvRequiredArticle.setAdapter(mRequiredArticleAdapter);

        mRvRecommendMembers = (RecyclerView) mLlytHeader.findViewById(R.id.rv_recommend_members);
        LinearLayoutManager recommendMembersLayoutManager = new LinearLayoutManager(mParentActivity);
        recommendMembersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRecommendMembers.setLayoutManager(recommendMembersLayoutManager);
        mRvRecommendMembers.setAdapter(mRecommendMembersSimpleAdapter);

        // Must run after mLlytHeader is inflated, because it looks up the grid views inside the
        // header.
        initSelectImgs();
        mRequiredArticleAdapter.setOnMultiItemClickListener(new MultiItemCommonAdapter.OnMultiItemClickListener() {
            @Override
            public void onMultiItemClick(int position, int viewType) {
                // TYPE_ALL is the trailing "all articles" item
                if (viewType == RequiredArticleAdapter.TYPE_ALL) {
                    RequiredAllArticlesActivity.actionStart(mParentActivity);
                } else {
                    // Any other position is an article category; the adapter's item at that
                    // position is passed to the category screen.
                    ArticleCategoryActivity.actionStart(mParentActivity, (Article)mRequiredArticleAdapter.getItemAtPosition(position));
                }
            }
        });
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is required for the two onEventMainThread handlers to receive biz results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A pending page result can no longer reach the handler, so re-arm the last-item trigger
        // and stop the spinner; the same page is requested again on the next load-more.
        mIsLoadMore = false;
        mPullToRefreshListView.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

        // Only the first visible resume loads automatically; the flag stays true if the fragment
        // is left before any newest-post result arrives.
        if (mIsFirstRefresh) {
            loadData(true);
        }
    }

    @Override
    public void onCustomItemClick(View view, int position) {
        // The last entry is the "more" item appended in the square-data handler. With five users
        // plus "more" (size 6), positions 0 to 4 open a user profile and position 5 opens the full
        // members list.
        if (position < mRecommendUsers.size() - 1) {
            MobclickAgent.onEvent(mApplicationContext, "daren_item");
            GoUtils.toUser(mParentActivity, mRecommendUsers.get(position).getUserId());
        }else {
            RecommendMembersActivity.actionStart(mParentActivity);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition is cast to NewestPost; the null check skips positions that yield no
        // post.
        NewestPost post = (NewestPost) parent.getItemAtPosition(position);
        if (post != null) {
            ContentActivity.actionStart(mParentActivity, post.getPostId(), TAG);
        }
    }

    @Override
    public void onClick(View v) {
        // Grid images set index and avatars set avatarIndex; both stay -1 for unknown ids, and
        // then nothing happens.
        int index = -1;
        int avatarIndex = -1;
        switch (v.getId()) {
            case R.id.iv_select_1:
                index = 0;
                break;
            case R.id.avatar_select_1:
                avatarIndex = 0;
                break;
            case R.id.iv_select_2:
                index = 1;
                break;
            case R.id.avatar_select_2:
                avatarIndex = 1;
                break;
            case R.id.iv_select_3:
                index = 2;
                break;
            case R.id.avatar_select_3:
                avatarIndex = 2;
                break;
            case R.id.iv_select_4:
                index = 3;
                break;
            case R.id.avatar_select_4:
                avatarIndex = 3;
                break;
            case R.id.iv_select_5:
                index = 4;
                break;
            case R.id.avatar_select_5:
                avatarIndex = 4;
                break;
            case R.id.iv_select_6:
                index = 5;
                break;
            case R.id.avatar_select_6:
                avatarIndex = 5;
                break;
            case R.id.iv_select_7:
                index = 6;
                break;
            case R.id.avatar_select_7:
                avatarIndex = 6;
                break;
            case R.id.iv_select_8:
                index = 7;
                break;
            case R.id.avatar_select_8:
                avatarIndex = 7;
                break;
            // Only the images have a ninth id; there is no ninth avatar, so avatarIndex never
            // exceeds 7.
            case R.id.iv_select_9:
                index = 8;
                break;
            default:
                break;
        }
        if (index != -1) {
            // Images 0 to 7 open their recommended post; the ninth image (index 8) always opens
            // the list of selected posts, whether or not post data has loaded.
            if (index != 8) {
                MobclickAgent.onEvent(mParentActivity, "DiscoverySquareSingleSelect");
                // Clicks before square data arrives, or on a slot beyond the returned post count,
                // are ignored by these checks.
                if (mRecommendPosts != null && index < mRecommendPosts.size() && mRecommendPosts.get(index) != null) {
                    ContentActivity.actionStart(mParentActivity, mRecommendPosts.get(index).getPostId(), TAG);
                }
            } else {
                MobclickAgent.onEvent(mParentActivity, "DiscoverySquareSelectMore");
                SelectPostsActivity.actionStart(mParentActivity);
            }
        } else if (avatarIndex != -1 && mRecommendPosts != null && avatarIndex < mRecommendPosts.size()) {
            RecommendPost.User user = mRecommendPosts.get(avatarIndex).getUser();
            if (user != null) {
                GoUtils.toUser(mParentActivity, user.getUserId());
            }
        }
    }

    /**
     * Every list here is ordered by the numeric suffix of the view ids, so one index addresses the
     * image, avatar, name and video badge of the same slot.
     */
    private void initSelectImgs() {
        mRecommendImgs = new ArrayList<>();
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_1));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_2));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_3));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_4));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_5));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_6));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_7));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_8));
        mRecommendImgs.add((ImageView) mLlytHeader.findViewById(R.id.iv_select_9));

        mAvatars = new ArrayList<>();
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_1));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_2));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_3));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_4));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_5));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_6));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_7));
        mAvatars.add((Avatar) mLlytHeader.findViewById(R.id.avatar_select_8));

        mNiceNames = new ArrayList<>();
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_1));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_2));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_3));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_4));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_5));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_6));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_7));
        mNiceNames.add((TextView) mLlytHeader.findViewById(R.id.tv_nick_name_8));

        mVideos = new ArrayList<>();
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_1));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_2));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_3));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_4));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_5));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_6));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_7));
        mVideos.add((ImageView) mLlytHeader.findViewById(R.id.iv_video_8));

        // The fragment itself handles grid clicks, dispatching on view id in onClick.
        for (int i = 0, size = mRecommendImgs.size(); i < size; i++) {
            mRecommendImgs.get(i).setOnClickListener(this);
        }

        for (int i = 0, size = mAvatars.size(); i < size; i++) {
            mAvatars.get(i).setOnClickListener(this);
        }

        // Items are dispatched on their type string; any type other than the three handled ones is
        // silently ignored.
        mRecommendParamsAdapter.setOnRecyclerViewItemClickListener(new CommonAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RecommendParam param = (RecommendParam) mRecommendParamsAdapter.getItemAtPosition(position);
                switch (param.getType()) {
                    case "hot_plan":
                        ChoosePlanActivity.actionStart(mParentActivity, TAG);
                        break;
                    case "url":
                        // The param URL is passed through UrlUtils.getImageUrl before the web page
                        // opens.
                        UrlActivity.actionStart(mParentActivity, UrlUtils.getImageUrl(param.getUrl()), param.getTitle());
                        break;
                    case "video":
                        // Video entries only show an "unsupported" toast.
                        mToast.setText(getString(R.string.unsupported_function));
                        mToast.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fills the header grid from mRecommendPosts; an empty or missing list leaves the previous
     * content in place.
     */
    private void initRecommendContents() {
        if (mRecommendPosts == null || mRecommendPosts.size() == 0) {
            return;
        }
            int recommendPostCount = mRecommendPosts.size();
            int total = mRecommendImgs.size();
            // Loops over all nine slots but only fills the first min(postCount, 9). With five
            // posts, slots 5 to 8 keep whatever they showed before.
            for (int i = 0; i < total; i++) {
                final int index = i;
                if (i < recommendPostCount) {
                    RecommendPost recommendPost = mRecommendPosts.get(index);
                    GlideUtils.loadContentImage(mParentActivity, recommendPost.getImage(), mRecommendImgs.get(index));
                    // Avatar, nickname and video badge exist only for slots 0 to 7, so slot 8 gets
                    // the image alone.
                    if (index < 8) {
                        RecommendPost.User user = recommendPost.getUser();
                        if (user != null) {
                            Avatar avatar = mAvatars.get(index);
                            GlideUtils.loadContentImage(mParentActivity, recommendPost.getImage(), mRecommendImgs.get(index));
                            GlideUtils.loadAvatar(mParentActivity, user.getAvatar(), avatar.ivAvatar);
                            // Only a "leader" whose group type is "large" or "small" gets a group
                            // hat at 1.12 scale; every other user, including a leader with another
                            // type, gets the normal hat at 1.04.
                            if ("leader".equals(user.getGroupRole())) {
                                if ("large".equals(user.getGroupType())) {
                                    avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                                    avatar.setShowDecoration(true);
                                }else if ("small".equals(user.getGroupType())){
                                    avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                                    avatar.setShowDecoration(true);
                                }else {
                                    avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                                    avatar.setShowDecoration(true);
                                }
                            }else {
                                avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                                avatar.setShowDecoration(true);
                            }
                            mNiceNames.get(index).setText(user.getNiceName());
                        }
                        // The video badge is shown only when the post has a non-empty video field,
                        // and this check runs even when the post has no user.
                        mVideos.get(index).setVisibility(TextUtils.isEmpty(recommendPost.getVideo()) ? View.GONE : View.VISIBLE);
                    }
                }
            }

    }

    /**
     * A refresh resets paging and requests square data. Both refresh and load-more then request
     * newest posts and reload services and articles.
     */
    private void loadData(boolean isRefresh) {
        String token = PreferenceUtils.getToken(RootApp.getContext());
        if (isRefresh) {
            mPage = 1;
            try {
                QuerySquareDataRequest querySquareData = new QuerySquareDataRequest();
                querySquareData.setToken(token);
                querySquareData.setTag(TAG);
                mOperationBiz.querySquareData(querySquareData);
            } catch (ParamException e) {
                LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                // Stops the spinner right away because no square-data event will follow a request
                // that failed to build.
                mPullToRefreshListView.onRefreshComplete();
            }
        }
        queryNewestPost(isRefresh);
        queryServerAndArticle();
    }

    /**
     * Unlike the other two requests, this result goes straight to an inline listener instead of an
     * EventBus event, and it is not tied to the fragment's registration.
     */
    private void queryServerAndArticle() {
        BaseRequest requestBody = new BaseRequest();
        requestBody.setToken(PreferenceUtils.getToken(mParentActivity));
        requestBody.setUrl("https://api.square-app.example/discovery/getServiceAndArticle");
        requestBody.setTag(TAG);
        try {
            // The listener's failure and error callbacks return false and onFinally does nothing,
            // so this request adds no UI feedback of its own on failure.
            RequestUtil.getInstance().queryPageInfo(requestBody, QueryServiceAndArticleResponse.class, new NetResponseListener<QueryServiceAndArticleResponse>() {
                @Override
                public void onResponseSuccess(QueryServiceAndArticleResponse response) {

                    QueryServiceAndArticleResponse.Data data = response.getData();
                    List<Article> articleCates = data.getArticleCate();
                    // placeholder entry for the trailing "all articles" item
                    articleCates.add(new Article());
                    mRequiredArticleAdapter.setData(articleCates);
                    List<RecommendParam> serviceList = data.getServiceList();
                    mRecommendParamsAdapter.setData(serviceList);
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
            e.printStackTrace();
        }
    }

    private void queryNewestPost(boolean isRefresh) {
        if (isRefresh) {
            // Repeats the reset from loadData so the method is correct on its own when called for
            // a refresh.
            mPage = 1;
        }
        QueryNewestPostRequest queryNewestPost = new QueryNewestPostRequest();
        queryNewestPost.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        // Page and size are sent as strings. 18 posts per page becomes nine rows of two in the
        // list.
        queryNewestPost.setPage("" + mPage);
        queryNewestPost.setPageSize("18");
        // The refresh flag travels with the request so the event handler knows whether to clear
        // old rows.
        queryNewestPost.setIsRefresh(isRefresh);
        try {
            mTagBiz.queryNewestPost(queryNewestPost);
        } catch (ParamException e) {
            e.printStackTrace();
            mPullToRefreshListView.onRefreshComplete();
            // No event will arrive for a request that failed to build, so both flags are cleared
            // here to keep onResume and load-more from getting stuck.
            if (mIsFirstRefresh) {
                mIsFirstRefresh = false;
            }
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    public void onEventMainThread(OperationBiz.QuerySquareDataForeEvent event) {
        QuerySquareDataRequest request = (QuerySquareDataRequest) event.getRequest();
        // Only results tagged with this fragment's TAG are handled; the spinner stops on success
        // or failure, but only success updates the header.
        if (TAG.equals(request.getTag())) {
            mPullToRefreshListView.onRefreshComplete();
            QuerySquareDataResponse response = (QuerySquareDataResponse) event.getResponse();
            if (event.isSuccess()) {
                List<Carousel> carousels = response.getData().getCarousels();
                mIvDefaultCarousel.setVisibility(View.GONE);
                // A new carousel adapter is built on each success, and the indicator is rebound
                // and reset to the first page to match it.
                mCarouselsAdapter = new CarouselAdapter(mParentActivity, carousels, TAG);
                mVpCarousel.setAdapter(mCarouselsAdapter);
                mIndicator.setViewPager(mVpCarousel);
                mIndicator.setCurrentItem(0);

                mRecommendPosts = response.getData().getRecommendPosts();
                // Must run after mRecommendPosts is assigned, since it reads the field rather than
                // taking an argument.
                initRecommendContents();
                mRecommendUsers = response.getData().getRecommendUsers();
                if (mRecommendUsers != null) {
                    // Appends a "more" entry (the current user's id and the "more" label) that
                    // onCustomItemClick recognises by its last position.
                    RecommendUser more = new RecommendUser();
                    more.setUserId(PreferenceUtils.getUserId(mApplicationContext));
                    more.setNiceName(getString(R.string.more));
                    mRecommendUsers.add(more);
                }
                // setMembers is called even when the response has no users, which passes null to
                // the adapter.
                mRecommendMembersSimpleAdapter.setMembers(mRecommendUsers);
            }
        }
    }

    /**
     * Handles every newest-post result and, in all outcomes, clears both flags and stops the
     * spinner at the end.
     */
    public void onEventMainThread(TagBiz.QueryNewestPostForeEvent event) {
        if (event.isSuccess()) {
            // The page advances only on success, so a failed load-more asks for the same page
            // again next time.
            mPage++;
            QueryNewestPostResponse response = (QueryNewestPostResponse) event.getResponse();
            QueryNewestPostRequest request = (QueryNewestPostRequest) event.getRequest();
            if (request.isRefresh()) {
                // A refresh replaces all rows. A load-more appends to the existing rows.
                mPostGroups.clear();
            }

            List<NewestPost> newestPosts = response.getData().getNewestPosts();
            if (newestPosts != null) {
                int size = newestPosts.size();
                // Splits the page into rows of two using subList views of the response list; for
                // example five posts become rows [0,1], [2,3] and [4].
                for (int i = 0; i < size; i += 2) {
                    List<NewestPost> postGroup = newestPosts.subList(i, Math.min(i + 2, size));
                    mPostGroups.add(postGroup);
                }
            }

            mNewestContentAdapter.setData(mPostGroups);
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes precedence, and its message is shown; otherwise the business
            // error is shown.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // Business error code 6 sends the user to the login screen and shows the
                // account_on_other_device text instead of the server message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
        // Cleared on every outcome, so a failed first load does not cause another automatic
        // refresh on the next resume.
        if (mIsFirstRefresh) {
            mIsFirstRefresh = false;
        }
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }
        // Also ends the pull-down spinner for refreshes, whose square-data request stops it
        // separately.
        mPullToRefreshListView.onRefreshComplete();
    }

}
