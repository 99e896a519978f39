/*
 * Shows a pull-to-refresh list of content items where the user taps a point on an item's image and
 * sends a text tag there as a reply. The adapter's TagLayout listener calls back into tagSuccess
 * or tagFail. tagSuccess records the touched position and item index and opens the keyboard;
 * onTagBtnClick then sends a NewReplyRequest through TagBiz. The result returns as an EventBus
 * event on the main thread, which swaps in the returned list and resets the input. Cancelling with
 * typed text goes through a give-up dialog that clears the input and ends MainActivity's reply
 * mode.
 */
package com.melverio.android.rourou.ui.view.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewestContentsFragment extends AbsBaseContentFragment implements TagLayout.DefaultTagLayoutHelper, TextTagInput.DefaultTextTagInputHelper {

    /**
     * Serves as the page tag and is also stamped on each reply request, so onEventMainThread can
     * tell this screen's reply results from those of other screens.
     */
    public static final String TAG = NewestContentsFragment.class.getSimpleName();

    /**
     * 图片加载工具
     */
    private ImageLoader imageLoader;

    /**
     * 标签相关的业务类
     */
    private TagBiz tagBiz;

    /**
     * 显示新鲜事的对象
     */
    private PullToRefreshListView listView;

    /**
     * 加载中的提示控件
     */
    private Loading loadingView;

    /**
     * 新鲜事列表
     */
    private List<Content> contents;

    /**
     * 新鲜事列表适配器
     */
    private NewContentAdapter contentAdapter;

    /**
     * 下次自动加载是否是第一次
     */
    private boolean needInitialLoad;

    /**
     * 文字标签输入框
     */
    private TextTagInput textTagInput;

    /**
     * 下拉刷新，上拉加载，是否正在加载
     */
    private boolean loading;

    /**
     * 当前选择的新鲜事索引，用于较小回复后的重新刷新新鲜事
     */
    private int contentIndex;

    private int currentIndex;

    /**
     * 请求新鲜事的下一页
     */
    private int page;

    /**
     * 再标签的半透明图层上点击的位置的x相对于真实头像区域的x坐标的fm
     */
    private float touchX;

    /**
     * 再标签的半透明图层上点击的位置的y相对于真实头像区域的y坐标的fm
     */
    private float touchY;

    /**
     * 放弃标签的提示
     */
    private AlertDialog giveUpDialog;

    /**
     * 虚拟键盘管理器
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_new_contents;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        tagBiz = TagBiz.getInstance(mApplicationContext);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imageLoader = ImageLoader.getInstance();
        contents = new ArrayList<Content>();
        page = 1;
        loading = false;
        needInitialLoad = true;
        contentAdapter = new NewContentAdapter(mParentActivity, contents, true, true);
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_contents);
        textTagInput = (TextTagInput) mRootView.findViewById(R.id.text_tag_input_field);
        loadingView = (Loading) mRootView.findViewById(R.id.loading);
        // 文字输入框监听器
        TextTagInput.DefaultTextTagInputListener textTagInputListener = new TextTagInput.DefaultTextTagInputListener(textTagInput);
        textTagInputListener.setDefaultTextTagInputHelper(this);
        textTagInput.setTextTagInputListener(textTagInputListener);
        // PullToRefreshListView相关设置
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The mode is PULL_FROM_START, so only a pull-down at the top triggers onRefresh, which
        // calls loadContents(true); reaching the bottom goes through the last-item listener
        // instead, which calls loadContents(false).
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContents(true);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                loadContents(false);
            }
        });
        // 图片适配器监听器
        TagLayout.DefaultTagLayoutListener tagLayoutListener;
        // Gets both the list and the text input, with this fragment as helper, so taps on an
        // item's image come back to tagSuccess, tagFail, cancelImmediately or cancelWarn here.
        tagLayoutListener = new TagLayout.DefaultTagLayoutListener(listView, textTagInput);
        tagLayoutListener.setDefaultTagLayoutHelper(this);
        contentAdapter.setTagLayoutListener(tagLayoutListener);
        listView.setAdapter(contentAdapter);
        // The true, true arguments pause image loading while the list scrolls and while it flings;
        // the wrapped scroll listener has empty bodies, so pausing is its only effect.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
        // Built once here and reused by cancelWarn and textTagInputFieldBackClick; the cancel
        // button only closes the dialog and leaves the typed text in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
        builder.setTitle(mResources.getString(R.string.no_save_tag));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Giving up clears and hides the input, then ends reply mode, but only when the
                // host is MainActivity, since endReply is defined on that class.
                textTagInput.reset();
                textTagInput.setVisibility(View.GONE);
                if (mParentActivity instanceof MainActivity) {
                    ((MainActivity) mParentActivity).endReply();
                }
            }
        });
        giveUpDialog = builder.create();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so a reply result that
        // arrives while it is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 第一次显示或需要刷新时加载新鲜事
        if (needInitialLoad && contents.size() == 0 || PreferenceUtils.isNeedRefresh(RootApp.getContext(), "is_newest_contents_need_refresh")) {
            loadContents(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void loadContents(final boolean refresh) {

    }

    /**
     * 处理取消按钮点击的事件
     */
    @Override
    public void cancelImmediately() {
        // Ends reply mode and hides the keyboard without the give-up dialog; unlike the give-up
        // button, it does not reset or hide textTagInput here.
        if (mParentActivity instanceof MainActivity) {
            ((MainActivity) mParentActivity).endReply();
        }

        ImmUtils.hide(inputMethodManager, getActivity());
    }

    /**
     * 处理取消按钮点击的事件
     */
    @Override
    public void cancelWarn() {
        // The input is cleared only if the user then picks give up; the keyboard is hidden either
        // way.
        giveUpDialog.show();
        ImmUtils.hide(inputMethodManager, getActivity());
    }

    /**
     * 处理标签成功的事件
     */
    @Override
    public void tagSuccess(float ratioX, float ratioY, float realX, float realY, int index) {
        // 记录event事件中用户打标签点击在半透明图层的位置
        touchX = ratioX;
        // Stores the ratio coordinates rather than realX and realY, and sendReply sends these
        // ratios as x and y. contentIndex must be set here before onTagBtnClick reads it.
        touchY = ratioY;
        contentIndex = index;
        ImmUtils.show(inputMethodManager, getActivity());
        // Focus goes to the inner text field after the keyboard is asked for, so typed characters
        // land in the tag input.
        textTagInput.etText.requestFocus();

        if (mParentActivity instanceof MainActivity) {
            ((MainActivity) mParentActivity).startReply();
        }
    }

    /**
     * 处理标签失败的事件
     */
    @Override
    public void tagFail() {
        // Only a toast is shown; no touch position or index is recorded, so the previous
        // contentIndex stays as it was.
        mToast.setText(mResources.getString(R.string.over_edge));
        mToast.show();
    }

    /**
     * 处理打标签的事件，发送网络请求，服务器返回后处理
     */
    @Override
    public void onTagBtnClick(String tagName) {
        // Reads the item at the index saved by the last tagSuccess; if the list now holds fewer
        // items, List.get throws IndexOutOfBoundsException.
        sendReply(contents.get(contentIndex).getId(), tagName);
    }

    /**
     * 处理文字标签输入框返回按钮点击的事件
     */
    public void textTagInputFieldBackClick() {
        // An empty field closes everything at once (reset, hide, end reply, hide keyboard); any
        // text first shows the give-up dialog, and only the keyboard is hidden.
        if (TextUtils.isEmpty(textTagInput.getText())) {
            textTagInput.reset();
            textTagInput.setVisibility(View.GONE);
            if (mParentActivity instanceof MainActivity) {
                ((MainActivity) mParentActivity).endReply();
            }
            ImmUtils.hide(inputMethodManager, getActivity());
        } else {
            giveUpDialog.show();
            ImmUtils.hide(inputMethodManager, getActivity());
        }
    }

    public TextTagInput getTextTagInput() {
        return textTagInput;
    }

    public void setContentAndIndex(NewContentAdapter.NewContentAndIndex contentAndIndex) {
        // Returns without change when the argument or list is null, or when the index is at or
        // past the end; for example, index 5 with 5 items is ignored.
        if (contentAndIndex == null || contents == null || contentAndIndex.getIndex() >= contents.size()) {
            return;
        }

        contents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
        contentAdapter.setContents(contents, false, contentIndex, TAG);
    }

    /**
     * 发送回复的网络请求
     */
    private void sendReply(String contentId, String tagName) {
        NewReplyRequest request = new NewReplyRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(contentId);
        // The tag is this class's TAG, which the result handler compares so that only this
        // fragment acts on the reply.
        request.setTag(TAG);
        request.setText(tagName);
        // These are the ratio values saved in tagSuccess, not pixel positions.
        request.setX(touchX);
        request.setY(touchY);
        request.setIsContents(contents);
        // The index travels with the request and comes back on the event as getContentIndex, which
        // the success branch passes to the adapter.
        request.setContentIndex(contentIndex);
        request.setIsContents(true);

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.taging));
            // The dialog is shown before newReply is called, which is why the ParamException path
            // has to dismiss it itself.
            mLoadingDialog.show();
            tagBiz.newReply(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // 如果参数有问题，不会请求网络
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 发送回复的网络请求回调的事件
     */
    public void onEventMainThread(TagBiz.NewReplyForeEvent event) {
        // 关闭加载对话框
        mLoadingDialog.dismiss();

        // 如果不是当前Fragment，不处理Event
        if (!TAG.equals(event.getRequest().getTag())) {
            // The dismissal above runs before this check, so a reply result meant for another
            // screen still closes this fragment's loading dialog.
            return;
        }

        // 判断event事件中网络请求是否成功
        if (event.isSuccess()) {
            // Replaces the field with the list carried by the event and hands it to the adapter
            // with the event's index, so the adapter shows the server's version of the list.
            contents = event.getContents();
            contentAdapter.setContents(contents, false, event.getContentIndex(), TAG);
            // 重置文字标签输入框
            textTagInput.reset();
            textTagInput.setVisibility(View.GONE);
            if (mParentActivity instanceof MainActivity) {
                ((MainActivity) mParentActivity).endReply();
            }

            mToast.setText(mResources.getString(R.string.tag_success));
            mToast.show();
            ImmUtils.hide(inputMethodManager, getActivity());
        } else {
            // If the event carries neither a network nor a business error, nothing is shown.
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // 网络错误
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            // 业务错误
            else if (bizErrorInfo != null) {
                // Business code 6 sends the user to the login screen and shows the
                // account_on_other_device message; any other code shows the server's own message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }
    }
}
