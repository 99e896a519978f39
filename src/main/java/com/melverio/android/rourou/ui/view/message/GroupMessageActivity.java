/*
 * Shows group messages in a pull-to-refresh list, pages them in through GroupBiz and handles the
 * replies, which arrive as EventBus events on the main thread. A pull-down or the first resume
 * reloads page one; a pull-up or reaching the last row loads the next page while fewer items are
 * shown than the reported total. The fields mPage, mTotal, mIsLoadMore and mIsFirstRefresh are
 * shared by the listeners, onResume and the event handlers and decide when and which page is
 * requested. Agree and refuse clicks from the adapter send a join-application decision, and its
 * reply marks the matching message. Tapping a row opens a screen chosen by the message type.
 */
package com.melverio.android.rourou.ui.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.data.GroupMessage;
import com.melverio.android.rourou.biz.type.request.HandleJoinGroupApplicationRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupMessageRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.receiver.PushReceiver;
import com.melverio.android.rourou.ui.adapter.GroupMessageAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.group.GroupsSquareActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：圈消息 <br>
 */
public class GroupMessageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,ActionBarSecondary.ActionBarSecondaryListener, GroupMessageAdapter.OnMessageHandleListener {
	/**
	 * Serves as the analytics page name and the log tag, and is passed to ContentActivity as the
	 * caller.
	 */
	public  static final String TAG=GroupMessageActivity.class.getSimpleName();
	private PullToRefreshListView mRlvGroupMessage;
	private List<GroupMessage> mListMessage;
	private GroupMessageAdapter mGroupMessageAdapter;
	private ImageView mIvNoMessage;
	private GroupBiz mGroupBiz;
	/**
	 * Next page to request: reset to 1 on refresh and raised by one after each successful page, so
	 * the first success leaves 2 and the next load-more asks for page 2.
	 */
	private int mPage;
	/**
	 * True while a load-more is pending, so pull-up and last-item callbacks do not send a second
	 * request; it starts true, which blocks load-more until the first result clears it.
	 */
	private boolean mIsLoadMore;
	/**
	 * Stays true until a page loads successfully; while true, onResume refreshes an empty list, so
	 * a failed first load is retried on each resume.
	 */
	private boolean mIsFirstRefresh;
	/** 消息处理 成功，同意 */
	public static final String PASS = "pass";

	/** 消息处理 拒绝 */
	public static final String REJECT = "reject";
	/**
	 * Total count from the last successful page, compared with the list size to decide whether
	 * more pages exist.
	 */
	private int mTotal;
	private final int MESSAGE_TYPE_COUNT = 2;

	public static void ationStart(Activity activity) {
		Intent intent = new Intent(activity, GroupMessageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_message);
		
		// initVariables must come first because initViews attaches the adapter it creates.
		initVariables();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration lasts from onStart to onStop, so the onEventMainThread handlers only run
		// while the activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Puts the list into its refreshing state to start loading page one.
		if (mIsFirstRefresh && (mListMessage.size() == 0)) {
			pullRefresh();
		}
		// A stored flag asks for a redraw of the messages already shown; it is cleared and the
		// adapter is notified without reloading.
		if (PreferenceUtils.isNeedRefresh(mApplicationContext, "is_group_message_need_refresh") && (mListMessage.size() != 0)) {
			PreferenceUtils.setNeedRefresh(mApplicationContext, "is_group_message_need_refresh", false);
			mGroupMessageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		// A page result posted while stopped is not delivered, so the guard and the spinner are
		// reset here and the next load-more can run.
		mIsLoadMore = false;
		mRlvGroupMessage.onRefreshComplete();
		super.onStop();
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		mGroupBiz = GroupBiz.getInstance(mApplicationContext);
		mListMessage = new ArrayList<GroupMessage>();
		mPage = 1;
		mIsLoadMore = true;
		mIsFirstRefresh = true;
		// The adapter starts with this list; each successful page hands it the list taken from the
		// event instead.
		mGroupMessageAdapter = new GroupMessageAdapter(this, mListMessage, MESSAGE_TYPE_COUNT);
		mGroupMessageAdapter.setOnMessageHandleListener(this);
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

	}

	@Override
	public void onAgree(String msgId) {
		handleJoinGroupApplication(msgId, PASS);
	}

	@Override
	public void onRefuse(String msgId) {
		handleJoinGroupApplication(msgId, REJECT);
	}

	/**
	 * The reply arrives as HandleJoinGroupApplicationForeEvent; a ParamException is only logged,
	 * so the user sees nothing.
	 */
	private void handleJoinGroupApplication(String msgId, String handle) {
		try {
			HandleJoinGroupApplicationRequest handleJoinGroupApplicationRequest = new HandleJoinGroupApplicationRequest();
			handleJoinGroupApplicationRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
			handleJoinGroupApplicationRequest.setMessageId(msgId);
			handleJoinGroupApplicationRequest.setSetting(handle);
			mGroupBiz.handleJoinGroupApplication(handleJoinGroupApplicationRequest);
		} catch (ParamException e) {
			LogUtils.e(RootApp.getContext(),TAG, e.getMessage(), e);
		}
	}

	private void initViews() {
		mIvNoMessage = (ImageView) findViewById(R.id.iv_no_message);
		mRlvGroupMessage = (PullToRefreshListView) findViewById(R.id.rlv_group_message);
		mRlvGroupMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up while a load-more is pending is ignored.
				if (!mIsLoadMore) {
					mIsLoadMore = true;
					loadData(false);
				}
			}
		});
		mRlvGroupMessage.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads more only while items are missing; with total 45 and 20 shown, page 2 is
				// requested, but if a load is already pending the mode falls back to
				// pull-from-start.
				if (mListMessage.size() < mTotal) {
					mRlvGroupMessage.setMode(PullToRefreshBase.Mode.BOTH);
					if (!mIsLoadMore) {
						mIsLoadMore = true;
						loadData(false);
					} else {
						mRlvGroupMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
		mRlvGroupMessage.setAdapter(mGroupMessageAdapter);
		mRlvGroupMessage.setOnItemClickListener(this);
		ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.action_bar);
		actionBarSecondary.setActionBarListener(this);
	}

	private void pullRefresh() {
		mRlvGroupMessage.setRefreshing(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupMessage groupMessage = (GroupMessage) parent.getItemAtPosition(position);
		// Types not handled below leave the switch doing nothing.
		PushReceiver.GroupTypeEnum groupTypeEnum = PushReceiver.GroupTypeEnum.parseType(groupMessage.getType());
		GroupMessage.Data data = groupMessage.getData();
		if (data != null) {
			switch (groupTypeEnum) {// 根据消息类型，将用户分别跳转到不同的界面
			case quitOfGroup: // 某人退出圈子
			case newUserJoinGroup: // 有新用户加入圈子
			case applicationOfJoin: // 用户申请加入圈子
			case sysAgree:
				Intent intent = new Intent(this, OthersActivity.class);
				intent.putExtra("com.melverio.android.rourou.extra.USER_ID", data.getUserId());
				startActivity(intent);
				// The four user-related types open that user's profile and flag the user's group
				// list for refresh.
				PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
				break;
			case retirementOfColonel:// 卸任团长
				GroupActivity.actionStart(this, data.getGroupId());
				break;
			case createGroup:// 管理员处理用户对创建圈子的申请
			case applyToJoin:// 管理员处理用户对加入圈子的申请
				// Only PASS opens the group and REJECT the group square; any other result does
				// nothing.
				String result = data.getResult().trim();
				if (PASS.equals(result)) {
					GroupActivity.actionStart(this, data.getGroupId());
					PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
				} else if (REJECT.equals(result)) {
					GroupsSquareActivity.actionStart(this);
				}
				break;
			case colonelNotification:// 团长发布圈子通告
				ContentActivity.actionStart(this,data.getContendId(),TAG);
				break;
			case colonelChangeGroupInfo: // 团长修改圈子信息
				GroupActivity.actionStart(this, data.getGroupId());
				PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
				break;
			case fire: // 已被踢
				GroupActivity.actionStart(this, data.getGroupId());
				PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
				break;
			case contentBeGooded: // 帖子被加精
				ContentActivity.actionStart(this, data.getContendId(),TAG);
			    break;
			case groupBeRecommended: // 圈子被推荐
				GroupActivity.actionStart(this, data.getGroupId());
			    break;
			case groupBeDissolved:   // 圈子被解散
				GroupsSquareActivity.actionStart(this);
				PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
				break;
			}
		}
	}

	/**
	 * Each request asks for 20 items; a refresh restarts at page 1, while load-more uses the
	 * current mPage.
	 */
	private void loadData(boolean isRefresh) {
		try {
			if (isRefresh) {
				mPage = 1;
			}
			QueryGroupMessageRequest queryGroupMessageRequest = new QueryGroupMessageRequest();
			queryGroupMessageRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
			queryGroupMessageRequest.setPage(mPage);
			queryGroupMessageRequest.setPageSize(20);
			queryGroupMessageRequest.setRefresh(isRefresh);
			// The current list and the refresh flag go with the request; the reply's list then
			// replaces mListMessage.
			queryGroupMessageRequest.setListMessage(mListMessage);
			mGroupBiz.getGroupMessage(queryGroupMessageRequest);
		} catch (ParamException e) {
			LogUtils.e(RootApp.getContext(),TAG, e.getMessage(), e);
			mRlvGroupMessage.onRefreshComplete();
			if (mIsLoadMore) {
				mIsLoadMore = false;
			}
		}
	}

	public void onEventMainThread(GroupBiz.QueryGroupMessageForeEvent event) {
		if (event.isSuccess()) {
			// Counting only successes keeps mPage on the failed page so it is asked for again next
			// time.
			mPage++;
			mTotal = event.getTotal();
			// The field now points to the event's list, so onResume and the application handler
			// read the new list.
			mListMessage = event.getListMessage();
			mGroupMessageAdapter.setListMessage(mListMessage);
			if (mListMessage.size() <= 0) {
				mIvNoMessage.setVisibility(View.VISIBLE);
			} else {
				mIvNoMessage.setVisibility(View.GONE);
			}
			// With total 45, 40 shown keeps pull-up on (BOTH) while 45 shown leaves only
			// pull-down.
			if (mListMessage.size() < mTotal) {
				mRlvGroupMessage.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mRlvGroupMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if (mIsFirstRefresh) {
				mIsFirstRefresh = false;
			}
		} else {
			NetErrorInfo netErrorInfo = event.getNetError();
			BizErrorInfo bizErrorInfo = event.getBizError();
			if (netErrorInfo != null) {
				mToast.setText(netErrorInfo.getMessage());
				mToast.show();
			} else if (bizErrorInfo != null) {
				// Code 6 leads to the login screen whichever request failed.
				if (bizErrorInfo.getCode() == 6) {
					GoUtils.toLogin(this);
					mToast.setText(mResources.getString(R.string.account_on_other_device));
				} else {
					mToast.setText(bizErrorInfo.getMessage());
				}
				mToast.show();
			}
		}
		// Whether the load worked or not, the guard is cleared and the spinner is stopped, so the
		// next load can start.
		if (mIsLoadMore) {
			mIsLoadMore = false;
		}
		mRlvGroupMessage.onRefreshComplete();
	}

	/**
	 * A successful decision stores PASS or REJECT on the message with the same id and redraws; if
	 * no loaded message has that id, nothing changes.
	 */
	public void onEventMainThread(GroupBiz.HandleJoinGroupApplicationForeEvent event) {
		if (event.isSuccess()) {
			HandleJoinGroupApplicationRequest request = (HandleJoinGroupApplicationRequest) event.getRequest();
			String msgId = request.getMessageId();
			int size = mListMessage.size();
			for (int i = 0; i < size; i++) {
				GroupMessage groupMessage = mListMessage.get(i);
				if (TextUtils.equals(msgId, groupMessage.getId())) {
					groupMessage.getData().setHandlerResult(request.getSetting());
					mGroupMessageAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else {
			NetErrorInfo netErrorInfo = event.getNetError();
			BizErrorInfo bizErrorInfo = event.getBizError();
			if (netErrorInfo != null) {
				mToast.setText(netErrorInfo.getMessage());
				mToast.show();
			} else if (bizErrorInfo != null) {
				// As with the page results, code 6 sends the user to the login screen and shows
				// the other-device message.
				if (bizErrorInfo.getCode() == 6) {
					GoUtils.toLogin(this);
					mToast.setText(mResources.getString(R.string.account_on_other_device));
				} else {
					mToast.setText(bizErrorInfo.getMessage());
				}
				mToast.show();
			}
		}
	}
}
