/*
 * Lists the required-reading articles page by page in a pull-to-refresh list and opens the
 * category screen for a tapped item. loadArticles sends the page request through RequestUtil and
 * handles the reply in a callback, replacing the list held by the adapter with the returned items.
 * The pull-down refresh, the last-item listener and that callback share mPage, mTotal and
 * mIsLoading. A refresh starts again from page 1, while a load-more fetches the next page only
 * while fewer items than the total are held. The first load runs from onResume and repeats there
 * until one succeeds.
 */
package com.melverio.android.rourou.ui.view.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;
import com.melverio.android.rourou.biz.type.response.QueryRequiredArticlesResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.RequireAllArticlesAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.article.displayItem.RequiredArticleListItem;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 必读类-所有文章界面
 */
public class RequiredAllArticlesActivity extends AbsBaseFragmentActivity
        implements ActionBarSecondary.ActionBarSecondaryListener {

    private final static String TAG = RequiredAllArticlesActivity.class.getSimpleName();

    /**
     * True until the first successful response, so every resume before that starts a fresh load.
     */
    private boolean mIsFirstRefresh;
    private int mTotal;  // 总数量
    /**
     * Next page to request: 1 on a refresh, then advanced by one after each success.
     */
    private int mPage;
    /**
     * Set before each request and cleared in onFinally or when the request cannot be built, so the
     * last-item listener does not start a second load while one is running.
     */
    private boolean mIsLoading;

    private ActionBarSecondary mActionBar;
    private PullToRefreshListView mPullToRefreshListView;
    private ImageView mIvEmpty;

    private RequireAllArticlesAdapter mAdapter;
    private List<DisplayListItem> mDisplayListItems;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_required_all_articles;
    }

    /**
     * 启动自己的便捷方法
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, RequiredAllArticlesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mAdapter = new RequireAllArticlesAdapter(this);
        mDisplayListItems = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_required_articles);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);

        // 设置对事件的监听
        mActionBar.setActionBarListener(this);

        // 初始化PullToRefreshListView
        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pull-down is enabled; further pages come from the last-item listener, and the
        // pull-up callback does nothing.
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

        // 滚动到最后一项时，未取完则加载更多
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Worked case: with 25 articles in total and pages of 10, loads start when 10 and
                // 20 are held and stop once 25 are held.
                if (!mIsLoading && mDisplayListItems.size() < mTotal) {
                    loadArticles(false);
                }
            }
        });

        // 对list项的事件监听
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is cast to RequiredArticleListItem, so the
                // adapter is expected to hold only that type.
                RequiredArticleListItem listItem = (RequiredArticleListItem) parent.getItemAtPosition(position);
                ArticleCategoryActivity.actionStart(RequiredAllArticlesActivity.this, listItem.getContentData());
            }
        });
    }

    /**
     * 加载文章
     */
    private void loadArticles(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        mIsLoading = true;

        try {
            BaseQueryDisplayItemListRequest request = new BaseQueryDisplayItemListRequest();
            request.setUrl("https://api.app.example/discovery/getMoreArticle");
            request.setTag(TAG);
            request.setToken(PreferenceUtils.getToken(this));
            request.setPage(mPage);
            request.setIsRefresh(isRefresh);
            // The current list and the refresh flag travel with the request; the list shown
            // afterwards is the one the response returns.
            request.setContentList(mDisplayListItems);
            request.setPageSize(10);

            // 发起请求，拉取数据
            RequestUtil.getInstance().queryDisplayItemList(request, QueryRequiredArticlesResponse.class,
                    new NetResponseListener<QueryRequiredArticlesResponse>() {
                        @Override
                        public void onResponseSuccess(QueryRequiredArticlesResponse response) {
                            // 更新当前页
                            mPage++;

                            // 记录总数
                            mTotal = response.getTotalAmount();

                            // 显示列表数据
                            mDisplayListItems = response.getDisplayItemList();
                            // The returned list replaces the held one and is handed to the adapter
                            // whole.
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
                        public boolean onResponseError(NetErrorInfo netErrorInfo) {
                            return false;
                        }

                        @Override
                        public void onFinally() {
                            // The cleanup sits here so it runs after the request ends; the same
                            // three steps are repeated in the catch branch, where the call threw.
                            mIsLoading = false;
                            mPullToRefreshListView.onRefreshComplete();

                            showOrHideEmptyView();
                        }
                    });
        } catch (ParamException e) {
            e.printStackTrace();
            mIsLoading = false;
            mPullToRefreshListView.onRefreshComplete();
            showOrHideEmptyView();
        }
    }

    /**
     * 更新无数据情况
     */
    private void showOrHideEmptyView() {
        // A null list hides the empty image just as a non-empty one does; only an empty list shows
        // it.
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
    protected void onResume() {
        super.onResume();

        // mIsFirstRefresh stays true after a failed load, so returning to the screen retries it.
        if (mIsFirstRefresh) {
            loadArticles(true);
        }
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
}
