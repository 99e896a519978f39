/*
 * Shows one channel's contents as a paged pull-to-refresh list, either for the whole channel or,
 * when the IS_ONLY_USER extra is true, only one user's posts in it, and lets the user post a
 * photo, a gallery picture or text and attach tagged replies to items. Loading goes out through
 * queryContents to mChannelBiz and comes back as EventBus events handled in onEventMainThread,
 * which replace the contents list, advance page and switch the list between pull-from-start and
 * both-ends modes. Events arrive only between onStart and onStop, when this activity is
 * registered. The listener objects built in initViews get this activity and can reach page-related
 * state through its public getters and setters. A reply uses the tag position and contentIndex
 * stored by tagSuccess and is sent when the tag input's button is pressed.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz.NewReplyForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.QueryContentsForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.QueryUserContentsInChannelForeEvent;
import com.melverio.android.rourou.biz.data.ChannelTypeEnum;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsInChannelRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.Mode;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.adapter.ContentAdapter.ContentAndIndex;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.ui.widget.TagLayout.DefaultTagLayoutHelper;
import com.melverio.android.rourou.ui.widget.TagLayout.DefaultTagLayoutListener;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.ui.widget.TextTagInput.DefaultTextTagInputHelper;
import com.melverio.android.rourou.ui.widget.TextTagInput.DefaultTextTagInputListener;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.ImageUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContentsLastItemListener;
import unnamed.ContentsRefreshListener;
import unnamed.ContentsScrollListener;
import unnamed.DiscardCancelListener;
import unnamed.DiscardConfirmListener;
import unnamed.NewReplyRunnable2;

/**
 * Implements the tag-layout and text-tag-input helper interfaces so the default listeners created
 * in initViews call back into tagSuccess, tagFail, cancelImmediately, cancelWarn and
 * onTagBtnClick.
 */
public class ContentsActivity extends
		BaseContentsActivity implements View.OnClickListener,DefaultTagLayoutHelper,DefaultTextTagInputHelper {

	public static final String TAG = "ContentsActivity";

	private InputMethodManager inputMethodManager;

	private ImageLoader imageLoader;

	private PullToRefreshListView listView;

	private ImageView helpImage;
	private FloatingActionMenu menu;
	private FloatingActionButton cameraButton;
	private FloatingActionButton pictureButton;
	private FloatingActionButton textButton;

	private TextTagInput tagInput;

	/**
	 * Index into contents of the item being tagged; set by tagSuccess, read by onTagBtnClick and
	 * sendReply, and passed to the adapter by onNewIntent.
	 */
	private int contentIndex;
	private String userId;
	private boolean isOnlyUser;

	private List<Content> contents;
	private NewContentAdapter adapter;

	/**
	 * Next page to request: starts at 1, is reset to 1 by a refresh and is incremented after each
	 * successful result, so after the first load it is 2.
	 */
	private int page;
	private boolean isFirstLoad;
	/**
	 * Exposed through isLoading/setLoading; this class only clears it: after a result, after a
	 * rejected request and in onStop.
	 */
	private boolean isLoading;

	/**
	 * Total item count from the last successful query, compared with contents.size() to decide
	 * whether pulling from the end stays enabled.
	 */
	private int total;
	/**
	 * Help overlay progress: 1 while the first tip shows, 2 after it is tapped; stays 0 when help
	 * was already marked as shown.
	 */
	private int helpStep;
	/**
	 * Compressed crop result handed to PostPictureActivity; null when the cropped file could not
	 * be found.
	 */
	private byte[] imageData;

	/**
	 * Tag position captured by tagSuccess and sent as the reply's x and y.
	 */
	private float tagX;
	private float tagY;

	private AlertDialog discardDialog;

	/**
	 * USER_ID and IS_ONLY_USER put here are read back in initExtraData below.
	 */
	public static void actionStart(Activity activity, String channelId,
			String channelTitle, String channelType, boolean isOnlyUser, String userId) {
		Intent intent = new Intent();
		intent.setClass(activity, ContentsActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", channelId);
		intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", channelTitle);
		intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_TYPE", channelType);
		intent.putExtra("com.melverio.android.rourou.extra.IS_ONLY_USER", isOnlyUser);
		intent.putExtra("com.melverio.android.rourou.extra.USER_ID", userId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents);

		// Extras are read first because initViews uses the channel id, title and type;
		// initVariables must create the adapter before initViews attaches it to the list.
		initExtraData();
		initVariables();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

		// Re-read on each resume, so the left action-bar button is hidden for a followed channel
		// and shown otherwise, including after a change made while this screen was in the
		// background.
		boolean isFollowed = PreferenceUtils.isChannelFollowed(
				RootApp.getContext(), mChannelId);
		if (isFollowed) {
			mActionBar.ibtnLeft.setVisibility(View.GONE);
		} else {
			mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
		}

		// 该频道下收起菜单
		if ("545599278658d4b0038b45ad".equals(mChannelId)) {
			menu.close(false);
		}

		// 首次加载显示动画
		if (isFirstLoad && contents.size() == 0) {
			showRefreshing();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		// A result posted while stopped is not delivered, so the guard and the indicator are reset
		// here and the next load can run.
		isLoading = false;
		listView.onRefreshComplete();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);

		// Replaces one edited item in place from the new intent; an index at or past the end, e.g.
		// 12 with 10 items, is ignored and the list is left as is.
		ContentAndIndex contentAndIndex = (ContentAndIndex) intent
				.getParcelableExtra("com.melverio.android.rourou.extra.CONTENT_AND_INDEX");
		if (contentAndIndex != null && contents != null
				&& contentAndIndex.getIndex() < contents.size()) {
			contents.set(contentAndIndex.getIndex(),
					contentAndIndex.getContent());
			adapter.setContents(contents, false, contentIndex, TAG);
		}
	}

	@Override
	protected void initExtraData() {
		super.initExtraData();

		Intent intent = getIntent();
		userId = intent.getStringExtra("com.melverio.android.rourou.extra.USER_ID");
		isOnlyUser = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_ONLY_USER", false);
	}

	@Override
	protected void initVariables() {
		super.initVariables();

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		imageLoader = ImageLoader.getInstance();

		page = 1;
		isFirstLoad = true;
		isLoading = false;

		// The list starts empty and the adapter is built over it; query results later replace the
		// list reference and are pushed to the adapter with setContents.
		contents = new ArrayList<Content>();
		adapter = new NewContentAdapter(this, contents, true, false);
	}

	/**
	 * 系统事件
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here (result stays true) and routed to handleBackPress;
		// other keys get the default handling.
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 点击事件
	 */

	@Override
	public void onBackClick(View view) {
		handleBackPress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tap advances the overlay: step 1 swaps to the second tip, step 2 hides it, and
			// any tap marks help as shown so initViews will not show it on a later launch.
			case R.id.contents_help_image :
				if (helpStep == 1) {
					helpStep = 2;
					imageLoader.displayImage("drawable://" + R.drawable.tips_2,
							helpImage);
				} else if (helpStep == 2) {
					helpImage.setVisibility(View.GONE);
				}
				PreferenceUtils.setBoolean(RootApp.getContext(),
						"is_contents_help_showed", true, false);
				break;
			case R.id.itembtn_camera :
				// 发图片
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the photo to getImageUri; the RESULT_OK with code 100 then
				// starts a crop on that same file.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileUtils.getImageUri());
				// If no app can handle the intent nothing is launched, but the menu is still
				// closed below.
				if (cameraIntent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(cameraIntent, 100);
				}
				menu.close(false);
				break;
			case R.id.itembtn_picture :
				// 发相册
				Intent pictureIntent = new Intent(Intent.ACTION_PICK, null);
				pictureIntent.setType("image/*");
				pictureIntent.putExtra("crop", "true");
				pictureIntent.putExtra("aspectX", 1);
				pictureIntent.putExtra("aspectY", 1);
				pictureIntent.putExtra("outputX", 612);
				pictureIntent.putExtra("outputY", 612);
				pictureIntent.putExtra("scale", true);
				pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileUtils.getCropImageUri());
				pictureIntent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				pictureIntent.putExtra("noFaceDetection", true);
				pictureIntent.putExtra("return-data", false);
				if (pictureIntent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(pictureIntent, 102);
				}
				menu.close(false);
				break;
			case R.id.itembtn_text :
				// 发文字
				PostTextActivity.actionStart(ContentsActivity.this,
						mChannelId, mChannelTitle, false);
				menu.close(false);
				break;
			default :
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 100 :
					// 拍照返回
					Intent cameraIntent = new Intent("com.android.camera.action.CROP");
					cameraIntent.setDataAndType(FileUtils.getImageUri(),
							"image/*");
					cameraIntent.putExtra("crop", "true");
					cameraIntent.putExtra("aspectX", 1);
					cameraIntent.putExtra("aspectY", 1);
					cameraIntent.putExtra("outputX", 612);
					cameraIntent.putExtra("outputY", 612);
					cameraIntent.putExtra("scale", true);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							FileUtils.getCropImageUri());
					cameraIntent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					cameraIntent.putExtra("noFaceDetection", true);
					cameraIntent.putExtra("return-data", false);
					if (cameraIntent.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(cameraIntent,
								102);
					}
					break;
				case 102 :
				    // 裁剪返回
					try {
						// The cropped file is compressed into imageData; if it is missing, the
						// error is logged, imageData is null and no post screen opens.
						imageData = ImageUtils.compress(RootApp.getContext(),
								FileUtils.getCropImageUri(),
								102400);
					} catch (FileNotFoundException e) {
						imageData = null;
						LogUtils.e(RootApp.getContext(), TAG, "未找到该文件", e);
					}
					if (imageData != null) {
						PostPictureActivity.actionStart(ContentsActivity.this,
								mChannelId, mChannelTitle, imageData, false);
					}
					break;
				// An OK result from a post screen reloads the list.
				case PostTextActivity.REQUEST_CODE_NEW_CONTENT :
					showRefreshing();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * LayoutChange事件
	 */

	@Override
	public void tagSuccess(float x, float y, float width, float height,int index) {
		tagX = x;
		tagY = y;
		contentIndex = index;
		ImmUtils.show(inputMethodManager, ContentsActivity.this);
		tagInput.etText.requestFocus();
	}

	@Override
	public void tagFail() {
		// Tagging was refused, so the login-account message is shown instead of the input.
		mToast.setText(mResources.getString(R.string.toast_login_account));
		mToast.show();
	}

	/**
	 * TextTagInput相关事件
	 */

	@Override
	public void cancelImmediately() {
		ImmUtils.hide(inputMethodManager, ContentsActivity.this);
	}

	@Override
	public void cancelWarn() {
		discardDialog.show();
		ImmUtils.hide(inputMethodManager, ContentsActivity.this);
	}

	@Override
	public void onTagBtnClick(String content) {
		sendReply(mChannelId, contents.get(contentIndex).getId(), content);
	}

	/**
	 * 其他方法
	 */

	private void initViews() {
		mActionBar = (ActionBarSecondary) findViewById(R.id.actionbar);

		helpImage = (ImageView) findViewById(R.id.contents_help_image);
		menu = (FloatingActionMenu) findViewById(R.id.contents_add_menu);
		pictureButton = (FloatingActionButton) findViewById(R.id.itembtn_picture);
		cameraButton = (FloatingActionButton) findViewById(R.id.itembtn_camera);
		textButton = (FloatingActionButton) findViewById(R.id.itembtn_text);

		tagInput = (TextTagInput) findViewById(R.id.contents_tag_layout);
		listView = (PullToRefreshListView) findViewById(R.id.contents_list);

		DefaultTextTagInputListener defaultTextTagInputListener = new DefaultTextTagInputListener(tagInput);
		defaultTextTagInputListener.setDefaultTextTagInputHelper(this);
		tagInput.setTextTagInputListener(defaultTextTagInputListener);

		// Falls back to the default title when the channel title is null or empty.
		mActionBar.setTitle(TextUtils.isEmpty(mChannelTitle) ? getString(R.string.activity_title) : mChannelTitle);
		mActionBar.setActionBarListener(this);

		helpImage.setOnClickListener(this);

		// Starts as pull-from-start only; the query handlers enable both ends once a result shows
		// fewer items loaded than the total.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new ContentsRefreshListener(this));
		listView.setOnLastItemVisibleListener(new ContentsLastItemListener(this));
		DefaultTagLayoutListener defaultTagLayoutListener = new DefaultTagLayoutListener(listView, tagInput);
		defaultTagLayoutListener.setDefaultTagLayoutHelper(this);
		adapter.setTagLayoutListener(defaultTagLayoutListener);
		listView.setAdapter(adapter);

		// Image loading pauses while the list scrolls or flings, and scroll events are passed on
		// to ContentsScrollListener.
		PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(imageLoader, true, true, new ContentsScrollListener(this));
		listView.setOnScrollListener(pauseOnScrollListener);

		// The add menu is shown and its buttons get click listeners only for common channels; one
		// channel id additionally hides the text button.
		if (mChannelType == ChannelTypeEnum.common) {
			menu.hideMenuButton(false);
			menu.setClosedOnTouchOutside(true);
			menu.showMenuButton(false);

			cameraButton.setOnClickListener(this);
			pictureButton.setOnClickListener(this);
			if ("545666238658d4b3038b45ba".equals(mChannelId)) {
				textButton.setVisibility(View.GONE);
			} else {
				textButton.setOnClickListener(this);
			}
		}

		// 放弃输入确认对话框
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(mResources.getString(R.string.toast_discard_tag));
		dialogBuilder.setNegativeButton(R.string.btn_cancel, new DiscardCancelListener(this));
		dialogBuilder.setPositiveButton(R.string.btn_confirm, new DiscardConfirmListener(this));
		// Built once and reused by cancelWarn and handleBackPress.
		discardDialog = dialogBuilder.create();

		// 帮助
		boolean isHelpShowed = PreferenceUtils.getBoolean(RootApp.getContext(), "is_contents_help_showed", false);
		// First launch only: shows tip 1 and sets helpStep to 1, which onClick and handleBackPress
		// use to step through the overlay.
		if (!isHelpShowed) {
			imageLoader.displayImage("drawable://" + R.drawable.tips_1, helpImage);
			helpImage.setVisibility(View.VISIBLE);
			helpStep = 1;
		}
	}

	/**
	 * Back is handled in priority order: help overlay, then an open tag input, and only then
	 * leaving through back(). On the overlay, back hides it only at step 2, yet any press marks
	 * help as shown. An empty tag input is reset and hidden at once; typed text asks for
	 * confirmation first.
	 */
	private void handleBackPress() {
		if (helpImage.isShown()) {
			if (helpStep == 2) {
				helpImage.setVisibility(View.GONE);
			}
			PreferenceUtils.setBoolean(RootApp.getContext(),
					"is_contents_help_showed", true, false);
		} else if (tagInput.isShown()) {
			if (TextUtils.isEmpty(tagInput.getText())) {
				tagInput.reset();
				tagInput.setVisibility(View.GONE);
				ImmUtils.hide(inputMethodManager, ContentsActivity.this);
			} else {
				discardDialog.show();
				ImmUtils.hide(inputMethodManager, ContentsActivity.this);
			}
		} else {
			back();
		}
	}

	/**
	 * Builds one of two requests by isOnlyUser, both with page size 20, the current list and the
	 * refresh flag, which the result handler reads back from the event's request. On
	 * ParamException the indicator and isLoading are cleared here, as the event handlers otherwise
	 * do.
	 */
	private void queryContents(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		}
		if (isOnlyUser) {
			QueryUserContentsInChannelRequest request = new QueryUserContentsInChannelRequest();
			request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
			request.setUserId(userId);
			request.setChannelId(mChannelId);
			request.setPage(page);
			request.setPageSize(20);
			request.setContents(contents);
			request.setRefresh(isRefresh);

			try {
				mChannelBiz.queryUserContentsInChannel(request);
			} catch (ParamException e) {
				LogUtils.e(ContentsActivity.this, TAG, e.getMessage(), e);

				listView.onRefreshComplete();
				if (isLoading) {
					isLoading = false;
				}
			}
		} else {
			QueryContentsRequest request = new QueryContentsRequest();
			request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
			request.setChannelId(mChannelId);
			request.setPage(page);
			request.setPageSize(20);
			request.setContents(contents);
			request.setRefresh(isRefresh);

			try {
				mChannelBiz.queryContents(request);
			} catch (ParamException e) {
				LogUtils.e(ContentsActivity.this, TAG, e.getMessage(), e);

				listView.onRefreshComplete();
				if (isLoading) {
					isLoading = false;
				}
			}
		}
	}

	private void showRefreshing() {
		listView.setRefreshing(true);
	}

	/**
	 * The loading dialog is shown before newReply is called and is dismissed here only on
	 * ParamException; otherwise it stays open past this method.
	 */
	private void sendReply(String channelId, String contentId, String content) {
		NewReplyRequest request = new NewReplyRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setChannelId(channelId);
		request.setContentId(contentId);
		request.setText(content);
		request.setX(tagX);
		request.setY(tagY);
		request.setIsContents(contents);
		request.setContentIndex(contentIndex);
		request.setIsContents(true);

		try {
			mLoadingDialog.setMessage(mResources.getString(R.string.toast_sending_data));
			mLoadingDialog.show();
			mChannelBiz.newReply(request);
		} catch (ParamException e) {
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 回调事件
	 */

	public void onEventMainThread(QueryContentsForeEvent event) {
		if (event.isSuccess()) {
			QueryContentsRequest request = (QueryContentsRequest) event.getRequest();

			page++;
			total = event.getTotal();
			contents = event.getContents();
			adapter.setContents(contents, request.isRefresh(), TAG);

			if (contents.size() < total) {
				listView.setMode(Mode.BOTH);
			} else {
				listView.setMode(Mode.PULL_FROM_START);
			}
			if (isFirstLoad) {
				isFirstLoad = false;
			}
		} else {
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();

			if (netError != null) {
				mToast.setText(netError.getMessage());
				mToast.show();
			} else if (bizError != null) {
				mToast.setText(bizError.getMessage());
				mToast.show();
			}
		}

		if (isLoading) {
			isLoading = false;
		}
		listView.onRefreshComplete();
	}

	/**
	 * Same handling as the channel-wide result, for the one-user query.
	 */
	public void onEventMainThread(QueryUserContentsInChannelForeEvent event) {
		if (event.isSuccess()) {
			QueryUserContentsInChannelRequest request = (QueryUserContentsInChannelRequest) event.getRequest();

			page++;
			total = event.getTotal();
			contents = event.getContents();
			adapter.setContents(contents, request.isRefresh(), TAG);

			if (contents.size() < total) {
				listView.setMode(Mode.BOTH);
			} else {
				listView.setMode(Mode.PULL_FROM_START);
			}
			if (isFirstLoad) {
				isFirstLoad = false;
			}
		} else {
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();

			if (netError != null) {
				mToast.setText(netError.getMessage());
				mToast.show();
			} else if (bizError != null) {
				mToast.setText(bizError.getMessage());
				mToast.show();
			}
		}

		if (isLoading) {
			isLoading = false;
		}
		listView.onRefreshComplete();
	}

	public void onEventMainThread(NewReplyForeEvent event) {
		// Handling of a reply result is deferred by 100 ms through mHandler to NewReplyRunnable2,
		// which receives this activity and the event.
		mHandler.postDelayed(new NewReplyRunnable2(ContentsActivity.this, event), 100);
	}

	/**
	 * setter、getter
	 */

	public List<Content> getContents() {
		return contents;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * Public entry to queryContents for code outside this class; isRefresh true restarts at page
	 * 1.
	 */
	public void loadContents(boolean isRefresh) {
		queryContents(isRefresh);
	}

	public int getTotal() {
		return total;
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public NewContentAdapter getAdapter() {
		return adapter;
	}

	public FloatingActionMenu getMenu() {
		return menu;
	}

	public TextTagInput getTagInput() {
		return tagInput;
	}

	public LoadingDialog getLoadingDialog() {
		return mLoadingDialog;
	}

	public Resources getCachedResources() {
		return mResources;
	}

	public SuperToast getToast() {
		return mToast;
	}

	public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}
}
