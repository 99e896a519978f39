/*
 * Recharge screen that shows the score packages passed in through the intent as a selectable grid
 * and pays for the chosen one with WeChat through Ping++. During initVariables the Data list is
 * wrapped in list items for the adapter and the first package is preselected. Taps on the grid
 * then move a single selection flag kept on the Data objects. Paying asks the server for a charge
 * string, hands it to Pingpp.createPayment and reads the outcome in onActivityResult, where
 * success opens the success screen with the package's points. The pay button stays disabled from
 * submission until a network error or a failed, cancelled or invalid payment re-enables it.
 */
package com.melverio.android.rourou.ui.view.score;

import com.melverio.android.rourou.net.ServerAddress;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.response.QueryScoreValueResponse;
import com.melverio.android.rourou.constant.Intents;
import com.melverio.android.rourou.ui.adapter.ScoreValueAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.chat.ChatActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ResizeGridView;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心界面
 */

public class ScoreRechargeActivity extends AbsBaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = ScoreRechargeActivity.class.getSimpleName();
    private ActionBarSecondary mActionBar;

    private ResizeGridView mGridView;              // 充值金额余额表
    private CheckBox mCbWechatPay;                 // 微信支付复选框
    private TextView mTvPayExplain;                // 支付说明
    private RelativeLayout mRlytWechatPay;         // 微信支付选项
    private Button mBtnPay;                        // 立即支付
    /**
     * -1 means nothing chosen; set to 0 once initVariables preselects the first package.
     */
    private int mCurrentPosition = -1;             // 当前选择的Position

    /**
     * Indexed by mCurrentPosition, the grid position, to get the charge id when paying and the
     * points on success.
     */
    private ArrayList<QueryScoreValueResponse.Data> mValues;   // 积分
    private ScoreValueAdapter mAdapter;            // 展示界面的适配器
    private List<DisplayListItem> mDisplayListItems;  // 通用列表界面的显示数据项的集合

    public static void actionStart(Activity activity,
            ArrayList<QueryScoreValueResponse.Data> values) {
        Intent intent = new Intent(activity, ScoreRechargeActivity.class);
        // The packages must be Parcelable for this extra; initExtraData reads them back under the
        // same key.
        intent.putParcelableArrayListExtra(Intents.EXTRA_SCORE_VALUES, values);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_score_recharge;
    }

    @Override
    protected void initExtraData() {
        mValues = getIntent().getParcelableArrayListExtra(Intents.EXTRA_SCORE_VALUES);
    }

    @Override
    protected void initVariables() {
        mAdapter = new ScoreValueAdapter(this);
        // Each Data becomes a ScoreValueListItem that holds the object it is given, so selection
        // flags set through the adapter's items land on those objects.
        mDisplayListItems = Functional.serverToClient(mValues,
                new Functional.Processor<QueryScoreValueResponse.Data, DisplayListItem>() {

                    @Override
                    public DisplayListItem processToClient(QueryScoreValueResponse.Data serverData) {
                        DisplayListItem<ScoreValueViewHolder, QueryScoreValueResponse.Data>
                                listItem = new ScoreValueListItem();
                        listItem.setContentData(serverData);
                        return listItem;
                    }
                });
        mAdapter.setData(mDisplayListItems);
        // Preselects the first package so the user can pay without tapping the grid.
        setSelectedFirst();
    }

    private void setSelectedFirst() {
        mCurrentPosition = 0;
        // Reads item 0 from the adapter, so at least one package is needed here.
        QueryScoreValueResponse.Data data = (QueryScoreValueResponse.Data) mAdapter.getItem(0)
                .getContentData();
        data.setIsSelected(true);
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mGridView = (ResizeGridView) findViewById(R.id.grid_view);
        mCbWechatPay = (CheckBox) findViewById(R.id.cb_wechat_pay);
        mTvPayExplain = (TextView) findViewById(R.id.tv_pay_explain);
        mRlytWechatPay = (RelativeLayout) findViewById(R.id.rlyt_wechat_pay);
        mBtnPay = (Button) findViewById(R.id.btn_pay);

        mActionBar.setActionBarListener(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mBtnPay.setOnClickListener(this);
        // The whole WeChat row is clickable, not only its checkbox; see onClick.
        mRlytWechatPay.setOnClickListener(this);

    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLeftImgClick(View v) {

    }

    @Override
    public void onRightImgClick(View v) {
        ChatActivity.actionStart("54c9a7368658d4b2038b47c4", this); // 跳转聊天界面

    }

    @Override
    public void onRightTextClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection: the tapped item is flagged and every other one cleared, then the grid
        // redraws so onShow applies the new states. Example: tapping position 2 in a grid of 4
        // leaves only item 2 selected.
        mCurrentPosition = position;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            QueryScoreValueResponse.Data data = (QueryScoreValueResponse.Data) mAdapter.getItem(i)
                    .getContentData();
            if (i == position) {
                data.setIsSelected(true);
            } else {
                data.setIsSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_wechat_pay:
                // Toggles the checkbox so a tap anywhere on the row selects or clears WeChat pay.
                mCbWechatPay.setChecked(!mCbWechatPay.isChecked());
                break;
            case R.id.btn_pay:
                clickToPay();
                break;
            default:
                break;
        }
    }

    /**
     * 点击立即充值
     */
    private void clickToPay() {
        if (mCurrentPosition == -1) {//  mCurrentPosition是选择的那一项的position，当进行选择值得时候对其进行赋值
            mToast.setText(getString(R.string.choose_recharge_score));
            mToast.show();
        } else if (!mCbWechatPay.isChecked()) {//支付选项只有一个 微信支付
            mToast.setText(getString(R.string.choose_the_way));
            mToast.show();

        } else {
            // Disabled until the request fails or a payment result other than success comes back,
            // so repeated taps don't start a second charge.
            mBtnPay.setEnabled(false);
            // 选中的对象
            String chargeId = mValues.get(mCurrentPosition).getId();
            // The charge id goes into the URL built by UrlUtils and passed through
            // ServerAddress.route; the response body is handed to Ping++ unchanged.
            StringRequest request = new StringRequest(ServerAddress.route(UrlUtils.getPingCharge(this, chargeId)),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String data) {
                            // Ping++ starts the payment and reports back through onActivityResult
                            // with REQUEST_CODE_PAYMENT.
                            Pingpp.createPayment(ScoreRechargeActivity.this, data);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mBtnPay.setEnabled(true);
                    mToast.setText(getString(R.string.pay_error));
                    mToast.show();
                }
            }
            );
            // Queued with RequestUtil under this screen's tag.
            RequestUtil.getInstance().addRequest(request, TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Result codes other than RESULT_OK are not handled here.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // error_msg and extra_msg are only logged.
                LogUtils.d(this, TAG, errorMsg);
                LogUtils.d(this, TAG, extraMsg);
                // Success opens the success screen with the chosen package's points and closes
                // this one; fail, cancel and invalid each re-enable the button and show their own
                // message.
                switch (result) {
                    case "success":
                        mToast.setText(getString(R.string.pay_success));
                        mToast.show();
                        ScoreRechargeSuccessActivity.actionStart(this, mValues.get(mCurrentPosition).getPoint());
                        finish();
                        break;
                    case "fail":
                        mBtnPay.setEnabled(true);
                        mToast.setText(getString(R.string.pay_failed_retry));
                        mToast.show();
                        break;
                    case "cancel":
                        mBtnPay.setEnabled(true);
                        mToast.setText(getString(R.string.pay_cancel));
                        mToast.show();
                        break;
                    case "invalid":
                        mBtnPay.setEnabled(true);
                        mToast.setText(getString(R.string.un_install_wechat));
                        mToast.show();
                        break;
                }
            }
        }
    }
}
