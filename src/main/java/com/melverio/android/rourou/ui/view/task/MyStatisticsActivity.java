/*
 * Shows the user's check-in statistics page: a month calendar marking the days checked in, summary
 * counts, success rate, this month's ranking and a ranking list, plus sharing of a generated
 * image. Calendar data is cached per month in mStatisticsMap under year * 100 + month. The
 * launching intent supplies one month, other months are fetched when the user pages back, and
 * pages after the current month are ignored. The summary request fills the text views and list,
 * and on its first success builds a share card, renders it to bytes, saves it as a file and
 * uploads it. The share dialog uses those bytes for every target and the uploaded URL for one
 * target, so sharing does nothing until the bytes exist.
 */
package com.melverio.android.rourou.ui.view.task;

import com.melverio.android.rourou.net.ServerAddress;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.MyStatisticCalendarRequest;
import com.melverio.android.rourou.biz.type.response.MyStatisticCalendarResponse;
import com.melverio.android.rourou.biz.type.response.MyStatisticResponse;
import com.melverio.android.rourou.biz.type.response.ShareUploadImageResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.MyStatisticRankAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.task.displayItem.MyStatisticRankMemberListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.MyStatisticRankMoreListItem;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.ui.widget.StatisticsShareDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的打卡统计页
 */
public class MyStatisticsActivity extends AbsBaseFragmentActivity implements View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener,
        OnMonthChangedListener, AdapterView.OnItemClickListener {

    private static final String TAG = MyStatisticsActivity.class.getSimpleName();

    private MaterialCalendarView mCalendarView;
    private TextView mTvInsistentDay;  // 坚持天数
    private TextView mTvTotalPunchCount;  // 总打卡次数
    private TextView mTvSuccessRate;   // 成功率
    private TextView mTvService;   // 肉肉服务
    private TextView mTvThisWeekRank;  // 本月排名
    private ListView mListView;
    private MyStatisticRankAdapter mAdapter;
    private ScrollView mScrollView;

    private CalendarDay mCalendarToday;   // CalendarDay对象包含了年、月、日的信息

    /**
     * Today's year and month from CalendarDay, whose month is 0-based here because
     * loadCalendarMonthData adds 1 to it; onMonthChanged refuses pages after this month.
     */
    private int mCurrentYear;   // 当前年
    private int mCurrentMonth;  // 当前月

    /**
     * The key is year * 100 + 1-based month, e.g. March 2016 gives 201603, and the value is the
     * list of checked-in day numbers for that month. A month already present is never fetched
     * again.
     */
    private Map<Integer, List<Integer>> mStatisticsMap;  // 用于存放各月打卡数据

    /**
     * Filled from the summary response and shown in the stats, on the share card and in the share
     * dialog, so it reads 0 until that response arrives.
     */
    private int monthFinishTimes;  // 月打卡次数，同insistentDay
    /**
     * punchYear, punchMonth and punchDays hold the month most recently fetched from the network,
     * as the server reported it.
     */
    private int punchYear;
    private int punchMonth;

    private List<Integer> punchDays;  // 这个月打卡的日期
    private String nickName;
    private String planName;
    private String mAvatar;
    private int sex;

    private ImageLoader mImageLoader;
    private MyStatisticResponse.Data responseData;
    private List<DisplayListItem> rankingListEntityList;  // 包装过的ListItem列表
    /**
     * Set before the share card is built, so later summary responses do not build it again.
     */
    private boolean hadGeneratedImage;   // 是否已生成分享图片
    /**
     * While true, taps on the share icons are ignored. It is cleared once writing the image file
     * has finished or failed.
     */
    private boolean isGeneratingImage;   // 是否正在生成分享图片
    /**
     * The rendered share card. It stays null until saveShareImage runs, and the share icons do
     * nothing while it is null.
     */
    private byte[] mBytes;
    private SocialShareHandler mSocialShareHandler;
    /**
     * Full URL of the uploaded card, set asynchronously by the upload callback. It stays null if
     * the upload fails, and the third share target is then skipped.
     */
    private String mShareImageUrl;

    /**
     * Passes the month the caller has already loaded; initVariables reads it back under the same
     * extra key, so the page must be opened this way to have that data.
     */
    public static void actionStart(Activity activity, MyStatisticCalendarResponse.Data currentMonthData) {
        Intent intent = new Intent(activity, MyStatisticsActivity.class);
        intent.putExtra("current_month_data", currentMonthData);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_my_statistics;
    }

    /**
     * Reads the profile values shown on the share card and creates the cache map and adapter; the
     * map must exist before initVariables stores into it.
     */
    @Override
    protected void initExtraData() {
        mAvatar = PreferenceUtils.getAvatar(RootApp.getContext());
        nickName = PreferenceUtils.getNickName(RootApp.getContext());
        sex = PreferenceUtils.getInt(RootApp.getContext(), "sex", false);
        mImageLoader = ImageLoader.getInstance();
        mSocialShareHandler = new SocialShareHandler(this);
        mStatisticsMap = new LinkedHashMap<Integer, List<Integer>>();
        mAdapter = new MyStatisticRankAdapter(MyStatisticsActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initVariables() {
        // 添加当前月日历数据到缓冲中
        MyStatisticCalendarResponse.Data currentMonthData = getIntent().getParcelableExtra("current_month_data");
        int year = currentMonthData.getYear();
        int month = currentMonthData.getMonth();
        // Uses the same year * 100 + month formula as the network path in loadCalendarMonthData,
        // which also stores data.getMonth() unchanged, so the launching month is served from the
        // cache without a request.
        int key = year * 100 + month;
        mStatisticsMap.put(key, currentMonthData.getInfo());
        planName = currentMonthData.getPlanName();
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mCalendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        mTvInsistentDay = (TextView) findViewById(R.id.tv_insistent_day);
        mTvTotalPunchCount = (TextView) findViewById(R.id.tv_total_punch_count);
        mTvSuccessRate = (TextView) findViewById(R.id.tv_success_rate);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mTvThisWeekRank = (TextView) findViewById(R.id.tv_this_week_rank);
        mListView = (ListView) findViewById(R.id.ls_rank);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        mListView.setAdapter(mAdapter);

        mCalendarView.setArrowColor(mResources.getColor(R.color.calendar_arrow_color));
        mCalendarView.setHeaderTextAppearance(R.style.CalendarHeaderText); // text_black, set through a text appearance
        mCalendarView.setWeekDayTextAppearance(R.style.CalendarWeekDayText); // calendar_week_day_color, likewise

        // Only the quoted service name is coloured: fstart is where the quoted phrase begins and
        // fend is just past its closing quote. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from
        // spreading to text inserted at either end.
        String str = "使用“肉肉监督服务”，成功率可达80%";
        int fstart = str.indexOf("“肉肉监督服务”");
        int fend = fstart + "“肉肉监督服务”".length();
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rourou_service_hint_blue)), fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvService.setText(builder);

        actionBar.setActionBarListener(this);
        mTvService.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mCalendarView.setOnMonthChangedListener(this);

        // Today's month is loaded first, from the cache when the intent carried it, and the
        // summary request runs alongside it.
        mCalendarToday = CalendarDay.today();
        mCurrentYear = mCalendarToday.getYear();
        mCurrentMonth = mCalendarToday.getMonth();

        loadCalendarMonthData(mCurrentYear, mCurrentMonth);
        loadStatisticsList();
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
    }

    /**
     * Builds the share card from the summary data. With a non-null root, inflate attaches
     * statistics_share_image to llyt_root and returns llyt_root itself, so the lookups below and
     * the later rendering work on that container. The avatar loads asynchronously, and the card is
     * saved only in the loaded or failed callbacks, with the default avatar used on failure. On
     * cancellation neither callback saves and isGeneratingImage stays set.
     */
    private void generateShareImage() {
        hadGeneratedImage = true;
        isGeneratingImage = true;
        LinearLayout llytRoot = (LinearLayout) findViewById(R.id.llyt_root);
        final LinearLayout rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.statistics_share_image, llytRoot);
        final CirImageView ivAvatar = (CirImageView) rootView.findViewById(R.id.iv_avatar);
        TextView tvNickName = (TextView) rootView.findViewById(R.id.tv_nick_name);
        ImageView ivGender = (ImageView) rootView.findViewById(R.id.iv_gender);
        TextView tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        TextView tvPlanName = (TextView) rootView.findViewById(R.id.tv_plan_name);
        tvNickName.setText(nickName);
        // Any sex value other than 1 shows the female icon.
        ivGender.setImageResource(sex == 1 ? R.drawable.male : R.drawable.female);
        tvDays.setText(monthFinishTimes + "");
        tvPlanName.setText(planName);

        mImageLoader.loadImage(UrlUtils.getImageUrl(mAvatar), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ivAvatar.setImageResource(R.drawable.ic_default_avatar);
                saveShareImage(rootView);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivAvatar.setImageBitmap(loadedImage);
                saveShareImage(rootView);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void saveShareImage(View rootView) {
        // Renders the view to bytes at 360 by 448 and keeps them in mBytes before writing, so the
        // dialog can still share them if writing the file throws.
        mBytes = ImageUtils.generateImageFromView(this, rootView, 360, 448);
        try {
            ImageUtils.saveShareImage(mBytes, "share_statistics_image.png");
            // The upload reads the file just written, so it must come after the save. It runs
            // asynchronously, so isGeneratingImage is cleared below before the URL arrives.
            uploadImageToServer(new OnUploadCompleteListener() {
                @Override
                public void onUploadComplete(String imageUrl) {
                    mShareImageUrl = imageUrl;
                }
            });
            isGeneratingImage = false;
        } catch (Exception e) {
            isGeneratingImage = false;
            e.printStackTrace();
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    /**
     * Fetches the summary, and a response without data changes nothing. The extra "more" item
     * appended to the ranking list becomes its last row and opens the full monthly list when
     * tapped.
     */
    private void loadStatisticsList() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setTag(TAG);
        baseRequest.setUrl("https://api.fitplan.example/plan/myBasicStatistic");
        baseRequest.setToken(PreferenceUtils.getToken(getApplicationContext()));
        try {
            RequestUtil.getInstance().queryPageInfo(baseRequest, MyStatisticResponse.class, new NetResponseListener<MyStatisticResponse>() {
                @Override
                public void onResponseSuccess(MyStatisticResponse response) {
                    if (response.getData() != null) {
                        responseData = response.getData();
                        monthFinishTimes = responseData.getMonthFinishTimes();
                        rankingListEntityList = response.getData().getRankingList();
                        // 添加一个ListItem，并且放到最后一项
                        rankingListEntityList.add(new MyStatisticRankMoreListItem());
                        updateStatisticsListUI();
                        // Only the first successful response builds the share card.
                        if (!hadGeneratedImage) {
                            generateShareImage();
                        }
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

                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the calendar's 0-based month and makes it 1-based before building the key: for March
     * 2016 the CalendarDay month 2 becomes 3 and the key 201603. A cached month is decorated at
     * once. Otherwise the month is requested, and the response is cached and decorated under the
     * year and month the server returns.
     */
    private void loadCalendarMonthData(int year, int month) {
        month += 1;
        int key = year * 100 + month;  // 用于定位map中的value
        if (mStatisticsMap.containsKey(key)) {  // map中已经缓存了这个月的数据
            List<Integer> cachePunchDays = mStatisticsMap.get(key);
            updateCalendarViewUI(year, month, cachePunchDays);
        } else {  // 从网络加载这个月的数据
            MyStatisticCalendarRequest calendarRequest = new MyStatisticCalendarRequest();
            calendarRequest.setUrl("https://api.fitplan.example/plan/myStatisticByMonth");
            calendarRequest.setYear(year);
            calendarRequest.setMonth(month);
            calendarRequest.setTag(TAG);
            calendarRequest.setToken(PreferenceUtils.getToken(getApplicationContext()));
            try {
                RequestUtil.getInstance().queryPageInfo(calendarRequest, MyStatisticCalendarResponse.class, new NetResponseListener<MyStatisticCalendarResponse>() {
                    @Override
                    public void onResponseSuccess(MyStatisticCalendarResponse response) {
                        MyStatisticCalendarResponse.Data data = response.getData();
                        if (data != null) {
                            // Each fetched month replaces planName, which the share card and
                            // dialog show.
                            planName = data.getPlanName();
                            punchYear = data.getYear();
                            punchMonth = data.getMonth();
                            punchDays = data.getInfo();
                            mStatisticsMap.put(punchYear * 100 + punchMonth, punchDays);
                            updateCalendarViewUI(punchYear, punchMonth, punchDays);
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

                    }
                });
            } catch (ParamException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adds a decorator that paints a red circle behind each listed day of one 1-based month; hence
     * the -1 against the calendar's 0-based month. For example, with vPunchMonth 3 and days [1,
     * 5], March 1 and 5 match where calendarDay's month is 2. A new decorator is added on every
     * call, including repeat visits to a cached month, and a null or empty day list adds none.
     */
    private void updateCalendarViewUI(final int vPunchYear, final int vPunchMonth, final List<Integer> vPunchDays) {
        if (vPunchDays == null || vPunchDays.size() == 0)
            return;
        mCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay calendarDay) {
                int year = calendarDay.getYear();
                int month = calendarDay.getMonth();
                int day = calendarDay.getDay();
                return year == vPunchYear && month == vPunchMonth - 1 && vPunchDays.contains(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setBackgroundDrawable(mResources.getDrawable(R.drawable.bg_red_circle));
            }
        });
    }

    /**
     * Needs responseData and rankingListEntityList to be set, as loadStatisticsList does before
     * calling it. A ranking of zero or below shows the no-ranking text instead of a number, and
     * the page scrolls back to the top after the list is filled.
     */
    private void updateStatisticsListUI() {
        mTvInsistentDay.setText(monthFinishTimes + "天");
        mTvSuccessRate.setText(responseData.getSuccessPercent() + "%");
        String rank;
        if (responseData.getMyRanking() <= 0) {
            rank = mResources.getString(R.string.no_ranking_this_month);
        } else {
            rank = String.format(mResources.getString(R.string.this_month_rank), responseData.getMyRanking());
        }
        mTvThisWeekRank.setText(rank);
        mTvTotalPunchCount.setText(responseData.getAllFinishedTimes() + "天");
        mAdapter.setData(rankingListEntityList);
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_share:  // 分享我的打卡统计
                shareMyStatistics();
                break;
            // The service link works only once the summary has arrived, since its URL comes from
            // responseData.
            case R.id.tv_service:   // 点击底部的肉肉服务
                if (responseData != null) {
                    UrlJumpUtils.process(responseData.getServiceUrl(), this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the avatar before opening the dialog and falls back to the bundled default avatar on
     * failure; if the load is cancelled, no dialog appears.
     */
    private void shareMyStatistics() {
        final StatisticsShareDialog dialog = new StatisticsShareDialog(this);
        mImageLoader.loadImage(UrlUtils.getImageUrl(mAvatar), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dialog.show();
                showShareDialog(dialog, BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_avatar));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dialog.show();
                showShareDialog(dialog, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * Fills the dialog from the current fields and wires the share icons. A tap made before mBytes
     * is ready, or while generation is running, leaves the dialog open and shares nothing.
     */
    private void showShareDialog(final StatisticsShareDialog dialog, Bitmap bitmap) {
        dialog.show();
        dialog.setNickname(nickName);
        dialog.setAvatar(bitmap);
        dialog.setDays(monthFinishTimes);
        dialog.setPlanName(planName);
        dialog.setOnShareIconClick(new StatisticsShareDialog.OnShareIconClick() {
            @Override
            public void onShareIconClick(int position) {
                // Position 0 shares to WeChat moments, 1 to Sina, and 2 to QZONE. Every tap is
                // ignored until the image has been generated.
                if (!isGeneratingImage && mBytes != null) {
                    dialog.dismiss();
                    UMImage umImage = new UMImage(MyStatisticsActivity.this, mBytes);
                    switch (position) {
                        case 0:
                            mSocialShareHandler.shareImage(MyStatisticsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, umImage, monthFinishTimes, null);
                            break;
                        case 1:
                            mSocialShareHandler.shareImage(MyStatisticsActivity.this, SHARE_MEDIA.SINA, umImage, monthFinishTimes, null);
                            break;
                        case 2:
                            // This target also needs the uploaded image URL; without it the tap
                            // closes the dialog and shares nothing.
                            if (mShareImageUrl != null)
                                mSocialShareHandler.shareImage(MyStatisticsActivity.this, SHARE_MEDIA.QZONE, umImage, monthFinishTimes, mShareImageUrl);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Receives the full image URL after a successful upload.
     */
    private interface OnUploadCompleteListener{
        void onUploadComplete(String imageUrl);
    }

    /**
     * Posts the token and the saved card file as multipart fields; RequestParams.put with a File
     * throws FileNotFoundException when the file is missing, and then nothing is sent. On success
     * the body is parsed as JSON, and the returned path is turned into a full URL by UrlUtils
     * before it reaches the listener. A body without data, or any failure, leaves the listener
     * uncalled.
     */
    private void uploadImageToServer(final OnUploadCompleteListener listener) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("token", PreferenceUtils.getToken(RootApp.getContext()));
            params.put("image", new File(ImageUtils.getShareImagePath("share_statistics_image.png")));
            client.post(ServerAddress.route("https://api.fitplan.example/plan/uploadImage"), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String json = new String(responseBody);
                    ShareUploadImageResponse response = new Gson().fromJson(json, ShareUploadImageResponse.class);
                    if (listener != null && response != null && response.getData() != null) {
                        listener.onUploadComplete(UrlUtils.getImageUrl(response.getData().getUrl()));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    /**
     * The action bar's right icon shares, the same as the share button.
     */
    @Override
    public void onRightImgClick(View view) {
        shareMyStatistics();
    }

    @Override
    public void onRightTextClick(View view) {

    }

    /**
     * Forwards activity results to the share SDK, so it can finish share flows that return to this
     * page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Member rows open that member's profile by id. The trailing "more" row logs an analytics
     * event and opens the monthly list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // 点击排名成员头像
        if (item instanceof MyStatisticRankMemberListItem) {
            MyStatisticRankMemberListItem itemMember = (MyStatisticRankMemberListItem) item;
            MyStatisticResponse.Data.RankingList entity = itemMember.getContentData();
            GoUtils.toUser(this, entity.getId());
        }
        // 点击排名更多
        if (item instanceof MyStatisticRankMoreListItem) {
            MobclickAgent.onEvent(mApplicationContext, "mystatistic_more_rank_members");
            MonthPunchListActivity.actionStart(this);
        }
    }

    /**
     * Ignores pages after today's month. With today in March 2016 (year 2016, month 2), a page for
     * April (month 3) returns early while February loads. Both months here are 0-based, as
     * loadCalendarMonthData expects.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        int year = date.getYear();
        int month = date.getMonth();
        if (year > mCurrentYear || (year == mCurrentYear && month > mCurrentMonth)) {
            return;
        }
        loadCalendarMonthData(year, month);
    }
}
