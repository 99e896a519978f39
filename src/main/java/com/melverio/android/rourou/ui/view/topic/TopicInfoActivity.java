/*
 * Shows one topic's title, icon, creator, creation date and HTML description, and lets the user
 * follow the topic. onCreate reads the topic id from the intent, gets TopicBiz and RequestManager,
 * binds the views and calls loadTopicInfo. loadTopicInfo shows the Loading view and asks TopicBiz
 * for the topic; the answer arrives later as a QueryTopicInfoForeEvent on the main thread, which
 * either fills the views or shows Reload. The follow button in the action bar goes through
 * followTopic and is answered by a FollowTopicForeEvent. The content, loading and reload views are
 * switched so that one of them is visible at a time.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.FollowTopicForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.QueryTopicInfoForeEvent;
import com.melverio.android.rourou.biz.type.request.FollowTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryTopicInfoRequest;
import com.melverio.android.rourou.biz.type.response.QueryTopicInfoResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.melverio.android.rourou.util.WebViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.CreatorClickListener;

/**
 * 话题信息页面
 */
public class TopicInfoActivity extends BaseFragmentActivity implements ActionBarSecondaryListener,
		ReloadListener{

	/* Local Constants */
	public static final String TAG = "TopicInfoActivity";

	/* Local Fields */
	private TopicBiz topicBiz;

	/**
	 * Id read from the intent; it is sent in both the query and follow requests and checked
	 * against the followed-topic list in onResume.
	 */
	private String topicId;

	/**
	 * Title passed in the intent, replaced by the title from the server once the query succeeds.
	 */
	private String topicTitle;

	/**
	 * Shared loader used to fetch the topic icon into topicIconView.
	 */
	private RequestManager requestManager;

	/* UI Fields */
	private ActionBarSecondary actionBar;

	private ImageView topicIconView;

	private TextView topicTitleView;

	private TextView creatorNameView;

	private TextView createdTimeView;

	private ScrollView contentScrollView;

	/**
	 * Renders the description HTML; the back key walks its history before leaving, and it is
	 * released in onDestroy.
	 */
	private WebView descWebView;

	/**
	 * Visible while a query is in flight; onRestart reads its visibility to tell that the answer
	 * never arrived.
	 */
	private Loading loadingView;

	/**
	 * Shown after a failed query; its click runs loadTopicInfo again through onReloadClick.
	 */
	private Reload reloadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_info);
		// The intent is read before initViews, because initViews starts the query and the query
		// needs topicId.
		readIntentExtras();
		initVariables();
		initViews();
	}

	/**
	 * The activity is registered only between onStart and onStop, so query and follow results
	 * posted while it is stopped are not delivered here. onRestart asks again for an info still
	 * loading and gives back the follow button that waited.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadTopicInfo();
		}
		actionBar.ibtnRight.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// An account equal to "string_default" always sees the follow button, because clicking it
		// leads to registration; otherwise the button is hidden for a topic already in the
		// followed list, which setMyTopic fills after a successful follow.
		if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
			actionBar.ibtnRight.setVisibility(View.VISIBLE);
		} else {
			if (PreferenceUtils.isMyTopic(RootApp.getContext(), topicId)) {
				actionBar.ibtnRight.setVisibility(View.GONE);
			} else {
				actionBar.ibtnRight.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onStop() {
		// Mirrors the registration made in onStart.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewUtils.destroy(descWebView);
	}

	/**
	 * Handles the query answer: success fills title, icon, creator, date and description and shows
	 * the content; failure shows the network message or else the business message and switches to
	 * Reload. Business code 10008 shows the deleted-object text and finishes the screen.
	 */
	public void onEventMainThread(QueryTopicInfoForeEvent event) {
		if (event.isSuccess()) {
			QueryTopicInfoResponse response = (QueryTopicInfoResponse) event.getResponse();
			QueryTopicInfoResponse.Data data = response.getData();
			topicTitle = data.getTitle();
			topicTitleView.setText(topicTitle);
			ImageListener imageListener =
					requestManager.getImageListener(topicIconView,
							R.drawable.ic_launcher_bg,
							R.drawable.ic_launcher_bg);
			// The icon path is made into a full URL; the launcher background is shown both while
			// loading and on error.
			requestManager.loadImage(UrlUtils.getImageUrl(data.getIcon()), imageListener);
			creatorNameView.setText(data.getCreatorName());
			// The creator name becomes clickable through a CreatorClickListener built from this
			// activity and the topic data.
			creatorNameView.setOnClickListener(new CreatorClickListener(this, data));
			// Server time is converted to Android milliseconds, then formatted with the fixed
			// year-month-day pattern given here.
			createdTimeView.setText(TimeUtils
					.format(TimeUtils.getAndroidMillis(data.getCreatedTime()),
							"yyyy\u5e74MM\u6708dd\u65e5"));
			// The description HTML is loaded into the WebView against a fixed base URL.
			WebViewUtils.open(descWebView, "https://203.0.113.10", response.getData().getDesc());
			contentScrollView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.GONE);
		} else {
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();
			if (netError != null) {
				mToast.setText(netError.getMessage());
				mToast.show();
			} else if (bizError != null) {
				int code = bizError.getCode();
				if (code == 10008) {
					mToast.setText(mResources.getString(R.string.text_obj_has_deleted));
					mToast.show();
					closeActivity();
				} else {
					mToast.setText(bizError.getMessage());
					mToast.show();
				}
			}
			// The reload view is shown after every failure branch, including the one that has
			// already called closeActivity.
			contentScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On success hides the follow button, flags the followed-topic list for refresh, records the
	 * request's topic id as followed (read back in onResume), sends an analytics event and shows a
	 * success toast. Among failures, 10009 hides the button and shows the success toast but
	 * records nothing, 6 calls restoreToken and reports that the user is not logged in, and 10008
	 * finishes the screen.
	 */
	public void onEventMainThread(FollowTopicForeEvent event) {
		if (event.isSuccess()) {
			actionBar.ibtnRight.setVisibility(View.GONE);
			PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_my_topic_need_refresh", true);
			PreferenceUtils.setMyTopic(RootApp.getContext(), ((FollowTopicRequest) event.getRequest()).getTopicId());
			MobclickAgent.onEvent(RootApp.getContext(), "follow_topic");
			mToast.setText(mResources.getString(R.string.text_follow_success));
			mToast.show();
		} else {
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();
			if (netError != null) {
				mToast.setText(netError.getMessage());
				mToast.show();
			} else if (bizError != null) {
				int code = bizError.getCode();
				if (code == 10008) {
					mToast.setText(mResources.getString(R.string.text_obj_has_deleted));
					mToast.show();
					closeActivity();
				} else if (code == 10009) {
					actionBar.ibtnRight.setVisibility(View.GONE);
					mToast.setText(mResources.getString(R.string.text_follow_success));
					mToast.show();
				} else if (code == 6) {
					restoreToken(this, "followTopic", null);
					mToast.setText(mResources.getString(R.string.text_not_login));
					mToast.show();
				} else {
					mToast.setText(bizError.getMessage());
					mToast.show();
				}
			}
		}
		// Re-enables the button disabled in followTopic for every outcome, even when the button
		// has just been hidden.
		actionBar.ibtnRight.setEnabled(true);
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		topicBiz = TopicBiz.getInstance(RootApp.getContext());
		requestManager = RequestManager.getInstance(RootApp.getContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key first steps back through the description WebView's history; only when there
		// is none does the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && descWebView.canGoBack()) {
			descWebView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}
	
	@Override
	public void onBackClick(View view) {
		closeActivity();
	}

	@Override
	public void onLeftImgClick(View view) {
	}

	@Override
	public void onRightImgClick(View view) {
		// A user whose stored account equals "string_default" is sent to RegisterActivity with a
		// flag marking that they came from the not-logged-in state, instead of following.
		if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
			mToast.setText(mResources.getString(R.string.alt_register));
			mToast.show();
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
			startActivity(intent);
		} else {
			followTopic();
		}
	}

	@Override
	public void onRightTextClick(View view) {
	}

	@Override
	public void onReloadClick() {
		loadTopicInfo();
	}

	/**
	 * Disables the follow button before sending so a second tap cannot send a second request; the
	 * button is enabled again by the follow handler, by onRestart, or here when TopicBiz throws a
	 * ParamException.
	 */
	private void followTopic() {
		FollowTopicRequest request = new FollowTopicRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setTopicId(topicId);
		try {
			actionBar.ibtnRight.setEnabled(false);
			topicBiz.followTopic(request);
		} catch (ParamException e) {
			LogUtils.e(this, TAG, e.getMessage(), e);
			actionBar.ibtnRight.setEnabled(true);
		}
	}

	/**
	 * Switches to the loading view and sends the query; the result comes back through
	 * onEventMainThread(QueryTopicInfoForeEvent). A ParamException means no event will follow, so
	 * Reload is shown at once.
	 */
	private void loadTopicInfo() {
		contentScrollView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		QueryTopicInfoRequest request = new QueryTopicInfoRequest();
		request.setTopicId(topicId);
		try {
			topicBiz.queryTopicInfo(request);
		} catch (ParamException e) {
			LogUtils.e(this, TAG, e.getMessage(), e);
			contentScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.VISIBLE);
		}
	}
	
	private void closeActivity() {
		finish();
	}

	private void initViews() {
		actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		contentScrollView = (ScrollView) findViewById(R.id.sv_content);
		topicIconView = (ImageView) findViewById(R.id.iv_topic_icon);
		topicTitleView = (TextView) findViewById(R.id.tv_topic_title);
		creatorNameView = (TextView) findViewById(R.id.tv_creator_name);
		createdTimeView = (TextView) findViewById(R.id.tv_created_time);
		descWebView = (WebView) findViewById(R.id.wv_desc);
		loadingView = (Loading) findViewById(R.id.loading);
		reloadView = (Reload) findViewById(R.id.reload);
		actionBar.setActionBarListener(this);
		reloadView.setReloadListener(this);
		loadTopicInfo();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		topicId = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_ID");
		topicTitle = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_TITLE");
		// Without an id nothing can be queried or followed, so the activity is finished.
		if (TextUtils.isEmpty(topicId)) {
			finish();
		}
	}
}
