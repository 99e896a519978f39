/*
 * Hosts the home screen. Inside its container it shows either a new-user plan picker or
 * LittlePlanFragment, chosen by a saved guide flag read when the views are built. The action bar
 * routes taps: the back image, set to a statistics icon, fetches the current month's statistics
 * and then opens MyStatisticsActivity. The right image opens ChoosePlanActivity and writes two
 * preferences. A quick burst of taps on the title opens the today and week summary screens. The
 * tap counter and the fetched month data are fields shared between these callbacks.
 */
package com.melverio.android.rourou.ui.view.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.MyStatisticCalendarRequest;
import com.melverio.android.rourou.biz.type.response.MyStatisticCalendarResponse;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.task.ChoosePlanActivity;
import com.melverio.android.rourou.ui.view.task.LittlePlanFragment;
import com.melverio.android.rourou.ui.view.task.MyStatisticsActivity;
import com.melverio.android.rourou.ui.view.task.TodaySummaryActivity;
import com.melverio.android.rourou.ui.view.task.WeekSummaryActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.umeng.analytics.MobclickAgent;

public class HomeFragment extends AbsBaseFragment implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = HomeFragment.class.getSimpleName();

    public static final String FRAGMENT_NEW_USER_SELECT_PLAN = "fragment_new_user_select_plan";
    public static final String FRAGMENT_LITTLE_PLAN = "fragment_little_plan";

    private NewUserSelectPlanFragment mNewUserSelectPlanFragment;
    private LittlePlanFragment mLittlePlanFragment;

    private View mViewMyGroupContentsCount;

    /**
     * Counts the taps after the first tap of the current burst. It resets to 0 whenever a tap
     * comes more than TIME_INTERVAL after lastClickTime.
     */
    private int clickCount;
    /**
     * Time in milliseconds of the tap that began the current burst. It starts at 0, so the first
     * tap always begins a burst.
     */
    private long lastClickTime;
    /**
     * Set only by a successful statistics response and read when the request finishes. If a later
     * request does not succeed, it keeps its earlier value.
     */
    private MyStatisticCalendarResponse.Data mData;

    /**
     * Length in milliseconds of a tap burst on the title, measured from the burst's first tap.
     */
    public static final int TIME_INTERVAL = 1000;


    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBarSecondary = (ActionBarSecondary) mRootView.findViewById(R.id.action_bar);
        actionBarSecondary.setActionBarListener(this);
        actionBarSecondary.setBackImg(R.drawable.ic_statistics);
        // Defaults to false when the preference was never written, so LittlePlanFragment is shown.
        boolean isGuide =  PreferenceUtils.getBoolean(mParentActivity,Preferences.SHOW_NEW_GUIDE_CHOOSE_PLAN,false);
        switchFragment(isGuide);
        View view = actionBarSecondary.getTitleView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // lastClickTime moves only on this branch, so the window does not slide with each
                // tap. Taps at 0, 200, 400, 600 and 800 ms give counts 0, 1, 2, 3 and 4, while a
                // tap at 1100 ms starts a new burst.
                if (nowTime - lastClickTime > TIME_INTERVAL) {
                    lastClickTime = nowTime;
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                // Exact equality fires once per burst, on the fifth tap. A sixth tap in the same
                // window reaches 5 and opens nothing.
                if (clickCount == 4) {
                    TodaySummaryActivity.actionStart(mParentActivity, "56d8eedf8658d4b4248b4c87");
                    WeekSummaryActivity.actionStart(mParentActivity, "56d8ef4e8658d4b4248b4c89");
                }
            }
        });
    }


    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    public void onLeftImgClick(View view) {

    }


    @Override
    public void onRightImgClick(View view) {
        // Records an analytics event before opening the plan chooser.
        MobclickAgent.onEvent(mParentActivity, "homePage_repository");
        ChoosePlanActivity.actionStart(mParentActivity);
        // Marks that the top-right entry was used and clears the shadow flag, which the new-user
        // list sets to true when a plan is opened.
        PreferenceUtils.setBoolean(RootApp.getContext(), Preferences.HAD_CLICK_HOME_TOP_RIGHT, true, false);
        PreferenceUtils.setBoolean(RootApp.getContext(), Preferences.NEED_SHOW_SHADOW, false, false);
    }

    @Override
    public void onBackClick(View view) {
        //跳转到我的旅程的界面
        MobclickAgent.onEvent(mParentActivity, "homePage_Mystatistic");
        // Always requests the month that contains today. The month goes on as CalendarDay returns
        // it and is shifted in loadCalendarMonthData.
        CalendarDay today = CalendarDay.today();
        int showYear = today.getYear();
        int showMonth = today.getMonth();
        loadCalendarMonthData(showYear,showMonth);
    }

    @Override
    public void onRightTextClick(View view) {

    }

    /**
     * 获取某个月的统计数据
     */
    private void loadCalendarMonthData(int year,int month){
        MyStatisticCalendarRequest myStatisticCalendarRequest = new MyStatisticCalendarRequest();
        myStatisticCalendarRequest.setUrl("https://api.plans-host.example/plan/myStatisticByMonth");
        myStatisticCalendarRequest.setYear(year);
        // The request takes the month plus one, so a month value of 2 from the caller is sent as
        // 3.
        myStatisticCalendarRequest.setMonth(month + 1);
        myStatisticCalendarRequest.setTag(TAG);
        // Each request carries the saved token, and the tag ties the request to this page.
        myStatisticCalendarRequest.setToken(PreferenceUtils.getToken(mParentActivity));
        try {
            // The statistics screen is launched from onFinally, not from onResponseSuccess. It
            // therefore opens once the request ends whatever the outcome, with mData as last
            // stored.
            RequestUtil.getInstance().queryPageInfo(myStatisticCalendarRequest, MyStatisticCalendarResponse.class, new NetResponseListener<MyStatisticCalendarResponse>() {
                @Override
                public void onResponseSuccess(MyStatisticCalendarResponse parsedObject) {
                    // Kept in a field so that onFinally, a separate callback, can pass it on.
                    mData = parsedObject.getData();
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
                    MyStatisticsActivity.actionStart(mParentActivity,mData);
                }
            });
        } catch (ParamException e) {
            // A ParamException from building the request is only printed, and no statistics screen
            // opens in that case.
            e.printStackTrace();
        }
    }

    /**
     * 切换fragment
     */
    public void switchFragment(boolean isGuide) {
        // Both child fragments are created on first use and kept in fields, so switching back
        // reuses the same instance.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        if (isGuide) {
            if (mNewUserSelectPlanFragment == null) {
                mNewUserSelectPlanFragment = NewUserSelectPlanFragment.newInstance();
            }
            fragment = mNewUserSelectPlanFragment;
        } else {
            if (mLittlePlanFragment == null) {
                mLittlePlanFragment = LittlePlanFragment.newInstance();
            }
            fragment = mLittlePlanFragment;
        }
        // replace removes whatever fragment is in flyt_container and puts in the chosen one.
        // addToBackStack lets Back undo each switch.
        transaction.replace(R.id.flyt_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The host of a group page (MyGroupFragment): told whether the user leads the group, and whether
     * to show the group's edit entry.
     */
    public interface IColonelOperationListener {

        void setColonelTag(boolean isColonel);

        void showEditInfo(boolean show);
    }
}
