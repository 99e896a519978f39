/*
 * Shows one plan's details, fetched from the server by plan id, and lets the user choose, buy,
 * replace or give up that plan. initExtraData builds the adapters and service-view list,
 * initVariables reads the plan id and calls loadData, and initViews builds the pull-to-zoom layout
 * that refreshUI later fills. Because refreshUI writes to those views, the detail response must
 * arrive after initViews has run. loadData's success callback stores mPlan, and refreshUI turns it
 * into the isFree, isSelected and hadBuy flags that drive the rest of the page. Clicks on the
 * progress button branch on those flags into selecting, replacing, confirming usage notes or
 * paying. A PlanStateChangedEvent on the EventBus only marks the page stale, and the reload runs
 * the next time the window gains focus.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx2;
import com.ecloud.pulltozoomview.ScrollView2;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.data.ServiceConfig;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.biz.type.request.OperatePlanRequest;
import com.melverio.android.rourou.biz.type.request.PlanDetailRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.OperatePlanResponse;
import com.melverio.android.rourou.biz.type.response.PlanDetailResponse;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.constant.TaskType;
import com.melverio.android.rourou.event.PlanStateChangedEvent;
import com.melverio.android.rourou.event.RefreshPlanStateEvent;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ContainTasksAdapter;
import com.melverio.android.rourou.ui.adapter.PlanDetailRecommendAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.chat.ChatActivity;
import com.melverio.android.rourou.ui.widget.ButtonDrawable;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.HintDialog;
import com.melverio.android.rourou.ui.widget.ListViewForScrollView;
import com.melverio.android.rourou.ui.widget.ProgressButton;
import com.melverio.android.rourou.ui.widget.ServiceView;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.GlideUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ScreenUtils;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the click, scroll and service-item listener; onClick tells the sources
 * apart by view id.
 */
public class PlanDetailActivity extends AbsBaseFragmentActivity implements
        View.OnClickListener, ScrollView2.OnScrollListener,
        ServiceView.OnServiceItemClickListener {
    /**
     * Used as the request tag, the page tag and the fragment tag for every dialog shown here.
     */
    public static final String TAG = PlanDetailActivity.class.getSimpleName();
    /**
     * Sent to MainActivity as the value of the FROM_PLAN extra in back2LitterPlan.
     */
    public static final String FLAG_FROM_PLANDETAIL = "flag_from_plandetail";
    private ScrollView2 mScrollView;
    private PullToZoomScrollViewEx2 mPullToZoomScrollView;
    private ProgressButton mBtnProgress;
    private ImageButton mIbtnBack;
    private ImageButton mIbtnMore;
    private ImageButton mIbtnCustomerService;
    private RelativeLayout mActionBar;
    private RelativeLayout mRlytBrief;
    private ImageView mIvPlanImage;
    private TextView mTvPlanCircle;
    private TextView mTvPlanLoseWeight;
    private TextView mTvPlanPrice;
    private TextView mTvPlanTitle;
    private ListViewForScrollView mLvRecommend;
    private ListViewForScrollView mLvContainTasks;
    private TextView mTvContainServices;
    private LinearLayout mLlytContainServices;
    private TextView mTvRecommendTitle;
    private TextView mTvRecommendContent;
    private TextView mTvPlanDifficulty;
    private TextView mTvPlanType;
    private TextView mTvPlanBrief;
    /**
     * Read from the launch intent and reused by reloads, give-up and select requests; it stays
     * null if the extra was missing.
     */
    private String mPlanId;
    /**
     * Null until the first successful detail response; most handlers below read it without a null
     * check, and goToCustomerService is the one exception.
     */
    private Plan mPlan;
    /**
     * Only seeds the recommend adapter; refreshRecommend passes the server's list straight to the
     * adapter and does not update this field.
     */
    private List<com.melverio.android.rourou.biz.data.Module.LinkList> mRecommendLinks;
    /**
     * Starts as an empty list for the adapter and is replaced by the plan's own task list in
     * refreshContainTasks.
     */
    private List<Task> mContainTasks;
    private PlanDetailRecommendAdapter mRecommendAdapter;
    private ContainTasksAdapter mTaskAdapter;
    // true:免费,false:付费
    private boolean isFree;
    // true:选择，false:未选择
    private boolean isSelected;
    // true:已购买，false:未购买
    private boolean hadBuy;
    /**
     * Shared by the give-up and replace dialogs; each one overwrites it, and its option callback
     * dismisses whichever dialog is current.
     */
    private CommonDialog mDialog;
    /**
     * Set to another plan the user already has selected (or null), taken from mPlan when the
     * progress button is clicked and read again by buyPlan.
     */
    private Plan mSelectedPlan;
    private com.handmark.pulltorefresh.library.internal.ScrollView2 mPullRootView;
    private TaskBiz mTaskBiz;
    // 之前是否处于未购买状态
    private boolean beforeIsNotBuy = false;
    // 缓存图片，使用UniversalImageLoader框架
    private ImageLoader mImageLoader;
    /**
     * Animated background that moves from the before-buy colour to the after-buy colour over 1200
     * ms, played once when a paid plan changes from unbought to bought.
     */
    private ButtonDrawable buttonDrawable;
    /**
     * Set by onEventMainThread and cleared once the reload has been triggered, so several events
     * before the next focus change still cause just one reload.
     */
    private boolean isNeedFlash = false;
    /**
     * Holds the three fixed service slots in layout order; the same index is used for
     * serviceConfigs in refreshServiceConfig and for click positions in onServiceItemClick.
     */
    private List<ServiceView> mServiceViews;

    /**
     * The plan id goes under the extra key that initVariables reads back.
     */
    public static void actionStart(Activity context, String planId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("com.melverio.android.rourou.PLAN_ID", planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration is paired with unregister in onDestroy so the bus stops delivering events
        // to a destroyed activity.
        super.onCreate(savedInstanceState);
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate.
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread. It only marks the data stale; the reload
     * waits for window focus so it runs when the user is back on this screen. With no plan id
     * there is nothing to reload.
     */
    public void onEventMainThread(PlanStateChangedEvent event) {
        if (mPlanId != null) {
            isNeedFlash = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads at most once per stale mark; the flag is cleared right after the request is issued.
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        if (hasFocus) {
            if (isNeedFlash) {
                loadData(mPlanId);
                isNeedFlash = false;
            }
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_plan_detail;
    }

    @Override
    protected void initExtraData() {
        // 初始化缓存对象
        mImageLoader = ImageLoader.getInstance();
        // 初始化Button动画Drawable
        buttonDrawable = new ButtonDrawable.Build()
                .setButtonBeforeColor(ProgressButton.BEFORE_BUY_COLOR)
                .setButtonAfterColor(ProgressButton.AFTER_BUY_COLOR)
                .setDuration(1200L).build();
        // Filled with exactly three views in initViews.
        mServiceViews = new ArrayList<ServiceView>();
        // Business helper used by giveUpPlan and selectPlan to send operatePlan requests.
        mTaskBiz = TaskBiz.getInstance(RootApp.getContext());
        mContainTasks = new ArrayList<Task>();
        // The adapter is created on the empty list; later data reaches it through setContainTasks.
        mTaskAdapter = new ContainTasksAdapter(this, mContainTasks);
        mRecommendLinks = new ArrayList<com.melverio.android.rourou.biz.data.Module.LinkList>();
        // Same pattern as the task adapter; refreshRecommend later calls setRecommendLinks.
        mRecommendAdapter = new PlanDetailRecommendAdapter(this, mRecommendLinks);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // The first detail request is sent here, so its callback relies on the views from
        // initViews being in place before it runs.
        mPlanId = intent.getStringExtra("com.melverio.android.rourou.PLAN_ID");
        loadData(mPlanId);
    }

    @Override
    protected void initViews() {
        // Despite the field name, this is the rlyt_content layout; its background alpha is faded
        // by scroll position in changeActionBarAlphaOnScroll.
        mActionBar = (RelativeLayout) findViewById(R.id.rlyt_content);
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mIbtnMore = (ImageButton) findViewById(R.id.ibtn_more);
        mTvPlanTitle = (TextView) findViewById(R.id.tv_title);
        mIbtnCustomerService = (ImageButton) findViewById(R.id.ibtn_customer_service);
        mBtnProgress = (ProgressButton) findViewById(R.id.btn_progress);
        mBtnProgress.setOnClickListener(this);

        mPullToZoomScrollView = (PullToZoomScrollViewEx2) findViewById(R.id.pull_to_zoom_scroll_view);
        // The three parts are inflated without a parent and handed to the pull-to-zoom container
        // as its header, zoom and scroll content.
        View headView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.part_plan_detail_head_view, null, false);
        View zoomView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.part_plan_detail_zoom_view, null, false);
        View contentView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.part_plan_detail_content_view, null, false);
        mPullToZoomScrollView.setHeaderView(headView);
        mPullToZoomScrollView.setZoomView(zoomView);
        mPullToZoomScrollView.setScrollContentView(contentView);
        ScreenUtils.initScreen(this);
        int screenWidth = ScreenUtils.getScreenW();
        // The header keeps a 580:1080 height-to-width ratio. For example, a 720 px wide screen
        // gives (int)(580 * 0.6667) = 386 px.
        mPullToZoomScrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (580 * (screenWidth / 1080f))));
        mRlytBrief = (RelativeLayout) headView.findViewById(R.id.rlyt_brief);
        mTvPlanDifficulty = (TextView) headView.findViewById(R.id.tv_plan_difficulty);
        mTvPlanType = (TextView) headView.findViewById(R.id.tv_plan_type);
        mTvPlanBrief = (TextView) headView.findViewById(R.id.tv_plan_brief);

        mIvPlanImage = (ImageView) zoomView.findViewById(R.id.iv_plan_image);

        mTvPlanCircle = (TextView) contentView.findViewById(R.id.tv_plan_circle);
        mTvPlanLoseWeight = (TextView) contentView.findViewById(R.id.tv_plan_lose_weight);
        mTvPlanPrice = (TextView) contentView.findViewById(R.id.tv_plan_price);

        mTvContainServices = (TextView) contentView.findViewById(R.id.tv_contain_services);
        mLlytContainServices = (LinearLayout) contentView.findViewById(R.id.llyt_contain_services);
        // The three slots are fixed in the layout; refreshServiceConfig shows only as many as the
        // plan has configs.
        ServiceView serviceOne = (ServiceView) contentView.findViewById(R.id.service_one);
        ServiceView serviceTwo = (ServiceView) contentView.findViewById(R.id.service_two);
        ServiceView serviceThree = (ServiceView) contentView.findViewById(R.id.service_three);
        mServiceViews.add(serviceOne);
        mServiceViews.add(serviceTwo);
        mServiceViews.add(serviceThree);
        mLvRecommend = (ListViewForScrollView) contentView.findViewById(R.id.lv_recommend);
        mTvRecommendTitle = (TextView) contentView.findViewById(R.id.tv_recommend_title);
        mTvRecommendContent = (TextView) contentView.findViewById(R.id.tv_recommend_content);
        mLvRecommend.setAdapter(mRecommendAdapter);

        mLvContainTasks = (ListViewForScrollView) findViewById(R.id.lv_contain_tasks);
        mLvContainTasks.setAdapter(mTaskAdapter);

        // 给图标添加点击响应事件
        serviceOne.setOnServiceItemClickListener(this);
        serviceTwo.setOnServiceItemClickListener(this);
        serviceThree.setOnServiceItemClickListener(this);

        // Scroll events come from the container's inner scroll view and drive the title-bar fade.
        mScrollView = mPullToZoomScrollView.getPullRootView();
        mIbtnBack.setOnClickListener(this);
        mIbtnMore.setOnClickListener(this);
        mIbtnCustomerService.setOnClickListener(this);
        mScrollView.setOnScrollListener(this);
        // Starts fully transparent, which matches the scrollY <= 0 case in
        // changeActionBarAlphaOnScroll.
        setActionBarBackgroundAlpha(0);
        mScrollView.smoothScrollTo(0, 0);
        mPullToZoomScrollView.setParallax(false);
        // The customer-service icon starts with no right margin; only a paid, bought and selected
        // plan moves it 50 dp to make room for the more button.
        changeServiceIconRightMargin(0);
        // Turns off the over-scroll glow on the root scroll view.
        mPullToZoomScrollView.getPullRootView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }
    /**
     * 第一次请求和每次计划状态变化后刷新数据
     *
     * @param planId planId
     */
    private void loadData(String planId) {
        //1.创建请求向服务端获取计划详情，回调中将返回的Plan类型数据传回，更新界面
        PlanDetailRequest planDetailRequest = new PlanDetailRequest();
        // Sets the request tag to TAG.
        planDetailRequest.setTag(TAG);
        planDetailRequest.setPlanId(planId);
        // The saved login token identifies the user, so the server can report this user's selected
        // and bought state for the plan.
        planDetailRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        planDetailRequest.setUrl("https://api.app.example/plan/planDetail");
        try {
            // On success the plan replaces mPlan and the whole page is refreshed from it; the
            // failure and error callbacks do nothing here, so the page keeps its previous
            // contents.
            RequestUtil.getInstance().queryPageInfo(planDetailRequest, PlanDetailResponse.class, new NetResponseListener<PlanDetailResponse>() {
                @Override
                public void onResponseSuccess(PlanDetailResponse response) {
                    mPlan = response.getPlan();
                    //2.刷新UI
                    refreshUI();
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
            // A ParamException only prints a stack trace; mPlan and the UI stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * 刷新 UI
     */
    private void refreshUI() {
        //1.初始化是否选择与是否付费
        isFree = mPlan.getIsFee() == 0;
        // All three flags must be set before the refresh calls below, because refreshPlanBref
        // reads isFree and the button and click handlers read all three. Each server int is
        // checked against a single value: getIsFee 0 means free, getSelected 1 means selected and
        // getHadBuy 1 means bought. Any other value counts as the opposite.
        isSelected = mPlan.getSelected() == 1;
        //2.初始化是否已购买
        hadBuy = mPlan.getHadBuy() == 1;
        //3.初始化计划简介数据
        refreshPlanBref();
        //4.初始化计划包含服务
        refreshServiceConfig();
        //5.初始化计划推荐内容
        refreshRecommend();
        //6.初始化计划包含任务
        refreshContainTasks();
        //7.刷新按钮状态
        refreshProgressButton();
    }

    /**
     * 计划推荐内容，包含详细信息和跳转URL
     */
    private void refreshRecommend() {
        // A plan without a module leaves the whole recommend section as the layout defines it.
        com.melverio.android.rourou.biz.data.Module module = mPlan.getModule();
        //当module不为空时
        if (module != null) {
            String name = module.getName();
            List<com.melverio.android.rourou.biz.data.Module.LinkList> linkLists = module.getLinkLists();
            String content = module.getContent();

            // The title is shown whenever a module exists, even if its name is empty.
            mTvRecommendTitle.setVisibility(View.VISIBLE);
            mTvRecommendTitle.setText(name);

            if (!TextUtils.isEmpty(content)) {
                mTvRecommendContent.setVisibility(View.VISIBLE);
                mTvRecommendContent.setText(content);
            }
            //当建议列表不为空且长度不为零时，设置数据
            if (linkLists != null && linkLists.size() != 0) {
                // The list is shown only when there is at least one link.
                mLvRecommend.setVisibility(View.VISIBLE);
                mRecommendAdapter.setRecommendLinks(linkLists);
                // Each refresh sets a new item listener in place of the previous one.
                mLvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The is_new_user preference defaults to false; while it is true, taps on
                        // recommendations are ignored.
                        boolean isNewUser = PreferenceUtils.getBoolean(PlanDetailActivity.this, "is_new_user", false);
                        //新用户时所有点击无效
                        if (!isNewUser) {
                            // The tapped link comes from the list's own adapter, so the position
                            // matches the adapter's data.
                            com.melverio.android.rourou.biz.data.Module.LinkList link = (com.melverio.android.rourou.biz.data.Module.LinkList) parent.getItemAtPosition(position);
                            UrlJumpUtils.goToUrlActivity(PlanDetailActivity.this, link.getUrl());
                        }
                    }
                });
            }
        }
    }

    /**
     * 刷新 Button 事件
     */
    private void refreshProgressButton() {
        //step1.处理付费与否
        if (isFree) {
            //step2.免费
            if (isSelected) {
                //2.1选择
                mBtnProgress.setProgress(mPlan.getExecutedDays(), mPlan.getTimeDemand());
                // Selected free plan: the button shows executed days against getTimeDemand, the
                // same day count shown as the plan length in refreshPlanBref.
                mBtnProgress.setMode(ProgressButton.MODE_USING);
                // The more menu is shown only for a selected plan, because its one action is
                // giving the plan up.
                mIbtnMore.setVisibility(View.VISIBLE);
            } else {
                //2.2未选择
                mBtnProgress.setMode(ProgressButton.MODE_CHOOSE);
                mIbtnMore.setVisibility(View.GONE);
                // An unselected free plan uses the static selector background.
                mBtnProgress.setBackgroundDrawable(mResources.getDrawable(R.drawable.sl_btn_use));
            }
        } else {
            // The customer-service button is made visible only on this paid path.
            mIbtnCustomerService.setVisibility(View.VISIBLE);
            //step3.付费
            //step3-1.处理扣款与否
            if (hadBuy) {
                //step3-2.可扣款
                //3-2-1.选择
                if (isSelected) {
                    // A selected paid plan shows the same progress display as a selected free
                    // plan.
                    mBtnProgress.setProgress(mPlan.getExecutedDays(), mPlan.getTimeDemand());
                    mBtnProgress.setMode(ProgressButton.MODE_USING);
                    mIbtnMore.setVisibility(View.VISIBLE);
                    // Moves the service icon 50 dp left so it does not overlap the more button,
                    // which is visible now.
                    changeServiceIconRightMargin(50);
                } else {
                    //3-2-2.未选择
                    mIbtnMore.setVisibility(View.GONE);
                    changeServiceIconRightMargin(0);
                    // Bought but not yet selected: the button offers to start using the plan.
                    mBtnProgress.setMode(ProgressButton.MODE_HAD_BUY);
                    //判断之前状态时否是不可扣款
                    if (beforeIsNotBuy) {
                        // beforeIsNotBuy is set whenever a refresh finds the plan unbought. If a
                        // later refresh (for example after a PlanStateChangedEvent) finds it
                        // bought, the colour animation plays once, and then the stopped-state
                        // callback installs the static selector. The flag is cleared so later
                        // refreshes do not play it again.
                        mBtnProgress.setBackgroundDrawable(buttonDrawable);
                        buttonDrawable.setOnRunStateChanged(new ButtonDrawable.OnRunStateChanged() {
                            @Override
                            public void stateChanged(ButtonDrawable.RunState runState) {
                                if (runState == ButtonDrawable.RunState.RUN_STATE_STOPPED) {
                                    // Once the animation stops, the button gets the same selector
                                    // background as the non-animated case.
                                    mBtnProgress.setBackgroundDrawable(mResources.getDrawable(R.drawable.sl_btn_use));
                                }
                            }
                        });
                        buttonDrawable.start();
                        beforeIsNotBuy = false;
                    } else {
                        mBtnProgress.setBackgroundDrawable(mResources.getDrawable(R.drawable.sl_btn_use));
                    }
                }
            } else {
                //3.3不可扣款
                //标记状态为"不可扣款"
                beforeIsNotBuy = true;
                // An unbought paid plan hides the more menu, and the button leads to payment
                // through buyPlan.
                mIbtnMore.setVisibility(View.GONE);
                changeServiceIconRightMargin(0);
                mBtnProgress.setMode(ProgressButton.MODE_BUY);
                // Unbought plans use sl_show_long_img as the button background instead of the
                // sl_btn_use selector.
                mBtnProgress.setBackgroundDrawable(mResources.getDrawable(R.drawable.sl_show_long_img));
            }

        }
    }

    /**
     * Converts dp to px for the current display; setLayoutParams is needed so the new margin
     * triggers a relayout. Callers pass only 0 or 50.
     */
    private void changeServiceIconRightMargin(int dpWidthValue){
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mIbtnCustomerService.getLayoutParams();
        param.rightMargin = DimenUtils.dp2px(PlanDetailActivity.this, dpWidthValue);
        mIbtnCustomerService.setLayoutParams(param);
    }

    /**
     * 刷新计划简介
     */
    private void refreshPlanBref() {
        mTvPlanTitle.setText(mPlan.getName());
        mTvPlanBrief.setText(mPlan.getBrief());
        // TaskType maps the plan's type code to display text, which then fills the plan_type
        // format string.
        String taskType = TaskType.getCurrentTypeText(this, mPlan.getType());
        mTvPlanType.setText(String.format(mResources.getString(R.string.plan_type), taskType));
        // getDifficulty maps the level to a label that may be empty, and the label fills the
        // plan_difficulty format string.
        mTvPlanDifficulty.setText(String.format(mResources.getString(R.string.plan_difficulty), getDifficulty(mPlan.getDifficulty())));
        GlideUtils.loadImageWithThumbnail(this, mPlan.getListImage(), mIvPlanImage);
        // The day count fills the continuation_day format, and the plan effect fills the
        // weight-unit format on the next line.
        mTvPlanCircle.setText(String.format(mResources.getString(R.string.continuation_day), mPlan.getTimeDemand()));
        mTvPlanLoseWeight.setText(String.format(mResources.getString(R.string.unit_of_weight), mPlan.getPlanEffect()));
        mTvPlanPrice.setText(mPlan.getFees());
        if (!isFree) {
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first. The VIP icon is added for paid plans and is never removed on a
            // later refresh.
            Drawable drawable = getResources().getDrawable(R.drawable.vip_plan_title);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPlanTitle.setCompoundDrawablePadding(DimenUtils.dp2px(this, 7.0F));
            mTvPlanTitle.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 刷新"包含"
     */
    private void refreshServiceConfig() {
        // A null or empty config list leaves the services heading and row with their layout
        // visibility.
        List<ServiceConfig> serviceConfigs = mPlan.getServiceConfigs();
        //包含列表存在
        if (serviceConfigs != null && serviceConfigs.size() > 0) {
            mTvContainServices.setVisibility(View.VISIBLE);
            mLlytContainServices.setVisibility(View.VISIBLE);
            //每轮循环赋值一个ServiceView
            for (int i = 0; i < serviceConfigs.size(); i++) {
                // The loop indexes mServiceViews, which holds exactly three views, so it relies on
                // the server sending at most three configs; a fourth would throw
                // IndexOutOfBoundsException.
                ServiceView serviceView = mServiceViews.get(i);
                ServiceConfig serviceConfig = serviceConfigs.get(i);
                serviceView.setVisibility(View.VISIBLE);
                // Each slot keeps its URL so onServiceItemClick can open it later.
                serviceView.setServiceIcon(serviceConfig.getServiceIcon());
                serviceView.setServiceName(serviceConfig.getServiceName());
                serviceView.setServiceUrl(serviceConfig.getServiceUrl());
            }

        }

    }

    /**
     * 刷新计划包含任务的列表
     */
    private void refreshContainTasks() {
        // Replaces the field with the plan's list and hands that same list to the adapter.
        mContainTasks = mPlan.getTasks();
        mTaskAdapter.setContainTasks(mContainTasks);
        mLvContainTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // New users cannot open tasks from this list.
                boolean isNewUser = PreferenceUtils.getBoolean(PlanDetailActivity.this, "is_new_user", false);
                if (isNewUser) {
                    return;
                }
                //用户选择该计划时，才可进入任务详情
                if (isSelected) {
                    // Task details open only when this plan is the user's selected plan; for other
                    // plans, taps do nothing.
                    Task task = (Task) parent.getItemAtPosition(position);
                    if (task != null) {
                        TaskDetailActivity.actionStart(PlanDetailActivity.this,
                                task.getId(), task.getType());
                    }
                }
            }
        });
    }

    /**
     * 从难度等级映射难度等级名
     *
     * @param difficulty
     * @return
     */
    private String getDifficulty(int difficulty) {
        // Levels 1–2 map to simple, 3–4 to common and 5 to difficulty. Any other value, such as 0
        // or 6, returns the empty string.
        String difficultyName = "";
        switch (difficulty) {
            case 1:
            case 2:
                difficultyName = mResources.getString(R.string.simple);
                break;
            case 3:
            case 4:
                difficultyName = mResources.getString(R.string.common);
                break;
            case 5:
                difficultyName = mResources.getString(R.string.difficulty);
                break;
        }
        return difficultyName;
    }

    /**
     * 计划与活动界面Button上，"更多"的显示
     */
    private void showPopupMenu(View view) {
        // The popup is anchored on the tapped more button and uses the task-detail menu, of which
        // only give_up is handled.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater()
                .inflate(R.menu.content_more_task_detail, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.give_up:
                                // Logs an analytics event for the give-up tap before the
                                // confirmation dialog opens.
                                MobclickAgent.onEvent(PlanDetailActivity.this, "clickTaskRespositoryPlanDetail_more");
                                showGiveupDialog();
                                popupMenu.dismiss();
                                break;
                            default:
                                break;
                        }
                        // Returns true for every item, so the click counts as handled even for
                        // unlisted ids.
                        return true;
                    }
                });
    }

    /**
     * 弹出"确定放弃计划"的对话框
     */
    public void showGiveupDialog() {
        // Option 0 confirms and option 1 cancels; only option 0 acts, and both dismiss the dialog.
        String[] items = {mResources.getString(R.string.confirm_give_up),
                mResources.getString(R.string.cancel_give_up)};
        String hintTitle = mResources.getString(R.string.give_up_plan_hint);
        // The dialog title is the give_up_plan_hint text with this plan's name filled in.
        String formatTitle = String.format(hintTitle, mPlan.getName());
        mDialog = CommonDialog.newInstance(formatTitle, items);
        mDialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int position) {
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(PlanDetailActivity.this, "clickTaskRespositoryPlanDetail_giveUp");
                        // Gives up this page's plan and closes the activity only when the server
                        // confirms; a failure keeps the page open after giveUpPlan's toast.
                        giveUpPlan(mPlanId, new OnGiveUpPlanListener() {
                            @Override
                            public void onGiveUpPlan(boolean isGivUpSuccess) {
                                if (isGivUpSuccess) {
                                    PlanDetailActivity.this.finish();
                                }
                            }
                        });
                        break;
                }
                // Dismisses the dialog for every option.
                mDialog.dismiss();
            }
        });
        mDialog.show(getFragmentManager(), TAG);
    }

    // 监听：放弃计划的结果
    public interface OnGiveUpPlanListener {
        /**
         * Called with true only when the server code is 0 and with false on a business error. It
         * is not called on a network error, so callers waiting on it do nothing in that case.
         */
        public void onGiveUpPlan(boolean isGivUpSuccess);
    }

    /**
     * 放弃计划
     */
    private void giveUpPlan(String planId, final OnGiveUpPlanListener listener) {
        // 1.组建放弃计划的请求数据请求服务器
        OperatePlanRequest giveUpPlan = new OperatePlanRequest();
        // Uses the saved token so the server knows whose plan is being given up.
        giveUpPlan.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        giveUpPlan.setPlanId(planId);
        // 2.监听响应
        try {
            // The plan id given here can be this page's plan or, from showReplaceDialog, the
            // user's other selected plan.
            mTaskBiz.operatePlan("https://api.app.example/task/giveUpPlan",
                    giveUpPlan, new NetListener() {
                        @Override
                        public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
                            // A success response is cast to OperatePlanResponse; code 0 is the
                            // only success value checked.
                            OperatePlanResponse giveupPlanResponse = (OperatePlanResponse) response;
                            // 3.响应代码为零表示放弃成功，发送事件
                            if (giveupPlanResponse.getCode() == 0) {
                                // Both events go out before the listener runs, so subscribers
                                // learn of the give-up before a chained selectPlan sends its own
                                // event.
                                EventBus.getDefault().post(new TaskStateChangedEvent());
                                EventBus.getDefault().post(new RefreshPlanStateEvent());

                                if (listener != null) {
                                    listener.onGiveUpPlan(true);
                                }
                            } else {
                                // 4.其他情况，含错误事件提示
                                int code = errorInfo.getCode();
                                // Code 6 sends the user to login and shows the
                                // account_on_other_device text; code 10020 shows
                                // content_not_exist; any other code shows the server's message.
                                if (code == 6) {
                                    GoUtils.toLogin(PlanDetailActivity.this);
                                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                                } else if (code == 10020) {
                                    mToast.setText(mResources.getString(R.string.content_not_exist));
                                } else {
                                    mToast.setText(errorInfo.getMessage());
                                }
                                mToast.show();
                                // The listener gets false on every business failure path.
                                if (listener != null) {
                                    listener.onGiveUpPlan(false);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(NetErrorInfo errorInfo) {
                            // Network errors only show a toast and never reach the listener.
                            mToast.setText(errorInfo.getMessage());
                            mToast.show();
                        }
                    });
        } catch (ParamException e) {
            // A ParamException is only logged, so no toast is shown and the listener is not
            // called.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * 跳转计划主页
     */
    private void back2LitterPlan() {
        // NEW_TASK together with CLEAR_TASK discards the current back stack, so MainActivity
        // becomes the root and this page cannot be returned to with Back.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra tells MainActivity that it was opened from this page.
        intent.putExtra("com.melverio.android.rourou.FROM_PLAN", FLAG_FROM_PLANDETAIL);
        startActivity(intent);
        // 跳转主页后，根据用户是否点击过主页右上角调整阴影显示方式
        PreferenceUtils.setBoolean(RootApp.getContext(), Preferences.NEED_SHOW_SHADOW
                , !PreferenceUtils.getBoolean(RootApp.getContext(), Preferences.HAD_CLICK_HOME_TOP_RIGHT, false), false);
        // NEED_SHOW_SHADOW is saved as the opposite of HAD_CLICK_HOME_TOP_RIGHT, so it is true
        // when that flag was never set. The choose-plan guide flag is cleared because a plan has
        // now been chosen.
        PreferenceUtils.setBoolean(RootApp.getContext(), Preferences.SHOW_NEW_GUIDE_CHOOSE_PLAN, false, false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the clicked view; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_more:
                showPopupMenu(v);
                break;
            case R.id.ibtn_customer_service:
                goToCustomerService();
                break;
            case R.id.btn_progress:
                onProgressButtonClick();
                break;
        }
    }

    /**
     * 点击客服，页面跳转
     */
    private void goToCustomerService() {
        // Does nothing until the plan has loaded, since the chat needs the plan name.
        if (mPlan != null) {
            ChatActivity.actionStartToService(mPlan.getName(), this);
        }
    }

    /**
     * ProgressButton点击事件
     */
    private void onProgressButtonClick() {
        // Tapping the button while this plan is already selected does nothing. For example, a free
        // plan with no other selection selects directly; a paid, bought plan with no other
        // selection shows the usage notice first; a paid, unbought plan goes to payment whatever
        // else is selected.
        if (!isSelected) {
            // The user's other selected plan, if any, is saved here for showReplaceDialog and
            // buyPlan.
            mSelectedPlan = mPlan.getSelectedPlan();
            if (isFree) {
                //选择免费计划
                if (mSelectedPlan == null) {
                    //未选择过计划，直接跳转计划主页
                    selectPlan("https://api.app.example/task/selectPlan");
                } else {
                    // The user already has another plan selected, so it must be given up first
                    // through the replace dialog.
                    showReplaceDialog(mSelectedPlan.getId());
                }
            } else if (hadBuy) {
                //若可以扣款
                if (mSelectedPlan == null) {
                    //未选择过计划，弹出使用须知后选择计划
                    HintDialog hintDialog = HintDialog.newInstance(mPlan.getUsageNotice());
                    // Confirming the usage notice selects the plan through the paid-plan endpoint.
                    hintDialog.setHintListenner(new HintDialog.IHintDialogListener() {
                        @Override
                        public void onCancel() {
                            hintDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            selectPlan("https://api.app.example/plan/selectFeesPlan");
                        }
                    });
                    // Shown with TAG as its fragment tag.
                    hintDialog.show(getFragmentManager(), TAG);
                } else {
                    showReplaceDialog(mSelectedPlan.getId());
                }
            } else {
                //若不可扣款，跳转支付页面
                buyPlan();
            }
        }
    }

    /**
     * 跳转支付页面
     */
    private void buyPlan() {
        // The id and name of the user's other selected plan are passed only when such a plan
        // exists, and null otherwise.
        PayActivity.actionStart(this, mPlan.getBuyUrl(),
                mPlanId,
                (mSelectedPlan == null || mSelectedPlan.getId() == null) ? null : mSelectedPlan.getId(),
                mPlan.getName(),
                mSelectedPlan == null ? null : mSelectedPlan.getName(),
                mPlan.getUsageNotice());
    }

    /**
     * 选择计划
     */
    private void selectPlan(String url) {
        //组建选择计划的请求数据请求服务器
        OperatePlanRequest selectPlanRequest = new OperatePlanRequest();
        // Uses the saved token so the server knows which user is selecting.
        selectPlanRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        // The request always selects this page's plan; the url decides between the free-plan and
        // paid-plan endpoints.
        selectPlanRequest.setPlanId(mPlanId);
        //监听响应
        try {
            mTaskBiz.operatePlan(url, selectPlanRequest, new NetListener() {
                @Override
                public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
                    OperatePlanResponse selectPlanResponse = (OperatePlanResponse) response;
                    //响应代码为零表示选择成功，发送事件，跳转页面
                    if (selectPlanResponse.getCode() == 0) {
                        // On success the user sees a toast, task subscribers get a
                        // TaskStateChangedEvent, and then the app returns to the main page with
                        // its back stack cleared.
                        mToast.setText(mResources.getString(R.string.selected_plan_success));
                        mToast.show();
                        EventBus.getDefault().post(new TaskStateChangedEvent());
                        back2LitterPlan();
                    } else {
                        // Shows the server's error message, and the page stays as it is.
                        mToast.setText(errorInfo.getMessage());
                        mToast.show();
                    }
                }

                @Override
                public void onErrorResponse(NetErrorInfo errorInfo) {
                    // Network failures only show a toast.
                    mToast.setText(errorInfo.getMessage());
                    mToast.show();
                }
            });
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * 弹出替换计划Dialog，并只做一步操作：选择终止，选择取消不起作用
     *
     * @param selectedPlanId 提交服务器做参数用的selectedId
     */
    private void showReplaceDialog(final String selectedPlanId) {
        // Uses the same two option labels as the give-up dialog: option 0 replaces the plan and
        // option 1 does nothing.
        String[] items = {mResources.getString(R.string.confirm_give_up),
                mResources.getString(R.string.cancel_give_up)};
        String hintTitle = mResources.getString(R.string.replace_plan_hint);
        // The title names the plan that will be given up, read again from mPlan rather than from
        // the id parameter.
        String formatTitle = String.format(hintTitle, mPlan.getSelectedPlan().getName());
        mDialog = CommonDialog.newInstance(formatTitle, items);
        mDialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int position) {
                switch (position) {
                    case 0:
                        // 已选择计划过方法
                        // 终止计划
                        if (isFree) {
                            // 终止计划成功后，回调中再去选择计划，否则放弃计划的通知在选择计划的通知之后发出
                            // 不符合常理
                            giveUpPlan(selectedPlanId, new OnGiveUpPlanListener() {
                                // Free path: giving up the old plan must succeed before this plan
                                // is selected, so a failure leaves both plans as they were.
                                @Override
                                public void onGiveUpPlan(boolean isGivUpSuccess) {
                                    if (isGivUpSuccess) {
                                        selectPlan("https://api.app.example/task/selectPlan");
                                    }
                                }
                            });
                        } else {
                            //以下部分为弹出Dialog的功能代码
                            final HintDialog hintDialog = HintDialog.newInstance(mPlan.getUsageNotice());
                            // Paid path: the usage notice is shown first, and only confirming it
                            // starts the give-up-then-select chain with the paid-plan endpoint.
                            hintDialog.setHintListenner(new HintDialog.IHintDialogListener() {
                                @Override
                                public void onCancel() {
                                    hintDialog.dismiss();
                                }

                                @Override
                                public void onConfirm() {
                                    // 终止计划成功后，回调中再去选择计划，否则放弃计划的通知在选择计划的通知之后发出
                                    // 不符合常理
                                    giveUpPlan(selectedPlanId, new OnGiveUpPlanListener() {
                                        @Override
                                        public void onGiveUpPlan(boolean isGivUpSuccess) {
                                            if (isGivUpSuccess) {
                                                // Runs only after a confirmed give-up, mirroring the
                                                // free path.
                                                selectPlan("https://api.app.example/plan/selectFeesPlan");
                                            }
                                        }
                                    });
                                }
                            });
                            hintDialog.show(getFragmentManager(), TAG);
                        }
                        break;
                }
                // Runs for every option, including the paid path where the hint dialog stays open.
                mDialog.dismiss();
            }
        });
        mDialog.show(getFragmentManager(), TAG);
    }

    private void setActionBarBackgroundAlpha(int alpha) {
        // mutate() gives each view its own drawable state, so changing the alpha does not affect
        // other views drawn from the same resource. Every title-bar element fades together.
        mActionBar.getBackground().mutate().setAlpha(alpha);
        mIbtnMore.getBackground().mutate().setAlpha(alpha);
        mIbtnBack.getBackground().mutate().setAlpha(alpha);
        mIbtnCustomerService.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * 回调方法，ScrollView的滑动
     *
     * @param scrollY
     */
    @Override
    public void onScroll(int scrollY) {
        // Every scroll change updates the title-bar fade.
        changeActionBarAlphaOnScroll(scrollY);
    }

    /**
     * 根据滑动的Y变量调整标题栏透明度
     *
     * @param scrollY
     */
    private void changeActionBarAlphaOnScroll(int scrollY) {
        // The fade runs over the brief header's height minus the title bar's height.
        int totalHeight = mRlytBrief.getHeight();
        int actionBarHeight = mActionBar.getHeight();
        if (scrollY <= 0) {
            setActionBarBackgroundAlpha(0);
        } else if (scrollY > 0 && scrollY < totalHeight - actionBarHeight) {
            // Alpha grows linearly with scroll. For example, a 400 px header, a 150 px bar and
            // scrollY 100 give 100 / 250 * 255 = 102. At 250 px or more the else branch sets 255,
            // and if the header is no taller than the bar, any positive scroll goes straight to
            // 255.
            int alpha = (int) (scrollY / ((totalHeight - actionBarHeight) * 1.0f) * 255.0F);
            setActionBarBackgroundAlpha(alpha);
        } else {
            setActionBarBackgroundAlpha(255);
        }
    }

    /**
     * "计划包含的服务配置"点击回调
     *
     * @param view
     */
    @Override
    public void onServiceItemClick(View view) {
        // The three service ids map to indexes 0–2 in mServiceViews order; this listener is
        // registered only on those three views in initViews.
        int position = -1;
        switch (view.getId()) {
            case R.id.service_one:
                position = 0;
                break;
            case R.id.service_two:
                position = 1;
                break;
            case R.id.service_three:
                position = 2;
                break;
        }
        // Opens the URL stored on the tapped slot by refreshServiceConfig.
        UrlJumpUtils.goToUrlActivity(this, mServiceViews.get(position).getServiceUrl());
    }
}
