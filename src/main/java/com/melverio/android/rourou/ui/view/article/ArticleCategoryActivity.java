/*
 * Lists the articles of one category, passed in the intent as a Parcelable, loading pages of ten
 * from the server into a pull-to-refresh list. The first onResume triggers a refresh; pulling down
 * reloads from page one, and reaching the last item loads the next page while no load is running
 * and fewer items are shown than the server's total. mPage, mTotal, mIsLoading and
 * mDisplayListItems are shared between these triggers and the response callbacks. Tapping an
 * article first asks the server for its collected state, then opens it through GoUtils.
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
import com.melverio.android.rourou.biz.data.Article;
import com.melverio.android.rourou.biz.type.request.QueryArticleCategoryRequest;
import com.melverio.android.rourou.biz.type.request.QueryArticleCollectStateRequest;
import com.melverio.android.rourou.biz.type.response.QueryArticleCategoryResponse;
import com.melverio.android.rourou.biz.type.response.QueryArticleCollectStateResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ArticleCategoryAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.article.displayItem.ArticleCategoryListItem;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, AdapterView.OnItemClickListener {

    private static final String TAG = ArticleCategoryActivity.class.getSimpleName();
    private ActionBarSecondary mActionBar;
    private PullToRefreshListView mPullToRefreshListView;
    private ArticleCategoryAdapter mAdapter;
    private List<DisplayListItem> mDisplayListItems;
    /**
     * Next page to request; reset to 1 on refresh and advanced by one after each successful reply,
     * so a refresh asks for page 1 and leaves it at 2.
     */
    private int mPage;
    /**
     * Total item count from the latest reply; the last-item trigger stops loading once
     * mDisplayListItems holds this many.
     */
    private int mTotal;
    private Article mArticleCate;
    private ImageView mIvEmpty;
    /**
     * Cleared only on a successful load, so onResume repeats the initial refresh on each resume
     * until one succeeds.
     */
    private boolean mIsFirstRefresh;
    /**
     * Set before each request and cleared in onFinally or after a ParamException; the last-item
     * trigger checks it so page loads do not overlap.
     */
    private boolean mIsLoading;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_article_category;
    }

    public static void actionStart(Activity activity, Article articleCate) {
        Intent intent = new Intent(activity, ArticleCategoryActivity.class);
        intent.putExtra("extra_article_category", articleCate);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        // The category's name is used for the title and its id for every page request.
        mArticleCate = getIntent().getParcelableExtra("extra_article_category");
    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mDisplayListItems = new ArrayList<>();
        mAdapter = new ArticleCategoryAdapter(this);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_article_category);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);

        mActionBar.setTitle(mArticleCate.getName());
        mActionBar.setActionBarListener(this);
        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pull-down is enabled, so further pages come from the last-item listener and
        // onPullUpToRefresh has nothing to do.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadArticleCategory(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, with 10 items shown and a total of 25, the next page is requested;
                // at 25 of 25 nothing is.
                if (!mIsLoading && mDisplayListItems.size() < mTotal) {
                    loadArticleCategory(false);
                }
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * Sends one page request carrying the current list and the isRefresh flag; the reply supplies
     * the whole list, which replaces mDisplayListItems and the adapter data instead of being
     * appended here.
     */
    public void loadArticleCategory(final boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        mIsLoading = true;
        try {
            QueryArticleCategoryRequest request = new QueryArticleCategoryRequest();
            request.setUrl("https://api.sample.example/discovery/getArticleList");
            request.setTag(TAG);
            request.setToken(PreferenceUtils.getToken(this));
            request.setPage(mPage);
            request.setIsRefresh(isRefresh);
            request.setContentList(mDisplayListItems);
            request.setCategoryId(mArticleCate.getId());
            request.setPageSize(10);
            RequestUtil.getInstance().queryDisplayItemList(request, QueryArticleCategoryResponse.class, new NetResponseListener<QueryArticleCategoryResponse>() {
                @Override
                public void onResponseSuccess(QueryArticleCategoryResponse response) {

                    // The page advances only on success, so a failed page is requested again on
                    // the next trigger.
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
                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {
                    mIsLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    showOrHideEmptyView();
                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
            mIsLoading = false;
            showOrHideEmptyView();
        }

    }

    private void showOrHideEmptyView() {
        // A null list keeps the image hidden; only a list that is present and empty shows it, such
        // as a first reply with no articles.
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
    protected void onResume() {
        super.onResume();
        // Loads only until the first success, so returning to this screen from an opened article
        // keeps the list as it is.
        if (mIsFirstRefresh) {
            loadArticleCategory(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DisplayListItem listItem = (DisplayListItem) parent.getItemAtPosition(position);
        // Items of any other type are ignored.
        if (listItem instanceof ArticleCategoryListItem) {
            ArticleCategoryListItem articleCategoryListItem = (ArticleCategoryListItem) listItem;
            Article article = articleCategoryListItem.getContentData();
            loadArticleCollectState(article);
        }
    }

    /**
     * Opens the article only after the server reports its collected state, so the article screen
     * receives a current isCollect: a value of 1 gives true and any other value false. If the
     * request fails or throws ParamException, the article is not opened.
     */
    public void loadArticleCollectState(final Article article) {
        try {
            QueryArticleCollectStateRequest request = new QueryArticleCollectStateRequest();
            request.setUrl("https://api.sample.example/discovery/getArticleInfo");
            request.setToken(PreferenceUtils.getToken(this));
            request.setId(article.getId());
            request.setTag(TAG);
            RequestUtil.getInstance().queryPageInfo(request, QueryArticleCollectStateResponse.class, new NetResponseListener<QueryArticleCollectStateResponse>() {
                @Override
                public void onResponseSuccess(QueryArticleCollectStateResponse response) {
                    article.setIsCollect(response.getData().getCollected() == 1);
                    GoUtils.toArticle(ArticleCategoryActivity.this, article);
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
