/*
 * Shows a user's profile screen: a header with avatar, level, BMI, follow and fan counts, and a
 * pull-to-refresh list of that user's content. Requests go out through UserInfoBiz and TagBiz, and
 * results come back as EventBus events handled by the onEventMainThread methods, which is why the
 * fragment registers in onStart and unregisters in onStop. Profile values are read from
 * preferences, under plain keys for the signed-in user and under other_ keys for anyone else.
 * Follow and unfollow go through the static initRelation, whose network listeners redraw the
 * relation row and adjust the cached counts when the server answers.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.github.johnpersano.supertoasts.SuperToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.RelationEnum;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.FollowUserRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserInfoRequest;
import com.melverio.android.rourou.biz.type.request.UnfollowUserRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.FollowUserResponse;
import com.melverio.android.rourou.biz.type.response.UnfollowUserResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseContentFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.chat.ChatActivity;
import com.melverio.android.rourou.ui.view.tag.TagActivity;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.BodyDataCalculateUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ToastUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的肉肉(个人)/他的肉肉(他人)Fragment
 */
public class OthersFragment extends AbsBaseContentFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Serves as the page tag on user-info requests and as the adapter's source tag, and
     * SynchronizeDataManager must carry this same value for onResume to apply edits made
     * elsewhere.
     */
    public static final String TAG = OthersFragment.class.getSimpleName();
    // 没有内容时的背景图片
    private View mNoContentView;

    private ImageButton ibtnBack;
    private PullToRefreshListView mRlvUser;
    private TextView mTvNickName;
    private Avatar mAvatar;
    private ImageView mIvLevel;
    private TextView mTvBmi;
    private ImageView mIvBmi;
    private TextView mTvFollowNum;
    private TextView mTvFansNum;
    private RelativeLayout mRlvUserInfo;
    private RelativeLayout mRlActionBar;
    private TextView mTvPersonalStatement;
    private RelativeLayout mRlytRelation;
    private RelativeLayout mRlytPrivateLetter;

    private ImageLoader mImageLoader;
    private List<Content> mContents;
    private ContentAdapter mContentAdapter;
    /**
     * Next page number to request; loadContents(true) resets it to 1 and each successful content
     * event adds one.
     */
    private int mContentPage;
    /**
     * Total item count reported by the server; it is compared with mContents.size() to decide
     * whether pull-up loading stays enabled.
     */
    private int mTotalContent;
    /**
     * Set by the first successful content load; until then every onResume starts a full refresh.
     */
    private boolean mIsContentInit;
    /**
     * Stops a second load-more while one is in flight; it is cleared when the content event
     * arrives, when the request cannot be built, or in onStop.
     */
    private boolean mIsContentLoadingMore;

    private LayoutInflater mLayoutInflater;
    private UserInfoBiz mUserBiz;
    private TagBiz mTagBiz;
    private String mUserId;
    private String mFrom;
    /**
     * True when mUserId is the signed-in user; it picks the header layout, the analytics event
     * names and which set of cached profile keys is read.
     */
    private boolean mIsSelf;
    private int mTagIndex;

    /**
     * Packs the user id, origin tag and self flag into the arguments; initExtraData reads the id
     * and origin back but works out the self flag by comparing the id with the signed-in user.
     */
    static OthersFragment newInstance(String userId, String from, boolean isSelf) {
        OthersFragment fragment = new OthersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.melverio.android.rourou.extra.USER_ID", userId);
        bundle.putString("com.melverio.android.rourou.extra.FROM", from);
        bundle.putBoolean("com.melverio.android.rourou.extra.IS_SELF", isSelf);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_others;
    }

    /**
     * Without arguments the fragment shows the signed-in user's own profile and treats
     * MainActivity as its origin.
     */
    @Override
    protected void initExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("com.melverio.android.rourou.extra.USER_ID");
            mFrom = bundle.getString("com.melverio.android.rourou.extra.FROM");
            mIsSelf = PreferenceUtils.getUserId(RootApp.getContext()).equals(mUserId);
        } else {
            mUserId = PreferenceUtils.getUserId(RootApp.getContext());
            mFrom = MainActivity.TAG;
            mIsSelf = true;
        }
    }

    /**
     * Creates the list that the adapter starts with; later content events replace mContents with
     * the event's list and hand that to the adapter.
     */
    @Override
    protected void initVariables() {
        mIsContentInit = false;
        mIsContentLoadingMore = false;

        mImageLoader = ImageLoader.getInstance();
        mLayoutInflater = LayoutInflater.from(getActivity());

        mUserBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mTagBiz = TagBiz.getInstance(RootApp.getContext());

        mContents = new ArrayList<>();
        mContentAdapter = new ContentAdapter(mParentActivity, mContents, true, true, TAG);
    }

    /**
     * The header layout depends on mIsSelf, so initExtraData must have run first; only the
     * other-user layout has the relation and private-letter rows, and those two fields stay null
     * on one's own profile.
     */
    @Override
    protected void initViews() {
        mNoContentView = mRootView.findViewById(R.id.iv_no_content);
        mRlvUser = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_user);
        mRlActionBar = (RelativeLayout) mRootView.findViewById(R.id.rlyt_action_bar);
        final ListView lvUser = mRlvUser.getRefreshableView();

        ibtnBack = (ImageButton) mRootView.findViewById(R.id.ibtn_back);
        ibtnBack.setOnClickListener(this);

        View userInfoView;
        if (mIsSelf) {
            userInfoView = mLayoutInflater.inflate(R.layout.user_info_header, lvUser, false);
        } else {
            userInfoView = mLayoutInflater.inflate(R.layout.user_info_header_other, lvUser, false);

            mRlytRelation = (RelativeLayout) userInfoView.findViewById(R.id.rlyt_relation);
            mRlytPrivateLetter = (RelativeLayout) userInfoView.findViewById(R.id.rlyt_private_letter);
        }

        // Nick name and level sit in the root layout rather than in the header, so they are looked
        // up on mRootView.
        mTvNickName = (TextView) mRootView.findViewById(R.id.tv_nick_name);
        mIvLevel = (ImageView) mRootView.findViewById(R.id.iv_level);
        mAvatar = (Avatar) userInfoView.findViewById(R.id.avatar);
        mIvBmi = (ImageView) userInfoView.findViewById(R.id.iv_user_bmi);
        mTvBmi = (TextView) userInfoView.findViewById(R.id.tv_user_bmi);
        mTvFollowNum = (TextView) userInfoView.findViewById(R.id.tv_user_flow_num);
        mTvFansNum = (TextView) userInfoView.findViewById(R.id.tv_user_fan_num);
        mRlvUserInfo = (RelativeLayout) userInfoView.findViewById(R.id.rlyt_user_info);
        RelativeLayout rlytFolw = (RelativeLayout) userInfoView.findViewById(R.id.rlyt_user_flow);
        RelativeLayout rlytFans = (RelativeLayout) userInfoView.findViewById(R.id.rlyt_user_fans);

        rlytFolw.setOnClickListener(this);
        rlytFans.setOnClickListener(this);
        mTvPersonalStatement = (TextView) userInfoView.findViewById(R.id.tv_personal_statement);
        // Runs before the header is added; with an empty list it already sends the first page-one
        // content request.
        initPullToRefreshListView();

        lvUser.addHeaderView(userInfoView);
        lvUser.setAdapter(mContentAdapter);

        // Pull-up starts disabled; the mode switches to BOTH only when fewer items are loaded than
        // the reported total.
        mRlvUser.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRlvUser.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Profile and content are reloaded together; the content request is posted 500 ms
                // later on the base class handler.
                loadUserInfo();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContents(true);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skips the request if a load-more is already pending, so the same page is not
                // fetched twice.
                if (!mIsContentLoadingMore) {
                    mIsContentLoadingMore = true;
                    loadContents(false);
                }
            }
        });

        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is paused while the list is dragged or flung and resumed once
                // scrolling stops.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        mContentAdapter.resume();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        mContentAdapter.pause();
                        break;
                    }
                    case SCROLL_STATE_FLING:
                        mContentAdapter.pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fades the action bar background as the header scrolls away: fully transparent
                // while position 0 is first, opaque once a later row is first, and at position 1
                // the alpha grows with the scroll offset.
                if (view.getChildCount() > 0) {
                    // onTop is how far the header can scroll before the bar covers it; for a 600
                    // px header and a 100 px bar it is 500, so an offset of 250 gives alpha
                    // 250*255/500 = 127, and once fewer than 5 px remain the bar is set fully
                    // opaque.
                    int onTop = mRlvUserInfo.getHeight() - mRlActionBar.getHeight();
                    int otherTop = Math.abs(view.getChildAt(0).getTop());

                    if (firstVisibleItem == 1) {
                        if (onTop - otherTop >= 5) {
                            int alpha = (otherTop * 255) / onTop;
                            // mutate() gives this view its own drawable state, so changing alpha
                            // does not alter other views that share the same background drawable.
                            mRlActionBar.getBackground().mutate().setAlpha(alpha);
                        } else {
                            mRlActionBar.getBackground().mutate().setAlpha(255);
                        }
                    } else if (firstVisibleItem == 0) {
                        mRlActionBar.getBackground().mutate().setAlpha(0);
                    } else {
                        mRlActionBar.getBackground().mutate().setAlpha(255);
                    }
                }
            }
        };
        // Wrapping the listener lets the image loader pause during touch scroll and fling while
        // every scroll event is still forwarded to the fade logic above.
        mRlvUser.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true, onScrollListener));
        mRlvUser.setOnItemClickListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * After the first load, only the signed-in user's own page refreshes automatically, and only
     * while the is_user_content_need_refresh flag is set; the content event clears that flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 第一次初始化完成之后才能刷新
        if (!mIsContentInit) {
            // pullRefresh goes through the pull-down listener, so both the profile and the first
            // content page are reloaded.
            pullRefresh();
        } else if (PreferenceUtils.getUserId(RootApp.getContext()).equals(mUserId)) { // 是自己，可以刷新自己的发布的和喜欢的内容
            if (PreferenceUtils.isNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh")) {
                pullRefresh();
            }
        }

        boolean isUserInfoRefresh = PreferenceUtils.getBoolean(mApplicationContext, "is_user_info_need_refresh", false);
        if (isUserInfoRefresh) {
            // The flag is cleared before reloading so each request to refresh the profile causes
            // one fetch.
            PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", false, false);
            loadUserInfo();
        }
        // 同步本页面内容在别处的删除或修改
        if (TAG.equals(SynchronizeDataManager.getsInstance().getPageTag())) {
            // Whether or not an item was deleted, the adapter is notified so edits show, and the
            // page tag is cleared afterwards so the same change is applied only once.
            if (SynchronizeDataManager.getsInstance().isDeleted()) {
                mContents.remove(SynchronizeDataManager.getsInstance().getContent());
            }
            mContentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets the onEventMainThread methods receive the results of the requests this
        // fragment sends.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsContentLoadingMore = false;
        mRlvUser.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows at positions 0 through 2 are ignored; for a later row, only a Tag item opens
     * TagActivity, passing this profile's user id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 2) {
            Object object = parent.getItemAtPosition(position);
            if (object instanceof Tag) {
                Tag tag = (Tag) object;
                TagActivity.actionStart(getActivity(), tag.getId(), true, mUserId);
            }
        }
    }

    /**
     * The follow and fan rows log a different analytics event on one's own profile than on another
     * user's, then open the matching list screen for mUserId.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.ibtn_back: {
                mParentActivity.finish();
                break;
            }
            case R.id.rlyt_user_flow: {// 跟随
                if (mIsSelf) {
                    MobclickAgent.onEvent(mApplicationContext, "DidClickFollowBtn");
                } else {
                    MobclickAgent.onEvent(mApplicationContext, "otherPepoleUserFlow");
                }

                intent = new Intent();
                intent.setClass(mParentActivity, FollowingsActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.USER_ID", mUserId);
                startActivity(intent);
                break;
            }
            case R.id.rlyt_user_fans: {// 粉丝
                if (mIsSelf) {
                    MobclickAgent.onEvent(mApplicationContext, "DidClickFansBtn");
                } else {
                    MobclickAgent.onEvent(mApplicationContext, "otherPepoleFans");
                }
                intent = new Intent();
                intent.setClass(mParentActivity, FollowersActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.USER_ID", mUserId);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replaces one item in place when the index falls inside the list, then gives the whole list
     * back to the adapter with refresh false; a null argument or an index at or past the end is
     * ignored.
     */
    public void setExtraContent(ContentAdapter.ContentAndIndex contentAndIndex) {
        if (contentAndIndex != null && mContents != null && contentAndIndex.getIndex() < mContents.size()) {
            mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            mContentAdapter.setContents(mContents, false, mTagIndex, mFrom, mRlvUser.getRefreshableView());
        }
    }

    /**
     * Draws the relation row for relationValue and binds its click to the opposite action: not
     * following, being followed and undefined offer follow, while following and mutual offer
     * unfollow. While a request runs the row is disabled, and the listener or a ParamException
     * enables it again.
     */
    public static void initRelation(final Activity activity, final String userId, final int relationValue, final RelativeLayout rlytRelation,
                                    final TextView tvFollowerNum, final UserInfoBiz userInfoBiz, boolean withToast) {
        rlytRelation.setVisibility(View.VISIBLE);
        RelationEnum relationEnum = RelationEnum.parseRelation(relationValue);

        ImageView ivRelation = (ImageView) rlytRelation.findViewById(R.id.iv_relation);
        TextView tvRelation = (TextView) rlytRelation.findViewById(R.id.tv_relation);

        Resources resources = activity.getResources();
        final SuperToast superToast = ToastUtils.genActivityToast(activity);

        switch (relationEnum) {
            case nothing: // 未关注
            case follower: // 被关注
            case undefine: { // 未定义
                // The listeners pass true after a successful answer; landing in this state then
                // means an unfollow went through, so the cancel-follow message is shown.
                if (withToast) {
                    superToast.setText(resources.getString(R.string.cancel_follow));
                    superToast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_no_follow);
                tvRelation.setText(R.string.add_following);
                rlytRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FollowUserRequest followUserRequest = new FollowUserRequest();
                            followUserRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            followUserRequest.setUserId(userId);

                            // Disabling the row before sending blocks repeat taps until
                            // FollowNetListener answers.
                            rlytRelation.setEnabled(false);
                            userInfoBiz.followUser(followUserRequest, new FollowNetListener(activity, userId, rlytRelation, tvFollowerNum, userInfoBiz));
                        } catch (ParamException pe) {
                            LogUtils.e(RootApp.getContext(), TAG, pe.getMessage(), pe);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
            }
            case following:{ // 已关注
                if (withToast) {
                    superToast.setText(resources.getString(R.string.follow_success));
                    superToast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_followed);
                tvRelation.setText(R.string.cancel_following);
                rlytRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only the following state logs this event; the mutual branch sends
                            // the same unfollow request without it.
                            MobclickAgent.onEvent(activity, "DidClickAddfollowBtn");
                            UnfollowUserRequest unfollowUserRequest = new UnfollowUserRequest();
                            unfollowUserRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            unfollowUserRequest.setUserId(userId);

                            rlytRelation.setEnabled(false);
                            userInfoBiz.unfollowUser(unfollowUserRequest, new UnfollowNetListener(activity, userId, rlytRelation, tvFollowerNum, userInfoBiz));
                        } catch (ParamException pe) {
                            LogUtils.e(RootApp.getContext(), TAG, pe.getMessage(), pe);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
            }
            case mutual: { // 相互关注
                if (withToast) {
                    superToast.setText(resources.getString(R.string.follow_success));
                    superToast.show();
                }
                ivRelation.setImageResource(R.drawable.ic_follow_both);
                tvRelation.setText(R.string.following_each_other);
                rlytRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UnfollowUserRequest unfollowUserRequest = new UnfollowUserRequest();
                            unfollowUserRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                            unfollowUserRequest.setUserId(userId);

                            rlytRelation.setEnabled(false);
                            userInfoBiz.unfollowUser(unfollowUserRequest, new UnfollowNetListener(activity, userId, rlytRelation, tvFollowerNum, userInfoBiz));
                        } catch (ParamException pe) {
                            LogUtils.e(RootApp.getContext(), TAG, pe.getMessage(), pe);
                            rlytRelation.setEnabled(true);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * The page tag is set so the returned event can be matched to this fragment; the result
     * arrives through the QueryUserInfoForeEvent handler, and a rejected request is only logged.
     */
    private void loadUserInfo() {
        QueryUserInfoRequest queryUserInfo = new QueryUserInfoRequest();
        queryUserInfo.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        queryUserInfo.setUserId(mUserId);
        queryUserInfo.setTag(getPageTag());

        try {
            mUserBiz.queryUserInfo(queryUserInfo);
        } catch (ParamException pe) {
            LogUtils.e(RootApp.getContext(), TAG, pe.getMessage(), pe);
        }
    }

    /**
     * Requests page mContentPage at 20 items per page, handing over the current list and the
     * refresh flag; a refresh restarts at page 1, and the result comes back as a
     * QueryUserContentsForeEvent.
     */
    private void loadContents(boolean isRefresh) {
        try {
            if (isRefresh) {
                mContentPage = 1;
            }
            QueryUserContentsRequest queryUserContentRequest = new QueryUserContentsRequest();
            queryUserContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            queryUserContentRequest.setUserId(mUserId);
            queryUserContentRequest.setPage(mContentPage);
            queryUserContentRequest.setPageSize(20);
            queryUserContentRequest.setContents(mContents);
            queryUserContentRequest.setRefresh(isRefresh);

            mTagBiz.queryUserContents(queryUserContentRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // 当内容加载不成功时，结束刷新
            mRlvUser.onRefreshComplete();
            // Only a load-more sets the guard flag, so only that case clears it here.
            if (!isRefresh) {
                mIsContentLoadingMore = false;
            }
        }
    }

    /**
     * Also sets the empty state at setup: with no items the empty image shows and page one is
     * requested at once.
     */
    private void initPullToRefreshListView() {
        // 设置监听事件，实现上拉加载
        mRlvUser.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the end loads more only while fewer items are held than the server
                // total; with 40 of 55 items it enables pull-up and requests the next page, and at
                // 55 of 55 it falls back to pull-down only.
                if (mContents.size() < mTotalContent) {
                    mRlvUser.setMode(PullToRefreshBase.Mode.BOTH);
                    if (!mIsContentLoadingMore) {
                        mIsContentLoadingMore = true;
                        loadContents(false);
                    }
                } else {
                    mRlvUser.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        if (mContents.size() == 0) {
            mNoContentView.setVisibility(View.VISIBLE);
            loadContents(true);
        } else {
            mNoContentView.setVisibility(View.GONE);
        }

        mRlvUser.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRlvUser.setAdapter(mContentAdapter);
    }

    /**
     * 拉伸刷新
     */
    private void pullRefresh() {
        // With show-while-refreshing off, setRefreshing calls the pull-down listener without
        // scrolling the header into view; the flag is turned back on so manual pulls still show
        // it.
        mRlvUser.setShowViewWhileRefreshing(false);
        mRlvUser.setRefreshing(false);
        mRlvUser.setShowViewWhileRefreshing(true);
    }

    /**
     * Fills the header from values cached in preferences, not from the event: plain keys for the
     * signed-in user and other_ keys for another user. The other-user branch also sets up the
     * relation row and private-letter click, so it needs the fields that only the other-user
     * header provides.
     */
    private void initUserInfo(boolean isSelf) {
        String avatar;
        String nickName;
        int followersNum;
        int followingsNum;
        String personalStatement;
        String groupRole;
        String groupType;
        int sex;
        float bmi;

        if (isSelf) {
            avatar = PreferenceUtils.getAvatar(RootApp.getContext());
            nickName = PreferenceUtils.getNickName(RootApp.getContext());
            followersNum = PreferenceUtils.getInt(RootApp.getContext(), "followers_num", false);
            followingsNum = PreferenceUtils.getInt(RootApp.getContext(), "followings_num", false);
            personalStatement = PreferenceUtils.getString(RootApp.getContext(), "personal_statement", false);
            groupRole = PreferenceUtils.getString(RootApp.getContext(), "group_role", false);
            groupType = PreferenceUtils.getString(RootApp.getContext(), "group_type", false);
            sex = PreferenceUtils.getInt(mApplicationContext, "sex", false);
            PreferenceUtils.getInt(mApplicationContext, "height", false);
            PreferenceUtils.getFloat(mApplicationContext, "current_weight", false);
            bmi = PreferenceUtils.getFloat(mApplicationContext, "bmi", false);
        } else {
            avatar = PreferenceUtils.getString(RootApp.getContext(), "other_avatar", false);
            nickName = PreferenceUtils.getString(RootApp.getContext(), "other_nick_name", false);
            followersNum = PreferenceUtils.getInt(RootApp.getContext(), "other_follower_num", false);
            followingsNum = PreferenceUtils.getInt(RootApp.getContext(), "other_following_num", false);

            int relationValue = PreferenceUtils.getInt(RootApp.getContext(), "other_relation", false);
            // The value -9999999 leaves the relation row untouched; any other value draws it
            // without a toast.
            if (-9999999 != relationValue) {
                initRelation(mParentActivity, mUserId, relationValue, mRlytRelation, mTvFansNum, mUserBiz, false);
            }
            mRlytPrivateLetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mApplicationContext, "startSingleChatByRemoteOpenId");
                    // The chat target is the cached other_wukong_open_id; if it equals the current
                    // chat login, a message says the user cannot chat with themselves.
                    String userId = PreferenceUtils.getString(mApplicationContext,
                            "other_wukong_open_id", false);
                    if (userId.equals(EMChatManager.getInstance().getCurrentUser())) {
                        mToast.setText(getText(R.string.Cant_chat_with_yourself));
                        mToast.show();
                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                }
            });

            personalStatement = PreferenceUtils.getString(RootApp.getContext(), "other_personal_statement", false);
            groupRole = PreferenceUtils.getString(RootApp.getContext(), "other_group_role", false);
            groupType = PreferenceUtils.getString(RootApp.getContext(), "other_group_type", false);
            sex = PreferenceUtils.getInt(mApplicationContext, "other_sex", false);
            PreferenceUtils.getInt(mApplicationContext, "other_height", false);
            PreferenceUtils.getFloat(mApplicationContext, "other_current_weight", false);
            bmi = PreferenceUtils.getFloat(mApplicationContext, "other_bmi", false);
        }

        // The value string_default leaves the current nick name text unchanged, while for the
        // personal statement it is replaced with the default phrase.
        if (!"string_default".equals(nickName)) {
            mTvNickName.setText(nickName);
        }
        // Only leaders of a large or small group get a group hat scaled 1.12; everyone else gets
        // the normal hat at 1.04.
        if ("leader".equals(groupRole)) {
            if ("large".equals(groupType)) {
                mAvatar.setDecoration(R.drawable.ic_large_group_hat, 1.12f);
                mAvatar.setShowDecoration(true);
            } else if ("small".equals(groupType)) {
                mAvatar.setDecoration(R.drawable.ic_small_group_hat, 1.12f);
                mAvatar.setShowDecoration(true);
            } else {
                mAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                mAvatar.setShowDecoration(true);
            }
        } else {
            mAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
            mAvatar.setShowDecoration(true);
        }
        mImageLoader.displayImage(UrlUtils.getImageUrl(avatar), mAvatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        if ("string_default".equals(personalStatement)) {
            personalStatement = mResources.getString(R.string.find_the_best_yourself);
        }
        mTvPersonalStatement.setText(personalStatement);
        // Level comes from user_level or other_user_level and is mapped to a drawable by
        // LevelUtils.
        int userLevel = PreferenceUtils.getInt(RootApp.getContext(), isSelf ? "user_level" : "other_user_level", false);
        mIvLevel.setImageResource(LevelUtils.getLevelResId(userLevel));

        /**
         * 初始化时如果获取的数据不正常，就变为0
         */
        if (-9999999 == followersNum) {
            followersNum = 0;
        }
        // At 10000 or more the count is divided with integer division and shown with the
        // larger-unit string, so 25430 becomes 2; below that the exact number is shown.
        if (followersNum >= 10000) {
            followersNum = followersNum / 10000;
            mTvFansNum.setText(mResources.getString(R.string.user_fans_thousands, followersNum));
        } else {
            mTvFansNum.setText(mResources.getString(R.string.user_fans, followersNum));
        }

        /**
         * 初始化时如果获取的数据不正常，就变为0
         */
        if (-9999999 == followingsNum) {
            followingsNum = 0;
        }
        if (followingsNum >= 10000) {
            followingsNum = followingsNum / 10000;
            mTvFollowNum.setText(mResources.getString(R.string.user_follow_thousandes, followingsNum));
        } else {
            mTvFollowNum.setText(mResources.getString(R.string.user_follow, followingsNum));
        }

        // A BMI of -1.0 shows the not-tested text and icon; otherwise the icon comes from the body
        // type computed from sex and BMI.
        if (bmi == -1.0f) {
            mTvBmi.setText(mResources.getString(R.string.not_test));
            mIvBmi.setImageResource(R.drawable.ic_bmi_unkonwn);
        } else {
            mTvBmi.setText(mResources.getString(R.string.bmi, bmi));
            int bodyType = BodyDataCalculateUtils.getBodyType(sex, bmi);
            int drawableResId = BodyDataCalculateUtils.getBMIResId(sex, bodyType);
            mIvBmi.setImageResource(drawableResId);
        }
    }

    /**
     * Handles profile results; events for another page tag or user id are ignored. On success it
     * redraws from the self keys, or from the other_ keys if other_user_id matches; if neither
     * matches nothing is drawn.
     */
    public void onEventMainThread(UserInfoBiz.QueryUserInfoForeEvent event) {
        QueryUserInfoRequest request = (QueryUserInfoRequest) event.getRequest();
        if (getPageTag().equals(request.getTag()) && mUserId.equals(request.getUserId())) {
            if (event.isSuccess()) {
                if (PreferenceUtils.getUserId(RootApp.getContext()).equals(mUserId)) {
                    initUserInfo(true);
                } else if (PreferenceUtils.getString(RootApp.getContext(), "other_user_id", false).equals(mUserId)) {
                    initUserInfo(false);
                }
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // Code 6 sends the user to the login screen and shows the
                    // account-on-other-device message; other codes show the server's message.
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(getActivity());
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }
        }
    }

    /**
     * Content results are matched by user id only, not by page tag. On success the page counter
     * advances, so a refresh that requested page 1 leaves it at 2 for the next load-more.
     */
    public void onEventMainThread(TagBiz.QueryUserContentsForeEvent event) {
        QueryUserContentsRequest request = (QueryUserContentsRequest) event.getRequest();
        if (mUserId.equals(request.getUserId())) {
            if (event.isSuccess()) {
                mContentPage++;
                mTotalContent = event.getTotal();
                // The event's list replaces mContents, so later size checks and setExtraContent
                // work on the same list the adapter received.
                mContents = event.getContents();
                if (mContents == null || mContents.size() == 0) {
                    // 显示没有内容的页面
                    mNoContentView.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏没有内容的界面
                    mNoContentView.setVisibility(View.GONE);
                }
                mContentAdapter.setContents(mContents, request.isRefresh(), mFrom, mRlvUser.getRefreshableView());

                if (mContents.size() < mTotalContent) {
                    mRlvUser.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRlvUser.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (!mIsContentInit) {
                    mIsContentInit = true;
                }
                // Clearing this flag stops onResume from refreshing the own page again until the
                // flag is set once more.
                PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_user_content_need_refresh", false);
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // Code 6 produces no toast here, unlike the other server errors.
                    if (bizErrorInfo.getCode() != 6) {
                        mToast.setText(bizErrorInfo.getMessage());
                        mToast.show();
                    }
                }
            }

            // Whether the load succeeded or failed, the load-more guard and the refresh spinner
            // are reset.
            if (mIsContentLoadingMore) {
                mIsContentLoadingMore = false;
            }
            mRlvUser.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every JCVideoPlayer so no video keeps playing after the page is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Holds the activity, relation row, follower text and biz through weak references so a pending
     * request does not keep them alive; each handler checks the references it needs and does
     * nothing if one has been cleared.
     */
    public abstract static class RelationNetListener implements NetListener {
        protected WeakReference<Activity> mContextReference;
        protected WeakReference<RelativeLayout> mRlytRelationReference;
        protected WeakReference<TextView> mTvFollowerReference;
        protected WeakReference<UserInfoBiz> mUserInfoBizReference;
        /**
         * Created from the activity on the first answer and reused for later ones.
         */
        protected SuperToast mToast;
        protected String mUserId;


        public RelationNetListener(Activity context, String userId, RelativeLayout rlytRelation, TextView tvFollower, UserInfoBiz userInfoBiz) {
            mContextReference = new WeakReference<>(context);
            mUserId = userId;
            mRlytRelationReference = new WeakReference<>(rlytRelation);
            mTvFollowerReference = new WeakReference<>(tvFollower);
            mUserInfoBizReference = new WeakReference<>(userInfoBiz);
        }

    }

    public static class UnfollowNetListener extends RelationNetListener {

        public UnfollowNetListener(Activity context, String userId, RelativeLayout rlytRelation, TextView tvFollower, UserInfoBiz userInfoBiz) {
            super(context, userId, rlytRelation, tvFollower, userInfoBiz);
        }

        /**
         * On code 0 the cached relation becomes nothing, the row is redrawn with its toast, both
         * counts drop by one and tvFollower shows the new raw number, so 12 becomes 11.
         */
        @Override
        public void onResponse(BaseResponse response, BizErrorInfo bizErrorInfo) {
            Activity activity = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            TextView tvFollower = mTvFollowerReference.get();
            UserInfoBiz userInfoBiz = mUserInfoBizReference.get();
            if (activity != null && rlytRelation != null && tvFollower != null && userInfoBiz != null) {

                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(activity);
                }

                UnfollowUserResponse unfollowResponse = (UnfollowUserResponse) response;
                if (unfollowResponse.getCode() == 0) {
                    PreferenceUtils.setInt(RootApp.getContext(), "other_relation", RelationEnum.nothing.getValue(), false);
                    initRelation(activity, mUserId, RelationEnum.nothing.getValue(), rlytRelation, tvFollower, userInfoBiz, true);

                    // followings_num is the signed-in user's count and other_follower_num is the
                    // viewed user's, so one action adjusts both.
                    int followingNum = PreferenceUtils.getInt(RootApp.getContext(), "followings_num", false);
                    PreferenceUtils.setInt(RootApp.getContext(), "followings_num", --followingNum, false);

                    int followerNum = PreferenceUtils.getInt(RootApp.getContext(), "other_follower_num", false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_follower_num", --followerNum, false);
                    tvFollower.setText(String.valueOf(followerNum));
                } else {
                    // On a non-zero code the error info is read directly; code 6 sends the user to
                    // login.
                    int code = bizErrorInfo.getCode();
                    if (code == 6) {
                        GoUtils.toLogin(activity);
                        mToast.setText(activity.getString(R.string.account_on_other_device));
                    } else if (code == 10112) { // 尚未关注该人
                        mToast.setText(bizErrorInfo.getMessage());
                        PreferenceUtils.setInt(RootApp.getContext(), "other_relation", RelationEnum.nothing.getValue(), false);
                        // The row is redrawn as not following, without the relation toast, so only
                        // the server message is shown.
                        initRelation(activity, mUserId, RelationEnum.nothing.getValue(), rlytRelation, tvFollower, userInfoBiz, false);
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }

                // The row is enabled again in every branch, as long as the views are still there.
                rlytRelation.setEnabled(true);
            }
        }

        /**
         * A transport failure leaves the relation and counts unchanged; it only enables the row
         * again and shows the network message.
         */
        @Override
        public void onErrorResponse(NetErrorInfo netErrorInfo) {
            Context context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            if (context != null && rlytRelation != null) {

                // 取消关注失败
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(context);
                }
                rlytRelation.setEnabled(true);
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
        }
    }

    public static class FollowNetListener extends RelationNetListener {

        public FollowNetListener(Activity context, String userId, RelativeLayout rlytRelation, TextView tvFollower, UserInfoBiz userInfoBiz) {
            super(context, userId, rlytRelation, tvFollower, userInfoBiz);
        }

        /**
         * On code 0 the relation comes from the response data, so it can be following or mutual,
         * and the row is redrawn with the follow-success toast; both cached counts rise by one, so
         * 12 becomes 13.
         */
        @Override
        public void onResponse(BaseResponse response, BizErrorInfo bizErrorInfo) {
            Activity activity = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            TextView tvFollower = mTvFollowerReference.get();
            UserInfoBiz userInfoBiz = mUserInfoBizReference.get();
            if (activity != null && rlytRelation != null && tvFollower != null && userInfoBiz != null) {

                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(activity);
                }
                FollowUserResponse followUserResponse = (FollowUserResponse) response;
                if (followUserResponse.getCode() == 0) {
                    int relationValue = followUserResponse.getData().getRelation();
                    initRelation(activity, mUserId, relationValue, rlytRelation, tvFollower, userInfoBiz, true);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_relation", relationValue, false);

                    int followingNum = PreferenceUtils.getInt(RootApp.getContext(), "followings_num", false);
                    PreferenceUtils.setInt(RootApp.getContext(), "followings_num", ++followingNum, false);

                    int followerNum = PreferenceUtils.getInt(RootApp.getContext(), "other_follower_num", false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_follower_num", ++followerNum, false);
                    tvFollower.setText(String.valueOf(followerNum));
                } else {
                    int code = bizErrorInfo.getCode();
                    if (code == 6) {
                        GoUtils.toLogin(activity);
                        mToast.setText(activity.getString(R.string.account_on_other_device));
                    } else if (code == 10110) { // 关系已经存在
                        mToast.setText(bizErrorInfo.getMessage());
                        // The row is redrawn only when the response carries data to read the
                        // relation from.
                        if (followUserResponse.getData() != null) {
                            int relationValue = followUserResponse.getData().getRelation();
                            PreferenceUtils.setInt(RootApp.getContext(), "other_relation", relationValue, false);
                            initRelation(activity, mUserId, relationValue, rlytRelation, tvFollower, userInfoBiz, false);
                        }
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }

                rlytRelation.setEnabled(true);
            }
        }

        /**
         * As with unfollow, only the row is enabled again and the network message shown; no counts
         * change.
         */
        @Override
        public void onErrorResponse(NetErrorInfo netErrorInfo) {
            Context context = mContextReference.get();
            RelativeLayout rlytRelation = mRlytRelationReference.get();
            if (context != null && rlytRelation != null) {

                // 关注失败
                if (mToast == null) {
                    mToast = ToastUtils.genActivityToast(context);
                }
                rlytRelation.setEnabled(true);
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
        }
    }
}
