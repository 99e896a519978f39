/*
 * Shows recommended discussions in a pull-to-refresh list and lets the user pin a text tag onto a
 * discussion's picture. Pages are requested through TopicBiz and the results arrive as EventBus
 * events, which are handled only between onStart and onStop. Each request carries the current
 * discussion list, and a successful result replaces that list and the adapter's data. A long press
 * on a picture opens the tag input field at the touch point, kept inside the picture's bounds, and
 * the entered text is sent with the percentage position and the index of that discussion. Static
 * accessors at the end expose private state to listener classes in another package.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.QueryRecommendDiscussionForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.TagDiscussionForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryRecommendDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.TagDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.Mode;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.DiscussionAdapter;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TagLayout.TagLayoutListener;
import com.melverio.android.rourou.ui.widget.TextTagInputField;
import com.melverio.android.rourou.ui.widget.TextTagInputField.TextTagInputFieldListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagTextGlobalLayoutListener;
import unnamed.RecommendRefreshListener;
import unnamed.RecommendLoadMoreListener;
import unnamed.TagCancelClickListener;
import unnamed.TagConfirmClickListener;
import unnamed.TagFailureRetryRunnable;
import unnamed.ScrollToTopRunnable2;
import unnamed.TagEventRunnable2;

/**
 * 推荐
 */
public class RecommendDiscussionFragment extends BaseFragment implements TagLayoutListener, TextTagInputFieldListener
{
	/**
	 * Used as the analytics page name, the log tag and the key passed to the adapter.
	 */
	public final static String TAG = "RecommendDiscussionFragment";

	private Activity hostActivity;

	private TopicBiz topicBiz;

	private InputMethodManager inputMethodManager;

	private List<Discussion> discussions;

	private DiscussionAdapter adapter;

	private PullToRefreshListView refreshListView;

	private ListView refreshableListView;

	private AlertDialog confirmDialog;

	/**
	 * Position of the pending tag as percentages (0..100) of the picture, sent with the tag
	 * request.
	 */
	private float tagX;
	private float tagY;

	/**
	 * Pixel sizes read from dimension resources in initVariables, used to size and clamp the tag
	 * box.
	 */
	private int tagWidth;
	private int tagHeight;
	private int tagMargin;
	private int tagPadding;

	/**
	 * Bounds the tag box is clamped into, set from the picture edges in tag(); the Y bounds are
	 * shifted up by margin plus padding.
	 */
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	/**
	 * Subtracted from the computed left margin of the reference view.
	 */
	private int leftOffset;
	private int tagOffset;

	/**
	 * Position of the discussion being tagged; set in tag(), then read when the comment is
	 * submitted and when the tag request is built.
	 */
	private int discussionIndex;

	/**
	 * Next page to request: starts at 1, reset to 1 on refresh and increased by one after each
	 * successful result.
	 */
	private int page;

	/**
	 * Total count reported by the last successful result; compared with the list size to choose
	 * the pull mode.
	 */
	private int total;

	/**
	 * Load-more guard; it is cleared when a non-refresh result arrives, when the request is
	 * rejected, or in onStop.
	 */
	private boolean isLoadingMore;

	/**
	 * True until the first successful result; while true and the list is empty, onResume shows the
	 * refreshing state again.
	 */
	private boolean needsInitialLoad;

	/**
	 * Kept across view recreation so the list and editor state survive.
	 */
	private View rootView;

	private TextTagInputField tagInputField;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initVariables();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A view can have only one parent, so a reused root is detached from its old container
		// before it is returned again.
		if (rootView == null)
		{
			initViews(inflater);
		}
		else
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();

			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with the unregister in onStop so the event handlers run only while the fragment
		// is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);

		// Only shows the refreshing state; nothing is shown once a successful result has cleared
		// needsInitialLoad or the list holds data.
		if (needsInitialLoad && discussions.size() == 0)
		{
			showRefreshing();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		// A pending result can no longer reach the handlers, so the load-more trigger, the spinner
		// and the tagging dialog are reset; the same page is asked for again on the next load-more.
		isLoadingMore = false;
		refreshListView.onRefreshComplete();
		mLoadingDialog.dismiss();
		super.onStop();
	}

	@Override
	protected void initVariables()
	{
		super.initVariables();

		// Runs from onCreate, before any view exists; the adapter made here holds the same list
		// object that later requests carry.
		hostActivity = getActivity();
		topicBiz = TopicBiz.getInstance(RootApp.getContext());
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		tagWidth = mResources.getDimensionPixelOffset(R.dimen.width_tag_default);
		tagHeight = mResources.getDimensionPixelOffset(R.dimen.height_tag_default);
		tagMargin = mResources.getDimensionPixelOffset(R.dimen.margin_container);
		tagPadding = mResources.getDimensionPixelOffset(R.dimen.padding_tag);
		leftOffset = mResources.getDimensionPixelOffset(R.dimen.label_left_offset);
		tagOffset = mResources.getDimensionPixelOffset(R.dimen.label_offset);

		discussions = new ArrayList<Discussion>();
		page = 1;
		isLoadingMore = false;
		needsInitialLoad = true;
		adapter = new DiscussionAdapter(hostActivity, discussions, true, true);
	}

	@Override
	public void onCommentClick(String comment)
	{
		// The stored account equal to this literal means no login, so the user is sent to
		// RegisterActivity with a flag instead of tagging.
		if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext())))
		{
			mToast.setText(mResources.getString(R.string.hint_no_login));
			mToast.show();

			Intent intent = new Intent();
			intent.setClass(hostActivity, RegisterActivity.class);
			intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
			startActivity(intent);
		}
		else
		{
			// discussionIndex was set by the long press in tag(), so this tags the discussion
			// whose picture was pressed.
			Discussion discussion = discussions.get(discussionIndex);
			String topicId = discussion.getTopicId();
			String discussionId = discussion.getId();
			tagDiscussion(topicId, discussionId, comment);
		}
	}

	@Override
	public void onTextChange(String text)
	{
		// The preview tag mirrors the typed text, and a layout listener holding that text is added
		// on each change to act after the next layout pass.
		tagInputField.textTag.setText(text);
		tagInputField.textTag.getViewTreeObserver().addOnGlobalLayoutListener(new TagTextGlobalLayoutListener(this, text));
	}

	@Override
	public void tag(float percentX, float percentY, float left, float right, float top, float bottom, int index)
	{
		// Tagging only starts from a long press; ordinary taps reach onTagClick instead.
		if (refreshListView.isLongPressed())
		{
			// percentX and percentY are percentages of the picture (0..100). A negative
			// index means the press was not on a list item, so only a hint is shown.
			if (index < 0 || percentX < 0 || percentX > 100 || percentY < 0 || percentY > 100)
			{
				mToast.setText(mResources.getString(R.string.hint_click_on_picture));
				mToast.show();
			}
			else
			{
				tagX = percentX;
				tagY = percentY;

				discussionIndex = index;

				tagInputField.reset();
				tagInputField.setVisibility(View.VISIBLE);

				tagInputField.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
				tagInputField.textTag.setText("");

				minX = left;
				maxX = right;

				minY = top - tagMargin - tagPadding;
				maxY = bottom - tagMargin - tagPadding;

				// The tag box is centred on the touch point, then pushed inside the bounds.
				// Example: width 200, touch X 50, minX 0 gives left -50, clamped to 0; touch X 700
				// with maxX 720 gives right 800, so left becomes 520. The max-side check runs
				// last, so it wins when the box is wider than the bounds.
				float touchPointXLeftPadding = refreshListView.mUpX - tagWidth / 2;
				float touchPointXRightPadding = (touchPointXLeftPadding + tagWidth);
				float touchPointYTopPadding = refreshListView.mUpY - tagHeight / 2;
				float touchPointYBottomPadding = (touchPointYTopPadding + tagHeight);
				float resultXLeftPadding;
				float resultXRightPadding;
				float resultYTopPadding;
				float resultYBottomPadding;

				if (touchPointXLeftPadding < minX)
				{
					resultXLeftPadding = minX;
					resultXRightPadding = (resultXLeftPadding + tagWidth);
				}
				else
				{
					resultXLeftPadding = touchPointXLeftPadding;
					resultXRightPadding = touchPointXRightPadding;
				}

				if (resultXRightPadding > maxX)
				{
					resultXLeftPadding = maxX - tagWidth;
				}

				// Same clamping on the vertical axis, using the margin-shifted minY and maxY.
				if (touchPointYTopPadding < minY)
				{
					resultYTopPadding = minY;
					resultYBottomPadding = (resultYTopPadding + tagHeight);
				}
				else
				{
					resultYTopPadding = touchPointYTopPadding;
					resultYBottomPadding = touchPointYBottomPadding;
				}

				if (resultYBottomPadding > maxY)
				{
					resultYTopPadding = maxY - tagHeight;
				}

				LayoutParams layoutParamsReference = new LayoutParams(tagWidth, tagHeight);
				// The reference view is an invisible anchor of the tag's size; the preview tag is
				// aligned to its left and top so it can wrap its content from that corner.
				layoutParamsReference.leftMargin = (int) resultXLeftPadding - leftOffset;
				layoutParamsReference.topMargin = (int) resultYTopPadding;
				tagInputField.reference.setLayoutParams(layoutParamsReference);

				LayoutParams layoutParamsTag = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsTag.addRule(RelativeLayout.ALIGN_LEFT, tagInputField.reference.getId());
				layoutParamsTag.addRule(RelativeLayout.ALIGN_TOP, tagInputField.reference.getId());
				tagInputField.textTag.setLayoutParams(layoutParamsTag);

				tagInputField.textTag.setVisibility(View.VISIBLE);

				// The keyboard is toggled only when the window has a focused view whose token can
				// be used.
				if (hostActivity.getWindow() != null && hostActivity.getWindow().getCurrentFocus() != null)
				{
					inputMethodManager.toggleSoftInputFromWindow(hostActivity.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_IMPLICIT,
							0);
				}

				tagInputField.etText.requestFocus();

				// The tab bar is hidden while editing; cancel and back paths call showTabHost to
				// bring it back.
				if (hostActivity instanceof MainActivity)
				{
					((MainActivity) hostActivity).hideTabHost();
				}
			}
		}
	}

	/**
	 * 显示隐藏标签栏
	 */
	@Override
	public void onTagClick(TagLayout tagLayout, SparseBooleanArray map, int position, int n)
	{
		// Toggles a discussion's tags on a plain tap; child 0 of the tag layout is never toggled.
		if (!refreshListView.isLongPressed() && position >= 0)
		{
			boolean isSelected = map.get(position);
			int childCount = tagLayout.getChildCount();

			if (isSelected)
			{
				// Showing makes children 1..tagCount visible, so the layout needs at least
				// tagCount+1 children. Example: 3 tags shows children 1-3, and any further
				// children stay hidden.
				Discussion discussion = discussions.get(position);

				if (discussion != null)
				{
					int tagCount = discussion.getTags() != null ? discussion.getTags().size() : 0;

					for (int i = 1; i < 1 + tagCount; i++)
					{
						tagLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				// Hiding covers every child after the first, whatever the tag count.
				for (int i = 1; i < childCount; i++)
				{
					tagLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}

			// The map holds the per-position toggle state and is flipped after each tap, so the
			// next tap does the opposite.
			map.put(position, !isSelected);
		}
	}

	@Override
	public void onCancel(boolean isTagEditorEmpty)
	{
		// An empty editor closes at once; otherwise the discard dialog asks first and the keyboard
		// is hidden.
		if (isTagEditorEmpty)
		{
			tagInputField.reset();
			tagInputField.setVisibility(View.GONE);

			if (hostActivity instanceof MainActivity)
			{
				((MainActivity) hostActivity).showTabHost();
			}

			inputMethodManager.hideSoftInputFromWindow(tagInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else
		{
			confirmDialog.show();

			inputMethodManager.hideSoftInputFromWindow(hostActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initViews(LayoutInflater inflater)
	{
		rootView = inflater.inflate(R.layout.fragment_discovery_recommend_discussion, null);

		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lvv_recommend);
		tagInputField = (TextTagInputField) rootView.findViewById(R.id.ll_label);
		refreshableListView = refreshListView.getRefreshableView();

		tagInputField.setTextTagInputFieldListener(this);
		// Pull-down refresh and last-item-visible load-more are delegated to listener objects that
		// call back through the static accessors.
		refreshListView.setOnRefreshListener(new RecommendRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new RecommendLoadMoreListener(this));

		refreshableListView.setAdapter(adapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setTitle(mResources.getString(R.string.hint_discard_input));
		builder.setNegativeButton(R.string.label_no, new TagCancelClickListener(this));
		builder.setPositiveButton(R.string.label_yes, new TagConfirmClickListener(this));
		// Built once and reused by both the cancel and back paths.
		confirmDialog = builder.create();

		adapter.setTagLayoutListener(this);
	}

	private void showRefreshing()
	{
		refreshListView.setRefreshing(true);
	}

	private void refreshDiscussions()
	{
		// A refresh always asks for page 1; the refresh flag travels in the request and is read
		// back from the result event.
		page = 1;

		QueryRecommendDiscussionRequest request = new QueryRecommendDiscussionRequest();
		request.setPage(page);
		// Both refresh and load-more request 20 items per page.
		request.setPageSize(20);
		request.setDiscussions(discussions);
		request.setRefresh(true);

		try
		{
			topicBiz.queryRecommendDiscussion(request);
		}
		catch (ParamException e)
		{
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

			// A rejected request produces no event, so the spinner is stopped here.
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * Asks for the current page value without changing it; the page only advances when a
	 * successful result arrives.
	 */
	public void loadMore()
	{
		QueryRecommendDiscussionRequest request = new QueryRecommendDiscussionRequest();
		request.setPage(page);
		request.setPageSize(20);
		request.setDiscussions(discussions);
		request.setRefresh(false);

		try
		{
			topicBiz.queryRecommendDiscussion(request);
		}
		catch (ParamException e)
		{
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

			// A rejected request produces no event, so the guard and spinner are reset here.
			isLoadingMore = false;
			refreshListView.onRefreshComplete();
		}
	}

	private void tagDiscussion(String topicId, String discussionId, String text)
	{
		TagDiscussionRequest request = new TagDiscussionRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setTopicId(topicId);
		request.setDiscussionId(discussionId);
		request.setText(text);
		request.setX(tagX);
		request.setY(tagY);
		request.setDiscussions(discussions);
		request.setDiscussionIndex(discussionIndex);
		request.setDiscussionList(true);

		try
		{
			// The loading dialog is shown before the request is sent; if the request is rejected,
			// a runnable is posted to the handler 200 ms later.
			mLoadingDialog.setMessage(mResources.getString(R.string.label_tagging));
			mLoadingDialog.show();
			topicBiz.tagDiscussion(request);
		}
		catch (ParamException e)
		{
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
			mHandler.postDelayed(new TagFailureRetryRunnable(this), 200L);
		}
	}

	public void textTagInputFieldBackClick()
	{
		// Follows the same rules as onCancel, with emptiness read from the field's own text.
		if (TextUtils.isEmpty(tagInputField.getText()))
		{
			tagInputField.reset();
			tagInputField.setVisibility(View.GONE);

			if (hostActivity instanceof MainActivity)
			{
				((MainActivity) hostActivity).showTabHost();
			}

			inputMethodManager.hideSoftInputFromWindow(tagInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else
		{
			confirmDialog.show();

			inputMethodManager.hideSoftInputFromWindow(hostActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public TextTagInputField getTextTagInputField()
	{
		return tagInputField;
	}

	public void setDiscussions(List<Discussion> discussions)
	{
		this.discussions = discussions;
		// The adapter receives the new list together with discussionIndex and the tag key.
		adapter.setDiscussions(this.discussions, false, discussionIndex, TAG);
	}

	public void scrollToTop()
	{
		// Scrolls up by the list height times the item count over 400 ms, then posts a runnable
		// 200 ms later.
		refreshableListView.smoothScrollBy(-refreshableListView.getHeight() * discussions.size(), 400);
		refreshableListView.postDelayed(new ScrollToTopRunnable2(this), 200L);
	}

	public void onEventMainThread(QueryRecommendDiscussionForeEvent event)
	{
		if (event.isSuccess())
		{
			QueryRecommendDiscussionRequest request = (QueryRecommendDiscussionRequest) event.getRequest();

			// Example: total 45, a page size of 20 and 40 items loaded gives BOTH, so pulling up
			// loads more; at 45 items only pull-to-refresh remains.
			page += 1;
			total = event.getTotal();
			discussions = event.getDiscussions();
			adapter.setDiscussions(discussions, request.isRefresh(), TAG);

			if (discussions.size() < total)
			{
				refreshListView.setMode(Mode.BOTH);
			}
			else
			{
				refreshListView.setMode(Mode.PULL_FROM_START);
			}

			// Once cleared, onResume no longer shows the refreshing state.
			if (needsInitialLoad)
			{
				needsInitialLoad = false;
			}
		}
		else
		{
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();

			// A network error takes precedence over a business error; if both are null, nothing is
			// shown.
			if (netError != null)
			{
				mToast.setText(netError.getMessage());
				mToast.show();
			}
			else if (bizError != null)
			{
				mToast.setText(bizError.getMessage());
				mToast.show();
			}
		}

		// Runs for success and failure alike, so the load-more guard and the spinner are always
		// reset.
		QueryRecommendDiscussionRequest request = (QueryRecommendDiscussionRequest) event.getRequest();
		if (!request.isRefresh())
		{
			isLoadingMore = false;
		}

		refreshListView.onRefreshComplete();
	}

	public void onEventMainThread(TagDiscussionForeEvent event)
	{
		// Handling of the tag result is posted to the handler with a 200 ms delay rather than run
		// at once.
		mHandler.postDelayed(new TagEventRunnable2(this, event), 200L);
	}

	// for the unnamed package
	public static void refreshDiscussions(RecommendDiscussionFragment fragment)
	{
		// Static accessors let the listener and runnable classes in another package reach private
		// members.
		fragment.refreshDiscussions();
	}

	public static boolean isLoadingMore(RecommendDiscussionFragment fragment)
	{
		return fragment.isLoadingMore;
	}

	public static void setLoadingMore(RecommendDiscussionFragment fragment, boolean loadingMore)
	{
		fragment.isLoadingMore = loadingMore;
	}

	public static com.melverio.android.rourou.ui.widget.LoadingDialog getLoadingDialog(RecommendDiscussionFragment fragment)
	{
		return fragment.mLoadingDialog;
	}

	public static com.github.johnpersano.supertoasts.SuperToast getToast(RecommendDiscussionFragment fragment)
	{
		return fragment.mToast;
	}

	public static ListView getListView(RecommendDiscussionFragment fragment)
	{
		return fragment.refreshableListView;
	}
}
