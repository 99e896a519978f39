/*
 * Shows a paged list of radio messages and opens a tapped entry's URL in UrlActivity. loadData
 * builds a query with the page number, a page size of 20, a refresh flag and the current list,
 * then hands it to UserInfoBiz. The result comes back later through EventBus to onEventMainThread,
 * which takes the response's list, total and next page number. The screen is registered for events
 * only between onStart and onStop. A pull-down reloads from page 1, and reaching the last row asks
 * for the next page while fewer items than the total are loaded.
 */
package com.melverio.android.rourou.ui.view.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.RouRouRadio;
import com.melverio.android.rourou.biz.type.request.QueryRouRouRadioRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.RouRouRadioAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 肉肉电台
 */
public class RouRouRadioActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
																		AdapterView.OnItemClickListener {

	public static final String TAG = RouRouRadioActivity.class.getSimpleName();
	private UserInfoBiz mUserInfoBiz;
	private List<RouRouRadio> mRouRouRadios;
	private ImageView mEmptyView;
	/**
	 * Next page to request: set to 1 on a refresh and raised by one after each successful
	 * response, so a failed page is asked for again.
	 */
	private int mPage;
	/**
	 * Item total from the last successful response. It is 0 until then, so the last-item listener
	 * sends no next-page request before the first load succeeds.
	 */
	private int mTotal;
	private RouRouRadioAdapter mRouRouRadioAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ActionBarSecondary mActionBar;
	private String mUserId;
	/**
	 * True until the first successful response; onResume starts the initial load only while this
	 * is set and the list is empty.
	 */
	private boolean mIsFirstRefresh;
	/**
	 * Set while a next-page request is in flight, so repeated last-item callbacks send only one.
	 * Cleared on every response, on a ParamException and in onStop.
	 */
	private boolean mIsLoadMore;

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, RouRouRadioActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_rourou_radio;
	}

	@Override
	protected void initVariables() {
		mIsFirstRefresh = true;
		this.mIsLoadMore = false;
		this.mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
		this.mRouRouRadios = new ArrayList<RouRouRadio>();
		// The adapter starts with this empty list; each successful response hands it the
		// response's list through setRouRouRadios.
		this.mRouRouRadioAdapter = new RouRouRadioAdapter(this, mRouRouRadios);

	}

	@Override
	protected void initExtraData() {

	}

	@Override
	protected void initViews() {
		mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_rourou_radio);
		mActionBar.setActionBarListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_rourou_radio);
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
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, with 20 of 45 items loaded, 20 < 45 sends a page request; once 45
                // are loaded, nothing is sent.
                if (mRouRouRadios.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (!mIsLoadMore){
                        mIsLoadMore = true;
                        loadData(false);
                    }
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

		mPullToRefreshListView.setAdapter(mRouRouRadioAdapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		mEmptyView = (ImageView) findViewById(R.id.iv_empty);
	}

	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		RouRouRadio rouRouRadio = (RouRouRadio )adapterView.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(this,UrlActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.URL", rouRouRadio.getData().getUrl());
		startActivity(intent);
    }

	private void pullRefresh(){
		// In the pull-to-refresh library, setRefreshing(true) shows the indicator and calls the
		// refresh listener, so the first load runs through onPullDownToRefresh and loadData(true).
		mPullToRefreshListView.setRefreshing(true);
	}


    /**
     * A refresh resets mPage to 1 before the request is built; a next-page load uses mPage as the
     * last success left it. The current list travels with the request, and the list in the
     * response event replaces mRouRouRadios.
     */
    private void loadData(boolean isRefresh) {
		if (isRefresh) {
			mPage = 1;
		}
		QueryRouRouRadioRequest queryRouRouRadioRequest = new QueryRouRouRadioRequest();
		queryRouRouRadioRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
		queryRouRouRadioRequest.setPage(mPage);
		queryRouRouRadioRequest.setPageSize(20);
		queryRouRouRadioRequest.setIsRefresh(isRefresh);
		queryRouRouRadioRequest.setRouRouRadios(mRouRouRadios);
		queryRouRouRadioRequest.setTag(TAG);
		try {
			// The outcome arrives asynchronously in onEventMainThread; only a ParamException is
			// handled here.
			mUserInfoBiz.queryRouRouRadio(queryRouRouRadioRequest);
		} catch (ParamException e) {
			LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
			// No response event follows a ParamException, so the indicator and the load-more guard
			// are reset here instead.
			mPullToRefreshListView.onRefreshComplete();
            if (mIsLoadMore){
                mIsLoadMore = false;
            }
            showEmptyView(mRouRouRadios.size() == 0);
		}
	}

	/**
	 * EventBus delivers this on the main thread. The tag check drops responses to requests that
	 * carry another tag.
	 */
	public void onEventMainThread(UserInfoBiz.QueryRouRouRadioForeEvent event) {
		if (event.getRequest().getTag().equals(TAG)) {
			if (event.isSuccess()){
				mPage ++;
				mTotal = event.getTotal();
				mRouRouRadios = event.getRouRouRadios();
				// Every successful load, including a next page, sets the broadcast message count
				// in MessageStatisticsManager to 0.
				MessageStatisticsManager.getInstance().setBroadcastMessageCount(0);
				showEmptyView(mRouRouRadios.size() == 0);
				mRouRouRadioAdapter.setRouRouRadios(mRouRouRadios);

				if (mRouRouRadios.size() < mTotal) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (mIsFirstRefresh) {
					mIsFirstRefresh = false;

				}
			}else {
				NetErrorInfo netErrorInfo = event.getNetError();
				BizErrorInfo bizErrorInfo = event.getBizError();
				if (netErrorInfo != null) {
					mToast.setText(netErrorInfo.getMessage());
					mToast.show();
				} else if (bizErrorInfo != null) {
					// 6: account logged in on another device
					if (bizErrorInfo.getCode() == 6) {
						GoUtils.toLogin(this);
						mToast.setText(mResources.getString(R.string.account_on_other_device));
					} else {
						mToast.setText(bizErrorInfo.getMessage());
					}
					mToast.show();
				}
			}
			// Runs after both success and failure, so the next last-item callback can request
			// again.
			if (mIsLoadMore){
				mIsLoadMore = false;
			}
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsFirstRefresh && mRouRouRadios.size() == 0) {
			pullRefresh();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so responses are handled only while the screen is
		// started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		// A response posted while stopped is not delivered, so the guard and the indicator are
		// reset here.
		mIsLoadMore = false;
		mPullToRefreshListView.onRefreshComplete();
		super.onStop();
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}


	@Override
	public void onBackClick(View backView) {
		finish();
	}

	@Override
	public void onLeftImgClick(View leftImgView) {
	}

	@Override
	public void onRightTextClick(View rightTextView) {
	}

	@Override
	public void onRightImgClick(View rightImgView) {
	}

    /**
     * Visible only when a load leaves the list empty; GONE removes the image from layout rather
     * than just hiding it.
     */
    public void showEmptyView(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
