/*
 * Shows the newest discussions in a pull-to-refresh list, pages through them via TopicBiz, and
 * lets a logged-in user long-press a discussion to pin a text tag on it. queryFirstPage and
 * loadMore send requests of 20 items with a refresh flag; results return on the default EventBus
 * to onEventMainThread, which advances page, replaces discussions and picks the allowed pull
 * directions. tag() places the input overlay and stores the touch point and selectedIndex that
 * onCommentClick passes to tagDiscussion. The fragment is subscribed only from onStart to onStop,
 * and unnamed-package helpers reach its state through the static accessors at the end.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.QueryNewestDiscussionForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.TagDiscussionForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryNewestDiscussionRequest;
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

import unnamed.TagTextLayoutListener;
import unnamed.RefreshListener;
import unnamed.LastItemListener;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.RetryTagRunnable;
import unnamed.ScrollToTopRunnable;
import unnamed.TagEventRunnable;

/**
 * 问题列表Fragment(最新)
 * 
 */
public class NewestDiscussionFragment extends BaseFragment implements TagLayoutListener,
        TextTagInputFieldListener
{
    public static final String TAG = "NewestDiscussionFragment";

    /**
     * Inflated once and kept across onCreateView calls, so the list and its adapter outlive view
     * recreation.
     */
    private View rootView;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private TextTagInputField tagInput;

    private InputMethodManager inputMethodManager;
    private AlertDialog inputDialog;

    /**
     * These dimension fields hold pixel sizes read once in initVariables.
     */
    private int tagWidth; // 标签宽
    private int tagHeight; // 标签高

    /**
     * Only values from 0 to 100 on each axis are stored here by tag(), and tagDiscussion sends
     * them as the tag position.
     */
    private float touchX; // 点击X坐标
    private float touchY; // 点击Y坐标
    
    /** 当前讨论位置 */
    private int selectedIndex;

    /**
     * tag() subtracts both marginX and marginY from the vertical bounds, and offsetX shifts the
     * placed tag left.
     */
    private int marginX;
    private int marginY;
    private int offsetX; // Tag左右偏移
    private int tagSpacing;

    /**
     * Bounds for the tag box, copied from the arguments of tag(); tagTop and maxY are already
     * moved up by marginX + marginY.
     */
    private float minX; // 图片X坐标最小值
    private float maxX; // 图片X坐标最大值
    private float tagTop; // 图片Y坐标最小值
    private float maxY; // 图片Y坐标最大值

    /**
     * Every page and tag request receives this list, and each successful page result replaces it;
     * selectedIndex indexes into it.
     */
    private List<Discussion> discussions;
    private DiscussionAdapter adapter;

    /**
     * Next page to request: queryFirstPage resets it to 1, and each successful page result raises
     * it by one.
     */
    private int page; // 页数
    /**
     * setLoadingMore from the unnamed package sets it. It is cleared when a load-more result
     * arrives, when loadMore's request is rejected, and in onStop.
     */
    private boolean loadingMore; // 是否正在加载更多数据
    /**
     * True until the first successful page result; while it holds and the list is empty, each
     * onResume starts the refresh indicator again.
     */
    private boolean firstLoad; // 是否第一次加载
    /**
     * Total count from the last successful result; comparing it with the list size picks the pull
     * mode.
     */
    private int total; // 总数
    private Activity activity;

    private TopicBiz topicBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. Later calls detach the kept root from its old parent, since
        // a View may have only one parent and adding it while still attached throws.
        if (rootView == null) {
            initView(inflater);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        MobclickAgent.onPageStart(TAG);

        if (firstLoad && discussions.size() == 0) {
            // 首次查询
            showRefreshing();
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
        // A page result posted while stopped is not delivered, so the guard and the indicator are
        // reset here and the next load-more can run.
        loadingMore = false;
        refreshView.onRefreshComplete();
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        activity = getActivity();
        topicBiz = TopicBiz.getInstance(RootApp.getContext());

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);

        // Dimension resources are converted to whole pixels once and reused for every tag
        // placement.
        tagWidth = mResources.getDimensionPixelOffset(R.dimen.tag_width);
        tagHeight = mResources.getDimensionPixelOffset(R.dimen.tag_height);
        marginX = mResources.getDimensionPixelOffset(R.dimen.margin_x);
        marginY = mResources.getDimensionPixelOffset(R.dimen.margin_y);
        offsetX = mResources.getDimensionPixelOffset(R.dimen.offset_x);
        tagSpacing = mResources.getDimensionPixelOffset(R.dimen.tag_spacing);

        discussions = new ArrayList<Discussion>();
        // Paging starts at page 1 with no load-more in flight.
        page = 1;
        loadingMore = false;
        firstLoad = true;
        // The adapter holds this list from construction; later lists reach it through the
        // adapter's setDiscussions.
        adapter = new DiscussionAdapter(activity, discussions, true, true);
    }

    /**
     * 评论提交按钮被点击
     * @param comment
     */
    @Override
    public void onCommentClick(String comment) {
        // Guests, whose account equals "string_default", get a toast and go to RegisterActivity
        // with the IS_FROM_UN_LOGIN extra set to true; only logged-in users post the tag.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp
                .getContext()))) {
            mToast.setText(mResources.getString(R.string.toast_isOk_profile));
            mToast.show();
            Intent intent = new Intent();
            intent.setClass(activity, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);
        } else {
            // selectedIndex was stored by the last accepted tag() call, so the tag goes to the
            // discussion that was long-pressed.
            tagDiscussion(discussions.get(selectedIndex).getTopicId(),
                    discussions.get(selectedIndex).getId(), comment);
        }
    }

    /**
     * 文本被修改
     * @param text 文本内容
     */
    @Override
    public void onTextChange(final String text) {
        // 展示标签
        tagInput.textTag.setText(text);
        // The listener is added after setText so it works on the new text once the tag view is
        // laid out; it receives this fragment and the text.
        tagInput.textTag.getViewTreeObserver().addOnGlobalLayoutListener(
                new TagTextLayoutListener(this, text));
    }

    /**
     * 列表被长点击
     * @param touchX 点击横坐标
     * @param touchY 点击纵坐标
     * @param minX 允许的X轴最小值
     * @param maxX 允许的X轴最大值
     * @param minY 允许的Y轴最小值
     * @param maxY 允许的Y轴最大值
     * @param selectedIndex 选中位置
     */
    @Override
    public void tag(float touchX, float touchY, float minX, float maxX, float minY, float maxY,
            int selectedIndex) {
        // Nothing happens unless the list reports a long press. Within one, only a non-negative
        // index and a touch point within 0..100 on both axes open the input; anything else just
        // shows a toast.
        if (refreshView.isLongPressed()) {
            // 记录点击位置
            if (selectedIndex >= 0 && touchX >= 0 && touchX <= 100 && touchY >= 0 && touchY <= 100) {
                this.touchX = touchX;
                this.touchY = touchY;
                this.selectedIndex = selectedIndex;

                // The input is reset and its text tag cleared each time, so a new placement never
                // shows the previous text.
                tagInput.reset();
                tagInput.setVisibility(View.VISIBLE);
                tagInput.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
                tagInput.textTag.setText("");

                this.minX = minX;
                this.maxX = maxX;

                // Vertical bounds move up by marginX + marginY; e.g. minY 40, marginX 10 and
                // marginY 5 give tagTop 25.
                tagTop = minY - marginX - marginY;
                this.maxY = maxY - marginX - marginY;

                // 计算新的X、Y坐标
                float newMinX = refreshView.mUpX - tagWidth / 2;
                // The box is centred on the list's last touch-up point; e.g. tagWidth 200 and mUpX
                // 50 give newMinX -50 and newMaxX 150 (tagWidth / 2 is integer division).
                float newMaxX = newMinX + tagWidth;
                float newMinY = refreshView.mUpY - tagHeight / 2;
                float newMaxY = newMinY + tagHeight;

                // Clamps the box to the left edge: with minX 0 the example becomes newMinX 0 and
                // newMaxX 200.
                if (newMinX < this.minX) {
                    newMinX = this.minX;
                    newMaxX = this.minX + tagWidth;
                }

                // The right-edge check runs after the left one, so when maxX - minX is less than
                // tagWidth the box ends flush right and starts left of minX; newMaxX is not read
                // again.
                if (newMaxX > this.maxX) {
                    newMinX = this.maxX - tagWidth;
                }

                // Same clamping vertically: with tagTop 25 and tagHeight 60, mUpY 30 gives newMinY
                // 0, which is raised to 25 with newMaxY 85.
                if (newMinY < tagTop) {
                    newMinY = tagTop;
                    newMaxY = newMinY + tagHeight;
                }

                if (newMaxY > this.maxY) {
                    newMinY = this.maxY - tagHeight;
                }

                RelativeLayout.LayoutParams referenceParams = new RelativeLayout.LayoutParams(
                        tagWidth, tagHeight);
                // The reference box carries the clamped position, shifted left by offsetX; the
                // float coordinates are truncated to ints.
                referenceParams.leftMargin = (int) newMinX - offsetX;
                referenceParams.topMargin = (int) newMinY;
                tagInput.reference.setLayoutParams(referenceParams);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The text tag is aligned to the reference's left and top edges, so it moves
                // wherever the reference is placed.
                textParams.addRule(RelativeLayout.ALIGN_LEFT, tagInput.reference.getId());
                textParams.addRule(RelativeLayout.ALIGN_TOP, tagInput.reference.getId());
                tagInput.textTag.setLayoutParams(textParams);

                tagInput.textTag.setVisibility(View.VISIBLE);

                // The keyboard is toggled only when a focused view exists to supply a window
                // token.
                if ((activity.getWindow() != null)
                        && (activity.getWindow().getCurrentFocus() != null)) {
                    inputMethodManager.toggleSoftInputFromWindow(activity.getWindow()
                            .getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_IMPLICIT,
                            0);
                }
                tagInput.etText.requestFocus();

                // The tab host stays hidden while the input is open; onCancel and
                // textTagInputFieldBackClick show it again when they close the input directly.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).hideTabHost();
                }
            } else {
                mToast.setText(mResources.getString(R.string.toast_tag_on_userinfo));
                mToast.show();
            }
        }
    }

    /**
     * 已标记被点击
     * @param tagLayout
     * @param isOpenTag 是否展开
     * @param position
     */
    @Override
    public void onTagClick(TagLayout tagLayout, SparseBooleanArray isOpenTag, int position, int n) {
        // Ignored during a long press so that placing a tag does not also toggle tags. isOpenTag
        // holds one flag per list position, and SparseBooleanArray.get returns false for a
        // position never set.
        if (!refreshView.isLongPressed() && position >= 0) {
            boolean isOpen = isOpenTag.get(position);

            int count = tagLayout.getChildCount();

            // A true flag shows children 1..tagCount, e.g. children 1 to 3 for three tags; a false
            // flag hides every child from index 1 on. Child 0 is never touched, and the flag is
            // then flipped, so clicks alternate.
            if (isOpen) {
                Discussion discussion = discussions.get(position);
                if (discussion != null) {
                    int tagCount = (discussion.getTags() != null) ? discussion.getTags().size() : 0;
                    for (int i = 1; i < tagCount + 1; i++) {
                        tagLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                for (int i = 1; i < count; i++) {
                    tagLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }

            isOpenTag.put(position, !isOpen);
        }
    }

    /**
     * 发布标签取消回调
     * @param normalClose 是否直接关闭
     */
    @Override
    public void onCancel(boolean normalClose) {
        // normalClose closes the input at once; otherwise the yes/no dialog asks first, and only
        // the keyboard is hidden now.
        if (normalClose) {
            tagInput.reset();
            tagInput.setVisibility(View.GONE);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showTabHost();
            }
            inputMethodManager.hideSoftInputFromWindow(tagInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputDialog.show();
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化界面
     * @param inflater
     */
    private void initView(LayoutInflater inflater) {
        // Inflated without a parent; onCreateView returns it for the container to attach.
        rootView = inflater.inflate(R.layout.fragment_discussion, null);

        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_view);
        tagInput = (TextTagInputField) rootView.findViewById(R.id.tag_input);
        listView = refreshView.getRefreshableView();

        tagInput.setTextTagInputFieldListener(this);

        // The pull and last-item callbacks are helper objects from the unnamed package that
        // receive this fragment.
        refreshView.setOnRefreshListener(new RefreshListener(this));
        refreshView.setOnLastItemVisibleListener(new LastItemListener(this));

        listView.setAdapter(adapter);

        // The close-confirmation dialog is built once here and shown by onCancel and
        // textTagInputFieldBackClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(mResources.getString(R.string.prompt_close_discussion));
        builder.setNegativeButton(R.string.no, new CancelClickListener(this));
        builder.setPositiveButton(R.string.yes, new ConfirmClickListener(this));

        inputDialog = builder.create();

        // Makes this fragment the adapter's TagLayoutListener.
        adapter.setTagLayoutListener(this);
    }

    private void showRefreshing() {
        // Only starts the pull-to-refresh indicator; onResume calls it for the first load.
        refreshView.setRefreshing(true);
    }

    /**
     * 刷新回调查询第一页
     */
    private void queryFirstPage() {
        // A refresh always asks for page 1 with the refresh flag set, and a successful result then
        // advances page to 2.
        page = 1;

        QueryNewestDiscussionRequest queryNewestDiscussionRequest = new QueryNewestDiscussionRequest();
        queryNewestDiscussionRequest.setPage(page);
        queryNewestDiscussionRequest.setPageSize(20);
        // The current list goes with the request, while the result handler takes its list from the
        // event.
        queryNewestDiscussionRequest.setDiscussions(discussions);
        queryNewestDiscussionRequest.setRefresh(true);

        try {
            topicBiz.queryNewestDiscussion(queryNewestDiscussionRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // When TopicBiz rejects the request, the indicator is stopped here so it does not keep
            // spinning.
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 下拉到底加载更多
     */
    public void loadMore() {
        // Requests the current page, which the last successful result already advanced, e.g. 2
        // after the first page. A failed result leaves page unchanged, so the next call asks for
        // the same page.
        QueryNewestDiscussionRequest queryNewestDiscussionRequest = new QueryNewestDiscussionRequest();
        queryNewestDiscussionRequest.setPage(page);
        queryNewestDiscussionRequest.setPageSize(20);
        queryNewestDiscussionRequest.setDiscussions(discussions);
        queryNewestDiscussionRequest.setRefresh(false);

        try {
            topicBiz.queryNewestDiscussion(queryNewestDiscussionRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // Clearing the guard lets another load-more start after a rejected request.
            loadingMore = false;
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 发送标签
     * @param topicId
     * @param discussionId
     * @param comment
     */
    private void tagDiscussion(String topicId, String discussionId, String comment) {
        TagDiscussionRequest tagDiscussionRequest = new TagDiscussionRequest();
        // The request carries the stored touch point (0..100 on each axis), the discussion list
        // and selectedIndex, all set by the last accepted tag() call.
        tagDiscussionRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        tagDiscussionRequest.setTopicId(topicId);
        tagDiscussionRequest.setDiscussionId(discussionId);
        tagDiscussionRequest.setText(comment);
        tagDiscussionRequest.setX(touchX);
        tagDiscussionRequest.setY(touchY);
        tagDiscussionRequest.setDiscussions(discussions);
        tagDiscussionRequest.setDiscussionIndex(selectedIndex);
        tagDiscussionRequest.setDiscussionList(true);

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.loading_label));
            // The dialog opens before the call, so it is already showing whether the call succeeds
            // or throws.
            mLoadingDialog.show();
            topicBiz.tagDiscussion(tagDiscussionRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            // The fragment's handler runs the retry object 200 ms later, and the loading dialog
            // shown above is still open at that point.
            mHandler.postDelayed(new RetryTagRunnable(this), 200);
        }
    }

    /**
     * 输入框后退键被点击
     */
    public void textTagInputFieldBackClick() {
        // Same two exits as onCancel, chosen here by whether the input is empty: empty closes at
        // once, otherwise the confirmation dialog appears.
        if (TextUtils.isEmpty(tagInput.getText())) {
            tagInput.reset();
            tagInput.setVisibility(View.GONE);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showTabHost();
            }
            inputMethodManager.hideSoftInputFromWindow(tagInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputDialog.show();
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取输入框
     * @return 输入框
     */
    public TextTagInputField getTextTagInputField() {
        return tagInput;
    }

    /**
     * 设置讨论列表
     * @param discussions 讨论列表
     */
    public void setDiscussions(List<Discussion> discussions) {
        // Replaces the list reference and hands it to the adapter together with selectedIndex and
        // this fragment's TAG.
        this.discussions = discussions;
        adapter.setDiscussions(this.discussions, false, this.selectedIndex,
                NewestDiscussionFragment.TAG);
    }

    /**
     * 平滑返回列表顶部
     */
    public void scrollToTop() {
        // The distance is list height times item count, upward, e.g. 1000 px × 20 items = -20000 px
        // over 400 ms. ScrollToTopRunnable follows 200 ms later.
        listView.smoothScrollBy(-listView.getHeight() * discussions.size(),
                400);
        
        listView.postDelayed(new ScrollToTopRunnable(this), 200L);
    }

    /**
     * 分页查询回调
     * @param queryNewestDiscussionForeEvent
     */
    public void onEventMainThread(QueryNewestDiscussionForeEvent queryNewestDiscussionForeEvent) {
        // On success page goes up by one, and the list from the event replaces discussions.
        if (queryNewestDiscussionForeEvent.isSuccess()) {
            QueryNewestDiscussionRequest queryNewestDiscussionRequest = (QueryNewestDiscussionRequest) queryNewestDiscussionForeEvent
                    .getRequest();
            page++;

            total = queryNewestDiscussionForeEvent.getTotal();
            discussions = queryNewestDiscussionForeEvent.getDiscussions();
            adapter.setDiscussions(discussions, queryNewestDiscussionRequest.isRefresh(),
                    NewestDiscussionFragment.TAG);

            // More pages remain while fewer items than total are loaded; e.g. with total 45, 20 or
            // 40 items keep both pulls, and 45 allows only pull-to-refresh.
            if (discussions.size() < total) {
                // 未加载完毕，允许继续上拉下拉
                refreshView.setMode(Mode.BOTH);
            } else {
                // 加载完毕，只允许下拉刷新
                refreshView.setMode(Mode.PULL_FROM_START);
            }

            // Cleared only on success, so a failed first load is retried on the next resume while
            // the list is still empty.
            if (firstLoad) {
                firstLoad = false;
            }
        } else {
            NetErrorInfo netErrorInfo = queryNewestDiscussionForeEvent.getNetError();
            BizErrorInfo bizErrorInfo = queryNewestDiscussionForeEvent.getBizError();
            // A network error takes precedence over a business error, and if neither is set no
            // toast appears.
            if (netErrorInfo != null) {
                // 网络错误
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // 业务错误(error_code)
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        // Runs after both success and failure. Load-more requests release the loadingMore guard,
        // refreshes leave it alone, and the indicator always stops.
        if (!((QueryNewestDiscussionRequest) queryNewestDiscussionForeEvent.getRequest())
                .isRefresh()) {
            loadingMore = false;
        }
        refreshView.onRefreshComplete();
    }

    /**
     * 标签发布成功
     * @param tagDiscussionForeEvent
     */
    public void onEventMainThread(TagDiscussionForeEvent tagDiscussionForeEvent) {
        // The event goes to a TagEventRunnable with this fragment, which the fragment's handler
        // runs 200 ms later.
        mHandler.postDelayed(new TagEventRunnable(this, tagDiscussionForeEvent), 200);
    }

    // for the unnamed package
    public static void queryFirstPage(NewestDiscussionFragment fragment) {
        fragment.queryFirstPage();
    }

    /**
     * loadingMore is shared with the unnamed-package helpers through this getter and
     * setLoadingMore below.
     */
    public static boolean isLoadingMore(NewestDiscussionFragment fragment) {
        return fragment.loadingMore;
    }

    public static void setLoadingMore(NewestDiscussionFragment fragment, boolean loadingMore) {
        fragment.loadingMore = loadingMore;
    }

    /**
     * These three accessors expose the inherited loading dialog and toast, and the list view, to
     * those helpers.
     */
    public static com.melverio.android.rourou.ui.widget.LoadingDialog getLoadingDialog(NewestDiscussionFragment fragment) {
        return fragment.mLoadingDialog;
    }

    public static com.github.johnpersano.supertoasts.SuperToast getToast(NewestDiscussionFragment fragment) {
        return fragment.mToast;
    }

    public static ListView getListView(NewestDiscussionFragment fragment) {
        return fragment.listView;
    }
}
