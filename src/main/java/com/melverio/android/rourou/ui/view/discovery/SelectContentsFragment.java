/*
 * Shows a paged, pull-to-refresh list of selected contents, lets the user pin a text tag on an
 * item and send it as a reply, and offers floating buttons that start a camera capture, an album
 * pick with crop, or a text post through the parent fragment. A load builds a
 * QuerySelectContentsRequest from the page counter and the current list and hands it to
 * ChannelBiz. The result comes back as a QuerySelectContentsForeEvent on the main thread, which
 * replaces the list, advances the page and decides whether pull-up is allowed. Tagging runs in
 * order: tagSuccess stores the position and item index, the user types, then onTagBtnClick calls
 * sendReply with those stored values. The EventBus registration lives between onStart and onStop.
 * The loading flag, list, page and widgets are shared with listener classes in another package
 * through the static accessors at the end.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.melverio.android.rourou.biz.ChannelBiz.NewReplyForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.QuerySelectContentsForeEvent;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QuerySelectContentsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.Mode;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter.NewContentAndIndex;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.channel.PostTextActivity;
import com.melverio.android.rourou.ui.widget.TagLayout.DefaultTagLayoutHelper;
import com.melverio.android.rourou.ui.widget.TagLayout.DefaultTagLayoutListener;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.ui.widget.TextTagInput.DefaultTextTagInputHelper;
import com.melverio.android.rourou.ui.widget.TextTagInput.DefaultTextTagInputListener;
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

import unnamed.PullRefreshListener;
import unnamed.LastItemVisibleListener2;
import unnamed.ScrollPauseListener;
import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;
import unnamed.NewReplyRunnable;

/**
 * Serves as its own click listener for the three action buttons and as the helper for the tag
 * layout and tag input widgets, so those widgets' outcomes arrive in the overrides below.
 */
public class SelectContentsFragment extends BaseFragment implements View.OnClickListener,
        DefaultTagLayoutHelper,
        DefaultTextTagInputHelper
{
    /**
     * Used as the analytics page name, as the log tag, and as the last argument to
     * adapter.setContents.
     */
    public static final String TAG = "SelectContentsFragment";

    private ChannelBiz             channelBiz;
    private InputMethodManager     inputMethodManager;

    private View                   rootView;
    private PullToRefreshListView  listView;
    private FloatingActionMenu     menu;
    private FloatingActionButton   cameraFab;
    private FloatingActionButton   albumFab;
    private FloatingActionButton   textFab;
    private TextTagInput           tagInput;

    private ListView               refreshableListView;

    private ImageLoader            imageLoader;
    /**
     * Starts as the same list instance given to the adapter. Each successful query replaces it
     * with the event's list, while setContentAndIndex changes it in place.
     */
    private List<Content>          contents;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after every successful
     * result, so after a first refresh succeeds it is 2 and a load-more asks for page 2.
     */
    private int                    page;
    /**
     * Guard for a running load. This class only ever clears it; setting it happens through
     * setLoading from outside.
     */
    private boolean                loading;
    /**
     * Item count reported by the last successful query. Comparing the list size against it decides
     * whether pull-up loading is enabled.
     */
    private int                    total;
    private NewContentAdapter         adapter;

    /**
     * tagX, tagY and contentIndex are captured in tagSuccess and read later by onTagBtnClick and
     * sendReply. contentIndex is also passed to the adapter in setContentAndIndex.
     */
    private float                  tagX;
    private float                  tagY;
    private int                    contentIndex;
    /**
     * Built once in initViews and reused; it is shown whenever the tag input is left with text
     * still in it.
     */
    private AlertDialog            warnDialog;

    private Activity               activity;
    /**
     * Stays true until the first successful query. A failed first load leaves it true, so every
     * later resume with an empty list retries.
     */
    private boolean                firstLoad;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the list and adapter already exist when initViews attaches
        // the adapter.
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the first call inflates. Later calls return the same view, so the loaded list and
        // widget state survive view recreation.
        if (rootView == null) {
            initViews(inflater);
        } else {
            // 复用已创建的rootView，先从原父视图中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with the unregister in onStop, so result events reach this fragment only while it
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Refreshes only when no load has succeeded yet and nothing is shown. This keeps a normal
        // resume from reloading the list.
        if (firstLoad && contents.size() == 0) {
            startRefresh();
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
        // A result posted while stopped is not delivered, so the guard and the indicator are reset
        // here and the next load can run.
        loading = false;
        listView.onRefreshComplete();
        super.onStop();
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        // Captured once here. Tab host calls and the adapter use this reference, while keyboard
        // and package-manager calls fetch getActivity() again.
        activity = getActivity();
        channelBiz = ChannelBiz.getInstance(RootApp.getContext());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imageLoader = ImageLoader.getInstance();
        contents = new ArrayList<Content>();
        page = 1;
        loading = false;
        firstLoad = true;
        adapter = new NewContentAdapter(activity, contents, false, true);
    }

    @Override
    public void cancelImmediately()
    {
        // Undoes what tagSuccess did: it restores the tab host and closes the keyboard.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTabHost();
        }
        ImmUtils.hide(inputMethodManager, getActivity());
    }

    @Override
    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.fab_camera:
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to the URI from FileUtils.getImageUri(). The
                // intent is started only if some activity can handle it, and the menu closes
                // either way.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getImageUri());
                if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Started through the parent fragment, so the result for request code 100 is
                    // delivered to the parent, not to this fragment.
                    getParentFragment().startActivityForResult(imageCaptureIntent, 100);
                }
                menu.close(false);
                break;
            case R.id.fab_album:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                // These extras ask the picker for a square 612 by 612 JPEG crop written to the
                // crop URI. Because return-data is false, the image is not returned in the result
                // extras.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 612);
                intent.putExtra("outputY", 612);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCropImageUri());
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getParentFragment().startActivityForResult(intent, 102);
                }
                menu.close(false);
                break;
            case R.id.fab_text:
                Intent intentPostText = new Intent();
                intentPostText.setClass(getActivity(), PostTextActivity.class);
                // The bundle has nothing put into it, so PostTextActivity receives no extras from
                // here.
                intentPostText.putExtras(bundle);
                getParentFragment().startActivityForResult(intentPostText, 1);
                menu.close(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelWarn()
    {
        // Asks the user to confirm before the typed tag is dropped, and closes the keyboard so the
        // dialog is not covered.
        warnDialog.show();
        ImmUtils.hide(inputMethodManager, getActivity());
    }

    @Override
    public void tagSuccess(float x, float y, float touchX, float touchY, int index)
    {
        // Stores where the tag goes and on which item for the later sendReply. It then opens the
        // keyboard on the input field and hides the tab host.
        tagX = x;
        tagY = y;
        contentIndex = index;
        ImmUtils.show(inputMethodManager, getActivity());
        tagInput.etText.requestFocus();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideTabHost();
        }
    }

    @Override
    public void tagFail()
    {
        mToast.setText(mResources.getString(R.string.please_try_again));
        mToast.show();

    }

    @Override
    public void onTagBtnClick(String tag)
    {
        // Requires tagSuccess to have run first, so that contentIndex points at the tapped item in
        // the current list.
        sendReply(contents.get(contentIndex).getChannelId(), contents.get(contentIndex).getId(), tag);
    }

    private void initViews(LayoutInflater inflater)
    {
        rootView = inflater.inflate(R.layout.fragment_select_contents, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.scrollview);
        menu = (FloatingActionMenu) rootView.findViewById(R.id.menu);
        cameraFab = (FloatingActionButton) rootView.findViewById(R.id.fab_camera);
        albumFab = (FloatingActionButton) rootView.findViewById(R.id.fab_album);
        textFab = (FloatingActionButton) rootView.findViewById(R.id.fab_text);
        tagInput = (TextTagInput) rootView.findViewById(R.id.tag_input);
        refreshableListView = listView.getRefreshableView();

        DefaultTextTagInputListener textTagInputListener = new DefaultTextTagInputListener(tagInput);
        textTagInputListener.setDefaultTextTagInputHelper(this);
        tagInput.setTextTagInputListener(textTagInputListener);
        menu.hideMenuButton(false);
        menu.setClosedOnTouchOutside(true);
        menu.showMenuButton(false);
        cameraFab.setOnClickListener(this);
        albumFab.setOnClickListener(this);
        textFab.setOnClickListener(this);

        // Starts with pull-down only. The query result handler switches to both directions when
        // more items remain.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener2(this));

        // The tag layout listener gets the list and the tag input, and this fragment as its
        // helper, so tag placements reach tagSuccess or tagFail. The adapter is given the listener
        // before the list receives the adapter.
        DefaultTagLayoutListener tagLayoutListener = new DefaultTagLayoutListener(listView, tagInput);
        tagLayoutListener.setDefaultTagLayoutHelper(this);
        adapter.setTagLayoutListener(tagLayoutListener);
        listView.setAdapter(adapter);

        // 滚动和快速滑动时暂停加载图片
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true, new ScrollPauseListener(this));
        // Image loading pauses while scrolling and while flinging. Scroll events are also passed
        // on to ScrollPauseListener, which is built with this fragment.
        listView.setOnScrollListener(listener);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(mResources.getString(R.string.axetown_map_add_tag_dialog_title));
        builder.setNegativeButton(R.string.axetown_map_cell_field_add_tag_dialog_negative,
                new NegativeClickListener(this));
        builder.setPositiveButton(R.string.axetown_map_cell_field_add_tag_dialog_positive,
                new PositiveClickListener(this));
        // The negative and positive buttons hand control to listener classes that are built with
        // this fragment.
        warnDialog = builder.create();
    }

    private void startRefresh()
    {
        // Only the list's refreshing state is set here; loadContents is not called directly.
        listView.setRefreshing(true);
    }

    /**
     * Always requests 20 items for the current page. For example, with 20 of 45 items shown and
     * page 2, a load-more asks for items 21 to 40. The current list and the refresh flag travel in
     * the request, and the answer arrives asynchronously as a QuerySelectContentsForeEvent.
     */
    public void loadContents(boolean isRefresh)
    {
        try {
            if (isRefresh) {
                page = 1;
            }
            QuerySelectContentsRequest request = new QuerySelectContentsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setPage(page);
            request.setPageSize(20);
            request.setContents(contents);
            request.setRefresh(isRefresh);
            channelBiz.querySelectContents(request);
        } catch (ParamException e) {
            // When the request is rejected here, no result event follows. The indicator and the
            // guard therefore have to be reset on this path.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            listView.onRefreshComplete();
            if (loading) {
                loading = false;
            }
        }
    }

    private void sendReply(String channelId, String contentId, String tag)
    {
        // The position, item index and a contents flag are all stored on the request before it is
        // sent.
        NewReplyRequest request = new NewReplyRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(channelId);
        request.setContentId(contentId);
        request.setText(tag);
        request.setX(tagX);
        request.setY(tagY);
        request.setIsContents(contents);
        request.setContentIndex(contentIndex);
        request.setIsContents(true);

        try {
            // The loading dialog is shown before the call. On this path it is dismissed only when
            // a ParamException is thrown.
            mLoadingDialog.setMessage(mResources.getString(R.string.dialog_message_publish_comment));
            mLoadingDialog.show();
            channelBiz.newReply(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
        }
    }

    public void textTagInputFieldBackClick()
    {
        // An empty input is closed at once and the tab host is restored. Input with text opens
        // warnDialog instead, so nothing typed is discarded without confirmation.
        if (TextUtils.isEmpty(tagInput.getText())) {
            tagInput.reset();
            tagInput.setVisibility(View.GONE);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showTabHost();
            }
            ImmUtils.hide(inputMethodManager, getActivity());
        } else {
            warnDialog.show();
            ImmUtils.hide(inputMethodManager, getActivity());
        }
    }

    public TextTagInput getTextTagInput()
    {
        return tagInput;
    }

    public void setContentAndIndex(NewContentAndIndex contentAndIndex)
    {
        if (contentAndIndex == null) {
            return;
        }
        if (contents == null) {
            return;
        }
        // Replaces the item only when the index lies within the current list. Any other update is
        // ignored, as is a null update or a null list.
        if (contentAndIndex.getIndex() < contents.size()) {
            contents.set(contentAndIndex.getIndex(), contentAndIndex.getContent());
            adapter.setContents(contents, false, contentIndex, TAG);
        }
    }

    public void scrollToTop()
    {
        // Before onCreateView has run, listView is null and this does nothing. Otherwise it only
        // sets the refreshing state.
        if (listView != null) {
            listView.setRefreshing(true);
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(QuerySelectContentsForeEvent event)
    {
        QuerySelectContentsRequest request;
        if (event.isSuccess()) {
            // The cast is needed to read back the refresh flag that loadContents stored on the
            // request.
            request = (QuerySelectContentsRequest) event.getRequest();
            // The page advances after every success, whether it was a refresh or a load-more.
            page++;
            total = event.getTotal();
            contents = event.getContents();
            adapter.setContents(contents, request.isRefresh(), TAG);
            // With a total of 45, a list of 40 turns on pull-up (BOTH), while a list of all 45
            // leaves pull-down only.
            if (contents.size() < total) {
                listView.setMode(Mode.BOTH);
            } else {
                listView.setMode(Mode.PULL_FROM_START);
            }
            if (firstLoad) {
                firstLoad = false;
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes precedence over a business error. If neither is present, the
            // failure shows no message.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                mToast.setText(bizErrorInfo.getMessage());
                mToast.show();
            }
        }

        // Runs after success and failure alike, so the guard is cleared and the indicator stops in
        // every case.
        if (loading) {
            loading = false;
        }
        listView.onRefreshComplete();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NewReplyForeEvent event)
    {
        // The event is handled 100 ms later on mHandler by NewReplyRunnable, which is given this
        // fragment and the event.
        mHandler.postDelayed(new NewReplyRunnable(this, event), 100);
    }

    // Accessors for the unnamed package

    public static boolean isLoading(SelectContentsFragment fragment) {
        // The accessors below hand out the live fields themselves. Changes made through them, such
        // as setContents, directly alter this fragment's state.
        return fragment.loading;
    }

    public static void setLoading(SelectContentsFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static List<Content> getContents(SelectContentsFragment fragment) {
        return fragment.contents;
    }

    public static void setContents(SelectContentsFragment fragment, List<Content> contents) {
        fragment.contents = contents;
    }

    public static int getTotal(SelectContentsFragment fragment) {
        return fragment.total;
    }

    public static NewContentAdapter getAdapter(SelectContentsFragment fragment) {
        return fragment.adapter;
    }

    public static TextTagInput getTagInput(SelectContentsFragment fragment) {
        return fragment.tagInput;
    }

    public static com.melverio.android.rourou.ui.widget.LoadingDialog getLoadingDialog(SelectContentsFragment fragment) {
        return fragment.mLoadingDialog;
    }

    public static com.github.johnpersano.supertoasts.SuperToast getToast(SelectContentsFragment fragment) {
        return fragment.mToast;
    }

    public static Activity getHostActivity(SelectContentsFragment fragment) {
        return fragment.activity;
    }
}
