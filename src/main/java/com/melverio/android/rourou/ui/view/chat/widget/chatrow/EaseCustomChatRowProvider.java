package com.melverio.android.rourou.ui.view.chat.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/**
 * Lets callers add their own chat row kinds. Values from getCustomChatRowType should stay within
 * the count reported by getCustomChatRowTypeCount.
 */
public interface EaseCustomChatRowProvider {
    /**
     * 将占用多少个chat的item的type
     * 
     * @return
     */
    public int getCustomChatRowTypeCount();

    /**
     * 获取每个item的类型
     * 
     * @param message
     * @return
     */
    public int getCustomChatRowType(EMMessage message);

    /**
     * 获取相对于的item的View
     * 
     * @param message
     * @param position
     * @param baseAdapter
     * @return
     */
    public EaseChatRow getCustomChatRow(EMMessage message,
            int position, BaseAdapter baseAdapter);
}
