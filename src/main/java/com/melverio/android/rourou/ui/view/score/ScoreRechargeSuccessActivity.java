/*
 * Confirms a finished recharge by showing the points just bought, taken from the intent, together
 * with the account's new total fetched from the server once the views are set up. From here the
 * user can open the plan-choosing screen or the credit store. Tapping the right action-bar text
 * instead posts a RefreshScorePointEvent. Each of these actions also closes this screen. The back
 * image is hidden and its callback is empty.
 */
package com.melverio.android.rourou.ui.view.score;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.QueryMyScoreRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyScoreResponse;
import com.melverio.android.rourou.constant.Intents;
import com.melverio.android.rourou.ui.view.event.RefreshScorePointEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.CreditActivity;
import com.melverio.android.rourou.ui.view.task.ChoosePlanActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 积分充值成功
 */

public class ScoreRechargeSuccessActivity extends AbsBaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener {

    private static final String TAG = ScoreRechargeSuccessActivity.class.getSimpleName();
    private ActionBarSecondary mActionBar;

    private TextView mTvScoreCount; // 积分总数
    private TextView mTvExchangePlan; // 兑换计划
    private TextView mTvExchangeGoods; // 兑换商品
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int mChargeCount;  // 充值的积分数

    public static void actionStart(Activity activity, int chargeCount) {
        Intent intent = new Intent(activity, ScoreRechargeSuccessActivity.class);
        intent.putExtra(Intents.EXTRA_CHARGE_COUNT, chargeCount);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_score_recharge_success;
    }

    @Override
    protected void initExtraData() {
        mChargeCount = getIntent().getIntExtra(Intents.EXTRA_CHARGE_COUNT, 0);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_score_detail);
        mTvScoreCount = (TextView) findViewById(R.id.tv_score_count);
        mTvExchangePlan = (TextView) findViewById(R.id.tv_exchange_plan);
        mTvExchangeGoods = (TextView) findViewById(R.id.tv_exchange_goods);

        mActionBar.setShowBackImage(false);
        mActionBar.setActionBarListener(this);
        mTvExchangeGoods.setOnClickListener(this);
        mTvExchangePlan.setOnClickListener(this);

        // The total is requested as soon as the views exist, because refreshUI writes into
        // mTvScoreCount.
        loadMyScore();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View v) {
    }

    @Override
    public void onLeftImgClick(View v) {
    }

    @Override
    public void onRightImgClick(View v) {
    }

    @Override
    public void onRightTextClick(View v) {
        EventBus.getDefault().post(new RefreshScorePointEvent());  // 更新积分界面的显示的数据
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange_plan:
                ChoosePlanActivity.actionStart(this);//兑换计划
                break;
            case R.id.tv_exchange_goods:
                goToMyCreditStore();//兑换商品
                break;
        }
        // Runs after any click, so choosing either option also closes this screen.
        finish();
    }

    /**
     * 跳转到我的积分商城
     */
    private void goToMyCreditStore() {
        String token = PreferenceUtils.getToken(this);
        // The store opens only when the stored token differs from "string_default"; otherwise the
        // click just closes the screen.
        if (!token.equals("string_default")) {
            token = PreferenceUtils.getToken(this);
            // The token is appended to the store URL as a query parameter.
            String url = "http://api.example/duiba/?token=" + token;
            CreditActivity.actionStart(ScoreRechargeSuccessActivity.this, url);
        }

    }

    /**
     * 加载我的积分
     */
    public void loadMyScore() {
        try {
            String url = "http://api.example/user/getMyPoint";
            QueryMyScoreRequest queryMyScoreRequest = new QueryMyScoreRequest();
            queryMyScoreRequest.setUrl(url);
            queryMyScoreRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
            queryMyScoreRequest.setTag(TAG);
            // On success, totalPoint is passed to refreshUI; the failure and error callbacks only
            // return false.
            RequestUtil.getInstance().queryPageInfo(queryMyScoreRequest, QueryMyScoreResponse.class,
                    new NetResponseListener<QueryMyScoreResponse>() {

                        @Override
                        public void onResponseSuccess(QueryMyScoreResponse response) {
                            QueryMyScoreResponse.Data data = response.getData();
                            String totalPoint = data.getTotalPoint();
                            refreshUI(totalPoint);
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizError) {
                            return false;
                        }

                        @Override
                        public boolean onResponseError(NetErrorInfo netError) {
                            return false;
                        }

                        @Override
                        public void onFinally() {

                        }}

            );
        } catch (ParamException e) {
            // A parameter error only prints the stack trace, and the count text stays as laid out.
            e.printStackTrace();
        }
    }

    /**
     * 刷新UI界面
     * @param totalPoint 积分数
     */
    private void refreshUI(String totalPoint) {
        // Example: 100 points charged and a total of "350" are passed to recharge_detail as its
        // two format arguments, in that order.
        mTvScoreCount.setText(getString(R.string.recharge_detail,mChargeCount,totalPoint));
    }
}
