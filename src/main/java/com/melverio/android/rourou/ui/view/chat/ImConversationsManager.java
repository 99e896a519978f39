/*
 * Holds the app-wide list of ConversationItem entries behind the conversation list and keeps it in
 * step with the IM engine. A lazily created singleton gets the user and conversation services.
 * initConversationList asks the conversation service for the list through ConversationListCallback
 * and then attaches conversation listeners, while registerMessageListener attaches one message
 * listener. addConversation builds an item from a conversation's latest message and passes it to
 * ConversationUserCallback through an asynchronous peer-user lookup. Screens add
 * OnDataSetChangedListener instances that dispatchDataSetChanged notifies; the static helpers
 * taking a manager expose private members to code outside the class.
 */
package com.melverio.android.rourou.ui.view.chat;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.UserService;
import com.melverio.android.rourou.ui.view.chat.model.ConversationItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationChangeListener;
import unnamed.ConversationListCallback;
import unnamed.ConversationListener;
import unnamed.ConversationUserCallback;
import unnamed.ImMessageListener;

/**
 * 会话列表管理类
 *
 */

public class ImConversationsManager {

    // 单例模式，用于全局调用
	private static ImConversationsManager instance;

    // 消息监听器
    private MessageListener messageListener;

    // 监听列表
    private List<OnDataSetChangedListener> listeners = null;

    /**
     * 向监听列表中添加侦听器
     */
    public void addOnDataSetChangedListener(OnDataSetChangedListener listener) {
        // The listener list is created on the first add, which is why notifyDataSetChanged checks
        // it for null.
        if (listeners == null) {
            listeners = new ArrayList<OnDataSetChangedListener>();
        }
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }

    public void removeOnDataSetChangedListener(OnDataSetChangedListener listener) {
        listeners.remove(listener);
    }

    // 会话的集合
	private List<ConversationItem> conversationItems;

    private UserService userService;
    private ConversationService conversationService;

	/**
	 * 构造函数
	 */
	private ImConversationsManager() {
		conversationItems = new ArrayList<>();
        userService = IMEngine.getIMService(UserService.class);
        conversationService = IMEngine.getIMService(ConversationService.class);
	}

    /**
     * 单例模式，获取实例对象
     */
	public static ImConversationsManager getsInstance() {
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops a thread that waited on the lock from building a second manager.
		if (instance == null) {
            synchronized (ImConversationsManager.class) {
                if (instance == null) {
                    instance = new ImConversationsManager();
                }
            }
		}
		return instance;
	}

    /**
     * 注册消息监听器
     * 用于消息监听
     */
    public void registerMessageListener() {
        // The listener object is built once; later calls remove that same object from the message
        // service and then add it back instead of creating a new one.
        if (messageListener == null) {
            messageListener = new ImMessageListener(this);
        } else {
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
        }
        IMEngine.getIMService(MessageService.class)
                .addMessageListener(messageListener);

    }

    /**
     * 初始化会话列表
     */
    public void initConversationList() {
        conversationService.listConversations(
                new ConversationListCallback(this),
                Integer.MAX_VALUE,
                1);

        // Each call attaches a new pair of conversation listeners without removing earlier ones.
        registerConversationListeners();
    }

    private void registerConversationListeners() {
        conversationService.addConversationListener(new ConversationListener(this));
        conversationService.addConversationChangeListener(new ConversationChangeListener(this));
    }

	/**
	 * 获取所有会话
	 * @return 会话集合
	 */
	public List<ConversationItem> getConversations() {
		// Returns the live list itself, not a copy, so callers see every later addition and
		// removal.
		return conversationItems;
	}

	/**
	 * 根据会话id删除会话
	 */
	private void removeConversationById(String conversationId) {
		// Caching the size works because the loop stops right after removing the first match; only
		// the first item with that id is removed.
		for(int i = 0, size = conversationItems.size(); i < size; i++) {
			final ConversationItem conversationItem = conversationItems.get(i);
			if (conversationItem.getConversationId().equals(conversationId)) {
				conversationItems.remove(i);
				break;
			}
		}
	}

    /**
     * 转换为自定义的ConversationItem
     */
	private ConversationItem toConversationItem(Conversation conversation) {

		// Only the ids and the conversation are set here; addConversation fills in content and
		// time.
		ConversationItem conversationItem = new ConversationItem();

		conversationItem.setConversationId(conversation.conversationId());
		conversationItem.setOpenId(conversation.getPeerId());
		conversationItem.setConversation(conversation);

		return conversationItem;
	}


	/**
	 * 添加会话
	 */
	public void addConversation(Conversation conversation) {
        Message message = conversation.latestMessage();

        // A conversation without a latest message is ignored, and no item is built for it.
        if (message != null) {
            ConversationItem conversationItem = toConversationItem(conversation);

            // 将消息内容转换格式
            final MessageContent content = message.messageContent();

            // Only text content carries a preview; other content types leave it unset.
            if (content instanceof MessageContent.TextContent) {
                conversationItem.setNewestContent(((MessageContent.TextContent) content).text());
            }
            conversationItem.setMessageTime(message.createdAt());

            // Long.valueOf throws NumberFormatException unless the peer id is a numeric string.
            // This method never adds the item to conversationItems itself; the item and
            // conversation go to ConversationUserCallback for when the user lookup answers.
            userService.getUser(new ConversationUserCallback(this, conversationItem, conversation), Long.valueOf(conversation.getPeerId()));
        }
    }

	/**
	 * 删除会话
	 */
	public void removeConversation(Conversation conversation) {
		// Scans the whole list comparing conversation ids, rather than stopping at the first match
		// as removeConversationById does.
		for (int i = 0; i < conversationItems.size(); i++) {
			ConversationItem currentConversation = conversationItems.get(i);
			if (currentConversation.getConversationId().equals(conversation.conversationId())) {
				conversationItems.remove(i);
			}
		}
	}

    /**
     * 用于监听数据集是否改变
     */
    public interface OnDataSetChangedListener {
        void onDataSetChanged();
    }

    /**
     * 通知
     */
    private void notifyDataSetChanged() {
        // Does nothing before any listener has been added; otherwise listeners are called in the
        // order they were added.
        if (listeners != null && listeners.size() > 0) {
            for (OnDataSetChangedListener listener : listeners) {
                listener.onDataSetChanged();
            }
        }

    }

    /**
     * 对外提供的方法
     */
    public static void dispatchDataSetChanged(ImConversationsManager manager) {
        // Static wrappers taking the manager give outside code access to the private notify,
        // remove-by-id and list members.
        manager.notifyDataSetChanged();
    }

    public static void removeConversationWithId(ImConversationsManager manager, String conversationId) {
        manager.removeConversationById(conversationId);
    }

    /**
     * Raw List type; the object returned is the same live list as getConversations.
     */
    public static List getConversationItems(ImConversationsManager manager) {
        return manager.conversationItems;
    }
}
