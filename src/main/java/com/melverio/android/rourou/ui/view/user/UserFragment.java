/*
 * Shows the profile tab for a user: header with avatar, nickname, statement, BMI, follower and
 * following counts, plus rows for content, tags, collections, messages, chats, level, points,
 * store, order and settings. loadUserInfo sends a request through UserInfoBiz tagged with TAG and
 * mUserId, and the reply arrives as a QueryUserInfoForeEvent on the main thread. onEventMainThread
 * keeps only replies carrying that tag and user id, then initUserInfo fills the views from values
 * held in PreferenceUtils rather than from the event itself. Unread message and chat badges follow
 * MessageStatisticsManager through a listener added in initViews and removed in onDestroy.
 * Scrolling fades in the background of the top action bar, and each tapped row opens its own
 * activity.
 */
package com.melverio.android.rourou.ui.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView2;
import com.handmark.pulltorefresh.library.internal.ScrollView2;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.type.request.QueryUserInfoRequest;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.group.LevelActivity;
import com.melverio.android.rourou.ui.view.message.MessageActivity;
import com.melverio.android.rourou.ui.view.message.PrivateLetterActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.shop.ShopActivity;
import com.melverio.android.rourou.ui.view.tag.UserCollectActivity;
import com.melverio.android.rourou.ui.view.tag.UserContentActivity;
import com.melverio.android.rourou.ui.view.tag.UserTagsActivity;
import com.melverio.android.rourou.ui.view.task.MeasureActivity;
import com.melverio.android.rourou.ui.view.task.RouRouSuggestActivity;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.BodyDataCalculateUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 用户个人页tab
 *
 */
public class UserFragment extends AbsBaseFragment implements ScrollView2.OnScrollListener,View.OnClickListener{

    /**
     * Serves both as the page tag and as the request tag, so onEventMainThread can tell this
     * fragment's replies from requests other screens send through the same biz object.
     */
    public static final String TAG = UserFragment.class.getSimpleName();

    private UserInfoBiz mUserBiz;

    private PullToRefreshScrollView2 mPullToRefreshScrollView;

    private RelativeLayout mRlltAction;
    private RelativeLayout mRlvUserInfo;
    private TextView mTvNickName;
    private Avatar mAvatar;
    private TextView mTvPersonalStatement;
    private ImageView mIvBmi;
    private TextView mTvBmi;
    private TextView mTvFollowNum;
    private TextView mTvFansNum;

    // 用于匹配请求结果的用户ID
    private String mUserId;

    /**
     * Stays false until a matching successful reply arrives; while it is false, every onResume
     * sends a new request.
     */
    private boolean mIsUserInfoInit;

    private boolean mIsBmiTested;

    private TextView mTvReportCount;
    private TextView mTvTagCount;
    private TextView mTvCollectCount;


    private RelativeLayout mRlytMyRecord;
    private RelativeLayout mRlytMyMessage;
    private RelativeLayout mRlytMyChat;
    private RelativeLayout mRlytMyLevel;
    private RelativeLayout mRlytMyScore;
    private RelativeLayout mRlytMyStore;
    private RelativeLayout mRlytMyOrder;
    private RelativeLayout mRlytMyTag;
    private RelativeLayout mRlytMyCollection;
    private RelativeLayout mRlytMySettings;

    private TextView mTvMessageCount;
    private TextView mTvChatCount;

    private ImageView mIvLevel;
    private TextView mTvUserPoints;

    /**
     * Badge on the store row, shown until the store has been opened once; that fact is kept in
     * preferences, so it survives restarts.
     */
    private ImageView mIvShopNew;

    /**
     * Kept in a field so that onDestroy can remove the same instance that initMessageCallBack
     * added to the shared manager.
     */
    private MessageStatisticsManager.IBottomMessageCountListener messageCountListener;

    private ImageLoader mImageLoader;

    /**
     * Sets no arguments, so initExtraData takes its else branch: the logged-in user's id and
     * MainActivity as the origin.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initExtraData() {
        Bundle bundle = getArguments();
        // With arguments, both the user id and the origin come from the extras; without them, the
        // fragment shows the logged-in user.
        if (bundle != null) {
            mUserId = bundle.getString("com.melverio.android.rourou.extra.USER_ID");
            mFrom = bundle.getString("com.melverio.android.rourou.extra.FROM");
        } else {
            mUserId = PreferenceUtils.getUserId(RootApp.getContext());
            mFrom = MainActivity.TAG;
        }
    }

    @Override
    protected void initVariables() {
        mUserBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();

        // Reset on each call so a fresh setup always loads user info on its next onResume.
        mIsUserInfoInit = false;
    }

    @Override
    protected void initViews() {
        mPullToRefreshScrollView = (PullToRefreshScrollView2)mRootView.findViewById(R.id.ptrsv_items);

        mRlvUserInfo = (RelativeLayout) mRootView.findViewById(R.id.rlyt_user_info);
        mRlltAction = (RelativeLayout) mRootView.findViewById(R.id.item_user_nickname);
        mTvNickName = (TextView) mRootView.findViewById(R.id.tv_nick_name);
        mRlvUserInfo = (RelativeLayout) mRootView.findViewById(R.id.rlyt_user_info);
        mAvatar = (Avatar) mRootView.findViewById(R.id.avatar);
        mTvPersonalStatement = (TextView) mRootView.findViewById(R.id.tv_personal_statement);

        mIvBmi  = (ImageView) mRootView.findViewById(R.id.iv_user_bmi);
        mTvBmi = (TextView) mRootView.findViewById(R.id.tv_user_bmi);

        mTvFollowNum = (TextView) mRootView.findViewById(R.id.tv_user_flow_num);
        mTvFansNum = (TextView) mRootView.findViewById(R.id.tv_user_fan_num);

        RelativeLayout rlytUserBmi = (RelativeLayout) mRootView.findViewById(R.id.rlyt_user_bmi);
        RelativeLayout rlytFlow = (RelativeLayout) mRootView.findViewById(R.id.rlyt_user_flow);
        RelativeLayout rlytFans = (RelativeLayout) mRootView.findViewById(R.id.rlyt_user_fans);

        mRlytMyRecord = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_record);
        mRlytMyMessage = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_message);
        mRlytMyChat = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_chat);
        mRlytMyLevel = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_level);
        mRlytMyScore = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_score);
        mRlytMyStore = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_credit_store);
        mRlytMyOrder = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_order);
        mRlytMyTag = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_tag);
        mRlytMyCollection = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_collection);
        mRlytMySettings = (RelativeLayout) mRootView.findViewById(R.id.rlyt_my_setting);

        mTvReportCount = (TextView) mRootView.findViewById(R.id.tv_record_count);
        mTvMessageCount = (TextView) mRootView.findViewById(R.id.tv_my_tab_message_count);
        mTvChatCount = (TextView) mRootView.findViewById(R.id.tv_chat_count);
        mTvUserPoints = (TextView) mRootView.findViewById(R.id.tv_score_count);

        mTvTagCount = (TextView) mRootView.findViewById(R.id.tv_tag_count);
        mTvCollectCount = (TextView) mRootView.findViewById(R.id.tv_collect_count);

        mIvLevel = (ImageView) mRootView.findViewById(R.id.iv_my_level);
        mIvShopNew = (ImageView) mRootView.findViewById(R.id.iv_shop_new);

        // mutate() gives this view its own drawable state, so the alpha changes here and in
        // onScroll do not reach other views sharing the same background; starting at 0 matches
        // onScroll's state for y <= 0.
        mRlltAction.getBackground().mutate().setAlpha(0);

        rlytUserBmi.setOnClickListener(this);
        rlytFlow.setOnClickListener(this);
        rlytFans.setOnClickListener(this);
        mRlytMyRecord.setOnClickListener(this);
        mRlytMyMessage.setOnClickListener(this);
        mRlytMyChat.setOnClickListener(this);
        mRlytMyLevel.setOnClickListener(this);
        mRlytMyScore.setOnClickListener(this);
        mRlytMyStore.setOnClickListener(this);
        mRlytMyOrder.setOnClickListener(this);
        mRlytMyTag.setOnClickListener(this);
        mRlytMyCollection.setOnClickListener(this);
        mRlytMySettings.setOnClickListener(this);
        mAvatar.setOnClickListener(this);

        // Every scroll of the inner view calls onScroll, which recomputes the action bar alpha.
        mPullToRefreshScrollView.getRefreshableView().setOnScrollListener(this);

        // Only pull-down refresh is enabled, which is why the pull-up callback below is empty.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView2>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView2> refreshView) {
                // A pull-down reloads user info; the spinner is stopped by onEventMainThread or by
                // the ParamException branch in loadUserInfo.
                loadUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView2> refreshView) {

            }
        });
        mPullToRefreshScrollView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Draws the current badge counts right away and then subscribes for later changes.
        initMessageCallBack();
        showOrHideNew();
    }
    /**
     * Shows the "new" badge until goToMyCreditStore has stored HAS_GO_INTO_MY_STORE as true; a
     * missing value counts as false, so the badge shows.
     */
    private void showOrHideNew(){
        Boolean hasGoIntoStore = PreferenceUtils.getBoolean(mParentActivity,
                Preferences.HAS_GO_INTO_MY_STORE,
                false);
        mIvShopNew.setVisibility(hasGoIntoStore ? View.GONE : View.VISIBLE);
    }

    private void initMessageCallBack() {
        // The listener only fires on later updates, so the counts already held by the manager are
        // drawn first.
        showMessageCount(MessageStatisticsManager.getInstance());
        messageCountListener = new MessageStatisticsManager.IBottomMessageCountListener() {
            @Override
            public void onInitOtherMessage(int messageCount) {
            }

            @Override
            public void onReadOtherMessage(int messageCount) {

            }

            // Of the three callbacks, only updateCount affects this tab; the other two are left
            // empty.
            @Override
            public void updateCount(MessageStatisticsManager manager) {
                showMessageCount(manager);
            }
        };
        MessageStatisticsManager.getInstance().addMessageCountListener(
                messageCountListener);
    }

    /**
     * Each badge is hidden for a count of zero or less, shows the exact number up to 99, and shows
     * "99+" above that: 0 hides, 42 shows "42", 150 shows "99+".
     */
    private void showMessageCount(MessageStatisticsManager manager) {
        int myMessageCount = manager.getMyMessageTotalCount();
        int chatCount = manager.getChatMessageCount();

        if (myMessageCount <= 0) {
            mTvMessageCount.setVisibility(View.GONE);
        } else {
            mTvMessageCount.setVisibility(View.VISIBLE);
            if (myMessageCount > 99) {
                mTvMessageCount.setText("99+");
            } else {
                mTvMessageCount.setText("" + myMessageCount);
            }
        }

        if (chatCount <= 0) {
            mTvChatCount.setVisibility(View.GONE);
        } else {
            mTvChatCount.setVisibility(View.VISIBLE);
            if (chatCount > 99) {
                mTvChatCount.setText("99+");
            } else {
                mTvChatCount.setText("" + chatCount);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers both the first display and a first request whose reply was never delivered, for
        // example because it arrived while the EventBus subscription was off.
        if (!mIsUserInfoInit) {
            loadUserInfo();
        }

        // 用户信息修改了，需要刷新用户信息
        boolean isUserInfoNeedRefresh = PreferenceUtils.getBoolean(mApplicationContext, "is_user_info_need_refresh", false);
        if (isUserInfoNeedRefresh) {
            // 更新完数据后一定要记得复原
            PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", false, false);

            loadUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are only received between onStart and onStop; a reply arriving outside that
        // window is lost, and mIsUserInfoInit then stays false, so the next onResume asks again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Without this removal the singleton manager would keep calling a listener that updates
        // this fragment's old views.
        super.onDestroy();
        // Pairs with the registration in initMessageCallBack, which runs once per fragment.
        MessageStatisticsManager.getInstance().removeMessageCountListener(messageCountListener);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onScroll(int y) {
        // The fade runs over the scroll range totalHeight - actionHeight. Example: with a 600 px
        // header and a 100 px bar, y = 250 gives 250 / 500 * 255 = 127.5, truncated to alpha 127.
        // y = 500 or more gives 255. If the two heights are equal, the middle branch can never be
        // entered, so its division is never reached.
        int totalHeight = mRlvUserInfo.getHeight();
        int actionHeight = mRlltAction.getHeight();

        if (y <= 0) {   // 滑到第一个Cell的上面，完全不显示
            mRlltAction.getBackground().mutate().setAlpha(0);
        } else if (y > 0 && y < (totalHeight - actionHeight)) {   // 滑动第一个Cell的过程
            int alpha = (int) ((y/ ((totalHeight - actionHeight) * 1.0f)) * 255);
            mRlltAction.getBackground().mutate().setAlpha(alpha);
        } else {    // 已经滑出第一个Cell，完全显示
            mRlltAction.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void onClick(View v) {
        // Most rows log an analytics event before navigating. The BMI row is the exception:
        // goToBMI logs its own event.
        switch (v.getId()) {
            case R.id.avatar:
                MobclickAgent.onEvent(mApplicationContext, "clickMePersonalInfo");
                goToMyInfo();
                break;
            case R.id.rlyt_my_record:
                MobclickAgent.onEvent(mApplicationContext, "personContent");
                goToMyRecord();
                break;
            case R.id.rlyt_my_score:
                MobclickAgent.onEvent(mApplicationContext, "clickMeScore");
                goToMyScore();
                break;
            case R.id.rlyt_my_message:
                MobclickAgent.onEvent(mApplicationContext, "clickmsg");
                goToMyMessage();
                break;
            case R.id.rlyt_my_chat:
                MobclickAgent.onEvent(mApplicationContext, "clicksixin");
                goToMyChat();
                break;
            case R.id.rlyt_my_tag:
                MobclickAgent.onEvent(mApplicationContext, "personSubject");
                goToMyTag();
                break;
            case R.id.rlyt_my_collection:
                MobclickAgent.onEvent(mApplicationContext, "personCollotion");
                goToMyCollection();
                break;
            case R.id.rlyt_my_credit_store:
                MobclickAgent.onEvent(mApplicationContext, "clickMyStore");
                goToMyCreditStore();
                break;
            case R.id.rlyt_my_order:
                MobclickAgent.onEvent(mApplicationContext, "clickMyOrder");
                goToMyOrder();
                break;
            case R.id.rlyt_my_level:
                MobclickAgent.onEvent(mApplicationContext, "clickMyLevel");
                goToMyLevel();
                break;
            case R.id.rlyt_my_setting:
                MobclickAgent.onEvent(mApplicationContext, "UserinfoclickSeting");
                goToMySettings();
                break;
            case R.id.rlyt_user_bmi:
                goToBMI();
                break;
            case R.id.rlyt_user_fans:
                MobclickAgent.onEvent(mApplicationContext, "DidClickFansBtn");
                goToMyFans();
                break;
            case R.id.rlyt_user_flow:
                MobclickAgent.onEvent(mApplicationContext, "DidClickFollowBtn");
                goToFlows();
                break;
            default:
                break;
        }
    }

    //我的信息
    private void goToMyInfo(){
        PersonalInfoActivity.actionStart(mParentActivity);
    }

    //粉丝
    private void goToMyFans() {
        // Passes mUserId so the follower list belongs to the profile shown, not necessarily to the
        // logged-in user.
        Intent intent = new Intent();
        intent.setClass(mParentActivity, FollowersActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", mUserId);
        startActivity(intent);
    }

    //关注
    private void goToFlows() {
        Intent intent = new Intent();
        intent.setClass(mParentActivity, FollowingsActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", mUserId);
        startActivity(intent);
    }

    //体测排名
    private void goToBMI(){
        // The event is logged here rather than in onClick, so the BMI branch there has no event
        // call.
        MobclickAgent.onEvent(mApplicationContext, "ClickRankbtn");
        // mIsBmiTested stays false until initUserInfo has seen a measured BMI, so a tap before the
        // first successful load always opens the measuring screen.
        if (mIsBmiTested) {
            RouRouSuggestActivity.actionStart(mParentActivity);
        } else {
            // Stores improved_data_again as true just before MeasureActivity opens, with this
            // fragment's TAG as its origin.
            PreferenceUtils.setBoolean(mApplicationContext, "improved_data_again", true, false);
            MeasureActivity.actionStart(mParentActivity, TAG);
        }
    }

    //我的上传
    private void goToMyRecord(){
        UserContentActivity.actionStart(mParentActivity, mUserId);
    }

    //我的消息
    private void goToMyMessage(){
        MessageActivity.actionStart(mParentActivity);
    }

    //我的私信
    private void goToMyChat(){
        PrivateLetterActivity.actionStart(mParentActivity);
    }

    //我的等级
    private void goToMyLevel(){
        LevelActivity.actionStart(mParentActivity);
    }

    //我的积分
    private void goToMyScore(){
        ScoreActivity.actionStart(mParentActivity);
    }

    //积分商城
    private void goToMyCreditStore() {
        // The flag is saved and the badge hidden before the token check, so the badge goes away
        // even when no store page opens.
        PreferenceUtils.setBoolean(mParentActivity,
                Preferences.HAS_GO_INTO_MY_STORE,
                true, false);
        mIvShopNew.setVisibility(View.GONE);
        // The store opens only when the stored token differs from "string_default", the value the
        // code treats as having no token. Otherwise the tap does nothing beyond hiding the badge.
        // The token is placed in the page URL.
        if (!PreferenceUtils.getToken(getActivity()).equals("string_default")) {
            String token = PreferenceUtils.getToken(getActivity());
            String url = "https://api.credit-store.example/duiba/?token=" + token;
            CreditActivity.actionStart(getActivity(), url);
        }
    }

    //我的订单
    private void goToMyOrder() {
        String url = "https://wap.koudaitong.com/v2/showcase/usercenter?kdt_id=YOUR_KDT_ID";
        // Opens the order page in ShopActivity from a fixed URL; the remaining flags and the null
        // argument are passed as they stand.
        ShopActivity.actionStart(url, false, this.getActivity(), false, false,
                null);

    }

    //我的标签
    private void goToMyTag(){
        UserTagsActivity.actionStart(mParentActivity, mUserId);
    }

    //我的收藏
    private void goToMyCollection(){
        UserCollectActivity.actionStart(mParentActivity);
    }

    //我的设置
    private void goToMySettings() {
        SettingsActivity.actionStart(mParentActivity);
    }

    /**
     * Builds a request from the stored token, mUserId and TAG; the reply comes back through
     * onEventMainThread, where the tag and id are checked against these same values.
     */
    private void loadUserInfo() {
        QueryUserInfoRequest request = new QueryUserInfoRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setUserId(mUserId);
        request.setTag(TAG);

        try {
            mUserBiz.queryUserInfo(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * The main-thread suffix in the name makes EventBus deliver this on the UI thread, so views
     * can be touched directly.
     */
    public void onEventMainThread(UserInfoBiz.QueryUserInfoForeEvent event) {
        QueryUserInfoRequest request = (QueryUserInfoRequest) event.getRequest();

        // Fore Event
        boolean isTagEquals = TAG.equals(request.getTag());
        // Already includes the tag check, so the test below passes only when both the tag and the
        // user id match; anything else returns before the spinner is touched.
        boolean isUserIdEquals = isTagEquals && mUserId.equals(request.getUserId());

        if (!(isTagEquals && isUserIdEquals)) {
            return;
        }

        if (event.isSuccess()) {
            // 请求成功，更新用户界面
            String loginUserId = PreferenceUtils.getUserId(RootApp.getContext());
            // Views are filled only when the requested id is the logged-in user's, because
            // initUserInfo reads the logged-in user's values from preferences. For another user's
            // id, the first-load flag is still set but nothing is drawn.
            if (loginUserId.equals(mUserId)) {
                // 请求自己的用户信息
                initUserInfo();
            }

            if (!mIsUserInfoInit) {
                // 如果是第一次初始化的话先将标志位更新
                mIsUserInfoInit = true;
            }
        } else {
            // 请求失败，显示出错信息
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error. If both are null, the
            // failure shows no toast, but the spinner is still stopped below.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                // Code 6 sends the user to the login screen and replaces the server's message with
                // a text about the account being used on another device.
                if (bizError.getCode() == 6) {
                    // Token失效
                    GoUtils.toLogin(getActivity());

                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizError.getMessage());
                }

                mToast.show();
            }
        }

        // Reached for every matched reply, success or failure, so a pull-to-refresh always ends
        // once its own reply arrives.
        mPullToRefreshScrollView.onRefreshComplete();
    }

    /**
     * Reads every value from preferences rather than from the event, so the screen shows whatever
     * is stored there when this runs.
     */
    private void initUserInfo() {

        String avatar = PreferenceUtils.getAvatar(RootApp.getContext());
        String nickName = PreferenceUtils.getNickName(RootApp.getContext());
        int tagCount = PreferenceUtils.getTagsNum(RootApp.getContext());
        int contentCount = PreferenceUtils.getContentsNum(RootApp.getContext());
        int collectionCount = PreferenceUtils.getCollectionsNum(RootApp.getContext());
        int fansCount = PreferenceUtils.getInt(RootApp.getContext(), "followers_num", false);
        int followingNum = PreferenceUtils.getInt(RootApp.getContext(), "followings_num", false);
        String personalStatement = PreferenceUtils.getString(RootApp.getContext(), "personal_statement", false);
        String role = PreferenceUtils.getString(RootApp.getContext(), "group_role", false);
        String type = PreferenceUtils.getString(RootApp.getContext(), "group_type", false);
        int userPoints = PreferenceUtils.getInt(RootApp.getContext(), "user_point", false);
        int sex = PreferenceUtils.getInt(mApplicationContext, "sex", false);
        PreferenceUtils.getInt(mApplicationContext, "height", false);
        PreferenceUtils.getFloat(mApplicationContext, "current_weight", false);
        float bmi = PreferenceUtils.getFloat(mApplicationContext, "bmi", false);

        // "string_default" is the value this code compares against for an unset string; the
        // nickname is then left as it was.
        if (!"string_default".equals(nickName)) {
            mTvNickName.setText(nickName);
        }

        // A leader of a "large" or "small" group gets the matching group hat at scale 1.12.
        // Everyone else, including a leader of any other group type, gets the normal hat at 1.04.
        // The decoration is always shown.
        if ("leader".equals(role)) {
            if ("large".equals(type)) {
                mAvatar.setDecoration(R.drawable.ic_large_group_hat, 1.12F);
                mAvatar.setShowDecoration(true);
            } else if ("small".equals(type)) {
                mAvatar.setDecoration(R.drawable.ic_small_group_hat, 1.12F);
                mAvatar.setShowDecoration(true);
            } else {
                mAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
                mAvatar.setShowDecoration(true);
            }
        } else {
            mAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
            mAvatar.setShowDecoration(true);
        }

        // The default avatar drawable is given for both option slots of the display options while
        // the image loads.
        mImageLoader.displayImage(UrlUtils.getImageUrl(avatar),
                mAvatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

        // An unset statement is replaced by a fixed encouraging text, so the line is never blank.
        if ("string_default".equals(personalStatement)) {
            personalStatement = mResources.getString(R.string.find_the_best_yourself);
        }
        mTvPersonalStatement.setText(personalStatement);

        int level = PreferenceUtils.getInt(RootApp.getContext(), "user_level", false);
        // The level badge comes from LevelUtils and is set as the background, not as the image
        // content.
        mIvLevel.setBackgroundResource(LevelUtils.getLevelBackgroundResId(level));


        // -9999999 表示未设置
        if(-9999999==fansCount){
            fansCount = 0;
        }
        // Counts from 10000 up are shown through a separate format string with integer division:
        // 25000 becomes 2, and 9999 stays 9999 in the plain string. The same rule is applied to
        // followings and points below.
        if(fansCount>=10000){
            fansCount=fansCount/10000;
            mTvFansNum.setText(mResources.getString(R.string.user_fans_thousands, fansCount));
        }else{
            mTvFansNum.setText(mResources.getString(R.string.user_fans, fansCount));
        }

        if(-9999999==followingNum){
            followingNum = 0;
        }
        if(followingNum>=10000){
            followingNum= followingNum/10000;
            mTvFollowNum.setText(mResources.getString(R.string.user_follow_thousandes, followingNum));
        }else{
            mTvFollowNum.setText(mResources.getString(R.string.user_follow, followingNum));
        }

        if(-9999999==userPoints){
            userPoints = 0;
        }
        if(userPoints>=10000){
            userPoints= userPoints/10000;
            mTvUserPoints.setText(mResources.getString(R.string.user_points_thousands_new, userPoints));
        }else{
            mTvUserPoints.setText(mResources.getString(R.string.user_points_new, userPoints));
        }

        // -1.0F marks a BMI that has not been measured. mIsBmiTested records which case applies, and
        // goToBMI uses it to choose its screen.
        if(bmi == -1.0F){
            mTvBmi.setText(mResources.getString(R.string.not_test));
            mIvBmi.setImageResource(R.drawable.ic_bmi_unkonwn);
            mIsBmiTested = false;
        } else{
            mIsBmiTested = true;
            mTvBmi.setText(mResources.getString(R.string.bmi, bmi));
            // The body type is derived from sex and BMI, and then the same sex plus that type
            // choose the icon drawable.
            int bodyType = BodyDataCalculateUtils.getBodyType(sex, bmi);
            int resId = BodyDataCalculateUtils.getBMIResId(sex, bodyType);
            mIvBmi.setImageResource(resId);
        }

        // The three counters are shown as plain integers, with no unset check or 10000 shortening.
        mTvReportCount.setText(contentCount + "");
        mTvTagCount.setText(tagCount + "");
        mTvCollectCount.setText(collectionCount + "");
    }
}
