/*
 * Shows the current user's group feed. On resume it asks which group the user belongs to, and for
 * a non-empty group it requests group info, member rank and 20-item pages of contents. Every
 * result comes back as an EventBus event on the main thread, and most handlers keep only events
 * whose request tag equals TAG. The event handlers, the pull-to-refresh callbacks and the helper
 * classes reached through the static accessors all share the paging state and the contents list.
 * Replying goes in a fixed order: the adapter reports a touch point through tagSuccess, the tag
 * input collects text, and onTagBtnClick sends the reply for the stored position.
 */
package com.melverio.android.rourou.ui.view.home;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.type.event.MyGroupUpdateForeEvent;
import com.melverio.android.rourou.biz.type.request.ApplyColonelRequest;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupInfoRequest;
import com.melverio.android.rourou.biz.type.request.QueryMemberRankRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyGroupRequest;
import com.melverio.android.rourou.biz.type.request.ToTopRequest;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryMyGroupResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.manager.SynchronizeDataManager;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseContentFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.ui.view.group.GroupInfoHeader;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyColonelEventTask;
import unnamed.ApplyColonelRetryTask;
import unnamed.CancelClickListener;
import unnamed.CancelTopCallback;
import unnamed.ConfirmClickListener;
import unnamed.GiveUpClickListener;
import unnamed.JoinClickListener;
import unnamed.JoinGroupEventTask;
import unnamed.JoinGroupRetryTask;
import unnamed.LastItemVisibleListener;
import unnamed.MemberRankEventTask;
import unnamed.NewReplyEventTask;
import unnamed.NewReplyRetryTask;
import unnamed.QueryMyGroupFollowUpTask;
import unnamed.RefreshListener;
import unnamed.ScrollListener;
import unnamed.SeeScoreClickListener;
import unnamed.ToTopCallback;

/**
 * Receives colonel actions from the adapter, join and apply requests from the header, and touch
 * results and input-close events from the tag layout and tag input. Each of these is wired to this
 * instance in initViews.
 */
public class MyGroupFragment extends AbsBaseContentFragment implements NewContentAdapter.OnColonelOperateListener,
        GroupInfoHeader.IGroupOperationListenner, TagLayout.DefaultTagLayoutHelper,
        TextTagInput.DefaultTextTagInputHelper {

    public static final String TAG = MyGroupFragment.class.getSimpleName();
    public static final int RESPONSE_CODE_CANDITATE = 1;
    public static final int REPONSE_CODE_PASS = 2;

    private InputMethodManager inputMethodManager;
    private ImageLoader imageLoader;

    private GroupBiz groupBiz;
    private TagBiz tagBiz;
    /**
     * Filled only by the my-group event, so any request built before that event carries a null
     * group id.
     */
    private String groupId;
    /**
     * Starts as the list the adapter was built over, but the contents and my-group handlers and
     * setContents replace the reference. After that it is whatever list was last handed to the
     * adapter.
     */
    private List<Content> contents;
    private NewContentAdapter contentAdapter;

    /**
     * Touch coordinates and list position saved by tagSuccess and read later by sendReply. A reply
     * therefore always uses the most recent touch.
     */
    private float touchX;
    private float touchY;
    private int contentIndex;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a contents page
     * arrives successfully, so a failed request asks for the same page again.
     */
    private int page;
    private int totalCount;
    /**
     * Nothing in this class sets this true; the static setLoading accessor does. The contents
     * event, a ParamException in loadContentsPage and onStop all clear it.
     */
    private boolean isLoading;
    /**
     * Updated from group info only while a colonel listener is set, and passed to the adapter with
     * each contents page.
     */
    private boolean isColonel;
    private AlertDialog giveUpDialog;
    private TextTagInput tagInput;
    private PullToRefreshListView listView;
    private QueryGroupInfoResponse.Data groupInfo;
    private GroupInfoHeader header;
    private RelativeLayout emptyLayout;
    private RelativeLayout joinLayout;
    private HomeFragment.IColonelOperationListener colonelListener;
    /**
     * True until the first my-group event is handled. onResume uses it to decide whether to load
     * the group at all.
     */
    private boolean isFirstLoad;
    /**
     * Follows onStart and onStop rather than onPause and onResume, so the feedback dialog is
     * suppressed only while the fragment is stopped.
     */
    private boolean isPaused;

    public static MyGroupFragment newInstance() {
        return new MyGroupFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_my_group;
    }

    @Override
    protected void initVariables() {
        // Both biz objects are shared singletons, so other pages receive the same result events.
        // That is why the handlers compare request tags.
        groupBiz = GroupBiz.getInstance(RootApp.getContext());
        tagBiz = TagBiz.getInstance(RootApp.getContext());
        inputMethodManager = (InputMethodManager) mParentActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imageLoader = ImageLoader.getInstance();
        page = 1;
        isLoading = false;
        isFirstLoad = true;
        contents = new ArrayList<Content>();
        // The adapter keeps a reference to this initial list. Later replacements reach it through
        // setContents calls.
        contentAdapter = new NewContentAdapter(mParentActivity, contents, true, true, TAG);
    }

    @Override
    public void initExtraData() {
    }

    @Override
    protected void initViews() {
        tagInput = (TextTagInput) mRootView.findViewById(R.id.text_tag_input_field);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_contents);
        TextTagInput.DefaultTextTagInputListener textTagInputListener = new TextTagInput.DefaultTextTagInputListener(tagInput);
        textTagInputListener.setDefaultTextTagInputHelper(this);
        tagInput.setTextTagInputListener(textTagInputListener);
        header = new GroupInfoHeader(mParentActivity);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set.
        listView.getRefreshableView().addHeaderView(header);
        header.setGroupOperationListenner(this);
        // Pull-from-end is enabled only once the contents handler sees that more items exist than
        // were returned.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        TagLayout.DefaultTagLayoutListener tagListener = new TagLayout.DefaultTagLayoutListener(listView, tagInput);
        tagListener.setDefaultTagLayoutHelper(this);
        contentAdapter.setTagLayoutListener(tagListener);
        listView.setAdapter(contentAdapter);
        // Image loading pauses while the list scrolls and while it flings, and scroll callbacks
        // are still forwarded to ScrollListener.
        PauseOnScrollListener scrollListener = new PauseOnScrollListener(imageLoader, true, true,
                new ScrollListener(this));
        listView.setOnScrollListener(scrollListener);
        // Built once and reused wherever typed but unsent tag text would be dropped.
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
        builder.setTitle(mResources.getString(R.string.no_save_tag));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        builder.setPositiveButton(R.string.give_up, new GiveUpClickListener(this));
        giveUpDialog = builder.create();
        emptyLayout = (RelativeLayout) mRootView.findViewById(R.id.rlyt_group_empty);
        joinLayout = (RelativeLayout) mRootView.findViewById(R.id.rlyt_join);
        joinLayout.setOnClickListener(new JoinClickListener(this));

        contentAdapter.setOnColonelOperateListener(this);
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    /**
     * Empty input is closed at once. Typed text needs confirmation through giveUpDialog. When the
     * input is not showing, the host activity is finished.
     */
    private void handleBackPressed() {
        if (tagInput.isShown()) {
            if(TextUtils.isEmpty(tagInput.getText())){
                tagInput.reset();
                tagInput.setVisibility(View.GONE);
                ImmUtils.hide(inputMethodManager, mParentActivity);
            }else{
                giveUpDialog.show();
                ImmUtils.hide(inputMethodManager, mParentActivity);
            }
        } else {
            mParentActivity.finish();
        }

    }

    /**
     * Sends one page request of 20 items for groupId, and the reply comes back as
     * QueryGroupContentsForeEvent. The current list travels with the request together with the
     * refresh flag, so the biz layer can build on it. A ParamException means no event will arrive,
     * so isLoading is cleared here instead.
     */
    private void loadContentsPage(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        QueryGroupContentsRequest request = new QueryGroupContentsRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);
        request.setPage(page);
        request.setPageSize(20);
        request.setContents(contents);
        request.setIsRefresh(isRefresh);
        request.setTag(TAG);
        try {
            groupBiz.queryContents(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            e.printStackTrace();
            if (isLoading) {
                isLoading = false;
            }
        }

    }

    /**
     * A refresh first resets the page and requests group info and the first 20 member-rank
     * entries. The contents page is loaded whether or not those calls failed. If either throws,
     * only the refresh spinner is stopped; the member request is then skipped if the info request
     * threw.
     */
    public void loadContents(boolean isRefresh) {
        if (isRefresh) {
            try {
                page = 1;
                QueryGroupInfoRequest request = new QueryGroupInfoRequest();
                request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                request.setGroupId(groupId);
                request.setTag(TAG);
                groupBiz.queryInfo(request);

                QueryMemberRankRequest memberRankRequest = new QueryMemberRankRequest();
                memberRankRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
                memberRankRequest.setGroupId(groupId);
                memberRankRequest.setPage(page);
                memberRankRequest.setPageSize(20);
                memberRankRequest.setMembers(new ArrayList<>());
                memberRankRequest.setIsRefresh(isRefresh);
                memberRankRequest.setTag(TAG);
                groupBiz.queryMembers(memberRankRequest, "https://api.app.example/group/listGroupMembers");
            } catch (ParamException e) {
                LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                listView.onRefreshComplete();
            }
        }

        loadContentsPage(isRefresh);

    }

    /**
     * The loading dialog is shown before the call and stays up on both paths. On a ParamException
     * no request goes out, so the work moves to a task posted 500 ms later on mHandler instead of
     * the reply event.
     */
    private void sendReply(String contentId, String text) {
        NewReplyRequest request = new NewReplyRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(contentId);
        request.setTag(TAG);
        request.setText(text);
        request.setX(touchX);
        request.setY(touchY);
        request.setIsContents(contents);
        request.setContentIndex(contentIndex);
        request.setIsContents(true);
        mLoadingDialog.setMessage(mResources.getString(R.string.taging));
        mLoadingDialog.show();
        try {
            tagBiz.newReply(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mHandler.postDelayed(new NewReplyRetryTask(this), 500L);
        }
    }

    /**
     * Reloads the whole group view, then may show the score dialog built from the event data.
     */
    public void onEventMainThread(MyGroupUpdateForeEvent event) {
        loadContents(true);
        showFeedbackDialog(event.getData());
    }

    /**
     * Returns without a dialog while stopped, when result is null, or when times parses to zero or
     * less. A times value that is not an integer makes parseInt throw NumberFormatException. The
     * cancel button is relabelled to open the score view, and the confirm button closes the dialog
     * through its listener.
     */
    public void showFeedbackDialog(NewContentResponse.Data result) {
        if (isPaused) {
            return;
        }
        if (result == null || Integer.parseInt(result.getTimes()) <= 0) {
            return;
        }
        String title = mResources.getString(R.string.post_sign_in);
        // Points and experience fill the content format, and times fills the sub-content format.
        // They are then set into the dialog's content and sub-content slots crosswise.
        String content = String.format(mResources.getString(R.string.score_and_experience_add), result.getPoint(), result.getExperience());
        String subContent = String.format(mResources.getString(R.string.score_rank), result.getTimes());
        SweetAlertDialog dialog = new SweetAlertDialog(mParentActivity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title);
        dialog.setContentText(subContent);
        dialog.setSubContentText(content);
        dialog.setCancelText(mResources.getString(R.string.see_my_score));
        dialog.setConfirmText(mResources.getString(R.string.confirm));
        dialog.setCancelClickListener(new SeeScoreClickListener(this));
        dialog.setConfirmClickListener(new ConfirmClickListener(this));
    }

    /**
     * Neither this handler nor the join handler below checks the request tag. Both defer handling
     * by half a second to tasks that receive the event.
     */
    public void onEventMainThread(GroupBiz.ApplyColonelForeEvent event) {
        mHandler.postDelayed(new ApplyColonelEventTask(this, event), 500L);
    }

    public void onEventMainThread(GroupBiz.JoinGroupForeEvent event) {
        mHandler.postDelayed(new JoinGroupEventTask(this, event), 500L);
    }

    /**
     * Ignores failures and other pages' requests. A role equal to the colonel enum value turns on
     * the tag and edit menu through the listener. The header is rebuilt only when data is
     * non-null.
     */
    public void onEventMainThread(GroupBiz.QueryGroupInfoForeEvent event) {
        if (TAG.equals(event.getRequest().getTag()) && event.isSuccess()) {
            QueryGroupInfoResponse.Data data = ((QueryGroupInfoResponse) event.getResponse())
                    .getData();
            groupInfo = data;
            if (groupInfo != null) {
                if (GroupRoleEnum.colonel.getValue() == data.getRole()) {
                    // current user is colonel, show menu item for group edit
                    if(colonelListener != null){
                        colonelListener.setColonelTag(true);
                        colonelListener.showEditInfo(true);
                        isColonel = true;
                    }
                } else {
                    // current user is not colonel, do not show group edit menu item
                    if(colonelListener != null){
                        colonelListener.setColonelTag(false);
                        colonelListener.showEditInfo(false);
                        isColonel = false;
                    }
                }
                header.initGroupInfo(groupInfo, groupId);
            }
        }
    }

    /**
     * Matching member-rank results are handed to a task one second later. Results for other pages
     * are dropped.
     */
    public void onEventMainThread(GroupBiz.QueryMemberRankForeEvent event) {
        if (!event.getRequest().getTag().equals(TAG)) {
            return;
        }
        mHandler.postDelayed(new MemberRankEventTask(this, event), 1000L);
    }

    /**
     * On success the page counter moves on and the list reference is swapped for the returned one.
     * Example: 20 items returned with a total of 45 gives Mode.BOTH, so pulling from the end loads
     * more; 45 returned with a total of 45 goes back to PULL_FROM_START. The loading flag and
     * spinner are cleared even on failure, so a failed page does not block later loads.
     */
    public void onEventMainThread(GroupBiz.QueryGroupContentsForeEvent event) {
        if (!event.getRequest().getTag().equals(TAG)) {
            return;
        }
        if (event.isSuccess()) {
            QueryGroupContentsRequest request = ((QueryGroupContentsRequest) event.getRequest());
            page++;
            totalCount = event.getTotal();
            List<Content> newContents = event.getContents();
            contents = newContents;
            contentAdapter.setContents(newContents, request.isRefresh(), TAG, isColonel);
            if (newContents.size() < totalCount) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        if (isLoading) {
            isLoading = false;
        }
        listView.onRefreshComplete();
    }

    public void onEventMainThread(TagBiz.NewReplyForeEvent event) {
        if (TAG.equals(event.getRequest().getTag())) {
            mHandler.postDelayed(new NewReplyEventTask(this, event), 500L);
        }
    }

    /**
     * An empty or blank group id clears the list, stores that the user has no group, turns off
     * colonel UI and shows the empty layout. Any other id triggers a full refresh. The first
     * delivery only clears isFirstLoad; later ones also reset the unread group-contents count to
     * zero. A follow-up task runs one second later whether or not the query succeeded.
     */
    public void onEventMainThread(GroupBiz.QueryMyGroupForeEvent event) {
        if (event.isSuccess()) {
            QueryMyGroupResponse.Data data = ((QueryMyGroupResponse) event.getResponse()).getData();
            groupId = data.getGroupId();
            // The id is stored before the blank check, so a blank id is persisted as well.
            PreferenceUtils.setString(RootApp.getContext(), "user_group_id",
                    groupId, false);
            if (TextUtils.isEmpty(groupId.trim())) {
                contents = new ArrayList<Content>();
                contentAdapter.setContents(contents, true, TAG);
                PreferenceUtils.setBoolean(RootApp.getContext(),
                        "have_a_group", false, false);
                if (colonelListener != null) {
                    colonelListener.setColonelTag(false);
                    colonelListener.showEditInfo(false);
                }
                header.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                loadContents(true);
                PreferenceUtils.setBoolean(RootApp.getContext(),
                        "have_a_group", true, false);
                header.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            MessageStatisticsManager.getsInstance().setMyGroupContentsCount(0);
        }
        mHandler.postDelayed(new QueryMyGroupFollowUpTask(this), 1000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because && binds tighter than ||, the group is loaded on the very first empty resume or
        // whenever the refresh flag is set. The flag is cleared right after the request.
        if (isFirstLoad && contents.size() == 0 || PreferenceUtils.getBoolean(RootApp.getContext(),
                "IS_MY_GROUP_NEED_REFRESH", false)) {
            loadMyGroup();
            PreferenceUtils.setBoolean(RootApp.getContext(),
                    "IS_MY_GROUP_NEED_REFRESH", false, false);
        }
        // Applies a change made on another page to an item of this list. A deleted item is removed
        // by equality, the list is redrawn, and the page tag is cleared so the change is applied
        // once.
        if (TAG.equals(SynchronizeDataManager.getsInstance().getPageTag())) {
            if (SynchronizeDataManager.getsInstance().isDeleted()) {
                contents.remove(SynchronizeDataManager.getsInstance().getContent());
            }
            contentAdapter.notifyDataSetChanged();
            SynchronizeDataManager.getsInstance().setPageTag(null);
        }
        
        // The flag is cleared before loading, so one request of the first page follows each time
        // it is set.
        if (PreferenceUtils.getBoolean(mApplicationContext, "IS_MY_GROUP_CONTENTS_NEED_REFRESH", false)) {    
            PreferenceUtils.setBoolean(mApplicationContext, "IS_MY_GROUP_CONTENTS_NEED_REFRESH", false, false);
            loadContentsPage(true);
        } 
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event delivery, including the onEventMainThread handlers, runs only between this
        // registration and the one removed in onStop.
        EventBus.getDefault().register(this);
        isPaused = false;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the loading flag and the spinner
        // are reset here and the next load-more can run.
        isLoading = false;
        listView.onRefreshComplete();
        super.onStop();
        // Set after super.onStop. An event that reaches showFeedbackDialog later is dropped by its
        // early return.
        isPaused = true;
    }

    @Override
    public void tagSuccess(float x, float y, float rawx, float rawy, int position) {
        touchX = x;
        touchY = y;
        contentIndex = position;
        tagInput.etText.requestFocus();
        ImmUtils.show(inputMethodManager, mParentActivity);
        if (mParentActivity instanceof MainActivity) {
            ((MainActivity) mParentActivity).startReply();
        }
    }

    @Override
    public void tagFail() {
        mToast.setText(mResources.getString(R.string.over_edge));
        mToast.show();
    }

    public TextTagInput getTextTagInput() {
        return tagInput;
    }

    /**
     * Does the same as handleBackPressed for the input, but also ends reply mode on MainActivity.
     * It never finishes the activity.
     */
    public void textTagInputFieldBackClick() {
        if(TextUtils.isEmpty(tagInput.getText())){
            tagInput.reset();
            tagInput.setVisibility(View.GONE);
            if(mParentActivity instanceof MainActivity){
                ((MainActivity) mParentActivity).endReply();
            }
            ImmUtils.hide(inputMethodManager, getActivity());
        }else{
            giveUpDialog.show();
            ImmUtils.hide(inputMethodManager, getActivity());
        }
        
    }

    /**
     * Closing an empty input needs no confirmation, so only the bottom bar comes back and the
     * keyboard hides.
     */
    @Override
    public void cancelImmediately() {
        if(mParentActivity instanceof MainActivity){
            ((MainActivity) mParentActivity).showBottomBar();
        }
        ImmUtils.hide(inputMethodManager, mParentActivity);
    }

    @Override
    public void cancelWarn() {
        giveUpDialog.show();
        ImmUtils.hide(inputMethodManager, mParentActivity);
    }

    @Override
    public void onTagBtnClick(String text) {
        sendReply(contents.get(contentIndex).getId(), text);
    }

    /**
     * The null check allows calls before initViews has set tagInput.
     */
    public void closeTextTagInput() {
        if (tagInput != null) {
            tagInput.reset();
            tagInput.setVisibility(View.GONE);
        }
    }

    public void setColonelOperationListener(HomeFragment.IColonelOperationListener listener) {
        this.colonelListener = listener;
    }
    
    /**
     * Holds the last successful group info for this page's tag. It is null until that event
     * arrives or when the server returned no data.
     */
    public QueryGroupInfoResponse.Data getGroupInfo(){
        return groupInfo;
    }
    
    /**
     * The result arrives as QueryMyGroupForeEvent. A ParamException only prints its trace, so no
     * event follows and the view stays as it was.
     */
    private void loadMyGroup() {
        QueryMyGroupRequest request = new QueryMyGroupRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        try {
            groupBiz.queryMyGroup(request);
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToTop(Content content) {
        toTopRecommend(content);
    }

    @Override
    public void onCancelToTop(Content content) {
        cancelTopRecommend(content);
    }

    /**
     * Both top-recommend calls send only the content id. The result goes to a callback object
     * rather than to an event, and a ParamException is only logged.
     */
    private void cancelTopRecommend(Content content) {
        ToTopRequest request = new ToTopRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setPid(content.getId());
        try {
            tagBiz.toTop(request, new CancelTopCallback(this), "https://api.app.example/note/cancleRecommendToTop");
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    private void toTopRecommend(Content content) {
        ToTopRequest request = new ToTopRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setPid(content.getId());
        try {
            tagBiz.toTop(request, new ToTopCallback(this), "https://api.app.example/note/leaderRecommendToTop");
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onJoinGroup() {
        JoinGroupRequest request = new JoinGroupRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);
        mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
        mLoadingDialog.show();
        try {
            groupBiz.joinGroup(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mHandler.postDelayed(new JoinGroupRetryTask(this), 500L);
        }
    }

    @Override
    public void onApplyColonel() {
        ApplyColonelRequest request = new ApplyColonelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);
        mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
        mLoadingDialog.show();
        try {
            groupBiz.applyColonel(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mHandler.postDelayed(new ApplyColonelRetryTask(this), 500L);
        }
    }

    // Accessors for the unnamed package

    public static com.melverio.android.rourou.ui.widget.LoadingDialog getLoadingDialog(MyGroupFragment fragment) {
        // The static accessors below give the helper classes in the unnamed package direct access
        // to private and inherited state. They pass live references, not copies.
        return fragment.mLoadingDialog;
    }

    public static com.github.johnpersano.supertoasts.SuperToast getToast(MyGroupFragment fragment) {
        return fragment.mToast;
    }

    public static android.app.Activity getHostActivity(MyGroupFragment fragment) {
        return fragment.mParentActivity;
    }

    public static GroupInfoHeader getHeader(MyGroupFragment fragment) {
        return fragment.header;
    }

    public static List<Content> getContents(MyGroupFragment fragment) {
        // Returns the list reference current at call time; a later refresh may replace it.
        return fragment.contents;
    }

    public static void setContents(MyGroupFragment fragment, List<Content> contents) {
        // Only swaps the field; the adapter is not told, so callers must update it themselves.
        fragment.contents = contents;
    }

    public static int getTotalCount(MyGroupFragment fragment) {
        return fragment.totalCount;
    }

    public static boolean isLoading(MyGroupFragment fragment) {
        return fragment.isLoading;
    }

    public static void setLoading(MyGroupFragment fragment, boolean loading) {
        // Apart from onStop and the clear paths, this is the only way the loading flag changes, so
        // whoever starts a load-more sets it here.
        fragment.isLoading = loading;
    }

    public static PullToRefreshListView getListView(MyGroupFragment fragment) {
        return fragment.listView;
    }

    public static NewContentAdapter getContentAdapter(MyGroupFragment fragment) {
        return fragment.contentAdapter;
    }

    public static String getGroupId(MyGroupFragment fragment) {
        return fragment.groupId;
    }

    public static void callLoadMyGroup(MyGroupFragment fragment) {
        // Sends the same my-group request as onResume, and its result is handled by the my-group
        // event handler.
        fragment.loadMyGroup();
    }
}
