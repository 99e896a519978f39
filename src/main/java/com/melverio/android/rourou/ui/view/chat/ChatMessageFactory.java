/*
 * Turns IM Message objects into ChatMessageItem view models by looking up a processor keyed on the
 * message content type. It also decides whether each item shows a timestamp by comparing its
 * creation time with the item before it. The constructor fills the processor table with a single
 * entry for type 1, so create returns null for any other type and sets no time flag. createList
 * hands the whole list to Functional.serverToClient with a MessageItemConverter built on this
 * factory. applyTimeVisibility exposes the private time rule to code outside the class.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.util.SparseArray;

import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;

import java.util.List;

import unnamed.MessageItemConverter;
import unnamed.TextMessageProcessor;

/**
 * 聊天消息实体类工厂，用于创建消息实体对象
 *
 */
public class ChatMessageFactory {
	/**
	 * Keyed by the int content type; SparseArray maps int keys without boxing them and returns
	 * null for a key that was never put.
	 */
	private SparseArray<Functional.Processor<Message, ChatMessageItem>> processors = new SparseArray<>();

	/**
	 * 对外提供的方法，检测是否要显示时间
	 */
	public static void applyTimeVisibility(ChatMessageFactory factory, ChatMessageItem currentMessageItem, ChatMessageItem previousMessageItem) {
		factory.updateTimeVisibility(currentMessageItem, previousMessageItem);
	}

	public ChatMessageFactory() {
		registerProcessors();
	}

	private void registerProcessor(int type, Functional.Processor<Message, ChatMessageItem> processor) {
		// put replaces any processor already registered for the same type.
		processors.put(type, processor);
	}

	private void registerProcessors() {
		// 文本消息
		registerProcessor(1, new TextMessageProcessor(this));
	}

	/**
	 * 筛选出要显示时间的item，赋值给其isTimeShow字段
	 * @param currentMessageItem 当前item
	 * @param previousMessageItem 前一个item
     */
	private void updateTimeVisibility(ChatMessageItem currentMessageItem, ChatMessageItem previousMessageItem) {
		// With no previous item, as for the first message, or no current item, as for an
		// unsupported type, the flag is left as it was.
		if (previousMessageItem == null || currentMessageItem == null) {
			return;
		}
		// Example: current createdAt 1,200,000 minus previous 1,000,000 gives 200,000, above
		// 180,000, so the time shows; a difference of exactly 180,000, or a negative one, hides
		// it.
		Long timeDiff = currentMessageItem.getMessage().createdAt() - previousMessageItem.getMessage().createdAt();
		if (timeDiff > 180000L) {
			currentMessageItem.setIsTimeShow(true);
		} else {
			currentMessageItem.setIsTimeShow(false);
		}
	}


	/**
	 * 创建一个聊天消息实体类对象
	 * @param message 聊天消息
	 * @param previousMessageItem 前一个item
     * @return 聊天消息实体类
     */
	public ChatMessageItem create(Message message, ChatMessageItem previousMessageItem) {
		ChatMessageItem result = null;
		int messageType = message.messageContent().type();
		// An unregistered type gives a null processor, which makes create return null.
		Functional.Processor<Message, ChatMessageItem> processor = processors.get(messageType);
		if (processor != null) {
			result = processor.processToClient(message);
			// The time flag is set only after the processor has built the item, using the previous
			// item the caller supplies.
			updateTimeVisibility(result, previousMessageItem);
		}
		return result;
	}

	/**
	 * 创建一个聊天消息实体类对象集合
	 * @param messages 聊天消息集合
	 * @return 聊天消息实体类集合
     */
	public List<ChatMessageItem> createList(List<Message> messages) {
		return Functional.serverToClient(messages, new MessageItemConverter(this));
	}

}
