/*
 * Screen that removes members of one group in bulk by how long they have not logged in, and
 * reports success back to the screen that opened it. actionStartForeResult puts the group id in
 * the intent, initExtraData reads it, and initViews wires the listeners and asks the server for
 * per-period counts. refreshUI stores those counts and labels the radio buttons, and
 * onCheckedChanged turns the chosen period into fireCount and leaveCount. The right text button
 * opens a confirmation dialog showing both numbers. Confirming sends the batch request, and on
 * success the activity finishes with RESULT_OK.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.FireChooseMembersRequest;
import com.melverio.android.rourou.biz.type.request.QueryFireUserCountRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.QueryFireUserCountResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 踢群成员界面
 */
public class FireGroupMemberActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Used both as the page tag and as the tag set on every request this screen sends.
     */
    public static final String TAG = FireGroupMemberActivity.class.getSimpleName();
    private RadioGroup mRgClearRules;
    private RadioButton mRbThreeDay;
    private RadioButton mRbOneWeek;
    private RadioButton mRbTwoWeek;
    private String mGroupId;
    /**
     * Server counts for the group; null until the count request succeeds, which onCheckedChanged
     * relies on.
     */
    private QueryFireUserCountResponse.Data mData;
    /**
     * Members the selected rule would remove and members who would remain; both stay 0 until
     * counts arrive and a period is selected.
     */
    private int fireCount;
    private int leaveCount;

    /**
     * Starts the screen for a result; the caller gets RESULT_OK only after a successful batch
     * removal.
     */
    public static void actionStartForeResult(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, FireGroupMemberActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID", groupId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_fire_group_member;
    }

    @Override
    protected void initExtraData() {
        // Must be read before initViews calls loadFireUserCount, which sends mGroupId with the
        // request.
        mGroupId = getIntent().getStringExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID");
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_fire_member);
        mRgClearRules = (RadioGroup) findViewById(R.id.rg_clear_rules);
        mRbThreeDay = (RadioButton) findViewById(R.id.rb_three_day);
        mRbOneWeek = (RadioButton) findViewById(R.id.rb_one_week);
        mRbTwoWeek = (RadioButton) findViewById(R.id.rb_two_week);

        actionBar.setActionBarListener(this);
        mRgClearRules.setOnCheckedChangeListener(this);

        // The counts load asynchronously, so the buttons keep their layout text until refreshUI
        // runs.
        loadFireUserCount();
    }

    private void refreshUI(QueryFireUserCountResponse.Data data) {

        mData = data;
        mRbThreeDay.setText(String.format(mResources.getString(R.string.fire_three_day_not_login), data.getThreeDayNotLogin()));
        mRbOneWeek.setText(String.format(mResources.getString(R.string.fire_one_week_not_login), data.getOneWeekNotLogin()));
        mRbTwoWeek.setText(String.format(mResources.getString(R.string.fire_two_week_not_login), data.getTwoWeekNotLogin()));
        // Recomputes fireCount and leaveCount for any button already checked, because that
        // selection may have been made before mData existed.
        onCheckedChanged(mRgClearRules, mRgClearRules.getCheckedRadioButtonId());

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

    }

    /**
     * Sends the token and group id; only a successful reply updates the screen, since the failure
     * callbacks do nothing here.
     */
    private void loadFireUserCount() {

        QueryFireUserCountRequest request = new QueryFireUserCountRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setGroupId(mGroupId);
        request.setUrl("https://api.service.example/group/getCleanUserCount");
        try {
            RequestUtil.getInstance().queryPageInfo(request, QueryFireUserCountResponse.class, new NetResponseListener<QueryFireUserCountResponse>() {
                @Override
                public void onResponseSuccess(QueryFireUserCountResponse response) {
                    refreshUI(response.getData());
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
            // A parameter error is only logged, so the count labels stay unfilled and the counts
            // stay unset.
            e.printStackTrace();
        }
    }

    @Override
    public void onRightTextClick(View v) {
        // Each rule gets its own confirmation title; with no button checked (id -1), a toast asks
        // the user to choose and no dialog opens.
        switch (mRgClearRules.getCheckedRadioButtonId()) {
            case R.id.rb_three_day:
                showFireHintDialog(mResources.getString(R.string.sure_to_fire_three_day_not_login));
                break;
            case R.id.rb_one_week:
                showFireHintDialog(mResources.getString(R.string.sure_to_fire_one_week_not_login));
                break;
            case R.id.rb_two_week:
                showFireHintDialog(mResources.getString(R.string.sure_to_fire_two_week_not_login));
                break;
            default:
                mToast.setText(mResources.getString(R.string.please_choose_fire_rules));
                mToast.show();
                break;
        }
    }

    /**
     * Sends the batch removal for the given type code; on success it finishes with an empty result
     * intent so the caller can refresh.
     */
    private void fireChooseMembers(int type) {

        FireChooseMembersRequest request = new FireChooseMembersRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setGroupId(mGroupId);
        // The server receives the type as a string, for example "3" for the three-day rule.
        request.setType(String.valueOf(type));
        request.setUrl("https://api.service.example/group/batchCleanUser");
        try {
            RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class, new NetResponseListener<BaseResponse>() {
                @Override
                public void onResponseSuccess(BaseResponse response) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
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

    /**
     * The dialog body shows the fireCount and leaveCount already computed by onCheckedChanged, so
     * the numbers match the current selection.
     */
    private void showFireHintDialog(String title) {

        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

        dialog.show();

        dialog.setTitleText(title);
        // The title size is converted from 5 dp to pixels for the current screen density.
        dialog.setTitleTextSize(DimenUtils.dp2px(RootApp.getContext(), 5.0F));
        dialog.setContentText(String.format(mResources.getString(R.string.fire_and_leave), fireCount, leaveCount));
        dialog.setConfirmText(mResources.getString(R.string.confirm));
        dialog.setCancelText(mResources.getString(R.string.cancel));

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Logs an analytics event before sending the request, so a later failed request is
                // still counted.
                MobclickAgent.onEvent(mApplicationContext, "fireGroupMembers");
                dialog.dismissWithAnimation();
                // The mapping sends 3 for three days, 1 for one week and 2 for two weeks; with no
                // button checked, no request is sent.
                switch (mRgClearRules.getCheckedRadioButtonId()) {
                    case R.id.rb_three_day:
                        fireChooseMembers(3);
                        break;
                    case R.id.rb_one_week:
                        fireChooseMembers(1);
                        break;
                    case R.id.rb_two_week:
                        fireChooseMembers(2);
                        break;
                }
            }
        });

        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismissWithAnimation();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // counts are not loaded yet
        if (mData == null) {
            return;
        }
        // If no known button is checked, fireCount keeps its previous value, initially 0.
        switch (checkedId) {
            case R.id.rb_three_day:
                fireCount = mData.getThreeDayNotLogin();
                break;
            case R.id.rb_one_week:
                fireCount = mData.getOneWeekNotLogin();
                break;
            case R.id.rb_two_week:
                fireCount = mData.getTwoWeekNotLogin();
                break;

        }
        // Remaining members are the total minus those removed. For example, a total of 20 with 5
        // inactive for three days gives leaveCount 15, and with nothing selected yet it gives 20.
        leaveCount = mData.getTotal() - fireCount;
    }
}
