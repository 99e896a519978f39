/*
 * Shows the replies to one article and lets the user post a new one, with an emoji popup beside
 * the input field. The article id comes from an intent extra; onResume starts the first page load
 * through TaskBiz, and the result comes back as a QueryDailyReadReplyForeEvent on the EventBus,
 * which is only received between onStart and onStop and only acted on when its request carries
 * this screen's tag. A successful load advances the page counter, swaps in the returned list and
 * allows pulling from the end while more replies remain. The static helpers at the end expose
 * private members and methods to the listener classes that are wired up in initViews and
 * setupEmojiconsPopup.
 */
package com.melverio.android.rourou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.type.request.ArticleReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryDailyReadReplyRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.QueryDailyReadReplyResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ArticleReplyAdapter;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiconBackspaceListener;
import unnamed.EmojiconBackspaceListenerSecond;
import unnamed.EmojiconClickListener;
import unnamed.EmojiconClickListenerSecond;
import unnamed.LastItemVisibleListener3;
import unnamed.PopupDismissListener;
import unnamed.QueryReplyCallback;
import unnamed.ReplyTextWatcher;
import unnamed.SoftKeyboardToggleListener;

public class ArticleReplyActivity extends AbsBaseFragmentActivity implements View.OnClickListener,ActionBarSecondary.ActionBarSecondaryListener {

	/**
	 * Used as the request tag and as the filter in the event handler: events whose request tag
	 * differs are ignored here.
	 */
	public static final String TAG = ArticleReplyActivity.class.getSimpleName();

	private TaskBiz taskBiz;

	/**
	 * Set through setRefreshing by outside listeners and cleared when a load either ends or fails
	 * with a parameter error.
	 */
	private boolean refreshing;
	/**
	 * Stays true until the first successful load; onResume uses it together with an empty list to
	 * decide whether to load.
	 */
	private boolean firstLoad;

	/**
	 * Page number sent with the next request: reset to 1 on refresh and incremented after each
	 * successful response.
	 */
	private int page;
	/**
	 * Count reported by the server, compared with the list size to decide whether loading more is
	 * allowed.
	 */
	private int total;

	/**
	 * Shared with the adapter and sent along with each request; on success it is replaced by the
	 * list carried by the event.
	 */
	private List<QueryDailyReadReplyResponse.DailyReadReply> replies;
	
	private ArticleReplyAdapter adapter;

	private String articleId;

	private ActionBarSecondary actionBar;
	private PullToRefreshListView listView;
	private RelativeLayout noReplyLayout;
	private Button replyButton;
	private ImageView emojiButton;
	private EmojiconEditText editText;
	private EmojiconsPopup emojiconsPopup;

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_article_reply;
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	public static void actionStart(Activity activity, String articleId) {
		Intent intent = new Intent(activity, ArticleReplyActivity.class);
		// The key must match the one read in initExtraData.
		intent.putExtra("extra_articleId", articleId);
		activity.startActivity(intent);
	}

	@Override
	protected void initExtraData() {
		Intent intent = getIntent();
		articleId = intent.getStringExtra("extra_articleId");
	}

	@Override
	protected void initVariables() {
		firstLoad = true;
		refreshing = false;
		taskBiz = TaskBiz.getInstance(RootApp.getContext());
		replies = new ArrayList<>();
		adapter = new ArticleReplyAdapter(this, replies);
	}

	@Override
	protected void initViews() {
		actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_reply);
		listView = (PullToRefreshListView) findViewById(R.id.ptrlv_reply);
		replyButton = (Button) findViewById(R.id.btn_reply);
		emojiButton = (ImageView) findViewById(R.id.iv_emoji);
		editText = (EmojiconEditText) findViewById(R.id.et_new_reply);
		actionBar.setActionBarListener(this);
		replyButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		// Stays disabled until the text watcher finds non-blank input and calls updateReplyButton.
		replyButton.setEnabled(false);
		editText.addTextChangedListener(new ReplyTextWatcher(this));
		// Keeps the keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setupEmojiconsPopup();
		ListView view = listView.getRefreshableView();
		// Inflated against the list so layout params resolve, but not attached; addHeaderView
		// attaches it, and it holds the no-reply placeholder.
		View header = LayoutInflater.from(this).inflate(R.layout.article_reply_header, view,false);
		noReplyLayout = (RelativeLayout) header.findViewById(R.id.rlyt_no_reply);
		view.addHeaderView(header);
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener3(this));
		// Pulling starts disabled; the event handler switches it to PULL_FROM_END once a response
		// shows fewer replies than the total.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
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

	@Override
	public void onRightTextClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_new_reply:
				// Tapping the field closes the emoji popup so the text keyboard takes over.
				if (emojiconsPopup.isShowing()){
					emojiconsPopup.dismiss();
				}
				break;
			case R.id.iv_emoji:
				if(!emojiconsPopup.isShowing()) {
					//If keyboard is visible, simply show the emoji popup
					if(emojiconsPopup.isKeyBoardOpen()){
						emojiconsPopup.showAtBottom();
						setIconResource(emojiButton, R.drawable.bg_input_method);
					}
					//else, open the text keyboard first and immediately after that show the emoji popup
					else{
						// The field must be focusable and focused before showSoftInput can raise
						// the keyboard for it.
						editText.setFocusableInTouchMode(true);
						editText.requestFocus();
						emojiconsPopup.showAtBottomPending();
						final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
						setIconResource(emojiButton, R.drawable.bg_input_method);
					}
				}
				else {
					emojiconsPopup.dismiss();
				}
				break;
			case R.id.btn_reply:
				sendReply();
				break;
			default:
				break;
		}
	}

	private void sendReply() {
		// Whitespace is trimmed, matching hasInputText, which only enables the button for
		// non-blank text.
		String replyBody = editText.getText().toString().trim();
		ArticleReplyRequest request = new ArticleReplyRequest();
		request.setTag(TAG);
		request.setToken(PreferenceUtils.getToken(mApplicationContext));
		request.setArticleId(articleId);
		request.setContent(replyBody);
		request.setUrl("https://api.shop.example/task/commentReadArticle");
		try {
			// The reply result goes to QueryReplyCallback as a BaseResponse; a ParamException is
			// only printed, with no message to the user.
			RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class, new QueryReplyCallback(this));
		} catch (ParamException e) {
			e.printStackTrace();
		}
	}

	private void loadReplies(boolean isRefresh) {
		if (isRefresh) {
			// A refresh restarts at page 1; a load-more call uses the page left by the previous
			// success, which was already incremented.
			page = 1;
		}
		QueryDailyReadReplyRequest request = new QueryDailyReadReplyRequest();
		request.setToken(PreferenceUtils.getToken(mApplicationContext));
		request.setPage(page);
		// Requests 20 replies per page.
		request.setPageSize(20);
		request.setArticleId(articleId);
		request.setIsRefresh(isRefresh);
		request.setReplies(replies);
		request.setTag(TAG);

		try {
			taskBiz.queryDailyReadReply(request);
		} catch (ParamException e) {
			LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
			// On a parameter error the refresh indicator is ended and the flag cleared here, the
			// same as the event handler does after a response.
			listView.onRefreshComplete();
			if (refreshing) {
				refreshing = false;
			}
		}
	}


	/**
	 * EventBus calls this on the main thread; responses to requests tagged by other screens fall
	 * through untouched.
	 */
	public void onEventMainThread(TaskBiz.QueryDailyReadReplyForeEvent event) {
		QueryDailyReadReplyRequest req = (QueryDailyReadReplyRequest) event.getRequest();
		if (req.getTag().equals(TAG)) {
			if (event.isSuccess()) {
				// After the first load, page goes from 1 to 2, so the next load-more asks for page
				// 2.
				page++;
				total = event.getTotal();
				replies = event.getReplies();
				setNoReplyVisible(replies.size() == 0 ? true : false);
				adapter.setReplies(replies);
				// For example, with a total of 45 and 20 replies shown, pulling from the end is
				// enabled so more can be requested.
				if (replies.size() < total) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				if (firstLoad) {
					firstLoad = false;
				}
			} else {
				NetErrorInfo netError = event.getNetError();
				BizErrorInfo bizError = event.getBizError();
				if (netError != null) {
					mToast.setText(netError.getMessage());
					mToast.show();
				} else if (bizError != null) {
					// Business error code 6 sends the user to login and shows the
					// account-on-other-device message instead of the server text.
					if (bizError.getCode() == 6) {
						GoUtils.toLogin(this);
						mToast.setText(mResources.getString(R.string.account_on_other_device));
					} else {
						mToast.setText(bizError.getMessage());
					}
					mToast.show();
				}
			}

			if (refreshing) {
				refreshing = false;
			}

			// Runs for both success and failure so the list never stays in its refreshing state.
			listView.onRefreshComplete();
		}
	}

	private void setNoReplyVisible(boolean visibleOrGone) {
		noReplyLayout.setVisibility(visibleOrGone ? View.VISIBLE : View.GONE);
	}

	private void setupEmojiconsPopup() {
		// The popup is anchored to the screen's root layout.
		emojiconsPopup = new EmojiconsPopup(findViewById(R.id.rlyt_article_reply), this);
		emojiconsPopup.setBackgroundDrawable(null);

		//Will automatically set size according to the soft keyboard size
		emojiconsPopup.setSizeForSoftKeyboard();

		emojiconsPopup.setOnDismissListener(new PopupDismissListener(this));

		emojiconsPopup.setOnSoftKeyboardOpenCloseListener(new SoftKeyboardToggleListener(this));

		emojiconsPopup.setOnEmojiconClickedListener(new EmojiconClickListener(this));

		emojiconsPopup.setOnEmojiconBackspaceClickedListener(new EmojiconBackspaceListener(this));

		// these replace the click and backspace listeners set above
		emojiconsPopup.setOnEmojiconClickedListener(new EmojiconClickListenerSecond(this));
		emojiconsPopup.setOnEmojiconBackspaceClickedListener(new EmojiconBackspaceListenerSecond(this));
	}


	private void setIconResource(ImageView view, int icon) {
		view.setImageResource(icon);
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard whenever the screen loses the foreground.
		ImmUtils.hide(imm, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with onStop, so events posted while the screen is stopped are not
		// delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void updateReplyButton() {
		if (hasInputText()) {
			replyButton.setEnabled(true);
		} else {
			replyButton.setEnabled(false);
		}
	}

	private boolean hasInputText() {
		// A null editable or whitespace-only text both count as no input.
		return (editText.getEditableText() != null && !TextUtils.isEmpty(editText.getEditableText().toString().trim()));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads only the first time and only with an empty list, so coming back to the screen does
		// not reload.
		if (firstLoad && replies.size() == 0) {
			loadReplies(true);
		}
	}

	/**
	 * These static bridges let listener classes outside this class reach its private members.
	 */
	public static void callUpdateReplyButton(ArticleReplyActivity articleReplyActivity) {
		articleReplyActivity.updateReplyButton();
	}

	public static void callSetIconResource(ArticleReplyActivity articleReplyActivity, ImageView emojiButton, int icon) {
		articleReplyActivity.setIconResource(emojiButton, icon);
	}

	/**
	 * Returns the value it was given, so callers can set and test in one expression.
	 */
	public static boolean setRefreshing(ArticleReplyActivity articleReplyActivity, boolean refreshing) {
		articleReplyActivity.refreshing = refreshing;
		return refreshing;
	}

	public static List getReplies(ArticleReplyActivity replyActivity) {
		return replyActivity.replies;
	}

	public static void callLoadReplies(ArticleReplyActivity articleReplyActivity, boolean isRefresh) {
		articleReplyActivity.loadReplies(isRefresh);
	}

	public static int getTotal(ArticleReplyActivity articleReplyActivity) {
		return articleReplyActivity.total;
	}

	public static PullToRefreshListView getListView(ArticleReplyActivity replyActivity) {
		return replyActivity.listView;
	}

	public static boolean isRefreshing(ArticleReplyActivity articleReplyActivity) {
		return articleReplyActivity.refreshing;
	}

	public static EmojiconEditText getEditText(ArticleReplyActivity articleReplyActivity) {
		return articleReplyActivity.editText;
	}

	public static ImageView getEmojiButton(ArticleReplyActivity articleReplyActivity) {
		return articleReplyActivity.emojiButton;
	}

	public static EmojiconsPopup getEmojiconsPopup(ArticleReplyActivity articleReplyActivity) {
		return articleReplyActivity.emojiconsPopup;
	}
}
