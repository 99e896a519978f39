/*
 * Shows the user's followed channels in a pull-to-refresh list and lets the user open a channel,
 * pin or unpin it, or stop following it. User actions and refreshes build token-carrying requests
 * and pass them to the shared ChannelBiz. Results come back as EventBus events, which reach the
 * onEventMainThread handlers only between onStart and onStop. A successful query replaces the list
 * and clears the "is_channel_need_refresh" preference flag, while pin, unpin and unfollow results
 * trigger a fresh query. The nested ChannelOptionsDialog collects the long-press choice and
 * reports it through a listener, which reaches the private actions through the static call
 * helpers.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.ChannelBiz.QueryChannelsForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.TopChannelForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.UnfollowChannelForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.UntopChannelForeEvent;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.biz.data.ChannelTypeEnum;
import com.melverio.android.rourou.biz.type.request.QueryChannelsRequest;
import com.melverio.android.rourou.biz.type.request.TopChannelRequest;
import com.melverio.android.rourou.biz.type.request.UnfollowChannelRequest;
import com.melverio.android.rourou.biz.type.request.UntopChannelRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.exception.UnsupportedFunctionException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.ChannelAdapter;
import com.melverio.android.rourou.ui.listener.ChannelOptionsDialogListener;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.widget.ActionBarPrimary;
import com.melverio.android.rourou.ui.widget.ActionBarPrimary.ActionBarPrimaryListener;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelOptionsHandler;
import unnamed.RefreshListener2;

public class ChannelsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ActionBarPrimaryListener
{
    public static final String TAG = "ChannelsFragment";

    private ActionBarPrimary mActionBar;

    private ListView mListView;

    private PullToRefreshListView mRefreshListView;

    private ChannelBiz mChannelBiz;

    private ChannelAdapter mAdapter;

    /**
     * Holds the list the adapter was last given. It starts empty so onResume can detect a first
     * load with no data, and a successful query replaces it with the event's list rather than
     * adding to it.
     */
    private List<Channel> mChannels;

    /**
     * The root view is inflated once and kept across view recreation, so the same widgets and
     * adapter binding are reused instead of rebuilt.
     */
    private View mRootView;

    /**
     * Stays true from initVariables until the first successful query. Together with an empty
     * mChannels, it makes onResume start a refresh.
     */
    private boolean mIsFirstLoad;

    // Entry points for the option dialog and refresh listeners, which live in another package
    public static void callRequestChannels(ChannelsFragment fragment) {
        fragment.requestChannels();
    }

    public static void callTopChannel(ChannelsFragment fragment, String channelId) {
        fragment.topChannel(channelId);
    }

    public static void callUntopChannel(ChannelsFragment fragment, String channelId) {
        fragment.untopChannel(channelId);
    }

    public static void callUnfollowChannel(ChannelsFragment fragment, String channelId) {
        fragment.unfollowChannel(channelId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept root view may still be attached to the container from an earlier onCreateView.
        // Android allows a view only one parent, so the view is detached before it is returned
        // again.
        if (mRootView == null) {
            initView(inflater);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration comes before the re-request below so the answering event can be delivered.
        // It pairs with the unregister in onStop.
        EventBus.getDefault().register(this);

        // A query still marked as refreshing may have finished while stopped, so it is sent again.
        if (mRefreshListView.isRefreshing()) {
            requestChannels();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);

        // 没有数据或者需要刷新数据
        if ((mIsFirstLoad && mChannels.size() == 0) ||
                PreferenceUtils.isNeedRefresh(RootApp.getContext(), "is_channel_need_refresh")) {
            // On the first resume, mIsFirstLoad is true and mChannels is empty, so a refresh
            // starts. After a successful query the first-load flag is false, and a later resume
            // refreshes only if the preference flag was set, as the unfollow handler does.
            refreshList();
        }
    }

    @Override
    public void onStop() {
        // Unregistering happens before super.onStop. Events posted while the fragment is stopped
        // are not delivered here, which is why onStart re-sends a query that is still marked as
        // refreshing.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        mChannelBiz = ChannelBiz.getInstance(RootApp.getContext());

        mIsFirstLoad = true;

        mChannels = new ArrayList<Channel>();
        // The adapter keeps this initial empty list until a query result is passed to setChannels.
        mAdapter = new ChannelAdapter(getActivity(), mChannels, false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = (Channel) parent.getItemAtPosition(position);

        String type = channel.getType();
        ChannelTypeEnum channelType = ChannelTypeEnum.parseChannelType(type);
        if (channelType != ChannelTypeEnum.header &&
                channelType != ChannelTypeEnum.group && channelType != ChannelTypeEnum.superGroup) {
            ChannelOptionsDialog dialog = ChannelOptionsDialog.newInstance(channel.getTitle(),
                    BooleanUtils.isTrue(channel.getTop()));
            // The handler receives this fragment, the channel and the dialog. The dialog itself
            // only forwards top, untop or unfollow choices to it.
            dialog.setChannelOptionsDialogListener(new ChannelOptionsHandler(ChannelsFragment.this, channel, dialog));
            dialog.show(getActivity().getFragmentManager(), TAG);
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = (Channel) parent.getItemAtPosition(position);
        try {
            /* 进对话解除新内容状态 */
            mChannels.get(position - 1).setNewCountsNum(0L);
            mAdapter.setChannels(mChannels);
            GoUtils.dispatchInToChannel(getActivity(), channel, false, null);
        } catch (UnsupportedFunctionException e) {
            mToast.setText(getActivity().getString(R.string.toast_unsupported_operation));
            mToast.show();
        }
    }

    @Override
    public void onLeftImgClick() {
    }

    @Override
    public void onLeftTextClick() {
    }

    @Override
    public void onRightImgClick() {
    }

    @Override
    public void onRightTextClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MoreChannelsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDoubleClick() {
        // Has the same effect as refreshList: only the widget's refreshing state is set, and no
        // request is sent from here.
        mRefreshListView.setRefreshing(true);
    }

    private void initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.fragment_channels, null);

        mActionBar = (ActionBarPrimary) mRootView.findViewById(R.id.actionbar);
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.channels_pull_refresh_list);

        mActionBar.setActionBarListener(this);

        mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setOnRefreshListener(new RefreshListener2(this));

        // The adapter created in initVariables is attached here. onCreate runs initVariables
        // before onCreateView calls this method, so the adapter exists by then.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void refreshList() {
        // Only sets the refreshing state; no request is sent from this method.
        mRefreshListView.setRefreshing(true);
    }

    /**
     * Sends the query with the stored token, and the answer arrives as a QueryChannelsForeEvent.
     * On ParamException the error is logged and the spinner is stopped here directly.
     */
    private void requestChannels() {
        try {
            QueryChannelsRequest request = new QueryChannelsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            mChannelBiz.queryChannels(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // 出现异常时，通知刷新控件执行刷新完毕操作
            mRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Pins a channel. A ParamException is only logged, and the result of a sent request arrives as
     * a TopChannelForeEvent. untopChannel and unfollowChannel follow the same pattern with their
     * own request and event types.
     */
    private void topChannel(String channelId) {
        TopChannelRequest request = new TopChannelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(channelId);

        try {
            mChannelBiz.topChannel(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    private void untopChannel(String channelId) {
        UntopChannelRequest request = new UntopChannelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(channelId);

        try {
            mChannelBiz.untopChannel(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    private void unfollowChannel(String channelId) {
        UnfollowChannelRequest request = new UnfollowChannelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(channelId);

        try {
            mChannelBiz.UnfollowChannel(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs on the main thread for each query result. On success, the event's list becomes both
     * mChannels and the adapter's data, the adapter index is updated and the refresh flag is
     * cleared. On failure, a network error takes priority over a business error, and business code
     * 6 also opens login for a result and shows the token-invalid text. onRefreshComplete runs in
     * every case, so the spinner stops.
     */
    public void onEventMainThread(QueryChannelsForeEvent event) {
        if (event.isSuccess()) {
            mChannels = event.getChannels();
            mAdapter.setChannels(mChannels);
            mAdapter.setIndex(event.getIndex());
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_channel_need_refresh", false);

            if (mIsFirstLoad) {
                mIsFirstLoad = false;
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                if (bizError.getCode() == 6) {
                    GoUtils.toLoginForResult(this.getActivity());
                    mToast.setText(mResources.getString(R.string.token_invalid));
                } else {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }

        // 执行刷新完毕操作
        mRefreshListView.onRefreshComplete();
    }

    /**
     * After a pin attempt, the list is re-queried on success and on business codes 10019 and
     * 10010, the latter with an extra toast. Code 6 opens login, and any other business error
     * shows its message. A network error only shows a toast, and when both errors are null nothing
     * happens.
     */
    public void onEventMainThread(TopChannelForeEvent event) {
        if (event.isSuccess()) {
            requestChannels();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                int code = bizError.getCode();
                if (code == 10019) {
                    requestChannels();
                } else if (code == 10010) {
                    mToast.setText(mResources.getString(R.string.group_only_apply_one));
                    mToast.show();
                    requestChannels();
                } else if (code == 6) {
                    GoUtils.toLoginForResult(this.getActivity());
                    mToast.setText(mResources.getString(R.string.token_invalid));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    /**
     * Handles the unpin result like the pin result but without the special codes: success
     * re-queries, code 6 opens login, and other errors are shown.
     */
    public void onEventMainThread(UntopChannelForeEvent event) {
        if (event.isSuccess()) {
            requestChannels();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                if (bizError.getCode() == 6) {
                    GoUtils.toLoginForResult(this.getActivity());
                    mToast.setText(mResources.getString(R.string.token_invalid));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    public void onEventMainThread(UnfollowChannelForeEvent event) {
        if (event.isSuccess()) {
            // The flag is set before the query, so it stays true if this query fails and a later
            // onResume refreshes again. A successful query clears it.
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_channel_need_refresh", true);
            requestChannels();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                if (bizError.getCode() == 6) {
                    GoUtils.toLoginForResult(this.getActivity());
                    mToast.setText(mResources.getString(R.string.token_invalid));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
    }

    /**
     * Keeps the title and pin state in its arguments Bundle, so onCreate reads them back,
     * including after the system recreates the fragment. The listener lives only in a field set by
     * setChannelOptionsDialogListener, and clicks are ignored while it is null.
     */
    public static class ChannelOptionsDialog extends DialogFragment implements View.OnClickListener {
        public TextView mTvTitle;

        public TextView mTvTop;

        public TextView mTvDelete;

        private String mTitle;

        private boolean mIsTop;

        private ChannelOptionsDialogListener mListener;

        public static ChannelOptionsDialog newInstance(String title, boolean isTop) {
            ChannelOptionsDialog dialog = new ChannelOptionsDialog();

            Bundle bundle = new Bundle();
            bundle.putString("com.melverio.android.rourou.extra.TITLE", title);
            bundle.putBoolean("com.melverio.android.rourou.extra.IS_TOP", isTop);
            dialog.setArguments(bundle);

            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle bundle = getArguments();
            mTitle = bundle.getString("com.melverio.android.rourou.extra.TITLE");
            mIsTop = bundle.getBoolean("com.melverio.android.rourou.extra.IS_TOP");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_channel_options, null);

            mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
            mTvTop = (TextView) contentView.findViewById(R.id.tv_top);
            mTvDelete = (TextView) contentView.findViewById(R.id.tv_delete);

            mTvTitle.setText(mTitle);

            // A channel whose getTop() is true shows the untop text here, and a click on that row
            // then calls onUntop.
            if (mIsTop) {
                mTvTop.setText(R.string.channel_untop);
            } else {
                mTvTop.setText(R.string.channel_top);
            }

            mTvTop.setOnClickListener(this);
            mTvDelete.setOnClickListener(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(contentView);

            return builder.create();
        }

        public void setChannelOptionsDialogListener(ChannelOptionsDialogListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            // The same row calls onUntop or onTop depending on the pin state captured in onCreate.
            // The dialog does not dismiss itself in this method.
            switch (view.getId()) {
                case R.id.tv_top:
                    if (mListener != null) {
                        if (mIsTop) {
                            mListener.onUntop();
                        } else {
                            mListener.onTop();
                        }
                    }
                    break;

                case R.id.tv_delete:
                    if (mListener != null) {
                        mListener.onUnfollow();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
