/*
 * Shows a one-to-one chat with a peer whose numeric id arrives in the intent, and sends text with
 * emoji support. initVariables reads the id and builds the adapter, message builder and message
 * factory; initViews wires the action bar, input box, send and emoji buttons and message list.
 * onCreate creates the conversation, looks up the peer user and adds a message listener, relying
 * on conversationId being set already. IM results come back through callback and listener objects
 * built with this activity. History loads in pages of PAGE_SIZE, and onDestroy removes the
 * listener and leaves the chat window.
 */
package com.melverio.android.rourou.ui.view.chat.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.UserService;
import com.alibaba.wukong.im.utils.Utils;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.adapter.ChatListAdapter;
import com.melverio.android.rourou.ui.router.DisplayItemWithDomainManager;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.chat.ChatMessageFactory;
import com.melverio.android.rourou.ui.view.chat.model.TextReceiveMessageItem;
import com.melverio.android.rourou.ui.view.chat.model.TextSendMessageItem;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImmUtils;
import com.umeng.analytics.MobclickAgent;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import unnamed.BeforeMessagesCallback;
import unnamed.ConversationUserCallbackChat;
import unnamed.CreateConversationCallback;
import unnamed.EmojiBackspaceListener;
import unnamed.EmojiBackspaceListenerTwo;
import unnamed.EmojiButtonClickListener;
import unnamed.EmojiClickHandler;
import unnamed.EmojiClickListener;
import unnamed.EmojiDismissListener;
import unnamed.HistoryScrollListener;
import unnamed.InputClickListener;
import unnamed.InputTextWatcher;
import unnamed.ItemLongClickListener;
import unnamed.ListTouchListener;
import unnamed.MessageListenerAdapter;
import unnamed.PreviousMessagesCallback;
import unnamed.ReceiverUserCallback;
import unnamed.SendClickListener;
import unnamed.SoftKeyboardListener;

/**
 * 聊天主界面
 *
 */
public class SingleChatActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
	
	public static final String TAG = SingleChatActivity.class.getSimpleName();

	// 每次加载历史消息取的条目数
	private static final int PAGE_SIZE = 10;

	/**
	 * Intent extra key for the peer id; actionStart writes it, and initVariables reads it into
	 * both conversationId and openId.
	 */
	public static final String OPEN_ID = "conversation_id";
	public static final String NICK_NAME = "conversation_id";

	// 启动当前Activity的方法，以便调用
    public static void actionStart(Activity context, String conversationId) {

        // The id passed here must be numeric, since it is later parsed with Long.valueOf and used
        // as both conversation title and peer id.
        Intent intent = new Intent(context, SingleChatActivity.class);

        intent.putExtra(SingleChatActivity.OPEN_ID, conversationId);

        context.startActivity(intent);

    }

	private RelativeLayout rootLayout;
    private Button sendButton;
    private Button extraButton;

	// 实现上拉获取历史记录
	private boolean isLoadingPrevious = false;
	/**
	 * Both flags change only through the static setters below; no method of this class reads them
	 * directly.
	 */
	private boolean isHistoryLoaded = false;

	/**
	 * Stays null until set through setConversation; loadPreviousMessagesBefore and onDestroy check
	 * it for null first.
	 */
	private Conversation conversation;
    private String conversationId;

	private ListView listView;
	private EditText messageInput;
	private ImageView emojiButton;
	private EmojiconsPopup emojiPopup;

    private ActionBarSecondary actionBar;

    private String openId;

    // 聊天界面的消息适配器
    private ChatListAdapter chatAdapter;

    // 消息建造器
	private MessageBuilder messageBuilder;

    // 消息工厂，用于创建消息实体
	private ChatMessageFactory messageFactory;

    // 消息监听，在onDestroy中移除
    private MessageListenerAdapter messageListener;

    /**
     * 对外提供的方法
     */
    public static EditText getMessageInput(SingleChatActivity activity) {
        // These static members take the activity as their first argument and expose its private
        // fields and methods to code outside the class; each only reads, writes or forwards.
        return activity.messageInput;
    }

    /**
     * The setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static Conversation setConversation(SingleChatActivity activity, Conversation conversation) {
        activity.conversation = conversation;
        return conversation;
    }

    public static void applyEmojiImage(SingleChatActivity activity, ImageView emojiImgView, int drawableId) {
        activity.setEmojiImage(emojiImgView, drawableId);
    }

    public static void loadMessagesBefore(SingleChatActivity activity, Message msg) {
        activity.loadPreviousMessagesBefore(msg);
    }

    public static boolean setHistoryLoaded(SingleChatActivity activity, boolean historyLoaded) {
        activity.isHistoryLoaded = historyLoaded;
        return historyLoaded;
    }

    public static ImageView getEmojiButton(SingleChatActivity activity) {
        return activity.emojiButton;
    }

    public static void requestConversationUser(SingleChatActivity activity, Conversation conversation) {
        activity.loadConversationUser(conversation);
    }

    public static boolean setLoadingPrevious(SingleChatActivity activity, boolean loadingPrevious) {
        activity.isLoadingPrevious = loadingPrevious;
        return loadingPrevious;
    }

    public static EmojiconsPopup getEmojiPopup(SingleChatActivity activity) {
        return activity.emojiPopup;
    }

    public static Conversation getConversation(SingleChatActivity activity) {
        return activity.conversation;
    }

    /**
     * loadFirstMessages and loadMessagesBefore map onto the two paging methods below.
     */
    public static void loadFirstMessages(SingleChatActivity activity) {
        activity.loadPreviousMessagesNow();
    }

    public static void refreshSendButtonState(SingleChatActivity activity) {
        activity.updateSendButtonState();
    }

    public static MessageBuilder getMessageBuilder(SingleChatActivity activity) {
        return activity.messageBuilder;
    }

    public static boolean isLoadingPrevious(SingleChatActivity activity) {
        return activity.isLoadingPrevious;
    }

    public static boolean isHistoryLoaded(SingleChatActivity activity) {
        return activity.isHistoryLoaded;
    }

    public static ChatListAdapter getChatAdapter(SingleChatActivity activity) {
        return activity.chatAdapter;
    }

    public static ChatMessageFactory getMessageFactory(SingleChatActivity activity) {
        return activity.messageFactory;
    }

    public static void scrollListToBottom(SingleChatActivity activity) {
        activity.scrollToBottom();
    }

    public static ListView getListView(SingleChatActivity activity) {
        return activity.listView;
    }

    public static Handler getHandler(SingleChatActivity activity) {
        return activity.mHandler;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything after super.onCreate needs conversationId already read from the intent; when
		// it is null or empty, createConversation returns early and no user lookup runs.
		super.onCreate(savedInstanceState);
        initEmojiPopup();
        createConversation(conversationId);
        if (conversationId != null && !"".equals(conversationId)) {
            // Long.valueOf throws NumberFormatException for a non-numeric id, so the extra must
            // hold digits only.
            loadReceiverUser(Long.valueOf(conversationId));
        }
        addMessageListener();

        // The keyboard is kept hidden when the window first gets focus, leaving the message list
        // visible on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ImmUtils.hide(imm, this);
    }

    //显示表情，并设置点击监听
    private void initEmojiPopup() {

        // The popup is anchored on rlyt_single_chat, so this needs the content view to be set
        // first; findViewById would otherwise return null.
        emojiPopup = new EmojiconsPopup(findViewById(R.id.rlyt_single_chat), this);
        emojiPopup.setBackgroundDrawable(null);
        emojiPopup.setSizeForSoftKeyboard();

        emojiPopup.setOnEmojiconClickedListener(new EmojiClickHandler(this));
        emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiBackspaceListener(this));

        emojiPopup.setOnDismissListener(new EmojiDismissListener(this));
        emojiPopup.setOnSoftKeyboardOpenCloseListener(new SoftKeyboardListener(this));

        emojiPopup.setOnEmojiconClickedListener(new EmojiClickListener(this));

        emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiBackspaceListenerTwo(this));

    }

	/**
	 * 加载会话的接收者
	 */
	private void loadReceiverUser(long openId) {
		// ReceiverUserCallback is given the same id that is sent to getUser.
		IMEngine.getIMService(UserService.class).getUser(new ReceiverUserCallback(this, openId), Long.valueOf(openId));
	}

	/**
	 * 将listView滚到最底部
	 */
	private void scrollToBottom() {
        // Selecting the last index brings the newest message into view; an empty adapter gives
        // index -1.
        listView.setSelection(chatAdapter.getCount() - 1);
	}

	/**
	 * 加载会话
	 */
	private void loadConversationUser(final Conversation conversation) {

		// The conversation title is the peer's numeric id, because createConversation passes the
		// same string as title and as peer id.
		IMEngine.getIMService(UserService.class).getUser(new ConversationUserCallbackChat(this, conversation), Long.valueOf(Utils.toLong(conversation.title())));
	}


    /**
     * 标题
     *
     * @param title
     */
    public void initActionBar(String title) {
        // Does nothing while actionBar is still null, that is before initViews, or for a null or
        // empty title.
        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    /**
     * 创建会话
     *
     * @param title 会话标题
     */
    private void createConversation(String title) {
        // A missing or empty id skips creation and leaves conversation null. Otherwise the same
        // string serves as title, second argument and, parsed to a long, peer id.
        if (title == null || "".equals(title)) {
            return;
        }
        // 1 为单聊会话
        IMEngine.getIMService(ConversationService.class).createConversation(new CreateConversationCallback(this), title, title, null, 1, Long.valueOf(title));
    }

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_single_chat;
	}

	@Override
	protected void initExtraData() {

	}

	@Override
	protected void initVariables() {

        conversationId = getIntent().getStringExtra(OPEN_ID);
        // Both fields read the same extra, so conversationId and openId always hold the same
        // string.
        openId = getIntent().getStringExtra(OPEN_ID);

        // Both text item classes are registered under the adapter's simple class name before the
        // adapter itself is built.
        registerDisplayItems();

        chatAdapter = new ChatListAdapter(this);

        messageBuilder = IMEngine.getIMService(MessageBuilder.class);

        // Each activity gets its own factory and therefore its own processor table.
        messageFactory = new ChatMessageFactory();

	}

    /**
     * 注册显示
     */
    private void registerDisplayItems() {
        DisplayItemWithDomainManager.reg(ChatListAdapter.class.getSimpleName(),
                TextReceiveMessageItem.class);
        DisplayItemWithDomainManager.reg(ChatListAdapter.class.getSimpleName(),
                TextSendMessageItem.class);
    }

	@Override
	protected void initViews() {

        // 初始化ActionBar
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        // 输入框设置点击监听
        messageInput = (EditText) findViewById(R.id.et_new_message);
        messageInput.setOnClickListener(new InputClickListener(this));

        // 表情选择
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        emojiButton.setOnClickListener(new EmojiButtonClickListener(this));

        // 发送按钮
        sendButton = (Button) findViewById(R.id.btn_send_message);
        // Send starts disabled because the input starts empty; updateSendButtonState, reached
        // through refreshSendButtonState, decides it afterwards.
        sendButton.setEnabled(false);

        // 监听输入框文字的改变状态
        messageInput.addTextChangedListener(new InputTextWatcher(this));

        // 发送监听监听
        sendButton.setOnClickListener(new SendClickListener(this));

        // 消息列表
        listView = (ListView) findViewById(R.id.ptrlv_chat_message);
        listView.setAdapter(chatAdapter);

        listView.setOnScrollListener(new HistoryScrollListener(this));

        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));

	}

	@Override
	protected String getPageTag() {
		return TAG;
	}



    /**
     * 设置表情图片
     *
     * @param emojiImgView
     * @param drawableId
     */
    private void setEmojiImage(ImageView emojiImgView, int drawableId) {
        emojiImgView.setImageResource(drawableId);
    }

    /**
     * 添加消息监听
     */
    private void addMessageListener() {
        final MessageService msgService = IMEngine.getIMService(MessageService.class);
        messageListener = new MessageListenerAdapter(this);
        // The listener is kept in a field because onDestroy must pass this same object to
        // removeMessageListener.
        msgService.addMessageListener(messageListener);
    }

    /**
     * 根据输入框文字内容更新发送按钮的可用状态
     */
    private void updateSendButtonState() {
        // Example: input of two spaces trims to empty and disables the button; "hi " trims to "hi"
        // and enables it.
        if (hasInputText()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * @return 输入框是否有文字
     */
    private boolean hasInputText() {
        // The null check comes first so toString is never called on a missing editable; trimming
        // makes whitespace-only text count as empty.
        return messageInput.getEditableText() != null && !TextUtils.isEmpty(messageInput.getEditableText().toString().trim());
    }

    // Load data for the first time
    private void loadPreviousMessagesNow() {
        // A null anchor requests the first page and loadPreviousMessagesBefore passes a message to
        // page further back, both PAGE_SIZE (10) long. This one does not check conversation for
        // null, so it needs setConversation to have run first.
        conversation.listPreviousMessages(null, PAGE_SIZE,
                new PreviousMessagesCallback(this));
    }

    private void loadPreviousMessagesBefore(Message msg) {
        if (conversation != null) {
            conversation.listPreviousMessages(msg, PAGE_SIZE,
                    new BeforeMessagesCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same object added in addMessageListener is removed and the field cleared, so this
        // block runs at most once per listener.
        if (messageListener != null) {
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
            messageListener = null;
        }
        // The chat window is exited only when a conversation was actually set.
        if (conversation != null) {
            ChatWindowManager.getInstance().exitChatWindow(
                    conversation.conversationId());
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

	@Override
	public void onLeftImgClick(View v) {

	}

	@Override
	public void onRightImgClick(View v) {
		// Records an analytics event with the fixed id "WKDJubao" when the right image is tapped;
		// nothing else happens here.
		MobclickAgent.onEvent(SingleChatActivity.this, "WKDJubao");
	}

	@Override
	public void onRightTextClick(View v) {
	}

}
