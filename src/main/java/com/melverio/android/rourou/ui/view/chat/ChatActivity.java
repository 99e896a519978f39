/*
 * Shows the text messages of one chat-SDK conversation, lets the user send text, and handles
 * long-pressed messages through a context menu screen (copy, delete, forward). The list is a copy
 * of the conversation that refreshMessages rebuilds: on setup, on resume, on every SDK event while
 * resumed, after a successful send and after a delete. initExtraData sets the user id that
 * initVariables needs to open the conversation, and initViews uses the adapter and conversation
 * from initVariables, so the three must run in that order. A long press stores the message in
 * mContextMessage until onActivityResult acts on it and clears it.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.EmUserResponse;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.chat.viewHolder.ChatViewHolder;
import com.melverio.android.rourou.ui.view.chat.viewHolder.TextReceiveViewHolder;
import com.melverio.android.rourou.ui.view.chat.viewHolder.TextSendViewHolder;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面(环信): 显示与一个用户的文字消息, 发送文字, 长按消息复制或删除
 */
public class ChatActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        EMEventListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Also used as the fragment tag of the forward dialog.
     */
    public static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * 客服的环信账号
     */
    public static final String SERVICE_USER_ID = "54c9a7368658d4b2038b47c4";

    /**
     * Present only when started through actionStartToService; when set, it turns on the action bar
     * subtitle and the title attribute on sent messages.
     */
    private static final String EXTRA_SERVICE_TITLE = "com.melverio.android.rourou.extra.SERVICE_TITLE";
    /**
     * Key of the message attribute that carries the service title.
     */
    private static final String ATTR_SERVICE_TITLE = "service_title";

    /**
     * onActivityResult ignores results for any other request code.
     */
    private static final int REQUEST_CONTEXT_MENU = 1;

    /**
     * Time overlay is shown when a message comes more than 5 minutes after the one before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    /**
     * The other side's chat user id, which is also the key of the conversation.
     */
    private String mToChatUserId;
    private String mServiceTitle;
    private EMConversation mConversation;
    /**
     * Rebuilt in full by refreshMessages; the adapter reads only this list, never the conversation
     * directly.
     */
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    private ActionBarSecondary mActionBar;
    private ListView mLvMessages;
    private EditText mEtInput;
    private Button mBtnSend;
    private MessageAdapter mAdapter;

    /**
     * Kept across the context menu round trip and set back to null after any result.
     */
    private EMMessage mContextMessage;

    /**
     * Plain chat: no service title extra, so no subtitle and no title attribute.
     */
    public static void actionStart(String userId, Activity activity) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(Constant.EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    /**
     * 咨询客服, title为咨询的商品或计划名, 随每条消息发给客服
     */
    public static void actionStartToService(String title, Activity activity) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(Constant.EXTRA_USER_ID, SERVICE_USER_ID);
        intent.putExtra(EXTRA_SERVICE_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mToChatUserId = intent.getStringExtra(Constant.EXTRA_USER_ID);
        mServiceTitle = intent.getStringExtra(EXTRA_SERVICE_TITLE);
    }

    @Override
    protected void initVariables() {
        EMChatManager chatManager = EMChatManager.getInstance();
        // The chat account and its password are the app's user id, as MainActivity logs in; log in
        // on first use.
        if (!chatManager.isLoggedIn()) {
            chatManager.login(PreferenceUtils.getUserId(mApplicationContext),
                    PreferenceUtils.getUserId(mApplicationContext), null);
        }
        // The SDK conversation keyed by the other user's id; marking it read here and again in
        // each refresh keeps the unread count at zero while this screen shows it.
        mConversation = chatManager.getConversation(mToChatUserId);
        mConversation.markAllMessagesAsRead();
        mAdapter = new MessageAdapter();
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mActionBar.setActionBarListener(this);
        // The cached name may not be there yet; the listener below replaces the title once the
        // user data arrives.
        mActionBar.setTitle(AvatarManager.getInstance().getUserName(mToChatUserId));
        if (!TextUtils.isEmpty(mServiceTitle)) {
            mActionBar.setSubTitle(mServiceTitle);
        }
        AvatarManager.getInstance().getEmUser(mToChatUserId, new AvatarManager.OnEmUserUpdateListener() {
            @Override
            public void onUpdateSuccess(EmUserResponse.EmUser emUser) {
                mActionBar.setTitle(emUser.getName());
                // Redrawing the rows makes getView read names and avatars again from
                // AvatarManager.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUpdateFailed() {
            }
        });

        mLvMessages = (ListView) findViewById(R.id.lv_chat_messages);
        mLvMessages.setAdapter(mAdapter);
        mLvMessages.setOnItemLongClickListener(this);

        mEtInput = (EditText) findViewById(R.id.et_chat_input);
        mBtnSend = (Button) findViewById(R.id.btn_chat_send);
        mBtnSend.setOnClickListener(this);

        // Fills the list before the first resume; onResume refreshes once more.
        refreshMessages();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are heard only between onResume and onPause, so the refresh here picks up
        // messages that came while the screen was paused.
        EMChatManager.getInstance().registerEventListener(this);
        refreshMessages();
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    private void refreshMessages() {
        // Marking read first keeps the conversation's unread count at zero for everything now
        // shown.
        mConversation.markAllMessagesAsRead();
        mMessages.clear();
        mMessages.addAll(mConversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last in the list.
        mLvMessages.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Events may come off the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every event kind triggers a full refresh, not only new messages.
                refreshMessages();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_chat_send) {
            // Trimming makes input of only spaces count as empty.
            sendText(mEtInput.getText().toString().trim());
        }
    }

    private void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            mToast.setText(mResources.getString(R.string.chat_empty_letter));
            mToast.show();
            return;
        }
        send(content, mToChatUserId);
        // The input is cleared as soon as the message is handed to the SDK, before the send result
        // is known.
        mEtInput.setText("");
    }

    private void send(String content, String toUserId) {
        // Counted once per send attempt, forwards included.
        MobclickAgent.onEvent(mApplicationContext, "sendPrivateLetter");
        EMMessage message = EMMessage.createTxtSendMessage(content, toUserId);
        // The title is added to every message sent from this screen, forwarded ones to other users
        // included, since forward also goes through this method.
        if (!TextUtils.isEmpty(mServiceTitle)) {
            message.setAttribute(ATTR_SERVICE_TITLE, mServiceTitle);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // SDK callbacks run off the UI thread, so the refresh is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error code and text are not shown; every failure gets the same
                        // toast.
                        mToast.setText(mResources.getString(R.string.chat_send_failed));
                        mToast.show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mMessages directly because the list has no header rows.
        mContextMessage = mAdapter.getItem(position);
        Intent intent = new Intent(this, ContextMenuActivity.class);
        intent.putExtra("message", mContextMessage);
        startActivityForResult(intent, REQUEST_CONTEXT_MENU);
        // Returning true consumes the long press.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or with no stored message, are dropped.
        if (requestCode != REQUEST_CONTEXT_MENU || mContextMessage == null) {
            return;
        }
        switch (resultCode) {
            case ContextMenuActivity.RESULT_CODE_COPY:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The long-pressed message's text body goes to the clipboard with no label.
                clipboard.setPrimaryClip(ClipData.newPlainText(null,
                        ((TextMessageBody) mContextMessage.getBody()).getMessage()));
                break;
            case ContextMenuActivity.RESULT_CODE_DELETE:
                // The message is removed from the SDK conversation by id; the refresh then
                // rebuilds the list without it.
                mConversation.removeMessage(mContextMessage.getMsgId());
                refreshMessages();
                break;
            case ContextMenuActivity.RESULT_CODE_FORWARD:
                forward(((TextMessageBody) mContextMessage.getBody()).getMessage());
                break;
            default:
                break;
        }
        // Also reached on cancel or any unknown result code, so a stale message is never acted on
        // later.
        mContextMessage = null;
    }

    /**
     * Sends the text again to the other side of a conversation the user picks.
     */
    private void forward(final String content) {
        final List<String> userIds = new ArrayList<String>();
        // Collects the other side of every conversation except the current one.
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (!conversation.getUserName().equals(mToChatUserId)) {
                userIds.add(conversation.getUserName());
            }
        }
        if (userIds.isEmpty()) {
            mToast.setText(mResources.getString(R.string.chat_forward_none));
            mToast.show();
            return;
        }
        String[] names = new String[userIds.size()];
        for (int i = 0; i < names.length; i++) {
            String name = AvatarManager.getInstance().getUserName(userIds.get(i));
            // Falls back to the raw user id when no name is cached.
            names[i] = TextUtils.isEmpty(name) ? userIds.get(i) : name;
        }
        final CommonDialog dialog = CommonDialog.newInstance(mResources.getString(R.string.chat_forward), names);
        dialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int position) {
                // Position maps back to userIds because names was built in the same order.
                send(content, userIds.get(position));
                dialog.dismiss();
                mToast.setText(mResources.getString(R.string.chat_forwarded));
                mToast.show();
            }
        });
        dialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
    }

    /**
     * Sent messages on the right, received ones on the left.
     */
    private class MessageAdapter extends BaseAdapter {

        /**
         * View type values must lie from 0 to getViewTypeCount() - 1, which is what ListView
         * requires.
         */
        private static final int TYPE_SEND = 0;
        private static final int TYPE_RECEIVE = 1;

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Messages sent by this user use the send layout; every other direction uses the
            // receive layout.
            return getItem(position).direct == EMMessage.Direct.SEND ? TYPE_SEND : TYPE_RECEIVE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean isSend = getItemViewType(position) == TYPE_SEND;
            // ListView recycles a row only into a row of the same view type, so an existing
            // convertView already holds the matching holder class.
            if (convertView == null) {
                ViewHolder holder = isSend ? new TextSendViewHolder() : new TextReceiveViewHolder();
                convertView = holder.inflate(ChatActivity.this, parent);
                convertView.setTag(holder);
            }
            // Both holder classes are read through ChatViewHolder for the shared time and avatar
            // views.
            ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
            String content = ((TextMessageBody) message.getBody()).getMessage();
            if (isSend) {
                ((TextSendViewHolder) holder).mTvTextContent.setText(content);
            } else {
                ((TextReceiveViewHolder) holder).mTvTextContent.setText(content);
            }

            // Example: previous message at 10:00:00 and this one at 10:05:01 differ by 301000 ms,
            // more than 300000, so the time shows; exactly five minutes apart hides it. The first
            // row always shows its time.
            boolean showTime = position == 0
                    || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP;
            holder.mOverlayTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
            // The text is set even when the overlay is hidden, so a recycled row never keeps an
            // old time.
            holder.mTvChatTime.setText(TimeUtils.format(message.getMsgTime(), "MM-dd HH:mm"));

            // The avatar follows the sender's id, so each side's rows show their own avatar; the
            // default image is set explicitly because a recycled row would otherwise keep the last
            // one.
            String avatar = AvatarManager.getInstance().getUserAvatar(message.getFrom());
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(avatar), holder.mIvChatAvatar);
            } else {
                holder.mIvChatAvatar.setImageResource(R.drawable.ic_default_avatar);
            }
            return convertView;
        }
    }
}
