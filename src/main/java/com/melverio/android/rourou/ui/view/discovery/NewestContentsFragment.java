/*
 * Shows a paged feed of the newest contents with pull-to-refresh and load-more. It also has a
 * floating action menu that opens the camera, a gallery crop picker or a text-post screen, and an
 * inline tag input for replying at a point on an item. loadContents builds a
 * QueryNewestContentsRequest and hands it to ChannelBiz. The result comes back through EventBus to
 * onEventMainThread, which replaces the list, advances the page and switches the pull mode. The
 * tag layout helper callbacks store a point and item index that sendReply later uses. Listener
 * classes in the unnamed package reach private state through the static accessors at the bottom.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewestContentsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.channel.PostTextActivity;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshListener;
import unnamed.LastItemVisibleListener;
import unnamed.PauseScrollCallback;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.ReplyEventRunnable;

public class NewestContentsFragment extends BaseFragment implements View.OnClickListener, TagLayout.DefaultTagLayoutHelper,
        TextTagInput.DefaultTextTagInputHelper {

    /**
     * Used as the analytics page name in onResume/onPause and passed to the adapter with every
     * setContents call.
     */
    public static final String TAG = "NewestContentsFragment";

    private View rootView;
    private PullToRefreshListView refreshList;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton cameraFab;
    private FloatingActionButton pickImageFab;
    private FloatingActionButton postTextFab;
    private Activity hostActivity;
    private ListView listView;
    private NewContentAdapter contentAdapter;
    private ImageLoader imageLoader;
    private List<Content> contents;
    /**
     * Total reported by the last successful query, compared with the list size to decide whether
     * load-more stays enabled.
     */
    private int total;  // 总数
    /**
     * Next page to request: starts at 1, is reset to 1 on refresh, and grows only after a
     * successful result.
     */
    private int page;  // 页码
    private ChannelBiz channelBiz;
    /**
     * Set from outside through setLoading. It is cleared after every query result, on a
     * ParamException and in onStop.
     */
    private boolean loading;
    /**
     * Stays true until the first successful query, so a failed first load is retried on the next
     * resume.
     */
    private boolean firstLoad;
    private InputMethodManager inputMethodManager;
    private TextTagInput tagInput;
    private AlertDialog alertDialog;
    /**
     * tagX, tagY and contentIndex are written together in tagSuccess and read later by sendReply
     * and onTagBtnClick.
     */
    private float tagX;  // 标签X
    private float tagY;  // 标签Y
    private int contentIndex;  // 保存点击标签的item在contents中的索引

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the adapter already exists when inflateViews attaches it to
        // the list.
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept for the fragment's lifetime. When it is reused, it is detached
        // from its old parent first, because adding a view that already has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            inflateViews(inflater);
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
        // Paired with the unregister in onStop, so query and reply events are only delivered while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Auto-refreshes only when nothing has loaded yet and the list is empty; later resumes
        // keep the shown items.
        if (firstLoad && contents.size() == 0) {
            startRefresh();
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
        // A page result posted while stopped is not delivered, so the loading flag and the spinner
        // are reset here and the next load-more can run.
        loading = false;
        refreshList.onRefreshComplete();
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        hostActivity = getActivity();
        channelBiz = ChannelBiz.getInstance(RootApp.getContext());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imageLoader = ImageLoader.getInstance();
        contents = new ArrayList<Content>();
        page = 1;
        loading = false;
        firstLoad = true;

        // The adapter starts on this same list object, but each successful query swaps in the list
        // carried by the event.
        contentAdapter = new NewContentAdapter(hostActivity, contents, true, true);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.fab_camera:  // 拍照
                // Camera capture writes its image to the URI from FileUtils. Request code 100 is
                // started on the parent fragment, so the result goes to the parent's
                // onActivityResult.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = FileUtils.getImageUri();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Skips the launch when no app can handle the intent, which avoids
                // ActivityNotFoundException; the menu closes either way.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getParentFragment().startActivityForResult(intent, 100);
                }
                fabMenu.close(false);
                break;

            case R.id.fab_pick_image:  // 从相册中选择
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                // These crop extras ask the picker for a square 612 by 612 JPEG written to the
                // crop URI instead of returned in the intent; the result comes back to the parent
                // under request code 102.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 612);
                intent.putExtra("outputY", 612);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCropImageUri());
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true); // no face detection
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getParentFragment().startActivityForResult(intent, 102);
                }
                fabMenu.close(false);
                break;

            case R.id.fab_post:  // 发文字
                intent = new Intent();
                intent.setClass(getActivity(), PostTextActivity.class);
                intent.putExtras(new Bundle());
                // The target is an explicit class in this app, so no resolveActivity check is
                // needed; request code 1 goes to the parent fragment.
                getParentFragment().startActivityForResult(intent, 1);
                fabMenu.close(false);
                break;
        }
    }

    @Override
    public void cancelImmediately() {
        // Closes the tag input without asking: it restores the bottom tabs and hides the keyboard.
        if (hostActivity instanceof MainActivity) {
            ((MainActivity) hostActivity).showTabHost();
        }
        ImmUtils.hide(inputMethodManager, getActivity());
    }

    @Override
    public void cancelWarn() {
        // Depends on inflateViews having built alertDialog, so it must not be called before the
        // view exists.
        alertDialog.show();
        ImmUtils.hide(inputMethodManager, getActivity());
    }

    @Override
    public void tagSuccess(float x, float y, float afterTrX, float afterTrY, int contentIndex) {
        // The raw x and y are kept, together with the item's index, for the reply sent when the
        // user confirms the tag text.
        this.tagX = x;
        this.tagY = y;
        this.contentIndex = contentIndex;

        // Opens the keyboard on the tag text field and hides the bottom tabs while the user types.
        ImmUtils.show(inputMethodManager, getActivity());
        tagInput.etText.requestFocus();

        if (hostActivity instanceof MainActivity) {
            ((MainActivity) hostActivity).hideTabHost();
        }
    }

    @Override
    public void tagFail() {
        // The failure case only shows a toast from a string resource; no state is changed.
        mToast.setText(mResources.getString(R.string.discovery_tag_log_in_first));
        mToast.show();
    }

    @Override
    public void onTagBtnClick(String text) {
        // Relies on contentIndex from the last tagSuccess call, and that index is read against the
        // current contents list.
        sendReply(contents.get(contentIndex).getChannelId(), contents.get(contentIndex).getId(), text);
    }

    /**
     * 在onCreateView中使用
     *
     * @param inflater
     */
    private void inflateViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_newest_contents, null);

        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list);
        fabMenu = (FloatingActionMenu) rootView.findViewById(R.id.fab_menu);
        cameraFab = (FloatingActionButton) rootView.findViewById(R.id.fab_camera);
        pickImageFab = (FloatingActionButton) rootView.findViewById(R.id.fab_pick_image);
        postTextFab = (FloatingActionButton) rootView.findViewById(R.id.fab_post);
        tagInput = (TextTagInput) rootView.findViewById(R.id.et_msg);

        listView = refreshList.getRefreshableView();
        TextTagInput.DefaultTextTagInputListener tagInputListener = new TextTagInput.DefaultTextTagInputListener(tagInput);
        tagInputListener.setDefaultTextTagInputHelper(this);
        tagInput.setTextTagInputListener(tagInputListener);

        // Hiding and then showing without animation puts the menu button in a known visible state;
        // touching outside closes the menu.
        fabMenu.hideMenuButton(false);
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.showMenuButton(false);
        cameraFab.setOnClickListener(this);
        pickImageFab.setOnClickListener(this);
        postTextFab.setOnClickListener(this);
        // Starts with pull-from-start only; the query handler enables BOTH once more pages remain.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new RefreshListener(this));
        refreshList.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        TagLayout.DefaultTagLayoutListener tagLayoutListener = new TagLayout.DefaultTagLayoutListener(refreshList, tagInput);
        tagLayoutListener.setDefaultTagLayoutHelper(this);
        contentAdapter.setTagLayoutListener(tagLayoutListener);
        refreshList.setAdapter(contentAdapter);
        // Pauses image loading during scroll and fling and forwards scroll events to
        // PauseScrollCallback.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(imageLoader, true, true, new PauseScrollCallback(this));
        refreshList.setOnScrollListener(pauseOnScrollListener);  // 滑动和快速滑动时暂停ImageLoader加载图片

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(mResources.getString(R.string.cancel_warn));
        builder.setNegativeButton(R.string.btn_cancel, new CancelClickListener(this));
        builder.setPositiveButton(R.string.btn_ok, new ConfirmClickListener(this));
        // One dialog is built per inflated view and reused by cancelWarn and
        // textTagInputFieldBackClick.
        alertDialog = builder.create();
    }

    /**
     * 开始刷新数据
     */
    private void startRefresh() {
        refreshList.setRefreshing(true);  // This method will cause the Refreshing view to be shown (and the refresh to start)
    }

    /**
     * 加载最新内容
     *
     * @param isRefresh true表示第一次加载和下拉刷新，false表示上拉加载更多
     */
    public void loadContents(boolean isRefresh) {
        try {
            if (isRefresh) {
                // A refresh restarts at page 1; load-more sends whatever page the last success
                // advanced to.
                page = 1;
            }
            QueryNewestContentsRequest request = new QueryNewestContentsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setPage(page);
            request.setPageSize(20);
            // The request carries the current list and the refresh flag, and the event echoes the
            // request back so the handler can read isRefresh.
            request.setContents(contents);
            request.setRefresh(isRefresh);

            channelBiz.queryNewestContents(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            refreshList.onRefreshComplete();
            if (loading) {
                loading = false;
            }
        }
    }

    /**
     * 发表评论
     *
     * @param channelId 频道id
     * @param contentId 内容id
     * @param text      评论文字
     */
    private void sendReply(String channelId, String contentId, String text) {
        // Builds the reply from the stored tag point and item index; the loading dialog stays up
        // until the reply event is handled.
        NewReplyRequest newReplyRequest = new NewReplyRequest();
        newReplyRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        newReplyRequest.setChannelId(channelId);
        newReplyRequest.setContentId(contentId);
        newReplyRequest.setText(text);
        newReplyRequest.setX(tagX);
        newReplyRequest.setY(tagY);
        newReplyRequest.setIsContents(contents);
        newReplyRequest.setContentIndex(contentIndex);
        newReplyRequest.setIsContents(true);
        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.toast_tag_add));
            mLoadingDialog.show();
            channelBiz.newReply(newReplyRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // On a parameter error no reply event arrives, so the dialog is dismissed here.
            mLoadingDialog.dismiss();
        }
    }

    public void textTagInputFieldBackClick() {
        // The back key on the tag input closes it outright when it is empty; when text was typed
        // it asks for confirmation through alertDialog.
        if (TextUtils.isEmpty(tagInput.getText())) {
            tagInput.reset();
            tagInput.setVisibility(View.GONE);
            // 宿主是MainActivity时，显示底部tab按钮
            if (hostActivity instanceof MainActivity) {
                ((MainActivity) hostActivity).showTabHost();
            }
            ImmUtils.hide(inputMethodManager, getActivity());
        } else {
            alertDialog.show();
            ImmUtils.hide(inputMethodManager, getActivity());
        }
    }

    public TextTagInput getTextTagInput() {
        return tagInput;
    }

    public void setContentAndIndex(NewContentAdapter.NewContentAndIndex contentAndIndex) {
        // Ignores null input and indexes past the end of the list, then replaces the item in place
        // and refreshes the adapter.
        if (contentAndIndex != null && contents != null && contentAndIndex.getIndex() < contents.size()) {
            contents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            contentAdapter.setContents(contents, false, contentIndex, TAG);
        }
    }

    public void scrollToTop() {
        if (refreshList != null) {
            // Starts a refresh on the list instead of scrolling; it does nothing before the view
            // is inflated.
            refreshList.setRefreshing(true);
        }
    }

    /**
     * 处理最新内容查询结果
     *
     * @param event QueryNewestContentsForeEvent
     */
    public void onEventMainThread(ChannelBiz.QueryNewestContentsForeEvent event) {
        if (event.isSuccess()) {
            QueryNewestContentsRequest request = (QueryNewestContentsRequest) event.getRequest();
            // Page advances on every success, so after a refresh (page 1) the next load-more asks
            // for page 2.
            page++;
            total = event.getTotal();
            // The event's list replaces the field, so later tag replies and item updates work on
            // this new list.
            contents = event.getContents();

            contentAdapter.setContents(contents, request.isRefresh(), TAG);

            // Example: with total 45 and 20 per page, 40 items after two pages keeps BOTH on;
            // after page 3 the list holds 45 and only pull-from-start remains.
            if (contents.size() < total) {
                refreshList.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (firstLoad) {
                firstLoad = false;
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error; if neither is set, no toast
            // appears.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                mToast.setText(bizError.getMessage());
                mToast.show();
            }
        }

        // Runs for both success and failure, so each finished query re-enables load-more and hides
        // the spinner.
        if (loading) {
            loading = false;
        }
        refreshList.onRefreshComplete();
    }

    /**
     * 处理发表评论结果
     *
     * @param event NewReplyForeEvent
     */
    public void onEventMainThread(ChannelBiz.NewReplyForeEvent event) {
        // The reply result is handled 100 ms later by ReplyEventRunnable posted on mHandler, not
        // inside this callback.
        mHandler.postDelayed(new ReplyEventRunnable(this, event), 100);
    }

    // Accessors for the unnamed package

    public static boolean isLoading(NewestContentsFragment fragment) {
        return fragment.loading;
    }

    public static void setLoading(NewestContentsFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static List<Content> getContents(NewestContentsFragment fragment) {
        return fragment.contents;
    }

    public static void setContents(NewestContentsFragment fragment, List<Content> contents) {
        fragment.contents = contents;
    }

    public static int getTotal(NewestContentsFragment fragment) {
        return fragment.total;
    }

    public static NewContentAdapter getContentAdapter(NewestContentsFragment fragment) {
        return fragment.contentAdapter;
    }

    public static com.melverio.android.rourou.ui.widget.LoadingDialog getLoadingDialog(NewestContentsFragment fragment) {
        return fragment.mLoadingDialog;
    }

    public static com.github.johnpersano.supertoasts.SuperToast getToast(NewestContentsFragment fragment) {
        return fragment.mToast;
    }

    public static Activity getHostActivity(NewestContentsFragment fragment) {
        return fragment.hostActivity;
    }
}
