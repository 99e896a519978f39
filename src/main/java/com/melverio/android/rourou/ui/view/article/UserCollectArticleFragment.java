/*
 * Lists the articles collected under the token stored in preferences, in a pull-to-refresh list
 * that RequestUtil fills ten items per page. onResume starts the first load. Pulling down reloads
 * from page one. Reaching the last visible row fetches the next page while fewer items are held
 * than the server's total. The triggers and the response callbacks share mPage, mTotal, mIsLoading
 * and mDisplayListItems; the callbacks replace the adapter's data and show or hide the empty
 * image. Tapping a row first asks the server for that article's collect state, then opens the
 * article.
 */
package com.melverio.android.rourou.ui.view.article;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.type.request.QueryArticleCollectStateRequest;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;
import com.melverio.android.rourou.biz.type.response.QueryArticleCollectStateResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserCollectArticlesResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.UserCollectArticleAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryListItem;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCollectArticleFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ImageView mIvEmpty;

    private UserCollectArticleAdapter mAdapter;

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a successful
     * response, so a page that fails is asked for again.
     */
    private int mPage;
    /**
     * Total item count reported by the last response; compared with the held row count, it decides
     * whether more pages exist.
     */
    private int mTotal;
    /**
     * Stays true until a load succeeds, so onResume keeps retrying the initial load after
     * failures.
     */
    private boolean mIsFirstRefresh;
    /**
     * Keeps the last-item listener from starting a second page load while one is in flight.
     */
    private boolean mIsLoading;

    /**
     * Current rows. Each successful response replaces the whole list, and the next request is sent
     * with it.
     */
    private List<DisplayListItem> mDisplayListItems;

    private String TAG = UserCollectArticleFragment.class.getSimpleName();

    public static UserCollectArticleFragment newInstance() {
        return new UserCollectArticleFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_user_collect_article;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mDisplayListItems = new ArrayList<>();

        mAdapter = new UserCollectArticleAdapter(mParentActivity);
    }

    @Override
    protected void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.ptrlv_collect_article);
        mIvEmpty = (ImageView) mRootView.findViewById(R.id.iv_empty);

        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pull-down is enabled. Further pages come from the last-item listener instead, which
        // is why onPullUpToRefresh is empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadArticles(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with mTotal 25 and 20 rows held, page 3 is requested; once 25 rows are
                // held, nothing more loads.
                if (!mIsLoading && mDisplayListItems.size() < mTotal) {
                    loadArticles(false);
                }
            }
        });
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    /**
     * Builds a page request from the fragment's state. isRefresh true restarts at page 1; false
     * asks for mPage. mIsLoading is set before sending and is cleared either in onFinally or when
     * a ParamException is caught.
     */
    private void loadArticles(final boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        mIsLoading = true;

        try {
            BaseQueryDisplayItemListRequest request = new BaseQueryDisplayItemListRequest();
            request.setUrl("https://api.app-backend.example/service/collectedArticleList");
            request.setTag(TAG);
            request.setToken(PreferenceUtils.getToken(mParentActivity));
            request.setPage(mPage);
            request.setIsRefresh(isRefresh);
            // Hands the held rows and the isRefresh flag to the request. The success callback
            // takes the returned list as the full content rather than appending to it here.
            request.setContentList(mDisplayListItems);
            request.setPageSize(10);

            RequestUtil.getInstance().queryPageInfo(request, QueryUserCollectArticlesResponse.class,
                    new NetResponseListener<QueryUserCollectArticlesResponse>() {
                        @Override
                        public void onResponseSuccess(QueryUserCollectArticlesResponse response) {
                            // After page 1 succeeds, mPage becomes 2, so the next load-more asks
                            // for page 2.
                            mPage++;
                            mTotal = response.getTotalAmount();
                            mDisplayListItems = response.getDisplayItemList();
                            mAdapter.setData(mDisplayListItems);

                            if (mIsFirstRefresh) {
                                mIsFirstRefresh = false;
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            return false;
                        }

                        @Override
                        public boolean onResponseError(
                                NetErrorInfo netErrorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {
                            // Clearing the flag here re-enables the last-item listener, and
                            // onRefreshComplete stops the pull indicator.
                            mIsLoading = false;
                            mPullToRefreshListView.onRefreshComplete();
                            showOrHideEmptyView();
                        }
                    });
        } catch (ParamException e) {
            e.printStackTrace();
            // Without this reset, a request that failed to build would leave mIsLoading true and
            // block every later load-more.
            mIsLoading = false;

            showOrHideEmptyView();
        }
    }

    /**
     * Shows the empty image only for a non-null list with zero rows; a null list hides it.
     */
    private void showOrHideEmptyView() {
        if (mDisplayListItems != null && mDisplayListItems.size() == 0) {
            mIvEmpty.setVisibility(View.VISIBLE);
        } else {
            mIvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only until the first success; later resumes keep the rows already shown.
        if (mIsFirstRefresh) {
            loadArticles(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row is assumed to be an ArticleCategoryListItem; any other item type would throw
        // ClassCastException here.
        ArticleCategoryListItem listItem = (ArticleCategoryListItem) parent.getItemAtPosition(position);
        final Article article = listItem.getContentData();
        loadArticleCollectState(article);
    }

    /**
     * Fetches the article's collect state before opening it, so the article screen gets a current
     * flag.
     */
    public void loadArticleCollectState(final Article article) {
        try {
            QueryArticleCollectStateRequest request = new QueryArticleCollectStateRequest();
            request.setUrl("https://api.app-backend.example/discovery/getArticleInfo");
            request.setToken(PreferenceUtils.getToken(mParentActivity));
            request.setId(article.getId());
            request.setTag(TAG);
            RequestUtil.getInstance().queryPageInfo(request, QueryArticleCollectStateResponse.class,
                    new NetResponseListener<QueryArticleCollectStateResponse>() {

                        @Override
                        public void onResponseSuccess(QueryArticleCollectStateResponse response) {
                            // A collected value of 1 means collected, and any other value clears
                            // the flag. The Article is the row's own object, so the row sees the
                            // updated flag too.
                            article.setIsCollect(response.getData().getCollected() == 1 ? true : false);
                            GoUtils.toArticle(mParentActivity, article);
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

}
