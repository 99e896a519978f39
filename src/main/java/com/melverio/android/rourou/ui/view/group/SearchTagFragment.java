/*
 * Shows paged tag search results for a keyword and opens a tag when its row is tapped. doSearch
 * stores the keyword and calls loadData, which sends a "label" search for the current page through
 * GroupBiz. The SearchTagForeEvent handler then replaces the rows, advances the page and sets the
 * pull directions. Pull-down reloads page one, pull-up and reaching the last row load the next
 * page, and mIsLoadMore keeps those loads from overlapping. Results are received only while the
 * fragment is registered on EventBus between onStart and onStop.
 */
package com.melverio.android.rourou.ui.view.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.SearchRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.SearchTagAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.tag.TagActivity;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索标签
 */
public class SearchTagFragment extends AbsBaseFragment implements OnItemClickListener
{
    public static final String TAG = SearchTagFragment.class.getSimpleName();

    private PullToRefreshListView mRlvTags;

    private TextView mTvFindNothing;

    private RelativeLayout mRlytSearching;

    /**
     * Last non-empty keyword given to doSearch; loadData returns early while it is null or empty.
     */
    private String mKeyWords = null;

    private GroupBiz mGroupBiz;

    private List<Tag> mTags;

    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each successful
     * result.
     */
    private int mPage;

    /**
     * Match count from the last successful result; more pages remain while mTags.size() is below
     * it.
     */
    private int mTotal;

    /**
     * Guard that stops pull-up and the last-row listener from starting two page loads at the same
     * time.
     */
    private boolean mIsLoadMore;

    private SearchTagAdapter mSearchTagAdapter;

    public SearchTagFragment()
    {
    }

    /**
     * An empty keyword clears the rows and disables pulling, but it keeps the earlier keyword. Any
     * other keyword is saved, page 1 is requested, and the searching layout is shown.
     */
    public void doSearch(String keyWords)
    {
        if (TextUtils.isEmpty(keyWords))
        {
            mSearchTagAdapter.setTags(null);
            mRlvTags.setMode(Mode.DISABLED);
        }
        else
        {
            this.mKeyWords = keyWords;
            loadData(true);
            mRlytSearching.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the rows and hides the empty and searching views when the fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            mTvFindNothing.setVisibility(View.GONE);
            mSearchTagAdapter.setTags(null);
            mRlytSearching.setVisibility(View.GONE);
        }
    }

    public static SearchTagFragment newInstance()
    {
        return new SearchTagFragment();
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.fragment_search;
    }

    @Override
    protected void initExtraData()
    {
    }

    /**
     * Must run before initViews, which attaches the adapter created here on the same empty list as
     * mTags.
     */
    @Override
    protected void initVariables()
    {
        mGroupBiz = GroupBiz.getInstance(mApplicationContext);
        mTags = new ArrayList<Tag>();
        mPage = 1;
        mIsLoadMore = false;
        mSearchTagAdapter = new SearchTagAdapter(mParentActivity, mTags);
    }

    @Override
    protected void initViews()
    {
        mRlvTags = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_list);
        mTvFindNothing = (TextView) mRootView.findViewById(R.id.tv_find_nothing);
        mRlytSearching = (RelativeLayout) mRootView.findViewById(R.id.rlyt_searching);

        // Pull-down reloads page 1. Pull-up loads the next page only if no page load is already
        // running.
        mRlvTags.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (!mIsLoadMore)
                {
                    mIsLoadMore = true;
                    loadData(false);
                }
            }
        });

        mRlvTags.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // Example: with 20 of 45 tags shown, pull-up is enabled and the next page loads;
                // with 45 of 45, only pull-down is left.
                if (mTags.size() < mTotal)
                {
                    mRlvTags.setMode(Mode.BOTH);
                    if (!mIsLoadMore)
                    {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                }
                else
                {
                    mRlvTags.setMode(Mode.PULL_FROM_START);
                }
            }
        });

        mRlvTags.setOnItemClickListener(this);
        mRlvTags.setAdapter(mSearchTagAdapter);
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the indicator are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mRlvTags.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Tag tag = (Tag) parent.getItemAtPosition(position);
        // Opens the tapped tag's page using its id.
        TagActivity.actionStart(mParentActivity, tag.getId(), false, null);
    }

    /**
     * Requests one page of tag results, 20 rows per page. A refresh resets mPage to 1 first. The
     * current list goes along as the existing tags.
     */
    private void loadData(boolean isRefresh)
    {
        mTvFindNothing.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mKeyWords))
        {
            return;
        }

        if (isRefresh)
        {
            mPage = 1;
        }

        // 搜索标签
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        searchRequest.setPage(mPage);
        searchRequest.setPageSize(20);
        searchRequest.setKey(mKeyWords);
        searchRequest.setPart("label");
        searchRequest.setIsRefresh(isRefresh);
        searchRequest.setExistTags(mTags);
        searchRequest.setSearchType(SearchActivity.SEARCH_TYPE_TAG);

        try
        {
            mGroupBiz.search(searchRequest);
        }
        catch (ParamException e)
        {
            // A rejected request is handled here: the indicator, the guard and the searching view
            // are reset in this catch block.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mRlvTags.onRefreshComplete();
            if (mIsLoadMore)
            {
                mIsLoadMore = false;
            }
            mRlytSearching.setVisibility(View.GONE);
        }
    }

    /**
     * On success the page advances and the event's list replaces the shown rows. Pull-up stays on
     * only while fewer than mTotal rows are shown, and zero rows shows the empty message. On
     * failure a network error is shown before any business error. The guard and the indicator are
     * reset in every case.
     */
    public void onEventMainThread(GroupBiz.SearchTagForeEvent searchTagForeEvent)
    {
        mRlytSearching.setVisibility(View.GONE);

        if (searchTagForeEvent.isSuccess())
        {
            mPage++;

            mTotal = searchTagForeEvent.getTotal();
            mTags = searchTagForeEvent.getTags();
            mSearchTagAdapter.setTags(mTags);
            if (mTags.size() < mTotal)
            {
                mRlvTags.setMode(Mode.BOTH);
            }
            else
            {
                mRlvTags.setMode(Mode.PULL_FROM_START);
            }
            if (mTags.size() == 0)
            {
                mTvFindNothing.setVisibility(View.VISIBLE);
            }
            else
            {
                mTvFindNothing.setVisibility(View.GONE);
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = searchTagForeEvent.getNetError();
            BizErrorInfo bizErrorInfo = searchTagForeEvent.getBizError();
            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                // Code 6 is the re-login case. It leads to the login screen.
                if (bizErrorInfo.getCode() == 6)
                {
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                }
                else
                {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }

        if (mIsLoadMore)
        {
            mIsLoadMore = false;
        }
        mRlvTags.onRefreshComplete();
    }

}
