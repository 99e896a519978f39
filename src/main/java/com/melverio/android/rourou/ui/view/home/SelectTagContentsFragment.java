/*
 * Shows one selected tag's contents in a pull-to-refresh list, with a carousel header that appears
 * only when carousels exist. The base class's visibility callbacks call loadData, which asks the
 * tag and operation biz singletons for a carousel query (only on refresh) and a 20-item contents
 * page. Results come back as EventBus events on the main thread. Each handler ignores events for
 * other tags, then updates the page counter, total, list mode and the loading flags. onResume
 * applies a deletion or change recorded in SynchronizeDataManager under this fragment's page name.
 */
package com.melverio.android.rourou.ui.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.OperationBiz;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.QueryCarouselsRequest;
import com.melverio.android.rourou.biz.type.request.QuerySelectTagContentsRequest;
import com.melverio.android.rourou.biz.type.response.QuerySelectTagsResponse;
import com.melverio.android.rourou.constant.CarouselType;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.CarouselAdapter;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.BaseLazyFragment;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class SelectTagContentsFragment extends BaseLazyFragment {

    public static final String TAG = SelectTagContentsFragment.class.getSimpleName();

    private TagBiz mTagBiz;
    private OperationBiz mOperationBiz;
    private ImageLoader mImageLoader;

    /**
     * Read from the arguments written by newInstance; loadData and both event handlers dereference
     * it without a null check, so the fragment expects to be built through newInstance with a tag.
     */
    private QuerySelectTagsResponse.Tag mTag;

    private PullToRefreshListView mRlvContents;
    private ListView mLvContents;

    /**
     * The same list is handed to the adapter and to each contents request; a successful result
     * replaces this reference with the event's list.
     */
    private List<Content> mContents;
    private ContentAdapter mContentAdapter;

    private CarouselAdapter mCarouselsAdapter;
    private int mContentIndex;

    private Loading mLoading;
    /**
     * Stays true until the first contents result or parameter failure, which hides the full-screen
     * loading view once; onVisible also reads it to decide on a retry.
     */
    private boolean mIsFirstRefresh;

    /**
     * One-based number of the next page to request: reset to 1 on refresh and advanced only after
     * a successful page, so a failed page is requested again with the same number.
     */
    private int mPage;
    private int mTotal;
    /**
     * Guard that keeps a second load-more from starting while one is pending; every result path
     * and onStop clear it.
     */
    private boolean mIsLoadMore;

    /**
     * TAG plus the tag name, so each tag tab has its own key for the adapter and for
     * SynchronizeDataManager.
     */
    private String mPageName;

    /**
     * Inflated once in initViews and attached to the list only while carousels exist.
     */
    private View mCarousel;
    private ViewPager mVpCarousel;
    private CirclePageIndicator mIndicator;
    private ImageView mIvDefaultCarousel;

    /**
     * The extra key must match the one initExtraData reads.
     */
    public static Fragment newInstance(QuerySelectTagsResponse.Tag tag) {
        SelectTagContentsFragment fragment = new SelectTagContentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.melverio.android.rourou.extra.SELECT_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_contents;
    }

    @Override
    protected void initExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = (QuerySelectTagsResponse.Tag) bundle.getParcelable("com.melverio.android.rourou.extra.SELECT_TAG");
        }
    }

    @Override
    protected void initVariables() {
        mParentActivity = getActivity();

        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mOperationBiz = OperationBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();

        mContents = new ArrayList<Content>();

        mPage = 1;
        mIsLoadMore = false;
        mIsFirstRefresh = true;

        mPageName = TAG;
        if (mTag != null) {
            mPageName += mTag.getName();
        }

        mContentAdapter = new ContentAdapter(mParentActivity, mContents, false, false, mPageName);
    }

    @Override
    protected void initViews() {
        mRlvContents = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_contents);
        mLvContents = mRlvContents.getRefreshableView();

        mLoading = (Loading) mRootView.findViewById(R.id.loading);
        mLoading.setVisibility(View.VISIBLE);

        // Bottom pulling stays off until a result shows that more items exist than are loaded.
        mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    loadData(false);
                }
            }
        });
        mRlvContents.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With mTotal 45 and 20 items loaded, the list switches to BOTH and requests the
                // next page. Before the first result mTotal is 0, so only pull-from-start stays
                // on.
                if (mContents.size() < mTotal) {
                    mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                } else {
                    mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

        mRlvContents.setAdapter(mContentAdapter);

        // The two true flags make the image loader pause during touch scrolling and during flings;
        // the inner listener also pauses the adapter in those states and resumes it when scrolling
        // stops.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(mImageLoader,
                true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mContentAdapter.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mContentAdapter.resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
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

        mRlvContents.setOnScrollListener(pauseOnScrollListener);

        // The list is passed as the parent only so layout params resolve; attachToRoot false keeps
        // the view detached until a carousel result adds it as a header.
        mCarousel = mParentActivity.getLayoutInflater().inflate(R.layout.carousel,
                mRlvContents, false);
        mIvDefaultCarousel = (ImageView) mCarousel.findViewById(R.id.iv_default_carousel);
        mVpCarousel = (ViewPager) mCarousel.findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) mCarousel.findViewById(R.id.indicator);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initExtraData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so results that arrive while stopped are not
        // delivered to this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manager's page tag is compared with this instance's page name, and clearing it
        // afterwards makes the change apply only once. Removal depends on how Content defines
        // equality.
        if (mPageName.equals(SynchronizeDataManager.getsInstance().getPageTag())) {
            if (SynchronizeDataManager.getsInstance().isDeleted()) {
                mContents.remove(SynchronizeDataManager.getsInstance().getContent());
            }
            mContentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mRlvContents.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadData(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads only while no first result has come back and the list is still empty.
        if (mIsFirstRefresh && mContents.size() == 0) {
            loadData(true);
        }
    }

    private void loadData(boolean isRefresh) {
        String token = PreferenceUtils.getToken(RootApp.getContext());

        try {
            // 轮播图
            if (isRefresh) {
                // A refresh restarts paging, so the contents request below asks for page 1.
                mPage = 1;
                QueryCarouselsRequest queryCarouselsRequest = new QueryCarouselsRequest();
                queryCarouselsRequest.setToken(token);

                String tagName = mTag.getName().trim();
                // A tag named CarouselType.ALL asks for the SELECT carousel type; any other tag
                // asks for SELECT_PLUS followed by its trimmed name. The carousel handler reverses
                // this mapping to recognise its own results.
                if (tagName.equals(CarouselType.ALL)) {
                    queryCarouselsRequest.setType(CarouselType.SELECT);
                } else {
                    queryCarouselsRequest.setType(CarouselType.SELECT_PLUS + tagName);
                }

                mOperationBiz.queryCarousels(queryCarouselsRequest);
            }

            // 广场内容
            QuerySelectTagContentsRequest request = new QuerySelectTagContentsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setTagId(mTag.getId());
            request.setPage(mPage);
            request.setPageSize(20);
            // The current list and the refresh flag travel with the request; on success the
            // handler takes the list from the event as the new mContents.
            request.setContents(mContents);
            request.setRefresh(isRefresh);
            mTagBiz.querySelectTagContents(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mRlvContents.onRefreshComplete();
            if (mIsFirstRefresh) {
                mLoading.setVisibility(View.GONE);
                mIsFirstRefresh = false;
            }

            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    public void setContentAndIndex(ContentAdapter.ContentAndIndex contentAndIndex) {
        // An index at or past the list size is ignored.
        if (contentAndIndex != null && mContents != null && contentAndIndex.getIndex() < mContents.size()) {
            mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            mContentAdapter.setContents(mContents, false, mContentIndex, null, mLvContents);
        }
    }

    public void onEventMainThread(TagBiz.QuerySelectTagContentsForeEvent event) {
        QuerySelectTagContentsRequest request = (QuerySelectTagContentsRequest) event.getRequest();

        // Events posted through the default EventBus reach every registered instance of this
        // fragment, so each tag tab keeps only results whose tag id matches its own.
        if (mTag.getId().equals(request.getTagId())) {

            if (event.isSuccess()) {
                mPage++;
                mTotal = event.getTotal();
                mContents = event.getContents();
                mContentAdapter.setContents(mContents, request.isRefresh(), null, mLvContents);
                // With mTotal 45, a list of 40 enables pulling up for more, while a list of 45
                // allows only pull-to-refresh.
                if (mContents.size() < mTotal) {
                    mRlvContents.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // 6: account signed in on another device
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(mParentActivity);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }

            // Runs after both success and failure, so the loading view, guard and spinner never
            // stay stuck on a failed request.
            if (mIsFirstRefresh) {
                mLoading.setVisibility(View.GONE);
                mIsFirstRefresh = false;
            }

            if (mIsLoadMore) {
                mIsLoadMore = false;
            }

            mRlvContents.onRefreshComplete();
        }
    }

    public void onEventMainThread(OperationBiz.QueryCarouselsForeEvent event) {
        QueryCarouselsRequest request = (QueryCarouselsRequest) event.getRequest();
        String type = request.getType();
        // The SELECT type is turned back into CarouselType.ALL so it can be compared with a tag
        // named CarouselType.ALL; other tags compare against SELECT_PLUS plus their trimmed name.
        if (type.equals(CarouselType.SELECT)) {
            type = CarouselType.ALL;
        }

        boolean isForThisTag = false;
        if (CarouselType.ALL.equals(mTag.getName().trim())) {
            if (CarouselType.ALL.equals(type)) {
                isForThisTag = true;
            }
        } else {
            if ((CarouselType.SELECT_PLUS + mTag.getName().trim()).equals(type)) {
                isForThisTag = true;
            }
        }

        if (isForThisTag) {
            if (event.isSuccess()) {
                List<Carousel> carousels = event.getCarousels();
                // A header count of 1 is treated as no carousel attached and 2 as attached, so the
                // header is added at most once and removed only when present.
                int count = mLvContents.getHeaderViewsCount();
                if (carousels.size() != 0) {
                    mIvDefaultCarousel.setVisibility(View.GONE);
                    if (count == 1) {
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT
                                , (int) (SysUtils.getScreenWidth(RootApp.getContext()) * 0.32777777F));
                        mCarousel.setLayoutParams(params);
                        mLvContents.addHeaderView(mCarousel);
                    }

                    // Each successful result builds a new adapter and sets the indicator back to
                    // the first page.
                    mCarouselsAdapter = new CarouselAdapter(mParentActivity, carousels, TAG);
                    mVpCarousel.setAdapter(mCarouselsAdapter);
                    mIndicator.setViewPager(mVpCarousel);
                    mIndicator.setCurrentItem(0);
                } else {
                    if (count == 2) {
                        mLvContents.removeHeaderView(mCarousel);
                    }
                }
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    if (bizErrorInfo.getCode() != 6) {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every video player when the fragment pauses, so playback does not continue
        // off-screen.
        JCVideoPlayer.releaseAllVideos();
    }

}
