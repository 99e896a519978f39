/*
 * Shows the user's followed topics in a pull-to-refresh list and lets them open, pin, unpin or
 * unfollow a topic. Topics are held twice: a map keyed by topic id, which is sent with each query
 * and replaced by the reply, and a sorted list built from that map for the adapter, together with
 * the count of pinned topics. Requests go through TopicBiz, and their results come back as
 * EventBus events handled on the main thread, so the fragment only receives them between onStart
 * and onStop. Every successful pin, unpin or unfollow triggers a new query. A code 6 error hands
 * an action name to the activity's restoreToken, along with the topic id except for the query.
 */
package com.melverio.android.rourou.ui.view.topic;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.CancelFollowTopicForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.CancelTopTopicForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.QueryMyTopicForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.TopTopicForeEvent;
import com.melverio.android.rourou.biz.type.request.CancelFollowTopicRequest;
import com.melverio.android.rourou.biz.type.request.CancelTopTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyTopicRequest;
import com.melverio.android.rourou.biz.type.request.TopTopicRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.MyTopicComparator;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.exception.UnsupportedTopicTypeException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.MyTopicAdapter;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarPrimary;
import com.melverio.android.rourou.ui.widget.ActionBarPrimary.ActionBarPrimaryListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TopicUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.MyTopicOptionListener;
import unnamed.MyTopicRefreshListener;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

/**
 * @ClassName: MyTopicFragment
 * @Description: The "My Topic" list
 */
public class MyTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionBarPrimary.ActionBarPrimaryListener {

    /**
     * Used as the page name for Umeng page tracking, as the log tag, and as the tag when the
     * option dialog is shown.
     */
    public static final String TAG = "MyTopicFragment";

    private TopicBiz biz;

    /**
     * Stays true until the first successful query, and while it is true onResume refreshes
     * whenever the list is still empty.
     */
    private boolean firstLoad;
    /**
     * Topics keyed by id. The map is sent with each query request and replaced as a whole by the
     * map in a successful result. An unfollowed id is removed here before the requery.
     */
    private HashMap<String, QueryMyTopicResponse.Topic> topics;
    /**
     * Number of pinned topics, taken from the query result and always passed to the adapter
     * together with the list.
     */
    private int topSize;

    /**
     * Rebuilt as a new list on each successful query, so the adapter has to be given it again
     * through setTopics.
     */
    private List<QueryMyTopicResponse.Topic> topicList;    // the topics sorted for display in the list

    private ActionBarPrimary actionBar;
    private PullToRefreshListView refreshListView;
    private MyTopicAdapter adapter;

    /**
     * Kept across onCreateView calls so the inflated layout and its list state are reused when the
     * fragment's view is created again.
     */
    private View rootView;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent. A reused root therefore has to be detached from the
        // container it was last added to before it is returned again.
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
        // Registering here and unregistering in onStop means result events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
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

        // Refresh when nothing has loaded yet or when the is_my_topic_need_refresh preference flag
        // is set. The flag is cleared again only after a successful query.
        if ((firstLoad && topicList.size() == 0)
                || PreferenceUtils.isNeedRefresh(RootApp.getContext(), "is_my_topic_need_refresh")) {
            startRefresh();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        biz = TopicBiz.getInstance(RootApp.getContext());

        firstLoad = true;
        topSize = 0;
        topics = new HashMap<String, QueryMyTopicResponse.Topic>();
        topicList = new ArrayList<QueryMyTopicResponse.Topic>();
        // Created before any view exists, with the empty list and a pinned count of zero; initView
        // later attaches it to the list.
        adapter = new MyTopicAdapter(RootApp.getContext(), topicList, topSize);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final QueryMyTopicResponse.Topic topic = (QueryMyTopicResponse.Topic) adapterView.getItemAtPosition(position);

        // The dialog gets the title and the pin state so it can label the pin row. The listener
        // holds this fragment, the chosen topic and the dialog.
        final MyTopicFragment.MyTopicOptionDialog dialog =
                MyTopicFragment.MyTopicOptionDialog.newInstance(topic.getTitle(), topic.isTop());
        dialog.setTopicOptionDialogListener(new MyTopicOptionListener(this, topic, dialog));
        dialog.show(getActivity().getFragmentManager(), TAG);

        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        QueryMyTopicResponse.Topic topic = (QueryMyTopicResponse.Topic) adapterView.getItemAtPosition(position);
        try {
            // topicList is indexed one below the ListView position, so tapping position 1 clears
            // the update count of topicList.get(0). The same topic's entry in the id map is
            // cleared too, because that map is what the next query sends and what the list is
            // rebuilt from.
            topicList.get(position - 1).setUpdateNum(0L);
            topics.get(topicList.get(position - 1).getId()).setUpdateNum(0L);
            // The adapter is handed the list again so the cleared count is redrawn.
            adapter.setTopics(topicList, topSize);
            // TopicUtils.in can throw UnsupportedTopicTypeException; the counts above are already
            // reset when it does.
            TopicUtils.in(getActivity(), topic);
        } catch (UnsupportedTopicTypeException e) {
            mToast.setText(getActivity().getString(R.string.msg_unsupported_topic_type));
            mToast.show();
        }

        MobclickAgent.onEvent(RootApp.getContext(), "view_topic_from_my_topic");
    }

    @Override
    public void onDoubleClick() {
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
        // The right action-bar text is the only action-bar control with behaviour here; it opens
        // MoreTopicActivity.
        intent.setClass(getActivity(), MoreTopicActivity.class);
        startActivity(intent);
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_my_topic, null);

        actionBar = (ActionBarPrimary) rootView.findViewById(R.id.action_bar);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);

        actionBar.setActionBarListener(this);

        listView = refreshListView.getRefreshableView();
        // Pull-down refresh is handled by MyTopicRefreshListener, which receives this fragment.
        refreshListView.setOnRefreshListener(new MyTopicRefreshListener(this));
        // listView is the inner ListView of the pull-to-refresh widget, so the adapter and the
        // click listeners go on it rather than on the wrapper.
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void startRefresh() {
        // Puts the pull-to-refresh widget into its refreshing state. The query result handler ends
        // it with onRefreshComplete, as does queryMyTopics on a parameter error.
        refreshListView.setRefreshing(true);
    }

    private void queryMyTopics() {
        QueryMyTopicRequest request = new QueryMyTopicRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        // The request carries the current map, so a topic removed from it before this call, as on
        // unfollow, is not part of the request.
        request.setTopics(topics);

        try {
            biz.queryMyTopic(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // Ends the refresh state on a parameter error, as the result handler does after a
            // reply.
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * The three single-topic requests share one shape: the token from preferences plus the topic
     * id. A parameter error is only logged, and any outcome arrives later as the matching event.
     */
    private void sendTopTopic(String topicId) {
        TopTopicRequest request = new TopTopicRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(topicId);

        try {
            biz.topTopic(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    private void sendCancelTopTopic(String topicId) {
        CancelTopTopicRequest request = new CancelTopTopicRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(topicId);

        try {
            biz.cancelTopTopic(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    private void sendCancelFollowTopic(String topicId) {
        CancelFollowTopicRequest request = new CancelFollowTopicRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(topicId);

        try {
            biz.cancelFollowTopic(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    public void onEventMainThread(TopicBiz.QueryMyTopicForeEvent event) {
        if (event.isSuccess()) {
            // The reply's map replaces the local one, and the display list is a fresh copy of its
            // values sorted by MyTopicComparator. For example, three topics in the map become a
            // three-item list in comparator order.
            topics = event.getTopics();
            topSize = event.getTopSize();
            topicList = new ArrayList<QueryMyTopicResponse.Topic>(topics.values());

            Collections.sort(topicList, new QueryMyTopicResponse.MyTopicComparator());

            adapter.setTopics(topicList, topSize);

            // reset the refresh flag to false
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_my_topic_need_refresh", false);
            if (firstLoad) {
                // Cleared only on success, so a failed first load is retried on the next onResume
                // while the list is still empty.
                firstLoad = false;
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes precedence over a business error. When neither is set, no
            // message is shown.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else {
                if (bizError != null) {
                    // Code 6 goes to restoreToken with the action name "queryMyTopics" instead of
                    // showing the server message.
                    if (bizError.getCode() == 6) {
                        ((BaseFragmentActivity) getActivity()).
                                restoreToken(this, "queryMyTopics", null);
                        mToast.setText(mResources.getString(R.string.msg_invalid_token));
                    } else {
                        mToast.setText(bizError.getMessage());
                    }
                    mToast.show();
                }
            }
        }

        // Reached on success and on every failure path, so each reply ends the pull-to-refresh
        // indicator.
        refreshListView.onRefreshComplete();
    }

    public void onEventMainThread(TopicBiz.TopTopicForeEvent event) {
        if (event.isSuccess()) {
            MobclickAgent.onEvent(RootApp.getContext(), "top_topic");

            // After a successful pin, the requery brings back the new order and pinned count.
            queryMyTopics();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else {
                if (bizError != null) {

                    int code = bizError.getCode();
                    // Code 10019 only triggers a requery with no message. Code 10010 shows the
                    // pin-limit message and also requeries.
                    if (code == 10019) {
                        queryMyTopics();
                    } else if (code == 10010) {
                        mToast.setText(mResources.getString(R.string.msg_top_topic_limit));
                        mToast.show();
                        queryMyTopics();
                    } else if (code == 6) {
                        ((BaseFragmentActivity) getActivity()).restoreToken(this,
                                "sendTopTopic", new Object[]{((TopTopicRequest) event.getRequest()).getTopicId()});
                        // For code 6, the topic id is read back from the request attached to the
                        // event and passed to restoreToken under the action name sendTopTopic.
                        mToast.setText(mResources.getString(R.string.msg_invalid_token));
                        mToast.show();
                    } else {
                        mToast.setText(bizError.getMessage());
                        mToast.show();
                    }
                }
            }
        }
    }

    public void onEventMainThread(TopicBiz.CancelTopTopicForeEvent event) {
        if (event.isSuccess()) {
            MobclickAgent.onEvent(RootApp.getContext(), "untop_topic");

            // After a successful unpin, the requery brings back the new order and pinned count.
            queryMyTopics();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else {
                if (bizError != null) {
                    // Only code 6 gets special handling here; any other business error shows the
                    // server's message.
                    if (bizError.getCode() == 6) {
                        ((BaseFragmentActivity) getActivity()).restoreToken(this,
                                "sendCancelTopTopic",
                                new Object[]{((CancelTopTopicRequest) event.getRequest()).getTopicId()});
                        mToast.setText(mResources.getString(R.string.msg_invalid_token));
                        mToast.show();
                    } else {
                        mToast.setText(bizError.getMessage());
                        mToast.show();
                    }
                }
            }
        }
    }

    public void onEventMainThread(TopicBiz.CancelFollowTopicForeEvent event) {
        if (event.isSuccess()) {
            String topicId = ((CancelFollowTopicRequest) event.getRequest()).getTopicId();
            // The topic is removed from the local map and from the stored my-topic preferences
            // before the requery, so the next request no longer includes it.
            topics.remove(topicId);
            PreferenceUtils.removeMyTopic(RootApp.getContext(), topicId);
            MobclickAgent.onEvent(RootApp.getContext(), "cancel_follow_topic");

            queryMyTopics();
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else {
                if (bizError != null) {
                    // As in the other handlers, code 6 passes the topic id from the event's
                    // request to restoreToken, here under sendCancelFollowTopic.
                    if (bizError.getCode() == 6) {
                        ((BaseFragmentActivity) getActivity()).restoreToken(this,
                                "sendCancelFollowTopic",
                                new Object[]{((CancelFollowTopicRequest) event.getRequest()).getTopicId()});
                        mToast.setText(mResources.getString(R.string.msg_invalid_token));
                        mToast.show();
                    } else {
                        mToast.setText(bizError.getMessage());
                        mToast.show();
                    }
                }
            }
        }
    }

    // for the unnamed package
    public static void queryMyTopics(MyTopicFragment fragment) {
        // These static bridges expose the private request methods to classes outside this package
        // that hold a fragment reference.
        fragment.queryMyTopics();
    }

    public static void sendTopTopic(MyTopicFragment fragment, String topicId) {
        fragment.sendTopTopic(topicId);
    }

    public static void sendCancelTopTopic(MyTopicFragment fragment, String topicId) {
        fragment.sendCancelTopTopic(topicId);
    }

    public static void sendCancelFollowTopic(MyTopicFragment fragment, String topicId) {
        fragment.sendCancelFollowTopic(topicId);
    }

    /**
     * Option dialog for one topic. The pin row switches between pin and unpin depending on the
     * isTop argument, and the unfollow row calls onCancelFollowClick.
     */
    public static class MyTopicOptionDialog extends DialogFragment implements View.OnClickListener {

        public static final String EXTRA_TITLE = "com.melverio.android.rourou.extra.TITLE";
        public static final String EXTRA_IS_TOP = "com.melverio.android.rourou.extra.IS_TOP";

        public TextView mTvTitle;
        public TextView mTvTop;
        public TextView mTvDelete;

        private String title;
        private boolean isTop;

        /**
         * Set only through setTopicOptionDialogListener and not stored in the arguments, so clicks
         * do nothing while no listener is set.
         */
        private MyTopicFragment.MyTopicOptionDialog.MyTopicOptionDialogListener listener;

        public static MyTopicFragment.MyTopicOptionDialog newInstance(String title, boolean isTop) {
            MyTopicFragment.MyTopicOptionDialog dialog = new MyTopicFragment.MyTopicOptionDialog();
            // The title and pin state go into the arguments Bundle, which the framework keeps when
            // it recreates the fragment; onCreate reads them back.
            Bundle args = new Bundle();
            args.putString(EXTRA_TITLE, title);
            args.putBoolean(EXTRA_IS_TOP, isTop);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            title = args.getString(EXTRA_TITLE);
            isTop = args.getBoolean(EXTRA_IS_TOP);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated with a null parent because the view is handed to the AlertDialog builder
            // instead.
            View contentView = inflater.inflate(R.layout.dialog_my_topic_option, null);

            mTvTitle = (TextView) contentView.findViewById(R.id.tv_topic_title);
            mTvTop = (TextView) contentView.findViewById(R.id.tv_top);
            mTvDelete = (TextView) contentView.findViewById(R.id.tv_cancel_follow);

            mTvTitle.setText(title);
            // One view carries both labels, and onClick reads isTop again to pick the matching
            // callback.
            if (isTop) {
                mTvTop.setText(R.string.cancel_top);
            } else {
                mTvTop.setText(R.string.set_top);
            }

            mTvTop.setOnClickListener(this);
            mTvDelete.setOnClickListener(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(contentView);

            return builder.create();
        }

        public void setTopicOptionDialogListener(MyTopicFragment.MyTopicOptionDialog.MyTopicOptionDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_top:
                    if (listener != null) {
                        if (isTop) {
                            listener.onCancelTopClick();
                        } else {
                            listener.onTopClick();
                        }
                    }
                    break;

                case R.id.tv_cancel_follow:
                    if (listener != null) {
                        listener.onCancelFollowClick();
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Callbacks for the two rows. The pin row calls onTopClick or onCancelTopClick depending
         * on the current pin state.
         */
        public interface MyTopicOptionDialogListener {

            public void onTopClick();

            public void onCancelTopClick();

            public void onCancelFollowClick();
        }
    }
}
