/*
 * Shows a monthly punch ranking screen with a header and a paged list below it. The header holds
 * the leader's avatar over a blurred enlarged copy, plus the user's own rank, nickname, avatar and
 * punch count. onCreate registers with EventBus, and onResume starts the first list and cover
 * loads. List pages are requested through UserInfoBiz. Results come back through
 * onEventMainThread, which replaces mPunchInfos, advances mPage, records mTotal and clears
 * mIsLoadMore. mIsLoadMore keeps pull-up and last-item triggers from sending overlapping page
 * requests. The cover is fetched separately through RequestUtil, and refreshCoverUI fills the
 * header.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.QueryWeekPunchListRequest;
import com.melverio.android.rourou.biz.type.response.QueryWeekPunchListResponse;
import com.melverio.android.rourou.biz.type.response.QueryWeekRankingCoverResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.WeekPunchListAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.util.FastBlur;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 月排行
 */
public class MonthPunchListActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        AdapterView.OnItemClickListener {

    /**
     * Marks this screen's requests, and onEventMainThread matches it to ignore list events meant
     * for other screens.
     */
    public static final String TAG = MonthPunchListActivity.class.getSimpleName();

    private ViewGroup mActionBarGroup;
    private ActionBarSecondary mActionBar;
    private ImageView mIvEmpty;
    private PullToRefreshListView mPullToRefreshListView;
    private WeekPunchListAdapter mAdapter;
    /**
     * Holds the rows the adapter shows; the adapter is given each new list instance when the event
     * arrives.
     */
    private List<QueryWeekPunchListResponse.PunchInfo> mPunchInfos;

    private ImageLoader mImageLoader;

    private CirImageView mIvCoverAvatar;
    private TextView mTvCoverNickName;
    private ImageView mIvCoverAvatarBig;

    private TextView mTvMyRanking;
    private TextView mTvMyNickName;
    private CirImageView mIvMyAvatar;
    private TextView mTvMyPunchCount;

    private Loading mLoading;

    /**
     * Set only after a cover request succeeds, so loadCoverData skips repeat requests; a failure
     * resets it so a later onResume may try again.
     */
    private boolean mIsCoverLoad;
    private boolean mIsListLoad;

    /**
     * Stays true until the first list load succeeds; while true and the list is empty, onResume
     * starts a fresh load.
     */
    private boolean mIsFirstRefresh;
    /**
     * True while a page request is in flight; both scroll triggers check it so only one request
     * runs at a time.
     */
    private boolean mIsLoadMore;
    /**
     * Next page number to request; a refresh resets it to 1 and each successful event increments
     * it.
     */
    private int mPage;
    /**
     * Server-reported row count, compared against mPunchInfos.size() to decide whether more pages
     * exist.
     */
    private int mTotal;

    private UserInfoBiz mUserInfoBiz;

    /**
     * Starts this screen with no extras, since initExtraData reads nothing.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, MonthPunchListActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_month_punch_list;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        // The cover images and the user's own avatar both go through this shared loader instance.
        mImageLoader = ImageLoader.getInstance();
        mIsFirstRefresh = true;
        mIsLoadMore = false;

        mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        mPunchInfos = new ArrayList<>();
        // The adapter starts on the same empty list that the first request is given.
        mAdapter = new WeekPunchListAdapter(this, mPunchInfos);
    }

    @Override
    protected void initViews() {
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mLoading = (Loading) findViewById(R.id.loading);
        mActionBar.setActionBarListener(this);


        // Both the cover and the "my ranking" views live in this header, so they scroll with the
        // list.
        View headerView = View.inflate(this, R.layout.item_punch_list_header, null);
        mIvCoverAvatar = (CirImageView) headerView.findViewById(R.id.iv_cover_avatar);
        mTvCoverNickName = (TextView) headerView.findViewById(R.id.tv_cover_nick_name);
        mIvCoverAvatarBig = (ImageView) headerView.findViewById(R.id.iv_cover_avatar_big);

        mTvMyRanking = (TextView) headerView.findViewById(R.id.tv_my_ranking);
        mTvMyNickName = (TextView) headerView.findViewById(R.id.tv_my_nick_name);
        mIvMyAvatar = (CirImageView) headerView.findViewById(R.id.iv_my_avatar);
        mTvMyPunchCount = (TextView) headerView.findViewById(R.id.tv_my_punch_count);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_week_punch_list);
        // Adds the header before setAdapter, in line with the older ListView rule that headers be
        // added first.
        mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pulling from the bottom is enabled, so the pull-down callback below is never
        // reached in practice.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //暂不处理下拉事件
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not check mTotal, so the server decides what a request past the
                // last page returns.
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    loadPunchListData(false);
                }
            }
        });

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads only while rows remain, e.g. 20 shown of 45 total loads page 2, but 45 of
                // 45 does nothing.
                if (mPunchInfos.size() < mTotal && !mIsLoadMore) {
                    mIsLoadMore = true;
                    loadPunchListData(false);
                }
            }
        });
        mPullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPullToRefreshListView.setOnItemClickListener(this);

    }

    private void setActionBarBackgroundAlpha(int alpha) {
        mActionBarGroup.getBackground().setAlpha(alpha);
        mActionBarGroup.getChildAt(0).getBackground().setAlpha(alpha);
    }


    //加载冠军和自己数据
    private void loadCoverData() {
        if (!mIsCoverLoad) {
            BaseRequest qyWeekRankingCoverReq = new BaseRequest();
            qyWeekRankingCoverReq.setTag(TAG);
            qyWeekRankingCoverReq.setToken(PreferenceUtils.getToken(mApplicationContext));
            qyWeekRankingCoverReq.setUrl("https://api.punchapp.example/plan/weekRankingCover");
            try {
                RequestUtil.getInstance().queryPageInfo(qyWeekRankingCoverReq,
                        QueryWeekRankingCoverResponse.class, new NetResponseListener<QueryWeekRankingCoverResponse>() {
                    @Override
                    public void onResponseSuccess(QueryWeekRankingCoverResponse response) {
                        mIsCoverLoad = true;
                        refreshCoverUI(response.getData());
                    }

                    @Override
                    public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                        // Returning false from the failure callbacks leaves the mIsCoverLoad flag
                        // cleared for the next onResume.
                        mIsCoverLoad = false;
                        return false;
                    }

                    @Override
                    public boolean onResponseError(NetErrorInfo netErrorInfo) {
                        mIsCoverLoad = false;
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
    }

    /**
     * Fills the header from one cover response: the leader's nickname and avatar, and the user's
     * own nickname, count, rank and avatar.
     */
    private void refreshCoverUI(final QueryWeekRankingCoverResponse.Data data) {
        mTvCoverNickName.setText(data.getCoverNickname());
        //获取自己的数据
        QueryWeekRankingCoverResponse.MyselfEntity myself = data.getMyself();
        mTvMyNickName.setText(myself.getNickname());
        mTvMyPunchCount.setText(String.format(mResources.getString(R.string.punch_count), myself.getFinishedTimes()));
        //显示自己的排名
        String rank = null;
        // A count of zero or less shows the no-ranking text instead of a rank, e.g. 0 gives
        // no_ranking_this_month, while 5 punches at rank 3 formats punch_rank with 3.
        if (myself.getFinishedTimes() <= 0) {
            rank = mResources.getString(R.string.no_ranking_this_month);
        } else {
            rank = String.format(mResources.getString(R.string.punch_rank), myself.getRanking());
        }
        mTvMyRanking.setText(rank);

        mImageLoader.displayImage(UrlUtils.getImageUrl(myself.getAvatar()), mIvMyAvatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

        // The click handler captures data, so it opens the leader's profile only when that
        // response's id is non-empty.
        mIvCoverAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String coverUserId = data.getId();
                if (!TextUtils.isEmpty(coverUserId)) {
                    GoUtils.toUser(MonthPunchListActivity.this, coverUserId);
                }
            }
        });

        // The leader's image is loaded as a bitmap rather than bound to a view, so the same bitmap
        // can fill the small avatar and feed the blurred background.
        mImageLoader.loadImage(UrlUtils.getImageUrl(data.getCoverImg()), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mIvCoverAvatar.setImageResource(R.drawable.ic_default_avatar);

                // This reads back the default avatar just set above, so the blurred background
                // falls back to the same image. The scale is the large view's width over the default
                // bitmap's width; for example, 720 / 180 gives 4.0.
                Bitmap bitmapLocal = ((BitmapDrawable) mIvCoverAvatar.getDrawable()).getBitmap();
                // The fallback bitmap is scaled to the large view's measured width, as on success,
                // so blur() receives one width in both paths.
                Bitmap bitmap = ImageUtils.scaleBitmap(bitmapLocal, mIvCoverAvatarBig.getMeasuredWidth()/ (bitmapLocal.getWidth()* 1.0f));
                blur(bitmap, mIvCoverAvatarBig);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mIvCoverAvatar.setImageBitmap(loadedImage);
                Bitmap bitmap = ImageUtils.scaleBitmap(loadedImage, mIvCoverAvatarBig.getMeasuredWidth()/ (loadedImage.getWidth()* 1.0f));
                blur(bitmap, mIvCoverAvatarBig);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * Sends one page request of 20 rows and returns; the result arrives later through
     * onEventMainThread. The current mPunchInfos and the isRefresh flag travel with the request.
     */
    private void loadPunchListData(boolean isRefresh) {
        if (isRefresh) {
            // On a refresh the page restarts at 1; for load-more the page left by the last
            // successful event is used.
            mPage = 1;
        }

        QueryWeekPunchListRequest queryWeekPunchListRequest = new QueryWeekPunchListRequest();
        queryWeekPunchListRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryWeekPunchListRequest.setPage(mPage);
        queryWeekPunchListRequest.setPageSize(20);
        queryWeekPunchListRequest.setIsRefresh(isRefresh);
        queryWeekPunchListRequest.setPunchInfos(mPunchInfos);
        queryWeekPunchListRequest.setTag(TAG);
        try {
            mUserInfoBiz.queryOneMonthPunchList(queryWeekPunchListRequest);
        } catch (ParamException e) {
            // When the request cannot be built, no event will come, so the busy state, spinner and
            // empty view are reset here.
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            mPullToRefreshListView.onRefreshComplete();
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
            mLoading.setVisibility(View.GONE);
            showEmptyView(mPunchInfos.size() == 0 ? true : false);
        }
    }

    //加载完列表数据之后
    public void onEventMainThread(UserInfoBiz.QueryWeekPunchListForeEvent event) {
        // UserInfoBiz posts this event type for any caller, so only events whose request carries
        // this screen's tag are handled.
        if (((QueryWeekPunchListRequest) event.getRequest()).getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // After the first success mPage goes from 1 to 2, so the next load-more asks for
                // page 2.
                mPage++;
                mTotal = event.getTotal();
                // The event supplies the whole list, not one page, so the field and adapter are
                // repointed to it.
                mPunchInfos = event.getPunchInfos();

                mAdapter.setPunchInfos(mPunchInfos);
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
                    //其他设备登陆
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(this);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }

            // The cleanup from here down runs on success and failure, so a failed page never
            // leaves the load-more flag stuck.
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
            showEmptyView(mPunchInfos.size() == 0);
            mPullToRefreshListView.onRefreshComplete();
            mLoading.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(boolean isEmpty) {
        mIvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The list is made INVISIBLE rather than GONE, so its space stays reserved while the empty
        // image shows.
        mPullToRefreshListView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only until the first success, so returning to a filled screen does not refetch; a
        // failed first load retries on the next resume.
        if (mIsFirstRefresh && mPunchInfos.size() == 0) {
            loadPunchListData(true);
            loadCoverData();
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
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

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens in onCreate, before onResume sends the first request, so no list
        // event is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Draws bkg into a bitmap sized to the view's measured size, centred vertically, then blurs it
     * with radius 30 and sets it on the view.
     */
    private void blur(Bitmap  bkg, ImageView imageView) {
        float scaleFactor = 1;
        float radius = 30;
        Bitmap overlay = Bitmap.createBitmap((int) (imageView
                .getMeasuredWidth() / scaleFactor), (int) (imageView
                .getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Centres the image vertically, e.g. a 960-pixel-high image in a 400-pixel view gives
        // distance 280, so the canvas shifts up 280 and the middle band is drawn.
        float distance = (bkg.getHeight() - imageView.getMeasuredHeight()) / 2f;
        canvas.translate(0f, -distance / scaleFactor);
        // With scaleFactor 1 these scale and divide steps leave sizes unchanged; a larger factor
        // would draw into a smaller overlay before blurring.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        imageView.setImageBitmap(overlay);
    }

    //ListView的监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's header wrapper, so positions are not off by
        // one; the header row added without data gives null and is skipped.
        QueryWeekPunchListResponse.PunchInfo punchInfo = (QueryWeekPunchListResponse.PunchInfo) parent.getItemAtPosition(position);
        if (punchInfo != null) {
            GoUtils.toUser(this, punchInfo.getId());
        }
    }
}
