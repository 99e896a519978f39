/*
 * Shows a body measurement result with advice, filled from a server reply. initViews binds all
 * views and then calls loadSuggestResult, which sends a query tagged with TAG through UserInfoBiz.
 * The reply comes back as an EventBus event on the main thread, and the activity is registered for
 * it only between onStart and onStop. On success, refreshUI fills the top summary and starts a
 * ProgressTask that drives the score donut. It also fills the food, sport and tag sections from
 * detail entries 0, 1 and 2, and fills the recommended plan card. The food and sport texts are
 * measured about 100 ms after being set and then collapsed; header clicks animate their height
 * between 0 and that measured height.
 */
package com.melverio.android.rourou.ui.view.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.type.request.QueryMeasureSuggestRequest;
import com.melverio.android.rourou.biz.type.response.QueryMeasureSuggestResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ProgressTask;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 测量结果与建议页面
 * 
 */
public class RouRouSuggestActivity extends AbsBaseFragmentActivity implements
		View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener {
	public static final String TAG = RouRouSuggestActivity.class
			.getSimpleName();

	/**
	 * Length in milliseconds of the height animation in onClick. The arrow ObjectAnimators are not
	 * given it, so they run for the animator default.
	 */
	public static final long ANIMATOR_DURATION = 250;

	private ActionBarSecondary mActionBar;

	private LinearLayout mLlytFoodExpand;
	private LinearLayout mLlytSportExpand;

	private TextView mTvFoodExpand;
	private TextView mTvFoodTitle;
	private TextView mTvFoodContent;
	private TextView mTvSportExpand;
	private TextView mTvSportTitle;
	private TextView mTvSportContent;
	private ImageView mIvFoodExpand;
	private ImageView mIvSportExpand;

	private RelativeLayout mRlytContent;

	/**
	 * True means the section is expanded. Each flag changes only in doAnimation's onAnimationEnd,
	 * and initTextContentState resets both to false.
	 */
	private boolean isFoodContentOpend;
	private boolean isSportContentOpend;

	/**
	 * Id of the expand header tapped last. doAnimation copies it when an animation starts.
	 */
	private int mCurrentAnimatorViewId;

	/**
	 * Class-wide fields, so every instance sees whatever the latest five-argument actionStart call
	 * stored.
	 */
	private static String mHeight;
	private static String mWeight;
	private static String mAge;
	private static String mFrom;

	private Boolean mIsMeasure;

	private UserInfoBiz mUserInfoBiz;

	/**
	 * Begins as the empty Data made in initVariables and is sent as the request payload. On
	 * success it is replaced by the reply's data.
	 */
	private QueryMeasureSuggestResponse.Data mSuggestData;
	private List<QueryMeasureSuggestResponse.SuggestDetail> mDetail;

	private TextView mTvTagTitle;
	private TextView mTvRecommendTitle;
	private TextView mTvRecommendContentTitle;
	private TextView mTvRecommendContentTarget;
	private TextView mTvRecommendContentTime;
	private RatingBar mRbRecommendContentStars;

	private ImageLoader mImageLoader;
	/**
	 * Expanded heights recorded by getTextContentHeight. They stay 0 until that delayed task runs,
	 * so an expand animation before then ends at 0.
	 */
	private int mFoodContentHeight;
	private int mSportContentHeight;
	private TextView mTvTagContent;
	private ImageView mIvRecommendContentImage;

	/**
	 * Stores its arguments in static fields rather than as intent extras.
	 */
	public static void actionStart(Activity activity, String height,
			String weight, String age, String from) {
		Intent intent = new Intent(activity, RouRouSuggestActivity.class);
		activity.startActivity(intent);
		mHeight = height;
		mWeight = weight;
		mAge = age;
		mFrom = from;
	}

	public static void actionStart(Activity activity) {
		Intent intent = new Intent(activity, RouRouSuggestActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_rourou_suggest;
	}

	@Override
	protected void initExtraData() {

	}

	@Override
	protected void initVariables() {
		mImageLoader = ImageLoader.getInstance();
		mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
		mTaskBiz = TaskBiz.getInstance(RootApp.getContext());
		// Data is an inner, non-static class of QueryMeasureSuggestResponse, so an outer instance
		// is needed to create it.
		mSuggestData = new QueryMeasureSuggestResponse().new Data();
	}

	@Override
	protected void initViews() {
		mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_rourou_suggest);
		mActionBar.setActionBarListener(this);
		// Defaults to false when "is_measure" is absent. It decides whether the action bar shows
		// the right text whose click restarts measurement in onRightTextClick.
		mIsMeasure = PreferenceUtils.getBoolean(this.mApplicationContext,
				"is_measure", false);
		mActionBar.setShowRightText(mIsMeasure);
		initTopViews();
		initFoodViews();
		initSportViews();
		initTagViews();
		initRecommendViews();
		// Runs last because the reply leads to refreshUI, which writes to every view found above.
		loadSuggestResult();
	}

	/**
	 * Sends the stored token, the current mSuggestData and TAG. The reply is handled by
	 * onEventMainThread, which matches it by that tag. A ParamException is only shown as a toast.
	 */
	private void loadSuggestResult() {

		QueryMeasureSuggestRequest queryMeasureSuggestRequest = new QueryMeasureSuggestRequest();
		queryMeasureSuggestRequest.setToken(PreferenceUtils
				.getToken(this.mApplicationContext));
		queryMeasureSuggestRequest.setData(mSuggestData);
		queryMeasureSuggestRequest.setTag(TAG);
		try {
			mUserInfoBiz.queryMeasureSuggest(queryMeasureSuggestRequest,
					"https://api.app.example/task/getCheckResult");
		} catch (ParamException e) {
			mToast.setText(e.getMessage());
			mToast.show();
		}
	}

	/**
	 * Expects the detail list to hold at least three entries, and expects bodyScore and sumIndex
	 * to be numeric text. Otherwise get, parseInt or parseFloat throws.
	 */
	private void refreshUI() {

		mTvTopBMI.setText(formatString(R.string.result_bmi,
				mSuggestData.getBMI()));

		mTvTopLable.setText(mSuggestData.getLabel());
		// The parsed score is the task's target; for example, "78" becomes 78. The donut takes
		// each value reported through onProgressUpdate. The task is kept in a field so onStop can
		// cancel it.
		mProgressTask = new ProgressTask(
				Integer.parseInt(mSuggestData.getBodyScore()),
				new ProgressTask.OnProgressStateListener() {

					@Override
					public void onProgressUpdate(int progress) {
						mCpTopProgress.setProgress(progress);
					}

				});

		mProgressTask.execute();

		mTvTopScore.setText(mSuggestData.getBodyScore());

		mTvTopHeight.setText(formatString(R.string.result_height,
				mSuggestData.getHeight()));

		mTvTopWeight.setText(formatString(R.string.result_weight,
				mSuggestData.getWeight()));

		mTvTopAge.setText(formatString(R.string.result_age, mSuggestData.getAge()));

		mDetail = mSuggestData.getDetail();

		// Entries are read by fixed position: 0 is food, 1 is sport and 2 is the tag section.
		QueryMeasureSuggestResponse.SuggestDetail foodSuggestDetail = mDetail.get(0);
		mTvFoodTitle.setText(foodSuggestDetail.getTitle());
		mTvFoodContent.setText(foodSuggestDetail.getContent());
		mTvFoodExpand.setText(foodSuggestDetail.getTip());

		QueryMeasureSuggestResponse.SuggestDetail sportSuggestDetail = mDetail.get(1);
		mTvSportTitle.setText(sportSuggestDetail.getTitle());
		mTvSportContent.setText(sportSuggestDetail.getContent());
		mTvSportExpand.setText(sportSuggestDetail.getTip());
		// Called after both texts are set, so the delayed measurement sees the new content at full
		// height.
		getTextContentHeight();

		QueryMeasureSuggestResponse.SuggestDetail tagSuggestDetail = mDetail.get(2);
		mTvTagTitle.setText(tagSuggestDetail.getTitle());
		mTvTagContent.setText(tagSuggestDetail.getContent());

		QueryMeasureSuggestResponse.RecommendPlan recommendPlan = mSuggestData.getRecommendPlan();
		mTvRecommendContentTitle.setText(recommendPlan.getName());
		mTvRecommendContentTarget.setText(recommendPlan.getCrowdYes());
		mTvRecommendContentTime.setText(recommendPlan.getTimeDemand());
		// The rating comes from sumIndex text; for example, "4.5" gives four and a half stars.
		mRbRecommendContentStars.setRating(Float.parseFloat(recommendPlan
				.getSumIndex()));

		// The same placeholder drawable is passed for both option slots of
		// genDisplayImagesOptions.
		mImageLoader.displayImage(
				UrlUtils.getImageUrl(recommendPlan.getListImage()),
				mIvRecommendContentImage, UilUtils.genDisplayImagesOptions(
						R.drawable.bg_plan_failed, R.drawable.bg_plan_failed));
		// Read by the plan card's click listener. It is null until the first successful reply.
		mRecommendPlanId = recommendPlan.getId();
	}

	/**
	 * Inserts data into the resource text with String.format. For example, a resource "BMI %s"
	 * with "22.5" gives "BMI 22.5".
	 */
	private String formatString(int resource, String data) {
		return String.format(mResources.getString(resource), data);
	}

	/**
	 * Puts both sections in the collapsed state: flags false, arrows at -180 degrees, content height
	 * 0. It must run after the heights are measured, because a height of 0 would then be recorded
	 * as the expanded height.
	 */
	private void initTextContentState() {
		isSportContentOpend = false;
		isFoodContentOpend = false;
		ViewHelper.setRotation(mIvFoodExpand, -180);
		ViewHelper.setRotation(mIvSportExpand, -180);
		LinearLayout.LayoutParams foodContentParams = (LinearLayout.LayoutParams) mTvFoodContent
				.getLayoutParams();
		foodContentParams.height = 0;
		mTvFoodContent.setLayoutParams(foodContentParams);
		LinearLayout.LayoutParams sprotContentParams = (LinearLayout.LayoutParams) mTvSportContent
				.getLayoutParams();
		sprotContentParams.height = 0;
		mTvSportContent.setLayoutParams(sprotContentParams);
	}

	/**
	 * Measures the food and sport texts on mHandler after 100 ms, while they still have their
	 * layout height, then collapses them. The recorded heights are correct only if layout has run
	 * by then.
	 */
	private void getTextContentHeight() {
		// 等待文本布局完成后记录展开高度，再收起
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mFoodContentHeight = mTvFoodContent.getMeasuredHeight();
				mSportContentHeight = mTvSportContent.getMeasuredHeight();
				initTextContentState();
			}
		}, 100);
	}

	private void initRecommendViews() {
		mTvRecommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
		mTvRecommendContentTitle = (TextView) findViewById(R.id.tv_recommend_content_title);
		mTvRecommendContentTarget = (TextView) findViewById(R.id.tv_recommend_content_target);
		mTvRecommendContentTime = (TextView) findViewById(R.id.tv_recommend_content_time);
		mRbRecommendContentStars = (RatingBar) findViewById(R.id.rb_recommend_content_stars);
		mIvRecommendContentImage = (ImageView) findViewById(R.id.tv_recommend_content_img);
		mRltyRecommendPlan = (RelativeLayout) findViewById(R.id.rlty_recommend_plan);
		mRltyRecommendPlan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the plan detail screen with the id stored by refreshUI.
				PlanDetailActivity.actionStart(RouRouSuggestActivity.this, mRecommendPlanId);
			}
		});
	}

	private void initTagViews() {
		mTvTagTitle = (TextView) findViewById(R.id.tv_tag_title);
		mTvTagContent = (TextView) findViewById(R.id.tv_tag_content);
	}

	private void initSportViews() {
		mTvSportTitle = (TextView) findViewById(R.id.tv_sport_title);
		mLlytSportExpand = (LinearLayout) findViewById(R.id.llyt_sport_expand);
		mTvSportContent = (TextView) findViewById(R.id.tv_sport_content);
		mIvSportExpand = (ImageView) findViewById(R.id.iv_sport_expand);
		mTvSportExpand = (TextView) findViewById(R.id.tv_sport_expand);
		// Both expand headers share this activity's onClick, which tells them apart by view id.
		mLlytSportExpand.setOnClickListener(this);
	}

	private void initFoodViews() {
		mTvFoodTitle = (TextView) findViewById(R.id.tv_food_title);
		mLlytFoodExpand = (LinearLayout) findViewById(R.id.llyt_food_expand);
		mTvFoodContent = (TextView) findViewById(R.id.tv_food_content);
		mIvFoodExpand = (ImageView) findViewById(R.id.iv_food_expand);
		mTvFoodExpand = (TextView) findViewById(R.id.tv_food_expand);
		mLlytFoodExpand.setOnClickListener(this);
	}

	private void initTopViews() {
		mTvTopBMI = (TextView) findViewById(R.id.tv_top_bmi);
		mCpTopProgress = (DonutProgress) findViewById(R.id.cp_top_progress);
		mTvTopScore = (TextView) findViewById(R.id.tv_top_score);
		mTvTopLable = (TextView) findViewById(R.id.tv_top_lable);
		mTvTopHeight = (TextView) findViewById(R.id.tv_top_height);
		mTvTopWeight = (TextView) findViewById(R.id.tv_top_weight);
		mTvTopAge = (TextView) findViewById(R.id.tv_top_age);
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// doAnimation captures this id, so the end of each animation toggles the flag of the
		// section that started it.
		mCurrentAnimatorViewId = v.getId();
		switch (mCurrentAnimatorViewId) {

		case R.id.llyt_sport_expand:
			// For example, a closed sport section animates from 0 up to mSportContentHeight while
			// its arrow turns from -180 to 0. An open section runs the reverse.
			if (isSportContentOpend) {
				doAnimation(mTvSportContent, mSportContentHeight, 0,
						ANIMATOR_DURATION);
				ObjectAnimator.ofFloat(mIvSportExpand, "rotation", 0, -180)
						.start();
			} else {
				doAnimation(mTvSportContent, 0, mSportContentHeight,
						ANIMATOR_DURATION);
				ObjectAnimator.ofFloat(mIvSportExpand, "rotation", -180, 0)
						.start();
			}
			break;
		case R.id.llyt_food_expand:
			if (isFoodContentOpend) {
				doAnimation(mTvFoodContent, mFoodContentHeight, 0,
						ANIMATOR_DURATION);
				ObjectAnimator.ofFloat(mIvFoodExpand, "rotation", 0, -180)
						.start();
			} else {
				doAnimation(mTvFoodContent, 0, mFoodContentHeight,
						ANIMATOR_DURATION);
				ObjectAnimator.ofFloat(mIvFoodExpand, "rotation", -180, 0)
						.start();
			}
			break;
		default:
			break;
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
		// Closes this result screen, records the "restartMeasure" analytics event and opens
		// MeasureActivity with this page's TAG.
		finish();
		MobclickAgent.onEvent(mApplicationContext, "restartMeasure");
		MeasureActivity.actionStart(this, TAG);
	}

	/**
	 * 做动画：改变view的高度，结束后切换对应内容的展开状态
	 * **/
	private void doAnimation(final TextView view, int start, int end,
			long duration) {
		// Copied into a final local so the end listener toggles the section that started this
		// animation, even if mCurrentAnimatorViewId changes before it ends.
		final int animatorViewId = mCurrentAnimatorViewId;
		// Each frame writes the animated integer into the view's layout height. For example, 0 to
		// 240 runs over the given duration, and the height ends exactly at end.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
		valueAnimator.setDuration(duration);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int currentValue = (Integer) animation
								.getAnimatedValue();
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
								.getLayoutParams();
						layoutParams.height = currentValue;
						view.setLayoutParams(layoutParams);
					}

				});
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Any id other than the two headers leaves both flags unchanged.
				switch (animatorViewId) {
				case R.id.llyt_food_expand:
					isFoodContentOpend = isFoodContentOpend ? false : true;
					break;
				case R.id.llyt_sport_expand:
					isSportContentOpend = isSportContentOpend ? false : true;
					break;
				default:
					break;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		valueAnimator.start();
	}

	private TextView mTvTopBMI;
	private DonutProgress mCpTopProgress;
	private TextView mTvTopScore;
	private TextView mTvTopLable;
	private TextView mTvTopHeight;
	private TextView mTvTopWeight;
	private TextView mTvTopAge;
	private ProgressTask mProgressTask;
	private String mRecommendPlanId;

	private RelativeLayout mRltyRecommendPlan;
	private TaskBiz mTaskBiz;

	/**
	 * 获取checkresult
	 * @param event
	 */
	public void onEventMainThread(UserInfoBiz.QueryMeasureSuggestForeEvent event) {
		// Replies to requests carrying another tag are ignored. The cast assumes every request on
		// this event is a QueryMeasureSuggestRequest.
		if (((QueryMeasureSuggestRequest) event.getRequest()).getTag().equals(TAG)) {
			if (event.isSuccess()) {

				mSuggestData = event.getData();
				// Raises "is_user_info_need_refresh" before the UI is refreshed with the new data.
				PreferenceUtils.setBoolean(mApplicationContext,
						"is_user_info_need_refresh", true, false);
				refreshUI();

			} else {

				NetErrorInfo netErrorInfo = event.getNetError();
				BizErrorInfo bizErrorInfo = event.getBizError();

				// A network error takes precedence over a business error. When both are null,
				// nothing is shown.
				if (netErrorInfo != null) {

					mToast.setText(netErrorInfo.getMessage());
					mToast.show();

				} else if (bizErrorInfo != null) {
					// 6: 账号在其他设备登录
					if (bizErrorInfo.getCode() == 6) {
						// Code 6 sends the user to login and replaces the server message with the
						// local account_on_other_device text.
						GoUtils.toLogin(this);
						mToast.setText(mResources
								.getString(R.string.account_on_other_device));
					} else {
						mToast.setText(bizErrorInfo.getMessage());
					}

					mToast.show();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		// Unregistering here means replies that arrive while the screen is stopped are not
		// delivered to it. Any running ProgressTask is cancelled as well.
		EventBus.getDefault().unregister(this);
		super.onStop();
		if (mProgressTask != null) {
			mProgressTask.cancel(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers again on each start, pairing with the unregister in onStop.
		EventBus.getDefault().register(this);
	}

}
