/*
 * Shows the user's points: a header with today's and total points and rows for score details, the
 * points store and recharging, above a list of score items. loadData sends a QueryMyScoreRequest
 * through ScoreBiz. The response arrives over EventBus in onEventMainThread, which fills the
 * header texts, keeps the store URL and gives the list to the adapter. Because registration spans
 * onCreate to onDestroy, responses are handled even while the screen is in the background. A
 * pull-down, the first onResume and a RefreshScorePointEvent all lead to loadData. Recharge
 * fetches a point list with a callback and passes it to ScoreRechargeActivity.
 */
package com.melverio.android.rourou.ui.view.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.ScoreBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyScoreRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyScoreResponse;
import com.melverio.android.rourou.biz.type.response.QueryScoreValueResponse;
import com.melverio.android.rourou.ui.view.event.RefreshScorePointEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ScoreAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.FeedBackProgressDialog;
import com.melverio.android.rourou.ui.widget.FeedBackWarningDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = ScoreActivity.class.getSimpleName();

	private TextView mTvTodayScore;
	private TextView mTvMyScore;
	private RelativeLayout mRlytMyScore;
	private RelativeLayout mRlytScoreStore;
	private ImageView mIvNew;
	private RelativeLayout mRlytScoreCharge;
	private ListView mRealListView;
	private PullToRefreshListView mPullToRefreshListView;
	private ScoreAdapter mScoreAdapter;
	private ScoreBiz mScoreBiz;
	private List<QueryMyScoreResponse.Info> mPersonalScores;
	/**
	 * Store URL from the last successful score response. While it is empty, tapping the store row
	 * only logs the analytics event.
	 */
	private String mCreditUrl;
	/**
	 * True until a successful score response. While set and the list is empty, onResume loads
	 * again, so a failed first load is retried on each resume.
	 */
	private boolean mIsFirstRefresh;

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_score;
	}

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, ScoreActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void initExtraData() {
		mScoreBiz = ScoreBiz.getInstance(this);
		// The adapter created in initViews wraps this list, so it has to exist before initViews
		// runs.
		mPersonalScores = new ArrayList<QueryMyScoreResponse.Info>();
		mIsFirstRefresh = true;

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_score);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_score);

        View headerView = View.inflate(this, R.layout.item_score_header, null);
        View footerView = View.inflate(this, R.layout.item_score_footer, null);

		mTvTodayScore = (TextView) headerView.findViewById(R.id.tv_today_score);
		mTvMyScore = (TextView) headerView.findViewById(R.id.tv_my_score);
		mRlytMyScore = (RelativeLayout) headerView.findViewById(R.id.rlyt_my_score);
		mRlytScoreStore = (RelativeLayout) headerView.findViewById(R.id.rlyt_score_store);
		mIvNew = (ImageView) headerView.findViewById(R.id.iv_new);
		mRlytScoreCharge = (RelativeLayout) headerView.findViewById(R.id.rlyt_score_charge);
		// The "new" badge shows until the store has once been opened from here; opening the store
		// stores the flag.
		Boolean hasGoIntoStore = PreferenceUtils.getBoolean(this, "has_go_into_store",false);
		mIvNew.setVisibility(hasGoIntoStore == true ? View.GONE : View.VISIBLE);

        mRealListView = mPullToRefreshListView.getRefreshableView();
        // The header and footer are added before setAdapter, which ListView requires on older
        // Android versions. Header and footer rows carry no data item, so their clicks reach
        // onItemClick with a null item.
        mRealListView.addHeaderView(headerView);
        mRealListView.addFooterView(footerView);

        actionBar.setActionBarListener(this);
		mRlytMyScore.setOnClickListener(this);
		mRlytScoreStore.setOnClickListener(this);
		mRlytScoreCharge.setOnClickListener(this);

		mScoreAdapter = new ScoreAdapter(this, mPersonalScores);
		mPullToRefreshListView.setAdapter(mScoreAdapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						loadData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					}
		});


	}

	@Override
	protected void onResume(){
		super.onResume();
		if(mIsFirstRefresh){
			if(mPersonalScores.size() == 0){
				// The first load calls loadData directly, so no pull indicator is shown;
				// onRefreshComplete in the response handler then has nothing to stop.
				loadData();
			}
		}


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
	public void onRightImgClick(View rightImgView) {
	}

	@Override
	public void onRightTextClick(View rightTextView) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlyt_my_score:
			MobclickAgent.onEvent(mApplicationContext, "chakanwodejichujifen");
			ScoreDetailActivity.actionStart(this);
			break;
		case R.id.rlyt_score_charge:
			// Recharge does not open a screen directly; it first fetches the point list, and the
			// screen opens only if that request succeeds.
			loadScoreValue();
			break;
		case R.id.rlyt_score_store:
			MobclickAgent.onEvent(mApplicationContext, "clickMyInnerStore");
			if (!TextUtils.isEmpty(mCreditUrl)){
				CreditActivity.actionStart(this, mCreditUrl);
				PreferenceUtils.setBoolean(this, "has_go_into_store", true, false);
				mIvNew.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The response's data list is passed to ScoreRechargeActivity as an ArrayList. Both failure
	 * callbacks return false and onFinally does nothing, so a failed request shows nothing here. A
	 * ParamException is only printed.
	 */
	private void loadScoreValue() {
		try{
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.setToken(PreferenceUtils.getToken(this));
			baseRequest.setUrl("https://api.app.example/pingpp/pointList");
			baseRequest.setTag(TAG);
			RequestUtil.getInstance().queryPageInfo(baseRequest, QueryScoreValueResponse.class, new NetResponseListener<QueryScoreValueResponse>() {
				@Override
				public void onResponseSuccess(QueryScoreValueResponse response) {
					List<QueryScoreValueResponse.Data> data = response.getData();
					ScoreRechargeActivity.actionStart(ScoreActivity.this, (ArrayList)data);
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
		}catch (ParamException e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate rather than onStart, so events that arrive while stopped are
		// still delivered until onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Public and with no argument, so pulls, onResume and the refresh path all send the same
	 * request. A ParamException is only logged, so the refresh indicator can stay up.
	 */
	public void loadData(){
		QueryMyScoreRequest myScoreRequest = new QueryMyScoreRequest();
		myScoreRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
		myScoreRequest.setTag(TAG);
		try{
			mScoreBiz.queryMyScore(myScoreRequest);
		}catch (ParamException e){
			LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
		}

	}

//	查询我的可用积分接口响应值
	public void onEventMainThread(ScoreBiz.QueryMyScoreForeEvent event) {
		if (((QueryMyScoreRequest)event.getRequest()).getTag().equals(TAG)) {
			if (event.isSuccess()) {
				// Cleared on any success, even one whose data is null, so later resumes don't
				// reload.
				mIsFirstRefresh = false;
				QueryMyScoreResponse response = (QueryMyScoreResponse)event.getResponse();

				// With null data the header, the store URL and the list keep their previous
				// values.
				if (response.getData() != null){
					String todayPoint = response.getData().getTodayPoint();
					String totalPoint = response.getData().getTotalPoint();

					mCreditUrl = response.getData().getPointShopUrl();
					mPersonalScores = response.getData().getInfos();
					// The field is replaced by the response's list, and the adapter is given the
					// same list.
					mScoreAdapter.setMyScore(mPersonalScores);

					refreshUI(todayPoint, totalPoint);
				}
			} else {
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
			// Stops the pull indicator after both success and failure.
			mPullToRefreshListView.onRefreshComplete();

		}
	}

	private void refreshUI(String todayPoint, String totalPoint) {
		mTvMyScore.setText(totalPoint);
		// Today's points get a leading plus sign: "15" is shown as "+15". The total is shown
		// unchanged.
		mTvTodayScore.setText("+"+todayPoint);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The null check skips header and footer rows.
		final QueryMyScoreResponse.Info info = (QueryMyScoreResponse.Info)parent.getItemAtPosition(position);
		if (info != null){
			// display 1 shows a progress dialog, anything else a warning
			if (info.getDisplay() == 1){
				final FeedBackProgressDialog dialog = new FeedBackProgressDialog(this);
				dialog.show();
				dialog.setDialogProgressItem(info.getTitle());
				dialog.setDialogProgress(info.getGotPoint(), info.getMaxPoint());

				// The dialog closes after 2000 ms if it is still showing. Any exception from
				// dismiss is swallowed.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							if (dialog.isShowing()){
								dialog.dismiss();
							}
						}catch (Exception e){

						}
					}
				}, 2000);
			}else {
				final FeedBackWarningDialog dialog = new FeedBackWarningDialog(this);
				dialog.show();
				dialog.setWarning(info.getTip());

				// Same 2000 ms auto-dismiss as the progress dialog.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							if (dialog.isShowing()){
								dialog.dismiss();
							}
						}catch (Exception e){

						}
					}
				}, 2000);

			}
		}
	}

	/**
	 * setRefreshing(true) shows the indicator and calls the refresh listener, which reloads
	 * through loadData.
	 */
	public void onEventMainThread(RefreshScorePointEvent event){
		mPullToRefreshListView.setRefreshing(true);
	}
}
