/*
 * Shows a paged, pull-to-refresh list of contents from followed accounts and lets the user pin a
 * text tag onto one item. Loading goes out through TagBiz, and results come back as EventBus
 * events handled on the main thread, so registration only spans onStart to onStop. mPage,
 * mRefreshing and mFirstLoad are shared between loadContents and the result handler: the request
 * reads them and the handler advances or clears them. Tagging is two-step: tagSuccess records the
 * tap position and item index, then onTagBtnClick sends a reply with them. The reply event swaps
 * in the updated list and closes the input.
 */
package com.melverio.android.rourou.ui.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryFollowingContentsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseContentFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.CancelButtonListener;
import unnamed.GiveUpButtonListener;
import unnamed.ImageScrollPauseListener;
import unnamed.LastItemVisibleListener;
import unnamed.PullRefreshListener;

public class FollowingContentsFragment extends AbsBaseContentFragment
		implements TagLayout.DefaultTagLayoutHelper, TextTagInput.DefaultTextTagInputHelper
{

	public static final String TAG = FollowingContentsFragment.class.getSimpleName();

	private TagBiz mTagBiz;

	private List<Content> mContents;

	private NewContentAdapter mAdapter;

	/**
	 * Next page to request; reset to 1 on refresh and incremented after each successful page.
	 */
	private int mPage;
	private boolean mRefreshing;
	/**
	 * Total count reported by the last successful page; compared with the list size to decide
	 * whether loading more stays enabled.
	 */
	private int mTotal;
	/**
	 * True until the first load finishes or fails; used to hide the Loading view exactly once.
	 */
	private boolean mFirstLoad;

	private PullToRefreshListView mRefreshListView;

	private TextTagInput mTextTagInputField;

	// 点击坐标
	private float mTagX, mTagY;

	// 需要打标签的期刊的index
	private int mIndex;

	private Loading mLoading;

	private AlertDialog mCancelTagWarnDialog;

	private InputMethodManager imm;

	private ImageLoader mImageLoader;

	// Accessors used by the listener classes
	public static boolean isRefreshing(FollowingContentsFragment fragment)
	{
		return fragment.mRefreshing;
	}

	/**
	 * Returns the value it stores so a caller can set and test the flag in one expression.
	 */
	public static boolean setRefreshing(FollowingContentsFragment fragment, boolean refreshing)
	{
		fragment.mRefreshing = refreshing;
		return refreshing;
	}

	public static List getContents(FollowingContentsFragment fragment)
	{
		return fragment.mContents;
	}

	public static int getTotal(FollowingContentsFragment fragment)
	{
		return fragment.mTotal;
	}

	public static PullToRefreshListView getRefreshListView(FollowingContentsFragment fragment)
	{
		return fragment.mRefreshListView;
	}

	public static NewContentAdapter getAdapter(FollowingContentsFragment fragment)
	{
		return fragment.mAdapter;
	}

	public static TextTagInput getTextTagInputField(FollowingContentsFragment fragment)
	{
		return fragment.mTextTagInputField;
	}

	public static Activity getParentActivity(FollowingContentsFragment fragment)
	{
		return fragment.mParentActivity;
	}

	public static Activity getHostActivity(FollowingContentsFragment fragment)
	{
		return fragment.mParentActivity;
	}

	public static FollowingContentsFragment newInstance()
	{
		return new FollowingContentsFragment();
	}

	@Override
	protected int getContentViewLayout()
	{
		return R.layout.fragment_new_contents;
	}

	@Override
	protected void initExtraData()
	{

	}

	@Override
	protected void initVariables()
	{
		mTagBiz = TagBiz.getInstance(RootApp.getContext());
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mImageLoader = ImageLoader.getInstance();
		mContents = new ArrayList<Content>();
		mPage = 1;
		mRefreshing = false;
		mFirstLoad = true;
		// The adapter starts on this same list object, but result handlers replace mContents with
		// the event's list and hand it to the adapter again.
		mAdapter = new NewContentAdapter(mParentActivity, mContents, true, true);
	}

	@Override
	protected void initViews()
	{
		mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_contents);
		mTextTagInputField = (TextTagInput) mRootView.findViewById(R.id.text_tag_input_field);
		mLoading = (Loading) mRootView.findViewById(R.id.loading);

		TextTagInput.DefaultTextTagInputListener textTagInputListener = new TextTagInput.DefaultTextTagInputListener(
				mTextTagInputField);
		textTagInputListener.setDefaultTextTagInputHelper(this);

		mTextTagInputField.setTextTagInputListener(textTagInputListener);

		// Starts with pull-from-start only; pulling from the end is enabled after a page shows
		// that more items remain.
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
		mRefreshListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

		TagLayout.DefaultTagLayoutListener tagLayoutListener = new TagLayout.DefaultTagLayoutListener(mRefreshListView,
				mTextTagInputField);
		tagLayoutListener.setDefaultTagLayoutHelper(this);
		mAdapter.setTagLayoutListener(tagLayoutListener);

		mRefreshListView.setAdapter(mAdapter);
		// Image loading is paused both while scrolling and while flinging; the extra listener
		// still receives the scroll callbacks.
		PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(mImageLoader, true, true,
				new ImageScrollPauseListener(this));
		mRefreshListView.setOnScrollListener(pauseOnScrollListener);

		// Warning shown when a typed but unsent tag is about to be discarded; cancel keeps editing
		// and give up discards.
		AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
		builder.setTitle(mResources.getString(R.string.no_save_tag));
		builder.setNegativeButton(R.string.cancel, new CancelButtonListener(this));
		builder.setPositiveButton(R.string.give_up, new GiveUpButtonListener(this));
		mCancelTagWarnDialog = builder.create();
	}

	@Override
	protected String getPageTag()
	{
		return TAG;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetches only on the first visit with an empty list, so coming back to the fragment does
		// not reload.
		if (mFirstLoad && mContents.size() == 0)
		{
			loadContents(true);
		}
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		// A result posted while stopped is not delivered, so the flag and the indicator are reset
		// here and the next load can run.
		mRefreshing = false;
		mRefreshListView.onRefreshComplete();
		super.onStop();
	}

	/**
	 * Helper callback for closing the tag input with nothing to lose: leaves reply mode in
	 * MainActivity and hides the keyboard.
	 */
	@Override
	public void cancelImmediately()
	{
		if (mParentActivity instanceof MainActivity)
		{
			((MainActivity) mParentActivity).endReply();
		}
		ImmUtils.hide(imm, getActivity());
	}

	/**
	 * Helper callback for closing the tag input when text would be lost: asks for confirmation
	 * instead of closing.
	 */
	@Override
	public void cancelWarn()
	{
		mCancelTagWarnDialog.show();
		ImmUtils.hide(imm, getActivity());
	}

	/**
	 * 标签布局监听
	 */
	@Override
	public void tagSuccess(float x, float y, float clickLeft, float clickBottom, int index)
	{
		// Tap position and item index are kept for sendReply, which runs later when the tag button
		// is pressed.
		mTagX = x;
		mTagY = y;

		mIndex = index;

		// 显示输入法
		ImmUtils.show(imm, getActivity());
		mTextTagInputField.etText.requestFocus();
		if (mParentActivity instanceof MainActivity)
		{
			((MainActivity) mParentActivity).startReply();
		}
	}

	@Override
	public void tagFail()
	{
		mToast.setText(mResources.getString(R.string.over_edge));
		mToast.show();
	}

	/**
	 * 标签输入
	 */
	@Override
	public void onTagBtnClick(String text)
	{
		// Relies on tagSuccess having set mIndex for the item being tagged.
		sendReply(mContents.get(mIndex).getId(), text);
	}

	public void loadContents(boolean isRefresh)
	{
		// 请求期刊列表
		try
		{
			if (isRefresh)
			{
				// Example: after pages 1 and 2 have loaded, mPage is 3; a refresh requests page 1
				// again and success moves mPage to 2.
				mPage = 1;
			}
			// Page size is fixed at 20; the current list travels with the request, and the success
			// event returns the list that replaces mContents.
			QueryFollowingContentsRequest request = new QueryFollowingContentsRequest();
			request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
			request.setPage(mPage);
			request.setPageSize(20);
			request.setContents(mContents);
			request.setRefresh(isRefresh);
			mTagBiz.queryFollowingContents(request);
		}
		catch (ParamException e)
		{
			// A rejected request gets the same cleanup as a finished one, so the spinner, Loading
			// view and refresh flag are not left active.
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
			mRefreshListView.onRefreshComplete();
			if (mFirstLoad)
			{
				mLoading.setVisibility(View.GONE);
				mFirstLoad = false;
			}
			if (mRefreshing)
			{
				mRefreshing = false;
			}
		}

	}

	public void textTagInputFieldBackClick()
	{
		// An empty field closes immediately; typed text raises the discard warning instead.
		if (TextUtils.isEmpty(mTextTagInputField.getText()))
		{
			mTextTagInputField.resetAndClear();
			mTextTagInputField.setVisibility(View.GONE);
			if (mParentActivity instanceof MainActivity)
			{
				((MainActivity) mParentActivity).endReply();
			}
			ImmUtils.hide(imm, getActivity());
		}
		else
		{
			mCancelTagWarnDialog.show();
			ImmUtils.hide(imm, getActivity());
		}
	}

	public TextTagInput getTextTagInput()
	{
		return mTextTagInputField;
	}

	public void setContentAndIndex(NewContentAdapter.NewContentAndIndex contentAndIndex)
	{
		if (contentAndIndex != null)
		{
			// A null wrapper or an index past the end of the list is ignored.
			if (mContents != null && contentAndIndex.getIndex() < mContents.size())
			{
				mContents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
				mAdapter.setContents(mContents, false, mIndex, TAG);
			}
		}
	}

	public void onEventMainThread(TagBiz.QueryFollowingContentsForeEvent event)
	{
		if (event.isSuccess())
		{
			QueryFollowingContentsRequest request = (QueryFollowingContentsRequest) event.getRequest();
			// 获取期刊列表成功，加载到界面，更新当前并页数并判断是否显示静默加载布局
			mPage++;
			mTotal = event.getTotal();
			mContents = event.getContents();
			mAdapter.setContents(mContents, request.isRefresh(), TAG);
			// 判断是否显示静默加载布局
			if (mContents.size() < mTotal)
			{
				mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			else
			{
				mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		else
		{
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();

			// A network error takes precedence over a business error; if neither is set, no
			// message is shown.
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
		if (mFirstLoad)
		{
			mLoading.setVisibility(View.GONE);
			mFirstLoad = false;
		}
		if (mRefreshing)
		{
			mRefreshing = false;
		}
		// Runs for success and failure alike, so the pull indicator always stops.
		mRefreshListView.onRefreshComplete();
	}

	private void sendReply(String id, String text)
	{
		// 请求标签上传
		NewReplyRequest request = new NewReplyRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setContentId(id);
		request.setText(text);
		request.setTag(TAG);
		request.setX(mTagX);
		request.setY(mTagY);
		// The list is set before the content index, which identifies the tagged item within it.
		request.setIsContents(mContents);
		request.setContentIndex(mIndex);
		request.setIsContents(true);

		try
		{
			mLoadingDialog.setMessage(mResources.getString(R.string.taging));
			// The dialog is shown before the call and dismissed either in the catch below or when
			// the reply event arrives.
			mLoadingDialog.show();
			mTagBiz.newReply(request);
		}
		catch (ParamException e)
		{
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
			mLoadingDialog.dismiss();
		}
	}

	public void onEventMainThread(TagBiz.NewReplyForeEvent event)
	{
		// Dismissed for every reply event; only events whose request carries this fragment's tag
		// update the list.
		mLoadingDialog.dismiss();
		if (TAG.equals(event.getRequest().getTag()))
		{
			if (event.isSuccess())
			{
				// 添加标签成功，更新万草集数据
				mContents = event.getContents();
				// Rebinds the adapter with the returned list, passing the index of the item that
				// was tagged.
				mAdapter.setContents(mContents, false, event.getContentIndex(), TAG);
				// 取消键盘，清空缓存，隐藏标签输入框
				mTextTagInputField.resetAndClear();
				mTextTagInputField.setVisibility(View.GONE);
				if (mParentActivity instanceof MainActivity)
				{
					((MainActivity) mParentActivity).endReply();
				}
				mToast.setText(mResources.getString(R.string.tag_success));
				mToast.show();
				ImmUtils.hide(imm, getActivity());
			}
			else
			{
				// 添加标签失败，显示错误信息
				NetErrorInfo netError = event.getNetError();
				BizErrorInfo bizError = event.getBizError();

				if (netError != null)
				{
					mToast.setText(netError.getMessage());
					mToast.show();
				}
				else if (bizError != null)
				{
					// Business error code 6 sends the user to the login screen and shows the
					// account_on_other_device text instead of the server message.
					if (bizError.getCode() == 6)
					{
						GoUtils.toLogin(mParentActivity);
						mToast.setText(mResources.getString(R.string.account_on_other_device));
					}
					else
					{
						mToast.setText(bizError.getMessage());
					}
					mToast.show();
				}
			}
		}
	}
}
