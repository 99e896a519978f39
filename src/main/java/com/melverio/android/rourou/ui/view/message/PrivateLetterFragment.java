/*
 * Lists the signed-in user's chat conversations from EMChatManager, newest last message first, and
 * opens a chat on tap or offers deletion on long press. loadConversationList builds the rows from
 * every non-empty conversation, and refreshConversationList pushes a fresh list to the adapter on
 * the UI thread. A refresh happens on resume, after a deletion, and on new-message,
 * offline-message and conversation-list-changed events from the chat SDK; the event listener is
 * registered in initViews and unregistered in onDestroy.
 */
package com.melverio.android.rourou.ui.view.message;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.chat.AvatarManager;
import com.melverio.android.rourou.ui.view.chat.ChatActivity;
import com.melverio.android.rourou.ui.view.chat.adapter.ConversationAdapter;
import com.melverio.android.rourou.ui.view.chat.model.ConversationDisplayListItem;
import com.melverio.android.rourou.ui.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class PrivateLetterFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, EMEventListener {
    public static final int CHATTYPE_CHATROOM = 3;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_SINGLE = 1;
    public static final String TAG = PrivateLetterFragment.class.getSimpleName();

    /**
     * Filled once in initViews; later refreshes give the adapter a new list, so this field keeps
     * only the first snapshot.
     */
    protected List<DisplayListItem> conversationList = new ArrayList<DisplayListItem>();
    private PullToRefreshListView mPullToRefreshListView;
    private ConversationAdapter conversationAdapter;
    private boolean mIsInit = false;
    private RelativeLayout mBtnRouProfessor;
    private RelativeLayout mRlytNoLetter;

    private int preUnreadMessageCount;


    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_private_letter;
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {

    }
    /**
     * Both loading and the adapter update run in the posted runnable, so the method can be called
     * from SDK event callbacks as well as from UI code; when already on the UI thread,
     * runOnUiThread runs it at once.
     */
    private void refreshConversationList() {
        mParentActivity.runOnUiThread(new Runnable() {
            public void run() {
                conversationAdapter.setData(loadConversationList());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if(item instanceof ConversationDisplayListItem){
            ConversationDisplayListItem conversation = (ConversationDisplayListItem)item;
            String userId = conversation.getContentData().getUserName();
            // A conversation with the current chat account itself is not opened; a toast explains
            // instead.
            if(userId.equals(EMChatManager.getInstance().getCurrentUser())) {
                mToast.setText(getText(R.string.Cant_chat_with_yourself));
                mToast.show();
            }else{
                ChatActivity.actionStart(userId,mParentActivity);
            }
        }

    }

    /**
     * Conversations with no messages are skipped; each kept one is paired with its last message
     * time read under the table's lock, so the sort works on fixed keys even if new messages
     * arrive meanwhile. If sorting throws, the error is printed and the rows keep the table's
     * iteration order.
     */
    protected List<DisplayListItem> loadConversationList() {
        // get all conversations
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized
         */
        StringBuilder sb = new StringBuilder();
        synchronized (conversations) {
            int i = 0;
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    if(i != 0) sb.append(",");
                    sb.append(conversation.getUserName());
                    i++;
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<DisplayListItem> list = new ArrayList<DisplayListItem>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            ConversationDisplayListItem item = new ConversationDisplayListItem();
            item.setContentData(sortItem.second);
            list.add(item);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by time descending using comparisons rather than subtracting longs, which could
        // overflow an int result; for times 100 and 200, compare(100, 200) returns 1, so 200 comes
        // first.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    protected void initViews() {
        mRlytNoLetter = (RelativeLayout) mRootView.findViewById(R.id.rlty_jump_to_rou_professor);
        mBtnRouProfessor = (RelativeLayout) mRootView.findViewById(R.id.btn_rou_professor);
        mBtnRouProfessor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.actionStart("54c8ca698658d4b5038b4798", mParentActivity);
            }
        });
        AvatarManager.getInstance().updateAllEmUsers();

        conversationAdapter = new ConversationAdapter(mParentActivity);
        // Loaded before the listener is registered, so an event arriving right after registration
        // triggers a full reload anyway.
        conversationList.addAll(loadConversationList());
        conversationAdapter.setData(conversationList);
        // register conversation event listener
        EMChatManager.getInstance().registerEventListener(this);


        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_private_letters);
        mPullToRefreshListView.setAdapter(conversationAdapter);
        // Pulling is disabled; the list changes only through SDK events, deletions and onResume.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnItemClickListener(this);

        // The no-letter layout is shown whenever the adapter has no rows.
        mPullToRefreshListView.setEmptyView(mRlytNoLetter);

        // The long-click listener is set on the wrapped ListView itself, not on the
        // pull-to-refresh wrapper.
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    public void scrollToTop() {
        if (mPullToRefreshListView != null) {
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        final ConversationDisplayListItem item = (ConversationDisplayListItem) parent.getItemAtPosition(position);
        String[] optionsMember = {mResources.getString(R.string.chat_delete_conversation)};
        CommonDialog dialogMember = CommonDialog.newInstance(null, optionsMember);

        dialogMember.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int position) {
                switch (position) {
                    case 0:
                        EMChatManager.getInstance().deleteConversation(item.getContentData().getUserName(), item.getContentData().isGroup(), true);
                        refreshConversationList();
                        break;
                }
                dialogMember.dismiss();
            }
        });

        dialogMember.show(mParentActivity.getFragmentManager(), TAG);
        return true;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            // All three events change which conversations exist or their last message, so each one
            // reloads and resorts the whole list; other event types are ignored.
            case EventNewMessage: // 普通消息
            case EventOfflineMessage:
            case EventConversationListChanged:
                refreshConversationList();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made while the fragment was not resumed, such as
        // messages read or sent in a chat, appear.
        refreshConversationList();
    }

    @Override
    public void onDestroy() {
        //取消监听message事件
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onDestroy();
    }

    /**
     * Takes no arguments; everything it shows is read from EMChatManager when its views are built.
     */
    public static PrivateLetterFragment newInstance(){
        return  new PrivateLetterFragment();
    }
}
